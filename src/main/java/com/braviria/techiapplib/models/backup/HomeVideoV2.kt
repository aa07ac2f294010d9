/*
 * Carries one video entry that Firestore maps by property name and that Android passes between
 * components as a Parcelable. The annotations pin the Firestore names is_live and is_active, and
 * let the server fill created_at when it is null. The Parcel carries no field names, so
 * writeToParcel and createFromParcel must handle the nine fields in the same order.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class HomeVideoV2(
    var title: String = "",
    var sticker: String = "",
    var video_type: String = "",
    var thumb_url: String = "",
    var video_url: String = "",
    var order_by: Int = 1,
    @get:PropertyName("is_live")
    @set:PropertyName("is_live")
    var is_live: Boolean = false,
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
    @ServerTimestamp
    var created_at: Date? = null
):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(sticker)
        parcel.writeString(video_type)
        parcel.writeString(thumb_url)
        parcel.writeString(video_url)
        parcel.writeInt(order_by)
        // Booleans are written as 1 or 0, and createFromParcel reads any nonzero int back as true.
        parcel.writeInt(if (is_live) 1 else 0)
        parcel.writeInt(if (is_active) 1 else 0)
        // Writing the Date as a Serializable lets a null created_at survive the round trip.
        parcel.writeSerializable(created_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeVideoV2> {
            override fun createFromParcel(paracel: Parcel): HomeVideoV2 {
                // Reads must follow writeToParcel's order exactly; any shift hands values to the
                // wrong fields.
                return HomeVideoV2(
                    paracel.readString()!!,
                    paracel.readString()!!,
                    paracel.readString()!!,
                    paracel.readString()!!,
                    paracel.readString()!!,
                    paracel.readInt(),
                    paracel.readInt() != 0,
                    paracel.readInt() != 0,
                    paracel.readSerializable() as Date?
                )
            }

            override fun newArray(size: Int): Array<HomeVideoV2?> {
                return arrayOfNulls(size)
            }
        }
    }

}
