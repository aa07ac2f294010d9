/*
 * Holds one course video record that Firestore maps to and from a document and that Android passes
 * between components as a Parcelable. Every property has a default, so Kotlin generates the
 * no-argument constructor Firestore needs. The id property gets the document ID through
 * @DocumentId rather than from a stored field.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId

@Suppress("unused")
data class CourseVideoModelV1(
    var title: String = "",
    var subTitle: String = "",
    var youtubeVideoId: String = "",
    var addedDate: String = "",
    var videoId: String = "",
    var isLiveVideo: Boolean = false,
    var isEnabled: Boolean = true,
    var isFree: Boolean = false,
    var orderBy: Int = 1,
    @DocumentId
    var id: String = ""
) : Parcelable {

    /**
     * Writes the fields in a fixed order that createFromParcel must read back in exactly the same
     * order, with booleans written as 1 or 0. Every string property is non-null, so the later !!
     * reads succeed on parcels written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(youtubeVideoId)
        parcel.writeString(addedDate)
        parcel.writeString(videoId)
        parcel.writeInt(if (isLiveVideo) 1 else 0)
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(if (isFree) 1 else 0)
        parcel.writeInt(orderBy)
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseVideoModelV1> {
        override fun createFromParcel(parcel: Parcel): CourseVideoModelV1 {
            // Reading in writeToParcel's order matters because a swap would silently shift values
            // between fields; any nonzero int reads back as true.
            return CourseVideoModelV1(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CourseVideoModelV1?> {
            return arrayOfNulls(size)
        }
    }
}
