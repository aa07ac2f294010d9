/*
 * Serves as a shared dialog click listener that ignores every click; the delete confirmation
 * dialog uses it for its Cancel button.
 */
package com.braviria.techiapplib.course

import android.content.DialogInterface

internal object NoOpCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) { // Do nothing
    }
}
