/*
 * Holds one video record that is read from or written to Firestore and passed between Android
 * components as a Parcelable. Firestore fills the fields by name. writeToParcel and the CREATOR
 * rebuild the object from a Parcel, so both must handle the thirteen fields in the same order.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import com.braviria.techiapplib.util.AppUtils
import java.util.Date

data class VideoModelV3Import(
    var title: String = "",
    var description: String = "",
    var sticker: String = "",
    var video_type: String = "youtube",
    var thumb_url: String = "",
    var video_url: String = "",
    @get:PropertyName("is_live")
    @set:PropertyName("is_live")
    var is_live: Boolean = false,
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
    @get:PropertyName("is_paid")
    @set:PropertyName("is_paid")
    var is_paid: Boolean = false,
    var order_by: Int = 1,
    @DocumentId
    var video_id: String = "",
    @ServerTimestamp
    var created_at: Date? = null,
    var courseName: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<VideoModelV3Import> {
        override fun createFromParcel(parcel: Parcel): VideoModelV3Import {
            // Reads the fields in exactly the order writeToParcel writes them. Each boolean comes
            // back from an int, where any nonzero value counts as true. The !! calls hold because
            // the String fields are non-null and so are never written as null.
            return VideoModelV3Import(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readSerializable() as Date?,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VideoModelV3Import?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Replaces the generated data-class text with the title, passed through truncate with a
        // limit of 50.
        return AppUtils.DensityUtils.truncate(title, 50)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(sticker)
        parcel.writeString(video_type)
        parcel.writeString(thumb_url)
        parcel.writeString(video_url)
        parcel.writeInt(if (is_live) 1 else 0)
        parcel.writeInt(if (is_active) 1 else 0)
        parcel.writeInt(if (is_paid) 1 else 0)
        parcel.writeInt(order_by)
        parcel.writeString(video_id)
        // Written as a Serializable so that a null created_at reads back as null.
        parcel.writeSerializable(created_at)
        parcel.writeString(courseName)
    }
}
