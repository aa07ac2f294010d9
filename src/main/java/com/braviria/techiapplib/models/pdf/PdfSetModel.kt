package com.braviria.techiapplib.models.pdf

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName

/**
 * A course set or a notes set (courses_v2/{id}, notes_v2/{id}): title, image, prices, the paid and
 * active flags and the sort order. id is the document id; every parameter has a default, so
 * Firestore can build it through the no-argument constructor. The spinner of SendPushActivity
 * shows it through toString, which gives the title.
 */
data class PdfSetModel(
    var title: String = "",
    var image_url: String = "",
    @DocumentId var id: String = "",
    var price: Double = 0.0,
    var special_price: Double = 0.0,
    @get:PropertyName("is_paid")
    @set:PropertyName("is_paid")
    var is_paid: Boolean = false,
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
    var order_by: Int = 1,
    var import_tag: String = "",
) : Parcelable {

    override fun toString(): String {
        return title
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image_url)
        parcel.writeString(id)
        parcel.writeDouble(price)
        parcel.writeDouble(special_price)
        parcel.writeInt(if (is_paid) 1 else 0)
        parcel.writeInt(if (is_active) 1 else 0)
        parcel.writeInt(order_by)
        parcel.writeString(import_tag)
    }

    companion object CREATOR : Parcelable.Creator<PdfSetModel> {
        override fun createFromParcel(parcel: Parcel): PdfSetModel {
            return PdfSetModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PdfSetModel?> {
            return arrayOfNulls(size)
        }
    }
}
