/*
 * Holds one payment record that is stored in Firestore and passed between Android components as a
 * Parcelable. On the Firestore side, PropertyName fixes the document field names used by the
 * course_type and is_active getters. ServerTimestamp lets the server fill created_at, updated_at
 * and validity when they are null on write. On the Parcelable side, writeToParcel writes every
 * property in a fixed order and CREATOR reads them back in that same order, so the two lists must
 * change together.
 */
package com.braviria.techiapplib.models.paymentGatway

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

/**
 * Every parameter has a default, so Firestore gets the no-argument constructor it needs to build
 * instances from documents.
 */
data class PaymentDetailsFirebase(
    var course_id: String = "",
    var course_title: String = "",
    @get:PropertyName("course_type")
    var course_type: String = "",
    var category_id: String = "",
    var category_title: String = "",
    var mobile_number: String = "",
    var payment_source: String = "",
    var purchase_price: Double = 0.0,
    var transaction_id: String = "",
    @get:PropertyName("is_active")
    var is_active: Boolean = false,
    @field:ServerTimestamp
    var created_at: Date? = null,
    @field:ServerTimestamp
    var updated_at: Date? = null,
    @field:ServerTimestamp
    var validity: Date? = null,
    var notes_title: String = "",
    var notes_id: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel; inserting or reordering one call
     * shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(course_id)
            writeString(course_title)
            writeString(course_type)
            writeString(category_id)
            writeString(category_title)
            writeString(mobile_number)
            writeString(payment_source)
            writeDouble(purchase_price)
            writeString(transaction_id)
            // The Boolean travels as an Int and is restored as readInt() != 0.
            writeInt(if (is_active) 1 else 0)
            // The Dates are written as Serializable so that a null timestamp survives the round
            // trip; createFromParcel casts each one back to Date?.
            writeSerializable(created_at)
            writeSerializable(updated_at)
            writeSerializable(validity)
            writeString(notes_title)
            writeString(notes_id)
        }
    }

    companion object CREATOR : Parcelable.Creator<PaymentDetailsFirebase> {
        /**
         * The arguments are positional, matching the fifteen writes in writeToParcel one for one.
         */
        override fun createFromParcel(source: Parcel): PaymentDetailsFirebase =
            PaymentDetailsFirebase(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readDouble(),
                source.readString()!!,
                source.readInt() != 0,
                source.readSerializable() as Date?,
                source.readSerializable() as Date?,
                source.readSerializable() as Date?,
                source.readString()!!,
                source.readString()!!,

            )

        override fun newArray(size: Int): Array<PaymentDetailsFirebase?> {
            return arrayOfNulls(size)
        }

    }
}
