package com.braviria.techiapplib;

/**
 * Navigation graph ids of the home screens' bottom tabs, under the names the Homes read them by.
 * Several names stand for one graph where the tabs show the same screen. The graphs are XML
 * resources (res/xml), since the aapt that builds the resources has no navigation type.
 */
public final class BottomNavIds {

    public static final int first_tab_graph = R.xml.home_graph;
    public static final int second_tab_graph = R.xml.tests_graph;
    public static final int third_tab_graph = R.xml.courses_graph;
    public static final int fourth_tab_graph = R.xml.notes_graph;
    public static final int fifth_tab_graph = R.xml.profile_graph;

    public static final int tab_graph_one = R.xml.home_graph;
    public static final int tab_graph_two = R.xml.tests_graph;
    public static final int tab_graph_three = R.xml.courses_graph;
    public static final int tab_graph_four = R.xml.notes_graph;
    public static final int tab_graph_five = R.xml.profile_graph;

    public static final int graph_home = R.xml.home_graph;
    public static final int graph_tests = R.xml.tests_graph;
    public static final int graph_downloads = R.xml.downloads_graph;
    public static final int graph_profile = R.xml.profile_graph;
    public static final int graph_more = R.xml.more_graph;

    public static final int nav_graph_home = R.xml.home_graph;
    public static final int nav_graph_courses = R.xml.courses_graph;
    public static final int nav_graph_feed = R.xml.feed_graph;
    public static final int nav_graph_profile = R.xml.profile_graph;
    public static final int nav_graph_more = R.xml.more_graph;

    public static final int home_navigation = R.xml.home_graph;
    public static final int live_classes_navigation = R.xml.live_graph;
    public static final int courses_navigation = R.xml.courses_graph;
    public static final int tests_navigation = R.xml.tests_graph;
    public static final int profile_navigation = R.xml.profile_graph;

    public static final int home_graph = R.xml.home_graph;
    public static final int secondary_graph = R.xml.courses_graph;
    public static final int tertiary_graph = R.xml.notes_graph;

    public static final int homeGraph = R.xml.home_graph;
    public static final int testsGraph = R.xml.tests_graph;
    public static final int feedGraph = R.xml.feed_graph;
    public static final int notesGraph = R.xml.notes_graph;
    public static final int profileGraph = R.xml.profile_graph;
}
