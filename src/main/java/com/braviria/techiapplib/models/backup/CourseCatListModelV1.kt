/*
 * Holds a course category record with default values and passes it between Android components as a
 * Parcelable; writeToParcel writes the seven fields in a fixed order and CREATOR reads them back
 * in that order.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable

data class CourseCatListModelV1(
    var title: String = "",
    var image_url: String = "",
    var addedDate: String = "",
    var id: String = "",
    var testSetId: Int = -0,
    var isEnabled : Boolean = true,
    var orderBy : Int = 1
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CourseCatListModelV1> {
        override fun createFromParcel(parcel: Parcel): CourseCatListModelV1 {
            // Reads must follow writeToParcel's order; the !! on each string holds because every
            // String property is non-nullable, so none is written as null.
            return CourseCatListModelV1(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CourseCatListModelV1?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image_url)
        parcel.writeString(addedDate)
        parcel.writeString(id)
        parcel.writeInt(testSetId)
        // The flag travels as an Int, 1 or 0, and any non-zero value reads back as true.
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(orderBy)
    }
}
