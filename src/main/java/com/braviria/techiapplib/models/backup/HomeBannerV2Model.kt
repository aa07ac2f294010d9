/*
 * Holds one home banner as stored in Firestore and lets it be passed between Android components as
 * a Parcel. Firestore maps each document key to a property of the same name, and fills updated_at
 * or created_at with the server time when either is null on write. The Parcel constructor must
 * read fields in the order writeToParcel writes them.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class HomeBannerV2Model(
    var title: String? = null,
    var sticker: String? = null,
    var image_url: String? = null,
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
    var order_by: Int = 1,
    @field:ServerTimestamp
    var updated_at: Date? = null,
    @field:ServerTimestamp
    var created_at: Date? = null,
) : Parcelable {
    /**
     * Mirrors writeToParcel field by field: three nullable strings, then the flag, where any
     * nonzero Int gives true, then order_by and both dates.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(sticker)
        parcel.writeString(image_url)
        parcel.writeInt(if (is_active) 1 else 0)
        parcel.writeInt(order_by)
        // A null Date is written as a null Serializable and read back as null.
        parcel.writeSerializable(updated_at)
        parcel.writeSerializable(created_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeBannerV2Model> {
        override fun createFromParcel(parcel: Parcel): HomeBannerV2Model {
            return HomeBannerV2Model(parcel)
        }

        override fun newArray(size: Int): Array<HomeBannerV2Model?> {
            return arrayOfNulls(size)
        }
    }

}
