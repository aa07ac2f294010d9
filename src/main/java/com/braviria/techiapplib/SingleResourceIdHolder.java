package com.braviria.techiapplib;

public final class SingleResourceIdHolder {

    /**
     * This is a constant expression, so callers embed 2131623952 and must be recompiled after any
     * change.
     */
    public static final int id = 2131623952;
}
