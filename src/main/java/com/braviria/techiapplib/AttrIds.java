/*
 * Holds four consecutive integer resource identifiers as public static constants for other code to
 * reference.
 */
package com.braviria.techiapplib;

/**
 * Resource identifiers.
 */
public final class AttrIds {
    public static final int firstAttrId = 2130772015;

    public static final int secondAttrId = 2130772016;

    public static final int thirdAttrId = 2130772017;

    public static final int fourthAttrId = 2130772018;
}
