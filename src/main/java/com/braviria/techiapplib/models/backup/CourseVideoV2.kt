/*
 * Describes a course video stored in Firestore under snake_case field names and passed between
 * Android components as a Parcelable. Because every property has a default, Firestore gets a
 * no-argument constructor. The three flags carry explicit property names on both getter and
 * setter, so reads and writes use the same key. created_at is left for the server to fill, and
 * writeToParcel and createFromParcel must keep the same field order.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

@Suppress("unused")
data class CourseVideoV2(
    var title: String = "",
    var description: String = "",
    var sticker: String = "",
    var video_type: String = "",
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
    @ServerTimestamp
    var created_at: Date? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(sticker)
        parcel.writeString(video_type)
        parcel.writeString(video_url)
        parcel.writeInt(if (is_live) 1 else 0)
        parcel.writeInt(if (is_active) 1 else 0)
        parcel.writeInt(if (is_paid) 1 else 0)
        parcel.writeInt(order_by)
        // Date is Serializable and a null value is written as well, so the cast to Date? in
        // createFromParcel gets null back.
        parcel.writeSerializable(created_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseVideoV2> {
        override fun createFromParcel(parcel: Parcel): CourseVideoV2 {
            return CourseVideoV2(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<CourseVideoV2?> {
            return arrayOfNulls(size)
        }
    }
}
