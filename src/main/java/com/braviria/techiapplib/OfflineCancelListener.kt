/*
 * Do-nothing click handler for the offline content delete dialog's Cancel button.
 */
package com.braviria.techiapplib

import android.content.DialogInterface

object OfflineCancelListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
