/*
 * Holds three literal int constants and two names, dialogTheme and alert_dialog_theme, that both
 * copy R.style.DialogTheme.
 */
package com.braviria.techiapplib;

public final class ResourceIdTripleHolder {

    public static final int first = 2132017405;

    public static final int second = 2132017978;

    public static final int third = 2132017979;

    public static final int dialogTheme = R.style.DialogTheme;
    public static final int alert_dialog_theme = R.style.DialogTheme;
}
