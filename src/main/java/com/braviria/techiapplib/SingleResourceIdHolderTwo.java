package com.braviria.techiapplib;

public final class SingleResourceIdHolderTwo {

    /**
     * This is a constant expression, so callers embed 2131689474 and must be recompiled after any
     * change.
     */
    public static final int id = 2131689474;
}
