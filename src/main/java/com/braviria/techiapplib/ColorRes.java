package com.braviria.techiapplib;

/**
 * Colour resource ids under the names the quiz result gauge reads them by.
 */
public final class ColorRes {

    public static final int gauge_mark = R.color.gauge_mark;
    public static final int gauge_center = R.color.gauge_center;
    public static final int gauge_low = R.color.gauge_low;
    public static final int gauge_medium = R.color.gauge_medium;
    public static final int gauge_high = R.color.gauge_high;
}
