/*
 * Dialog button listener whose click does nothing beyond the dialog's default dismissal.
 */
package com.braviria.techiapplib

import android.content.DialogInterface

internal object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        //No Operation
    }
}
