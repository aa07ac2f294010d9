package com.braviria.techiapplib;

/**
 * Colour resource ids of the section tabs on the test screens, under the names TopicAdapter reads.
 */
public final class ResourceColors {

    public static final int defaultBackground = R.color.topic_default_background;
    public static final int selectedBackground = R.color.topic_selected_background;
}
