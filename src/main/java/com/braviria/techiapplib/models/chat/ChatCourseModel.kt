/*
 * Describes one chat course stored in Firestore and carries it between Android components as a
 * Parcelable. Firestore maps the fields by name. writeToParcel and the CREATOR copy them in one
 * fixed order, so the two lists must be changed together.
 */
package com.braviria.techiapplib.models.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class ChatCourseModel(
    var title: String = "",
    @get:PropertyName("is_only_admin")
    @set:PropertyName("is_only_admin")
    var is_only_admin: Boolean = true,
    @get:PropertyName("is_paid")
    @set:PropertyName("is_paid")
    var is_paid: Boolean = true,
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
    @ServerTimestamp
    var updated_at: Date? = null,
    @DocumentId
    var documentId: String = "",
    @ServerTimestamp
    var created_at: Date? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ChatCourseModel> {
        override fun createFromParcel(parcel: Parcel): ChatCourseModel {
            // Mirrors the write order: title, the three flags as ints, updated_at, documentId,
            // then created_at. A nonzero int reads as true.
            return ChatCourseModel(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
                parcel.readString()!!,
                parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<ChatCourseModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(if (is_only_admin) 1 else 0)
        parcel.writeInt(if (is_paid) 1 else 0)
        parcel.writeInt(if (is_active) 1 else 0)
        // writeSerializable accepts null, so an unset date reads back as null.
        parcel.writeSerializable(updated_at)
        parcel.writeString(documentId)
        parcel.writeSerializable(created_at)
    }
}
