/*
 * Runs every class named in HOMES through the same checks: its first tab's content, what each
 * drawer item leads to, and which drawer items an admin gets beyond a user. One Home also gets a
 * logout check. Each Home is built by name through open, so a class missing from the build fails
 * with ClassNotFoundException. Every test sets the shared harness state before opening any Home:
 * the signed-in user, the admin flag set by adminEntry, and any seeded store records.
 */
package com.braviria.techiapplib.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.activityHome.bannersHome.Home_DixitSir;
import com.braviria.techiapplib.home.fragments.HomeFragment;
import com.braviria.techiapplib.home.fragments.HomeFragmentBanners;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The 21 other Home screens, each started by its class name as its own build of the app starts it. */
public class HomeVariantsTest extends HomeScreens {

    /**
     * Names are relative to com.braviria.techiapplib, which open puts in front. Only the entry
     * ending in WithBannerHome is expected to show the banner tab first. Every other entry is
     * expected to show the plain Home tab.
     */
    static final String[] HOMES = {
            "home.HomeNewActivity",
            "home.HomeNewActivityLiveClasses",
            "home.activityHome.HomeNewActivityLiveClassesWithoutTest",
            "home.activityHome.HomeNewActivityLiveClassesWithoutTestAndVideo",
            "home.activityHome.HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotes",
            "home.activityHome.bannersHome.HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome",
            "home.activityHome.bannersHome.HomeGeneral1",
            "home.activityHome.bannersHome.HomeGeneral4",
            "home.activityHome.bannersHome.HomeGeneral5",
            "home.activityHome.bannersHome.HomeGeneral5WithMyCourse",
            "home.activityHome.bannersHome.HomeGeneral6",
            "home.activityHome.bannersHome.HomeGeneral7",
            "home.activityHome.bannersHome.HomeGeneralUnifox",
            "home.activityHome.bannersHome.HomeSpecial1",
            "home.activityHome.bannersHome.HomeV2Activity_Gen1",
            "home.activityHome.bannersHome.Home_CareerManthan",
            "home.activityHome.bannersHome.Home_DixitSir",
            "home.appWiseHome.HomeGsPlanet",
            "home.appWiseHome.HomeHonoursAcademy",
            "home.appWiseHome.HomePerfect",
            "home.appWiseHome.HomeVidyaLok"};

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(String home) throws ClassNotFoundException {
        // Class.forName gives a Class<?>, so this cast to an Activity class is unchecked, and the
        // annotation above silences that warning.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.braviria.techiapplib." + home);
        // setup() drives the activity through create, start and resume, so its drawer and tabs
        // exist when the caller looks for them.
        return Robolectric.buildActivity(type, new Intent()).setup();
    }

    private static List<String> visibleItems(Activity home) {
        List<String> titles = new ArrayList<>();
        // Uses the first NavigationView under the window, so a Home without a drawer fails here
        // with a NullPointerException. Titles keep menu order, but the callers compare only with
        // containsAll and sizes.
        Menu menu = find(root(home), NavigationView.class).getMenu();
        for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    @Test
    public void eachHomeStartsByClassNameAndShowsItsFirstTab() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        // One banner with the sticker NEW is stored before any Home opens, and the banner Home
        // must show that sticker among its texts.
        Map<String, Object> banner = new HashMap<>();
        banner.put("title", "Admissions open");
        banner.put("sticker", "NEW");
        banner.put("order_by", 1);
        store.collection("home_banner_v2").document("b1").set(banner);
        for (String home : HOMES) {
            ActivityController<? extends Activity> controller = open(home);
            // Real time passes, not just the looper, so the first tab can finish loading what it
            // fetches before its texts are read.
            waitReal(1200);
            // shownTab gives null when no attached tab host is found. The instanceof checks below
            // then fail, with the Home's name as the message.
            Fragment first = shownTab((FragmentActivity) controller.get());
            if (home.endsWith("WithBannerHome")) {
                assertTrue(home, first instanceof HomeFragmentBanners);
                assertTrue(home, texts(first.getView()).contains("NEW"));
            } else {
                assertTrue(home, first instanceof HomeFragment);
                // Both course titles must be on show. containsAll ignores their order and any
                // other texts.
                assertTrue(home, texts(first.getView()).containsAll(Arrays.asList("SSC CGL Free Mock Series", "RRB NTPC Practice Set")));
            }
            // Each Home goes through pause, stop and destroy before the next one is built, so only
            // one Home of this test is alive at a time.
            controller.pause().stop().destroy();
        }
    }

    /** Admin items that their Home shows to an admin but whose selection its code handles nowhere. */
    static final List<String> SHOWN_BUT_UNHANDLED = Arrays.asList(
            "HomeNewActivity: Forgot password", "HomeNewActivity: Settings", "HomeNewActivity: Feedback",
            "HomeNewActivity: Version", "HomeNewActivity: Rate us",
            "HomeNewActivityLiveClasses: Share location", "HomeNewActivityLiveClasses: Battery status",
            "HomeNewActivityLiveClasses: Send location", "HomeNewActivityLiveClasses: Send SMS",
            "HomeNewActivityLiveClassesWithoutTest: My courses", "HomeNewActivityLiveClassesWithoutTest: Purchases",
            "HomeNewActivityLiveClassesWithoutTest: Notes", "HomeNewActivityLiveClassesWithoutTest: Wallet",
            "HomeNewActivityLiveClassesWithoutTest: Quiz",
            "HomeNewActivityLiveClassesWithoutTestAndVideo: Admin 1", "HomeNewActivityLiveClassesWithoutTestAndVideo: Admin 2",
            "HomeNewActivityLiveClassesWithoutTestAndVideo: Admin 3", "HomeNewActivityLiveClassesWithoutTestAndVideo: Admin 4",
            "HomeNewActivityLiveClassesWithoutTestAndVideo: Admin 5",
            "HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotes: Admin 1",
            "HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotes: Admin 2",
            "HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotes: Admin 3");

    /**
     * Every drawer item of every Home (an admin's, so that all are shown) either shows the tab of
     * its name, or starts a screen that the app declares, or asks (logout) or closes (exit).
     */
    @Test
    public void eachDrawerItemOpensWhatItNames() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        // Admin entry is on, so every admin-only item is visible and gets checked.
        adminEntry(true);
        for (String home : HOMES) {
            ActivityController<? extends Activity> controller = open(home);
            Activity screen = controller.get();
            idle();
            // Screens the Home started while opening are read off and ignored, so the first item's
            // check sees only what that item starts.
            startedScreens();
            BottomNavigationView tabs = find(root(screen), BottomNavigationView.class);
            // The last bottom tab is the reference point. Before each item the Home is put back on
            // it, so an item that switches tabs shows up as a change. An empty tab menu would make
            // the index -1 and fail.
            int lastTab = tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId();
            Menu drawer = find(root(screen), NavigationView.class).getMenu();
            for (int i = 0; i < drawer.size(); i++) {
                MenuItem item = drawer.getItem(i);
                // Builds keys such as "HomePerfect: " plus the item title. The regex drops
                // everything up to the last dot, so home.appWiseHome.HomePerfect becomes
                // HomePerfect, the same form SHOWN_BUT_UNHANDLED uses.
                String what = home.replaceAll(".*\\.", "") + ": " + item.getTitle();
                if (!item.isVisible() || SHOWN_BUT_UNHANDLED.contains(what)) continue;
                if (tabs.getSelectedItemId() != lastTab) {
                    tabs.setSelectedItemId(lastTab);
                    waitReal(500); // a tab's answer comes before the user leaves it
                }
                // The latest dialog before the tap, so a dialog the tap opens can be told apart
                // from one already shown.
                Dialog dialogBefore = ShadowDialog.getLatestDialog();
                drawer.performIdentifierAction(item.getItemId(), 0);
                idle();
                // If the tap moved to another tab, that tab gets the same real-time wait before
                // the checks.
                if (tabs.getSelectedItemId() != lastTab) waitReal(500);
                Intent started = nextStarted();
                if (started != null) {
                    if (started.getComponent() != null) {
                        // Only intents with a component are checked against the manifest.
                        // resolveActivity gives null when no declared activity matches.
                        assertNotNull(what, app.getPackageManager().resolveActivity(started, 0));
                    }
                    // Any screen in a .chat. package must be opened with the helpline chat id as
                    // its COURSE_ID.
                    if (started.getComponent() != null && started.getComponent().getClassName().contains(".chat.")) {
                        assertEquals(what, "RootHelplineChat", started.getStringExtra("COURSE_ID"));
                    }
                } else if (!screen.isFinishing() && ShadowDialog.getLatestDialog() == dialogBefore) {
                    String tab = tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle().toString();
                    assertEquals(what, item.getTitle().toString().replace("Dashboard", "Home"), tab);
                }
                startedScreens();
            }
            waitReal(1000); // the tabs' answers arrive before the screen closes
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void adminItemsShowOnlyForAnActiveAdmin() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        for (String home : HOMES) {
            // Reset on each pass, because the pass before ended with admin entry on.
            adminEntry(false);
            Activity user = open(home).get();
            idle();
            List<String> userItems = visibleItems(user);
            adminEntry(true);
            // A second instance of the same Home, opened as an admin. Neither instance is
            // destroyed before the next Home opens.
            Activity admin = open(home).get();
            idle();
            List<String> adminItems = visibleItems(admin);
            // The admin's list must hold every user item plus at least one more. Order is not
            // compared.
            assertTrue(home, adminItems.containsAll(userItems));
            assertTrue(home, adminItems.size() > userItems.size());
        }
    }

    @Test
    public void logoutFromTheDrawerEndsTheSession() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        // Started directly, not through the splash.
        Home_DixitSir home = start(Home_DixitSir.class, new Intent()).get();
        idle();
        find(root(home), NavigationView.class).getMenu().performIdentifierAction(R.id.logout, 0);
        idle();
        // The cast needs the latest dialog to be an appcompat AlertDialog; any other type fails
        // here with ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming must clear the stored session and start a screen that startedScreens lists as
        // the package name plus .splash.
        assertFalse(new SessionPrefs(app).isLoggedIn());
        assertTrue(startedScreens().contains(app.getPackageName() + ".splash"));
    }
}
