/*
 * Holds a PDF category record that Firestore maps to and from a document and that Android can pass
 * as a Parcel. Defaults on every property give Firestore a no-argument constructor, documentId
 * comes from the document ID, and the two flags are stored under the field names is_paid and
 * is_active. writeToParcel and createFromParcel must keep one field order, so any new property has
 * to go into both at the same place.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import com.braviria.techiapplib.util.AppUtils

data class PdfCatModelForV3(
    var title: String = "",
    var image_url:String="",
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
    var courseName: String = "",
    var parentId: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the title passed through AppUtils.truncate with a limit of 50, instead of the
     * generated data-class text.
     */
    override fun toString(): String {
        return AppUtils.truncate(title,50)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(image_url)
        parcel.writeString(addedDate)
        parcel.writeString(documentId)
        // Booleans are written as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (is_paid) 1 else 0)
        parcel.writeDouble(price)
        parcel.writeDouble(special_price)
        parcel.writeInt(testSetId)
        parcel.writeInt(if (is_active) 1 else 0)
        parcel.writeInt(order_by)
        parcel.writeString(import_tag)
        parcel.writeString(courseName)
        parcel.writeString(parentId)
    }

    companion object CREATOR : Parcelable.Creator<PdfCatModelForV3> {
        /**
         * Reads the fields back in the exact write order; each string is read with !!, so a parcel
         * holding null in one of those places throws.
         */
        override fun createFromParcel(parcel: Parcel): PdfCatModelForV3 {
            return PdfCatModelForV3(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()!=0,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt()!=0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PdfCatModelForV3?> {
            return arrayOfNulls(size)
        }
    }


}
