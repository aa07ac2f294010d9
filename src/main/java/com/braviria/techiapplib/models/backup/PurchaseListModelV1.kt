/*
 * Holds a purchase record that Firestore maps to and from a document and that Android can pass as
 * a Parcel. Property defaults give a no-argument constructor, id comes from the document ID, and a
 * null addedAt is filled with the server's time when written. The Parcel write and read sequences
 * must match field for field.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class PurchaseListModelV1(
    var courseId: String="",
    var courseName: String="",
    var paymentSource: String="",
    var paymentAmount: String="",
    var paymentDetails: String="",
    var active: Boolean=false,
    @ServerTimestamp var addedAt: Date? = null,
    var mobileNumber: String="",
    @DocumentId var id: String = ""
): Parcelable {

    /**
     * Lists every property by name, in constructor order.
     */
    override fun toString(): String {
        return "PurchaseListModelV1(courseId=$courseId, courseName=$courseName, paymentSource=$paymentSource, paymentAmount=$paymentAmount, paymentDetails=$paymentDetails, active=$active, addedAt=$addedAt, mobileNumber=$mobileNumber, id=$id)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseId)
        parcel.writeString(courseName)
        parcel.writeString(paymentSource)
        parcel.writeString(paymentAmount)
        parcel.writeString(paymentDetails)
        // active is written as 1 or 0 and read back as true for any nonzero int.
        parcel.writeInt(if (active) 1 else 0)
        // addedAt may be null, and writeSerializable carries that null; createFromParcel casts the
        // result back to Date?.
        parcel.writeSerializable(addedAt)
        parcel.writeString(mobileNumber)
        parcel.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<PurchaseListModelV1> {
        override fun createFromParcel(parcel: Parcel): PurchaseListModelV1 {
            return PurchaseListModelV1(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()!=0,
                parcel.readSerializable() as Date?,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PurchaseListModelV1?> {
            return arrayOfNulls(size)
        }
    }

}
