/*
 * Holds one selectable sheet entry with a key, a display value and an optional integer icon, and
 * flattens it to a Parcel so it can be passed between Android components.
 */
package com.lorririx.sheetselection

import android.os.Parcel
import android.os.Parcelable

data class SheetSelectionItem(
    val key: String,
    val value: String,
    val icon: Int? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(key)
        writeString(value)
        // A leading flag tells whether an icon follows
        if (icon != null) {
            writeInt(1)
            writeInt(icon)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SheetSelectionItem> = object : Parcelable.Creator<SheetSelectionItem> {
            // Reads fields back in the order they were written: key, value, then the flag. An icon
            // of null was written as a lone 0 and reads back as null, while an icon of 5 was
            // written as 1 followed by 5.
            override fun createFromParcel(source: Parcel): SheetSelectionItem = SheetSelectionItem(
                source.readString()!!,
                source.readString()!!,
                if (source.readInt() != 0) source.readInt() else null
            )
            override fun newArray(size: Int): Array<SheetSelectionItem?> = arrayOfNulls(size)
        }
    }
}
