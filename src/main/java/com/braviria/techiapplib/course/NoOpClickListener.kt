package com.braviria.techiapplib.course

import android.content.DialogInterface

/**
 * Shared stateless listener; AlertDialog dismisses itself after any button click.
 */
object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No operation, just dismiss the dialog
    }
}
