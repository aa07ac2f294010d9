package com.braviria.techiapplib.course.adminPDFNotes

import android.content.DialogInterface

// Custom OnClickListener that does nothing
internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    /**
     * The AlertDialog dismisses itself when Cancel is tapped, so nothing else is needed here.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // No operation
    }
}
