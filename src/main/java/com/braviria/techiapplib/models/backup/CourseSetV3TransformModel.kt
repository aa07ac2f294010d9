/*
 * Pairs a course name with a document id and carries the pair through a Parcel, writing and
 * reading both strings in one fixed order.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcel
import android.os.Parcelable

data class CourseSetV3TransformModel(
	var courseName: String = "",
	var documentId: String = "",
) : Parcelable {
	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<CourseSetV3TransformModel> {
			override fun createFromParcel(parcel: Parcel): CourseSetV3TransformModel {
				// Reads courseName first, then documentId. Swapping these reads would quietly
				// exchange the two values.
				return CourseSetV3TransformModel(parcel.readString()!!, parcel.readString()!!)
			}
			
			override fun newArray(size: Int): Array<CourseSetV3TransformModel?> {
				return arrayOfNulls(size)
			}
		}
	}
	
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(courseName)
		parcel.writeString(documentId)
	}
	
	override fun describeContents(): Int {
		return 0
	}
}
