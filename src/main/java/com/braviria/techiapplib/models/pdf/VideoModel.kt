package com.braviria.techiapplib.models.pdf

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

/**
 * One video of a category or of the home list: title, description, sticker label, video type and
 * URL, thumbnail, the live, active and paid flags and the sort order. video_id is the document
 * id; a null created_at is filled with the server time on write. Every parameter has a default
 * for Firestore's no-argument constructor.
 */
data class VideoModel(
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
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel.
     */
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
        parcel.writeSerializable(created_at)
    }

    companion object CREATOR : Parcelable.Creator<VideoModel> {
        override fun createFromParcel(parcel: Parcel): VideoModel {
            return VideoModel(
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
                parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<VideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
