/*
 * Holds one PDF entry of a course as Firestore stores it, and carries it between Android
 * components as a Parcel. Firestore builds it through the all-default constructor and setters. Its
 * CREATOR and writeToParcel must handle the seven fields in the same order.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class CoursePDFV2(
	var title: String = "",
	var description: String = "",
	var pdf_url: String = "",
	@get:PropertyName("is_active") @set:PropertyName("is_active") var is_active: Boolean = true,
	@get:PropertyName("is_paid") @set:PropertyName("is_paid") var is_paid: Boolean = false,
	var order_by: Int = 1,
	@ServerTimestamp var created_at: Date? = null
): Parcelable {
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CoursePDFV2> {
			override fun createFromParcel(parcel: Parcel): CoursePDFV2 {
				// Reads fields in the exact order writeToParcel wrote them. The non-null
				// properties mean no null string is ever written for the !! to hit.
				return CoursePDFV2(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readInt() != 0,
					parcel.readInt() != 0,
					parcel.readInt(),
					parcel.readSerializable() as Date?
				)
			}

			override fun newArray(size: Int): Array<CoursePDFV2?> {
				return arrayOfNulls(size)
			}
		}
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(description)
		parcel.writeString(pdf_url)
		// Each flag travels as 1 or 0, and the reader takes any non-zero int as true.
		parcel.writeInt(if(is_active) 1 else 0)
		parcel.writeInt(if(is_paid) 1 else 0)
		parcel.writeInt(order_by)
		parcel.writeSerializable(created_at)
	}
	
	override fun describeContents(): Int {
		return 0
	}
}
