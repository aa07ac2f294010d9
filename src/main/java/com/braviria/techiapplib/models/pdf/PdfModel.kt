package com.braviria.techiapplib.models.pdf

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * One PDF of a category (.../category/{catId}/pdf_data/{pdfId}): title, description, file URL,
 * the active and paid flags and the sort order. pdfId is the document id; every parameter has a
 * default for Firestore's no-argument constructor.
 */
data class PdfModel(
    var title: String = "",
    var description: String = "",
    var pdf_url: String = "",
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
    @get:PropertyName("is_paid")
    @set:PropertyName("is_paid")
    var is_paid: Boolean = false,
    var order_by: Int = 1,
    @DocumentId var pdfId: String = "",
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
        parcel.writeString(pdf_url)
        parcel.writeInt(if (is_active) 1 else 0)
        parcel.writeInt(if (is_paid) 1 else 0)
        parcel.writeInt(order_by)
        parcel.writeString(pdfId)
    }

    companion object CREATOR : Parcelable.Creator<PdfModel> {
        override fun createFromParcel(parcel: Parcel): PdfModel {
            return PdfModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PdfModel?> {
            return arrayOfNulls(size)
        }
    }
}
