package com.braviria.techiapplib;

public final class SingleResourceIdHolder {

    /**
     * This is a constant expression, so callers embed 2131623952 and must be recompiled after any
     * change.
     */
    public static final int id = 2131623952;

    /** The home screens' toolbar menu (the inbox action), under the names the Homes read. */
    public static final int menu_home = R.menu.menu_home;
    public static final int home_menu = R.menu.menu_home;
    public static final int homeMenu = R.menu.menu_home;
}
