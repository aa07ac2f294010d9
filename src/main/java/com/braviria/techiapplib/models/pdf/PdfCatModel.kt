package com.braviria.techiapplib.models.pdf

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * A category of a course or notes set (.../{setId}/category/{documentId}): title (HTML), image,
 * prices, the linked test set, the paid and active flags and the sort order. documentId is the
 * document id; every parameter has a default for Firestore's no-argument constructor.
 */
data class PdfCatModel(
    var title: String = "",
    var image_url: String? = "",
    var addedDate: String = "",
    @DocumentId var documentId: String = "",
    @get:PropertyName("is_paid")
    @set:PropertyName("is_paid")
    var is_paid: Boolean = true,
    var price: Double = 0.0,
    var special_price: Double = 0.0,
    var testSetId: Int = 0,
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
    var order_by: Int = 1,
    var import_tag: String = "",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel. Booleans are written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image_url)
        parcel.writeString(addedDate)
        parcel.writeString(documentId)
        parcel.writeInt(if (is_paid) 1 else 0)
        parcel.writeDouble(price)
        parcel.writeDouble(special_price)
        parcel.writeInt(testSetId)
        parcel.writeInt(if (is_active) 1 else 0)
        parcel.writeInt(order_by)
        parcel.writeString(import_tag)
    }

    companion object CREATOR : Parcelable.Creator<PdfCatModel> {
        override fun createFromParcel(parcel: Parcel): PdfCatModel {
            return PdfCatModel(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PdfCatModel?> {
            return arrayOfNulls(size)
        }
    }
}
