/*
 * Stand-in for CFAlertDialog (com.crowdfire.cfalertdialog), which the registry does not serve:
 * a plain AppCompat AlertDialog with a title, a single-choice list and up to three buttons,
 * holding only the members the app calls.
 */
package com.crowdfire.cfalertdialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class CFAlertDialog {

    private CFAlertDialog() {
    }

    /** How the dialog is presented; the stand-in shows every style as a centred alert. */
    public enum CFAlertStyle {
        ALERT
    }

    /** The role of a button: POSITIVE and NEGATIVE take the dialog's positive and negative slots. */
    public enum CFAlertActionStyle {
        POSITIVE,
        NEGATIVE
    }

    /** Where a button sits; the stand-in leaves the placement to AlertDialog. */
    public enum CFAlertActionAlignment {
        END
    }

    public static final class Builder {
        private final AlertDialog.Builder builder;
        private CFAlertStyle dialogStyle = CFAlertStyle.ALERT;
        private boolean positiveUsed;
        private boolean negativeUsed;
        private boolean neutralUsed;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            dialogStyle = style;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /**
         * One choice per item, checkedItem preselected (-1 for none). The listener gets the
         * tapped index; the dialog stays open until the listener dismisses it.
         */
        public Builder setSingleChoiceItems(String[] items, int checkedItem, DialogInterface.OnClickListener onClickListener) {
            builder.setSingleChoiceItems(items, checkedItem, onClickListener);
            return this;
        }

        /**
         * Adds a button. Colours of -1 mean the theme's colours (the stand-in always uses them).
         * A POSITIVE button takes the positive slot, a NEGATIVE one the negative slot; a second
         * button of the same role goes to the neutral slot. A tap calls the listener, then closes
         * the dialog.
         */
        public Builder addButton(String buttonText, int textColor, int backgroundColor,
                                 CFAlertActionStyle style, CFAlertActionAlignment alignment,
                                 DialogInterface.OnClickListener onClickListener) {
            if (style == CFAlertActionStyle.POSITIVE && !positiveUsed) {
                positiveUsed = true;
                builder.setPositiveButton(buttonText, onClickListener);
            } else if (style == CFAlertActionStyle.NEGATIVE && !negativeUsed) {
                negativeUsed = true;
                builder.setNegativeButton(buttonText, onClickListener);
            } else if (!neutralUsed) {
                neutralUsed = true;
                builder.setNeutralButton(buttonText, onClickListener);
            }
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }

        /** Builds the dialog and shows it. */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
