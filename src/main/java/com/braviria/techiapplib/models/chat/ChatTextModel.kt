/*
 * Carries one chat message between Firestore and Android components. The defaults give Firestore a
 * no-argument constructor. The Creator rebuilds an instance by reading the fields in exactly the
 * order writeToParcel writes them.
 */
package com.braviria.techiapplib.models.chat

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

/**
 * The PropertyName pairs keep the stored field names as written, instead of names derived from the
 * getters. ServerTimestamp dates left null are filled in by the server when the message is
 * written.
 */
data class ChatTextModel(
    var text: String = "",
    var sender_id: String = "",
    var sender_name: String = "",
    @get:PropertyName("is_sender_admin")
    @set:PropertyName("is_sender_admin")
    var is_sender_admin: Boolean = false,
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
    @ServerTimestamp var updated_at: Date? = null,
    @DocumentId var documentId: String = "",
    @ServerTimestamp var created_at: Date? = null,
    var adminId: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(sender_id)
        parcel.writeString(sender_name)
        // Booleans go in as 1 or 0 and are read back with != 0.
        parcel.writeInt(if (is_sender_admin) 1 else 0)
        parcel.writeInt(if (is_active) 1 else 0)
        // Nullable dates are written as Serializable, so a null date survives the round trip.
        parcel.writeSerializable(updated_at)
        parcel.writeString(documentId)
        parcel.writeSerializable(created_at)
        parcel.writeString(adminId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ChatTextModel> {
        override fun createFromParcel(parcel: Parcel): ChatTextModel {
            // Reads must follow writeToParcel's order. The !! holds because every string field is
            // non-null when it is written.
            return ChatTextModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readSerializable() as Date?,
                parcel.readString()!!,
                parcel.readSerializable() as Date?,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChatTextModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable lookup
         * expects it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChatTextModel> = Creator()
    }
}
