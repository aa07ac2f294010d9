/*
 * Describes one banner entry as stored in Firestore, which can also be passed through a Parcel. A
 * null addedTime is replaced by the server time when Firestore writes the object. The Parcel
 * constructor and writeToParcel must agree on field order and types.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class HomeBannersListModelV1(
    var id: String? = null,
    var titleHtml: String? = null,
    var offerTitle: String? = null,
    var imageSrc: String? = null,
    var isEnabled: Boolean = true,
    var orderBy: Int = 1,
    @field:ServerTimestamp
    var addedTime: Date? = null,
) : Parcelable {
    /**
     * Takes values in the order writeToParcel wrote them: four strings, the flag as 1 or 0,
     * orderBy, and the date.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.writeString(offerTitle)
        parcel.writeString(imageSrc)
        // Encoded as 1 or 0 because Parcel has no Boolean write here, and decoding treats anything
        // but 0 as true.
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(orderBy)
        parcel.writeSerializable(addedTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeBannersListModelV1> {
        override fun createFromParcel(parcel: Parcel): HomeBannersListModelV1 {
            return HomeBannersListModelV1(parcel)
        }

        override fun newArray(size: Int): Array<HomeBannersListModelV1?> {
            return arrayOfNulls(size)
        }
    }

}
