package com.braviria.techiapplib.models.admin

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

/**
 * Data class für einen Home-Banner.
 *
 * Diese Klasse repräsentiert ein Banner-Objekt mit Titel, Sticker, Bild, etc.
 * Die Daten werden in Firestore gespeichert und beim Abrufen wieder hergestellt.
 */
data class HomeBannerModel(
    @DocumentId var id: String? = null,      // Eindeutige ID des Banners in Firestore
    var title: String? = null,              // Titel des Banners
    var sticker: String? = null,            // Sticker des Banners
    var image_url: String? = null,          // URL zum Bild des Banners
    @get:PropertyName("is_active") @set:PropertyName("is_active") var is_active: Boolean = true,  // Ob das Banner aktiv ist
    var order_by: Int = 1,                  // Reihenfolge des Banners
    @ServerTimestamp var updated_at: Date? = null,  // Zeitstempel der letzten Aktualisierung
    @ServerTimestamp var created_at: Date? = null   // Zeitstempel der Erstellung
) : Parcelable {
    /**
     * Parcelable-Kreator für die Serialisierung und Deserialisierung von Parcelable-Objekten.
     */
    companion object CREATOR : Parcelable.Creator<HomeBannerModel> {
        /**
         * Reads fields in exactly the order writeToParcel writes them. Reordering either side
         * shifts every later value. Strings stay nullable here, so a null id or title survives the
         * round trip.
         */
        override fun createFromParcel(parcel: Parcel) = HomeBannerModel(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readSerializable() as Date?,
            parcel.readSerializable() as Date?
        )


        override fun newArray(size: Int): Array<HomeBannerModel?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(title)
            writeString(sticker)
            writeString(image_url)
            // The flag is stored as an int: true becomes 1, and any non-zero value reads back as
            // true.
            writeInt(if (is_active) 1 else 0)
            writeInt(order_by)
            // Dates go through Java serialization. A date still unset by the server is written as
            // null and read back as null.
            writeSerializable(updated_at)
            writeSerializable(created_at)
        }
    }
}
