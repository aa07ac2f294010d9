/*
 * Starts HomeAzad with a logged-in user and checks what each part of it shows or opens: the bottom
 * tabs, the drawer items, the inbox of notices and the admin-only items. tab() taps a bottom item
 * and waits for its screen. fromDrawer() runs a drawer item and returns the intent it started, if
 * any. The inbox tests also hold the notice table and the AsyncTask executor to fix the order in
 * which server and stored notices arrive. They also take the network away to check that notices
 * stay readable offline.
 */
package com.braviria.techiapplib.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.viewpager.widget.ViewPager;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.SendPushActivity;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.course.MyCourseActivity;
import com.braviria.techiapplib.course.PDFListActivity;
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome;
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew;
import com.braviria.techiapplib.currentAffairs.WebviewActivity;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.braviria.techiapplib.home.fragments.BlankFragment;
import com.braviria.techiapplib.home.fragments.HomeFragment;
import com.braviria.techiapplib.home.fragments.NewsFragment;
import com.braviria.techiapplib.home.fragments.NotesPDFHomeFragment;
import com.braviria.techiapplib.home.fragments.NoticeBoardFragment;
import com.braviria.techiapplib.home.fragments.TestHomeFragment;
import com.braviria.techiapplib.noticeboard.Notice;
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew;
import com.braviria.techiapplib.testBraviRia.activity.CatActivity;
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity;
import com.braviria.techiapplib.util.AppUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** HomeAzad, the Home the launcher opens for a logged-in user: its tabs, drawer, inbox and admin part. */
public class HomeAzadTest extends HomeScreens {

    /**
     * The wait gives the tapped tab's fragment time to be shown and to load before shownTab is
     * read.
     */
    private void tab(HomeAzad home, int tabId) throws InterruptedException {
        home.findViewById(R.id.bottomNavHome).findViewById(tabId).performClick();
        waitReal(1000);
    }

    /**
     * performIdentifierAction runs the item as a tap would, and idle lets its work finish. Items
     * that only switch tabs start nothing, so the result is null and callers check the selected
     * tab instead.
     */
    private Intent fromDrawer(HomeAzad home, int itemId) {
        ((NavigationView) home.findViewById(R.id.navView)).getMenu().performIdentifierAction(itemId, 0);
        idle();
        return nextStarted();
    }

    @Test
    public void loggedInStartShowsHomeAzadWithItsHomeFeed() throws Exception {
        HomeAzad home = startApp();
        Fragment shown = shownTab(home);
        assertTrue(shown instanceof HomeFragment);
        // The feed must show these three test series, which checks that the home tab loaded its
        // data and not just its layout.
        assertTrue(texts(shown.getView()).containsAll(Arrays.asList(
                "SSC CGL Free Mock Series", "SSC CHSL Full Mock Series", "RRB NTPC Practice Set")));
        View header = ((NavigationView) home.findViewById(R.id.navView)).getHeaderView(0);
        // The drawer header shows the user's name and email, in that order and with nothing else.
        assertEquals(Arrays.asList("Asha Verma", "asha@example.com"), texts(header));
        assertEquals("50", ((TextView) home.findViewById(R.id.tv_inbox_count)).getText().toString());
    }

    @Test
    public void eachTabShowsItsScreen() throws Exception {
        // One notes set is stored before the app starts so the notes tab has exactly one row to
        // open.
        Map<String, Object> notes = new HashMap<>();
        notes.put("title", "Polity notes");
        notes.put("order_by", 1);
        store.collection("notes_v2").document("notes-1").set(notes);
        HomeAzad home = startApp();

        tab(home, R.id.testsTab);
        assertTrue(shownTab(home) instanceof TestHomeFragment);
        assertTrue(texts(shownTab(home).getView()).containsAll(Arrays.asList("SSC Exams", "Railway Exams")));

        tab(home, R.id.feedTab);
        assertTrue(shownTab(home) instanceof NewsFragment);

        tab(home, R.id.notesTab);
        assertTrue(shownTab(home) instanceof NotesPDFHomeFragment);
        RecyclerView notesList = list(shownTab(home).getView());
        assertEquals(1, notesList.getAdapter().getItemCount());
        notesList.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(PDFListActivity.class.getName(), opened.getComponent().getClassName());
        // The opened screen gets the notes document's id as SET_ID.
        assertEquals("notes-1", opened.getStringExtra("SET_ID"));

        tab(home, R.id.profileTab);
        assertTrue(shownTab(home) instanceof BlankFragment);

        // Ending on the home tab checks that going back to it shows HomeFragment again after the
        // other tabs.
        tab(home, R.id.homeTab);
        assertTrue(shownTab(home) instanceof HomeFragment);
    }

    @Test
    public void eachDrawerItemOpensWhatItNames() throws Exception {
        HomeAzad home = startApp();
        BottomNavigationView bottom = home.findViewById(R.id.bottomNavHome);
        // Drawer items for screens that are also bottom tabs only move the bottom selection, which
        // is why their returned intent is ignored.
        fromDrawer(home, R.id.navTests);
        assertEquals(R.id.testsTab, bottom.getSelectedItemId());
        fromDrawer(home, R.id.navFeed);
        assertEquals(R.id.feedTab, bottom.getSelectedItemId());
        fromDrawer(home, R.id.navHome);
        assertEquals(R.id.homeTab, bottom.getSelectedItemId());

        assertEquals(QuizHomeActivityNew.class.getName(), fromDrawer(home, R.id.navQuiz).getComponent().getClassName());
        assertEquals(CurrentAffairsHomeNew.class.getName(), fromDrawer(home, R.id.navCurrentAffairs).getComponent().getClassName());
        assertEquals(MyCourseActivity.class.getName(), fromDrawer(home, R.id.navMyCourse).getComponent().getClassName());
        assertEquals(NotesSetActivityHome.class.getName(), fromDrawer(home, R.id.navNotes).getComponent().getClassName());
        assertEquals(TimeTableActivity.class.getName(), fromDrawer(home, R.id.navTimeTable).getComponent().getClassName());

        Intent share = fromDrawer(home, R.id.navShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with a store link built from the app's own package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + app.getPackageName()));
        assertEquals("market://details?id=" + app.getPackageName(), fromDrawer(home, R.id.navRateUs).getDataString());
        assertEquals(app.getString(R.string.more_apps_url), fromDrawer(home, R.id.navMoreApps).getDataString());
        assertEquals(app.getString(R.string.privacy_policy_url), fromDrawer(home, R.id.navPrivacyPolicy).getDataString());
        // No screen of the tree answers "<package>.about" yet: as on a device, the drawer says so.
        shadowOf(app).checkActivities(true);
        assertNull(fromDrawer(home, R.id.navAbout));
        // With no screen started, the drawer reports the error in a toast.
        assertEquals(app.getString(StringRes.screenOpenError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inboxOpensTheNoticesAndUpReturnsHome() throws Exception {
        HomeAzad home = startApp();
        home.findViewById(R.id.inbox_layout).performClick();
        waitReal(1000);
        assertTrue(shownTab(home) instanceof NoticeBoardFragment);
        assertTrue(texts(shownTab(home).getView()).containsAll(Arrays.asList("Live class on Sunday", "New mock test added")));
        // A progress dialog may be shown while notices load; the latest dialog must be dismissed
        // once they are on screen.
        assertFalse("no spinner left over the notices", ShadowDialog.getLatestDialog().isShowing());
        // Up must be handled and must bring back the home feed, not leave the notices open.
        assertTrue(home.onSupportNavigateUp());
        idle();
        assertTrue(shownTab(home) instanceof HomeFragment);
    }

    @Test
    public void inboxKeepsTheServersNoticesWhenTheStoredOnesAreReadLater() throws Exception {
        // A stored notice that the server does not send; it must not show once the server's
        // notices are in.
        Notice old = new Notice();
        old.setId(9);
        old.setTitleEng("Old timetable");
        AppDatabase.getInstance(app).noticeBoardDao().insertAll(old);
        HomeAzad home = startApp();
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is collected in held instead of run, so the stored read happens only when
        // the test runs it, after the server's answer.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // The table is held while the server answers, so the stored read still finds the old notice.
        SupportSQLiteDatabase table = AppDatabase.getInstance(app).getOpenHelper().getWritableDatabase();
        table.beginTransaction();
        try {
            home.findViewById(R.id.inbox_layout).performClick();
            waitReal(1000);
            // The held tasks run while the transaction is still open, which keeps the stored read
            // behind the server's answer.
            held.forEach(Runnable::run);
        } finally {
            // Ending the transaction in finally releases the table even if a held task throws.
            table.endTransaction();
        }
        idle();
        List<String> shown = texts(shownTab(home).getView());
        assertTrue(shown.containsAll(Arrays.asList("Live class on Sunday", "New mock test added")));
        // Both server notices show and the stored notice does not, so the later stored read did
        // not replace the server's list.
        assertFalse(shown.contains("Old timetable"));
    }

    @Test
    public void inboxNoticesStayReadableOffline() throws Exception {
        HomeAzad online = startApp();
        online.findViewById(R.id.inbox_layout).performClick();
        // The first visit, made online, loads the notices before the network goes away.
        waitReal(1500);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // For the second start the system reports no active network, as on an offline device.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeAzad offline = start(HomeAzad.class, new Intent()).get();
        waitReal(1000);
        offline.findViewById(R.id.inbox_layout).performClick();
        waitReal(1500);
        assertTrue(shownTab(offline) instanceof NoticeBoardFragment);
        // The offline screen must still show both notices from the first visit.
        assertTrue(texts(shownTab(offline).getView()).containsAll(Arrays.asList("Live class on Sunday", "New mock test added")));
    }

    @Test
    public void testAndBannerTapsOpenTheirTestSet() throws Exception {
        HomeAzad home = startApp();
        RecyclerView rows = list(shownTab(home).getView());
        // Row 1 of the home list holds the tests strip, and its second item is the set checked
        // below.
        RecyclerView tests = list(rows.getChildAt(1));
        tests.getChildAt(1).performClick();
        waitReal(1000);
        Intent set = nextStarted();
        assertEquals(CatActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("2", set.getStringExtra("SetID"));
        // The set id and its price go to CatActivity as strings.
        assertEquals("199", set.getStringExtra("PaymentPrice"));

        // The first banner's title, "1", is the test set it opens.
        ViewPager slider = find(rows.getChildAt(0), ViewPager.class);
        // Every banner page with a click listener is tapped, and children without one are skipped.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).hasOnClickListeners()) slider.getChildAt(i).performClick();
        }
        waitReal(1000);
        assertEquals("1", nextStarted().getStringExtra("SetID"));
    }

    @Test
    public void currentAffairsBlockListsTheNewsOpensOneAndLeadsToTheFeed() throws Exception {
        HomeAzad home = startApp();
        // Row 2 of the home list is the current affairs block.
        View block = row(rows(list(shownTab(home).getView())), 2);
        RecyclerView news = rows(block.findViewById(R.id.recycler_view_test));
        assertEquals(2, news.getAdapter().getItemCount());
        assertEquals("RBI keeps the repo rate unchanged", text(row(news, 0), R.id.tvTitile));
        assertEquals("New metro line opens in Pune", text(row(news, 1), R.id.tvTitile));
        row(news, 0).performClick();
        Intent post = nextStarted();
        assertEquals(CurrentAffairDisplayActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("RBI keeps the repo rate unchanged", post.getStringExtra("TITLE"));
        // The post's content is passed as a link to its HTML page, not as the text itself.
        assertTrue(post.getStringExtra("CONTENT").endsWith("news_rbi.html"));

        // See more does not start a screen; it switches the home to the feed tab.
        block.findViewById(R.id.tvSeeMore).performClick();
        waitReal(1000);
        assertTrue(shownTab(home) instanceof NewsFragment);
    }

    @Test
    public void activeAdminSeesTheAdminItems() throws Exception {
        // An active admin entry is stored before start, so the drawer is set up for an admin.
        adminEntry(true);
        HomeAzad home = startApp();
        Menu drawer = ((NavigationView) home.findViewById(R.id.navView)).getMenu();
        // The admin flag is a static field on AppUtils, set during start from the stored entry.
        assertTrue(AppUtils.isAdmin);
        assertTrue(drawer.findItem(R.id.navWebsite).isVisible());
        assertTrue(drawer.findItem(R.id.navSendPush).isVisible());
        assertEquals(SendPushActivity.class.getName(), fromDrawer(home, R.id.navSendPush).getComponent().getClassName());
        Intent web = fromDrawer(home, R.id.navWebsite);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The website item opens the in-app web view at the app's web_url.
        assertEquals(app.getString(R.string.web_url), web.getStringExtra("URL"));
    }

    @Test
    public void inactiveAdminSeesNoAdminItems() throws Exception {
        // An admin entry that exists but is inactive must count as no admin.
        adminEntry(false);
        HomeAzad home = startApp();
        Menu drawer = ((NavigationView) home.findViewById(R.id.navView)).getMenu();
        assertFalse(AppUtils.isAdmin);
        assertFalse(drawer.findItem(R.id.navWebsite).isVisible());
        assertFalse(drawer.findItem(R.id.navSendPush).isVisible());
    }
}
