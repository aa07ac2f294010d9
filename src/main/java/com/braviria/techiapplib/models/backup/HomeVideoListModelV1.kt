/*
 * Describes one home video entry, with its video reference, as stored in Firestore, and it can be
 * passed through a Parcel. Firestore fills a null addedTime with the server time when it writes
 * the object. Reading from a Parcel has to follow the exact order of writes in writeToParcel, or
 * values land in the wrong fields.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class HomeVideoListModelV1(
    var id: String? = null,
    var titleHtml: String? = null,
    var videoId: String? = null,
    var offerTitle: String? = null,
    var imageSrc: String? = null,
    var isEnabled: Boolean = true,
    var orderBy: Int = 1,
    @field:ServerTimestamp
    var addedTime: Date? = null,
) : Parcelable {
    /**
     * Five nullable strings come first, so adding a field to only one side would shift every value
     * read after it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readSerializable() as Date?,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(titleHtml)
        parcel.writeString(videoId)
        parcel.writeString(offerTitle)
        parcel.writeString(imageSrc)
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(orderBy)
        parcel.writeSerializable(addedTime)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeVideoListModelV1> {
        override fun createFromParcel(parcel: Parcel): HomeVideoListModelV1 {
            return HomeVideoListModelV1(parcel)
        }

        override fun newArray(size: Int): Array<HomeVideoListModelV1?> {
            return arrayOfNulls(size)
        }
    }

}
