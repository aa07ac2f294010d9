/*
 * Checks the course tab of HomeGeneral4 against courses written to the courses_v2 collection.
 * course() stores one course document, and coursesTab logs the user in, opens the home screen and
 * switches to the third bottom tab. It keeps that tab's view in the tab field for later view
 * lookups. The tests check the listed count, the extras a tapped course opens with, and the trial
 * countdown.
 */
package com.braviria.techiapplib.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeGeneral4;
import com.braviria.techiapplib.home.fragments.CourseHomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import cn.iwgang.countdownview.CountdownView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The course catalogue (courses_v2) that the Homes' course tab shows. */
public class CourseTabTest extends HomeScreens {

    private static final String COMBO = "IllWf5jxFPxGj3es5BxE";

    /**
     * Every course written here is paid and has the same prices, so the tests differ only in id,
     * title and order_by.
     */
    private void course(String id, String title, int order) {
        Map<String, Object> course = new HashMap<>();
        course.put("title", title);
        course.put("order_by", order);
        course.put("is_paid", true);
        course.put("price", 999.0);
        course.put("special_price", 499.0);
        store.collection("courses_v2").document(id).set(course);
    }

    /** HomeGeneral4's third tab, the courses. */
    private RecyclerView coursesTab() throws InterruptedException {
        return coursesTab("");
    }

    private RecyclerView coursesTab(String trialStartedAt) throws InterruptedException {
        loggedInUser(MOBILE, "user-1", trialStartedAt);
        HomeGeneral4 home = start(HomeGeneral4.class, new Intent()).get();
        waitReal(1000);
        // The bottom tab is picked by menu position, so index 2 is the third item whatever its id.
        BottomNavigationView tabs = find(root(home), BottomNavigationView.class);
        tabs.findViewById(tabs.getMenu().getItem(2).getItemId()).performClick();
        waitReal(1000);
        assertTrue(shownTab(home) instanceof CourseHomeFragment);
        // Kept in a field so a test can look up views in the tab after coursesTab returns.
        tab = shownTab(home).getView();
        return list(tab);
    }

    private View tab;

    @Test
    public void catalogueListsTheCoursesAndOpensOne() throws Exception {
        course("ssc-2025", "SSC 2025 batch", 1);
        course(COMBO, "All courses", 2);
        RecyclerView courses = coursesTab();
        // order_by 1 puts "ssc-2025" first, so child 0 is the course the extras below name.
        assertEquals(2, courses.getAdapter().getItemCount());
        courses.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(LiveClassCatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("ssc-2025", opened.getStringExtra("SET_ID"));
        // The default given to getBooleanExtra is true, so reading false proves the extra was set
        // to false and not just missing.
        assertEquals(false, opened.getBooleanExtra("IS_PURCHASED", true));
    }

    @Test
    public void comboCourseIsHiddenOnceACourseIsBought() throws Exception {
        course("ssc-2025", "SSC 2025 batch", 1);
        course(COMBO, "All courses", 2);
        Map<String, Object> bought = new HashMap<>();
        bought.put("mobile_number", MOBILE);
        bought.put("is_active", true);
        bought.put("course_id", "ssc-2025");
        // Thirty days ahead in milliseconds is 30 × 24 × 3600 × 1000 = 2,592,000,000. That is more
        // than an int holds, so the long literal 30L keeps the product from overflowing.
        bought.put("validity", new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        store.collection("purchase_course_history_v2").document("p1").set(bought);
        RecyclerView courses = coursesTab();
        // An active, unexpired purchase of a course hides the COMBO course, which leaves one row.
        assertEquals(1, courses.getAdapter().getItemCount());
        courses.getChildAt(0).performClick();
        // The default here is false, so true can only come from the extra that marks the course as
        // bought.
        assertEquals(true, nextStarted().getBooleanExtra("IS_PURCHASED", false));
    }

    @Test
    public void trialUserSeesTheTimeLeft() throws Exception {
        course("ssc-2025", "SSC 2025 batch", 1);
        // The trial start is written in the dd/MM/yyyy HH:mm:ss form with a fixed locale, so the
        // digits do not depend on the device's language.
        String anHourAgo = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 3600_000L));
        coursesTab(anHourAgo);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvFreeTrailFix).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.counterTrial).getVisibility());
        long left = ((CountdownView) tab.findViewById(R.id.counterTrial)).getRemainTime();
        // With the trial started an hour ago, the time left must be over 22 hours and at most 23.
        // The lower bound allows for the seconds spent opening the screen and the milliseconds the
        // date format drops.
        assertTrue(left > 22 * 3600_000L && left <= 23 * 3600_000L);
    }
}
