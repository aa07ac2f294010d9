/*
 * Checks which content AppNavigator opens once the splash has checked the user and loaded the
 * purchases, using only seeded Firestore records and the trial start time. The results live in
 * static AppNavigator state, which the tests read right after appStarts. The price test reads the
 * courses tab instead, where categories already bought lower the course price that is shown and
 * charged.
 */
package com.braviria.techiapplib.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses;
import com.braviria.techiapplib.util.AppNavigator;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

/**
 * What opens paid content: the one-day trial, purchases that are active, unexpired and this
 * user's, the course id that unlocks everything, and the price left once categories are bought.
 */
public class AccessRulesTest extends PaymentHost {

    /** The app starts as the user's session comes back: the splash checks the user and loads the purchases. */
    private void appStarts() {
        // The controller is not kept; idle() lets the splash's checks and purchase loads settle
        // before the static access state is read.
        start(SplashActivity.class, new Intent());
        idle();
    }

    @Test
    public void trialStartedLessThanADayAgoOpensEverything() {
        // A trial started 23 hours ago is still inside its one-day window, so accessLevel is 1 and
        // every kind of content opens.
        loggedInUser(MOBILE, "user-1", hoursAgo(23));
        appStarts();
        assertEquals(1, AppNavigator.accessLevel);
        assertTrue(AppNavigator.hasCourseAccess("course-9"));
        assertTrue(AppNavigator.hasCategoryAccess("cat-1"));
        assertTrue(AppNavigator.hasNotesAccess("notes-1"));
    }

    @Test
    public void trialOverADayAgoOpensNothing() {
        // At 25 hours the trial is more than a day old, so accessLevel is -1 and nothing opens.
        loggedInUser(MOBILE, "user-1", hoursAgo(25));
        appStarts();
        assertEquals(-1, AppNavigator.accessLevel);
        assertFalse(AppNavigator.hasCourseAccess("course-9"));
        assertFalse(AppNavigator.hasCategoryAccess("cat-1"));
        assertFalse(AppNavigator.hasNotesAccess("notes-1"));
    }

    @Test
    public void theUnlockAllCourseOpensEveryCourseAndNoteButNoCategory() {
        loggedInUser(MOBILE, "user-1", "");
        // A course purchase of UNLOCK_ALL opens every course and every note set, but no category.
        purchase("purchase_course_history_v2", MOBILE, UNLOCK_ALL, "", 4999, true, inDays(100));
        appStarts();
        assertTrue(AppNavigator.hasCourseAccess("course-9"));
        assertTrue(AppNavigator.hasNotesAccess("notes-1"));
        assertFalse(AppNavigator.hasCategoryAccess("cat-1"));
    }

    @Test
    public void aCategoryOfTheUnlockAllCourseOpensEveryCategory() {
        loggedInUser(MOBILE, "user-1", "");
        // A category purchase made under UNLOCK_ALL, whatever its category id, opens every
        // category but no course.
        purchase("purchase_category_history_v2", MOBILE, UNLOCK_ALL, "cat-7", 499, true, inDays(100));
        appStarts();
        assertTrue(AppNavigator.hasCategoryAccess("cat-1"));
        assertFalse(AppNavigator.hasCourseAccess("course-9"));
    }

    @Test
    public void onlyActiveUnexpiredPurchasesOfThisNumberCount() {
        loggedInUser(MOBILE, "user-1", "");
        // Of these records only course-9 counts. One has expired a day ago, one is inactive, one
        // belongs to another number, and the category and notes records are expired, so exactly
        // one course purchase is kept.
        purchase("purchase_course_history_v2", MOBILE, "course-expired", "", 999, true, inDays(-1));
        purchase("purchase_course_history_v2", MOBILE, "course-inactive", "", 999, false, inDays(100));
        purchase("purchase_course_history_v2", "9000000001", "course-other", "", 999, true, inDays(100));
        purchase("purchase_course_history_v2", MOBILE, "course-9", "", 999, true, inDays(100));
        purchase("purchase_category_history_v2", MOBILE, "course-9", "cat-expired", 299, true, inDays(-1));
        notesPurchase(MOBILE, "notes-1", inDays(-1));
        appStarts();
        assertFalse(AppNavigator.hasCourseAccess("course-expired"));
        assertFalse(AppNavigator.hasCourseAccess("course-inactive"));
        assertFalse(AppNavigator.hasCourseAccess("course-other"));
        assertTrue(AppNavigator.hasCourseAccess("course-9"));
        assertFalse(AppNavigator.hasCategoryAccess("cat-expired"));
        assertFalse(AppNavigator.hasNotesAccess("notes-1"));
        assertEquals(1, AppNavigator.getCoursePurchases().size());
    }

    @Test
    public void aCourseCostsItsPriceLessTheCategoriesBoughtOfIt() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        gateway(true);
        // The special price 999 is the starting point; the full price 1999 does not enter the sum.
        paidCourse("course-9", "SSC CGL Complete", 1999, 999);
        purchase("purchase_category_history_v2", MOBILE, "course-9", "cat-1", 300, true, inDays(100));
        purchase("purchase_category_history_v2", MOBILE, "course-9", "cat-2", 200, true, inDays(100));
        // Only the two course-9 purchases with a category id are taken off: 999 - 300 - 200 = 499.
        // The one with an empty category id and the one for course-5 are ignored.
        purchase("purchase_category_history_v2", MOBILE, "course-9", "", 100, true, inDays(100));
        purchase("purchase_category_history_v2", MOBILE, "course-5", "cat-9", 50, true, inDays(100));
        HomeNewActivityLiveClasses home = start(HomeNewActivityLiveClasses.class, new Intent()).get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_home)).setSelectedItemId(R.id.navigation_courses);
        idle(500);
        View course = row(home.findViewById(R.id.recyclerView), 0);
        assertEquals("499.0\u20b9", text(course, R.id.special_price));

        course.findViewById(R.id.buy_label).performClick();
        pay(nextStarted());
        // The order amount is in paise, the shown price times 100, so 499 becomes 49900.
        assertEquals(49900, orders().get(orders().size() - 1).getAsJsonObject().get("amount").getAsInt());
    }
}
