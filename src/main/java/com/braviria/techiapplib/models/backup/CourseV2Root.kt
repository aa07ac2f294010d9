/*
 * Holds a course's root record as Firestore stores it, with pricing, flags and ordering, and
 * carries it through a Parcel. Firestore builds it through the all-default constructor. It fills
 * created_at with the server time when that field is null on write, and maps both flags to their
 * exact underscored field names.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class CourseV2Root(
	var title: String = "",
	var image_url: String = "",
	var price: Double = 0.0,
	var special_price: Double = 0.0,
	@get:PropertyName("is_paid") @set:PropertyName("is_paid") var is_paid: Boolean = false,
	@get:PropertyName("is_active") @set:PropertyName("is_active") var is_active: Boolean = true,
	var order_by: Int = 1,
	@ServerTimestamp var created_at: Date? = null
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CourseV2Root> {
			override fun createFromParcel(parcel: Parcel): CourseV2Root {
				// Reads in writeToParcel's order: two strings, two doubles, is_paid, is_active,
				// order_by, then the nullable date.
				return CourseV2Root(
					parcel.readString()!!,
					parcel.readString()!!,
					parcel.readDouble(),
					parcel.readDouble(),
					parcel.readInt() != 0,
					parcel.readInt() != 0,
					parcel.readInt(),
					parcel.readSerializable() as Date?
				)
			}
	
			override fun newArray(size: Int): Array<CourseV2Root?> {
				return arrayOfNulls(size)
			}
		}
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(image_url)
		parcel.writeDouble(price)
		parcel.writeDouble(special_price)
		// Here is_paid comes before is_active, the reverse of CoursePDFV2, so each class's reader
		// must follow its own writer.
		parcel.writeInt(if(is_paid) 1 else 0)
		parcel.writeInt(if(is_active) 1 else 0)
		parcel.writeInt(order_by)
		parcel.writeSerializable(created_at)
	}
	
	override fun describeContents(): Int {
		return 0
	}
}
