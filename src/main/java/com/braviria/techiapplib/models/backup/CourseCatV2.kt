/*
 * Describes a priced course category stored in Firestore and passed between Android components as
 * a Parcelable. is_active is pinned to the Firestore field "is_active" for both reading and
 * writing, and Firestore fills either date with the server time when it is null on write.
 * writeToParcel and CREATOR have to keep the same field order.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class CourseCatV2 (
    var title : String = "",
    var image_url : String = "",
    var price : Double = 0.0,
    var special_price : Double = 0.0,
    var order_by : Int = 1,
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active : Boolean = true,
    @ServerTimestamp
    var created_at : Date ? = null,
    @ServerTimestamp
    var updated_at  : Date ? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CourseCatV2> {
        /**
         * The dates come back through readSerializable, so a date written as null reads back as
         * null.
         */
        override fun createFromParcel(parcel: Parcel) = CourseCatV2(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?
        )

        override fun newArray(size: Int): Array<CourseCatV2?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image_url)
        parcel.writeDouble(price)
        parcel.writeDouble(special_price)
        parcel.writeInt(order_by)
        parcel.writeInt(if (is_active) 1 else 0)
        // created_at goes before updated_at, matching the constructor order used in
        // createFromParcel.
        parcel.writeSerializable(created_at)
        parcel.writeSerializable(updated_at)
    }
}
