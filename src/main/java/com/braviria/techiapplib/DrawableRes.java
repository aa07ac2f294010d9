package com.braviria.techiapplib;

/**
 * Drawable resource ids under the names the code reads them by. Several names may stand for one
 * drawable.
 */
public final class DrawableRes {

    /** The toolbar's drawer (hamburger) icon of the home screens. */
    public static final int ic_menu = R.drawable.ic_menu;
    public static final int icMenu = R.drawable.ic_menu;
    public static final int ic_nav_menu = R.drawable.ic_menu;
    public static final int ic_drawer_menu = R.drawable.ic_menu;

    /** Test option buttons, quiz options and answer marks (ic_*_anim are Animatable). */
    public static final int option_background = R.drawable.option_background;
    public static final int option_selected_background = R.drawable.option_selected_background;
    public static final int bg_option = R.drawable.bg_option;
    public static final int bg_icon_correct = R.drawable.bg_icon_correct;
    public static final int bg_icon_wrong = R.drawable.bg_icon_wrong;
    public static final int ic_correct_anim = R.drawable.ic_correct_anim;
    public static final int ic_wrong_anim = R.drawable.ic_wrong_anim;
    /** Question palette states of the test screen. */
    public static final int markedAttempted = R.drawable.question_marked_attempted;
    public static final int markedUnattempted = R.drawable.question_marked_unattempted;
    public static final int attempted = R.drawable.question_attempted;
    public static final int unattempted = R.drawable.question_unattempted;

    /** WordPress post favourite toggle (on, off). */
    public static final int favoriteSelected = R.drawable.lg_favorite_selected;
    public static final int favoriteUnselected = R.drawable.lg_favorite_unselected;
    /** Download rows (ItemListAdapter): a video item, a file (PDF) item. */
    public static final int statusIconActive = R.drawable.lg_status_video;
    public static final int statusIconInactive = R.drawable.lg_status_file;
}
