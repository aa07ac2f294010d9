/*
 * Opens the account screens from a Home's drawer as a signed-in user and checks what each shows
 * and writes. That covers the profile form and its save to users_v2, and the settings list with
 * its language switch and logout. It also covers a Home whose settings item asks to log out, and
 * feedback saved to the feedback collection. Each test starts from the session set in
 * signedInUser. fromDrawer is the common path: start the Home, tap one drawer item, start the
 * screen its intent names.
 */
package com.braviria.techiapplib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braviria.AppHost;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.commonActivityBraviRia.FeedbackActivity;
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeSpecial1;
import com.braviria.techiapplib.home.activityHome.bannersHome.Home_CareerManthan;
import com.braviria.techiapplib.newOtpLogin.UpdateProfileActivity;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Edit profile, settings, logout and feedback, opened from a home's drawer as a user does. */
public class AccountScreensTest extends AppHost {

    /**
     * The action of the intent that screens start to restart the app. Tests compare
     * nextStarted().getAction() against it.
     */
    static final String SPLASH = "com.braviria.azadLiveClasses.splash";

    @Before
    public void signedInUser() throws Exception {
        // Every test starts signed in as user-1 with mobile 9876543210, plus a stored display name
        // that profile and settings must show.
        loggedInUser("9876543210", "user-1", "");
        new SessionPrefs(app).setUserName("Asha Verma");
        // What the splash has read before any home opens.
        AppNavigator.selectedCourseName = backend.baseUrl();
    }

    /** Opens the home, taps a drawer entry, and starts the screen it asks for. */
    private <T extends Activity> T fromDrawer(Class<? extends Activity> home, int item, Class<T> screen) {
        Activity homeScreen = start(home, new Intent(app, home)).get();
        idle();
        // Screens the Home started on opening are read off and dropped, so nextStarted below gives
        // the drawer item's intent.
        startedScreens();
        ((NavigationView) homeScreen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        Intent next = nextStarted();
        // The item must name the expected screen class. A tap that starts nothing leaves next null
        // and fails with a NullPointerException.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next).get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private DocumentSnapshot user() {
        // The record is read again on each call, so checks made after a save see what was stored.
        return store.collection("users_v2").document("user-1").get().getResult();
    }

    @Test
    public void editProfileShowsTheRecordAndSavesNameAndEmail() {
        UpdateProfileActivity profile = fromDrawer(Home_CareerManthan.class, R.id.nav_update_profile, UpdateProfileActivity.class);
        idle();
        assertEquals("Asha Verma", text(profile, R.id.tvUserName));
        assertEquals("9876543210", text(profile, R.id.tvMobileNumber));
        // First name and email come from the stored user record, since neither is set in this
        // class.
        assertEquals("Asha", text(profile, R.id.et_first_name));
        assertEquals("asha@example.com", text(profile, R.id.et_email));

        ((EditText) profile.findViewById(R.id.et_last_name)).setText("Sharma");
        ((EditText) profile.findViewById(R.id.et_email)).setText("asha.sharma@example.com");
        // Saving writes the edited last name and email. The untouched first name and the mobile
        // must stay as they were.
        profile.findViewById(R.id.llSaveProfile).performClick();
        idle();
        assertEquals("Data Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha", user().getString("first_name"));
        assertEquals("Sharma", user().getString("last_name"));
        assertEquals("asha.sharma@example.com", user().getString("email"));
        assertEquals("9876543210", user().getString("mobile_number"));
    }

    @Test
    public void editProfileRejectsAOneLetterName() {
        UpdateProfileActivity profile = fromDrawer(Home_CareerManthan.class, R.id.nav_update_profile, UpdateProfileActivity.class);
        idle();
        ((EditText) profile.findViewById(R.id.et_first_name)).setText("A");
        profile.findViewById(R.id.llSaveProfile).performClick();
        idle();
        assertEquals("Invalid Name : Name must be of 2 char", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha", user().getString("first_name"));
    }

    private static int row(ListView list, String key) {
        // Returns the first position whose item is a Preference with this key. Other items are
        // skipped, and a missing key fails with the key's name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) return i;
        }
        throw new AssertionError("no row " + key);
    }

    private static Preference tap(ListView list, String key) {
        int position = row(list, key);
        // Clicks the row without a view, the way a tap on the list would. The row's id comes from
        // the adapter.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
        return (Preference) list.getAdapter().getItem(position);
    }

    private static ListView preferences(SettingsActivity settings) {
        // Settings use the platform fragment manager: the preference fragment sits in
        // android.R.id.content, and its rows in android.R.id.list.
        return settings.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(android.R.id.list);
    }

    private ListView settings() {
        // Settings are reached through HomeSpecial1's drawer.
        SettingsActivity settings = fromDrawer(HomeSpecial1.class, R.id.nav_settings, SettingsActivity.class);
        idle();
        return preferences(settings);
    }

    @Test
    public void settingsShowTheAccountAndSwitchTheLanguage() {
        ListView list = settings();
        Preference name = (Preference) list.getAdapter().getItem(row(list, "account_name"));
        // The row keyed account_email shows the mobile number, with +91 in front of the stored
        // 9876543210.
        Preference mobile = (Preference) list.getAdapter().getItem(row(list, "account_email"));
        assertEquals("Asha Verma", name.getSummary().toString());
        assertEquals("+919876543210", mobile.getSummary().toString());

        tap(list, "language");
        // The language list is a platform android.app.AlertDialog, unlike the appcompat dialogs
        // that confirm logout.
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("English", choices.getListView().getAdapter().getItem(0).toString());
        // Choosing row 1 stores "hindi" where getCartJson reads it, and restarts through the
        // splash action while keeping the session.
        choices.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("hindi", new SessionPrefs(app).getCartJson());
        assertEquals(SPLASH, nextStarted().getAction());
        assertTrue("a language change keeps the session", new SessionPrefs(app).isLoggedIn());
    }

    @Test
    public void settingsComeBackAfterTheAppProcessWasKilled() throws Exception {
        Bundle saved = new Bundle();
        // State is saved from a first instance, then a second is built from that Bundle, as after
        // the process was killed. The static sessionManager is cleared in between, so the restored
        // screen must find the session again.
        start(SettingsActivity.class, new Intent()).saveInstanceState(saved);
        // A new process starts with the static session holder unset.
        clearStatic(SettingsActivity.class, "sessionManager");
        SettingsActivity restored = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup(saved).get();
        idle();
        ListView list = preferences(restored);
        assertEquals("Asha Verma", ((Preference) list.getAdapter().getItem(row(list, "account_name"))).getSummary().toString());
    }

    @Test
    public void settingsLogoutClearsTheSessionAndRestarts() {
        ListView list = settings();
        // Confirming logout must empty the session: logged-in flag off, doc id empty, mobile null,
        // no Firebase user, then the restart action.
        tap(list, "login_logout");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new SessionPrefs(app).isLoggedIn());
        assertEquals("", new SessionPrefs(app).getUserDocId());
        assertNull(new SessionPrefs(app).getUserMobile());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SPLASH, nextStarted().getAction());
    }

    @Test
    public void theHomeMenuLogoutAsksFirstAndCancelKeepsTheSession() {
        Activity home = start(Home_CareerManthan.class, new Intent(app, Home_CareerManthan.class)).get();
        idle();
        startedScreens();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // On this Home, the settings item asks to log out instead of opening settings.
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel must keep the session and start nothing.
        idle();
        assertTrue(new SessionPrefs(app).isLoggedIn());
        assertTrue(startedScreens().isEmpty());

        // The same item again, this time confirmed.
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new SessionPrefs(app).isLoggedIn());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SPLASH, nextStarted().getAction());
    }

    private FeedbackActivity feedback() {
        return fromDrawer(Home_CareerManthan.class, R.id.nav_feedback, FeedbackActivity.class);
    }

    @Test
    public void feedbackIsWrittenUnderItsDateAndTheMobile() {
        FeedbackActivity screen = feedback();
        // Card two is the Problem type. A description is typed before submitting, because problems
        // need one.
        screen.findViewById(R.id.feedbackCardTwo).performClick();
        ((EditText) screen.findViewById(R.id.feedbackDescription)).setText("Video 3 does not play");
        screen.findViewById(R.id.feedbackSubmit).performClick();
        idle();

        List<DocumentSnapshot> saved = store.collection("feedback").get().getResult().getDocuments();
        assertEquals(1, saved.size());
        DocumentSnapshot doc = saved.get(0);
        // The document id is the addedDate text, an underscore, and the mobile with +91. addedDate
        // is two digits, two digits and four digits, then a time in two-digit fields.
        assertEquals(doc.getString("addedDate") + "_+919876543210", doc.getId());
        assertTrue(doc.getString("addedDate").matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("Problem", doc.getString("feedbackRating"));
        assertEquals("Video 3 does not play", doc.getString("feedbackComment"));
        assertEquals("+919876543210", doc.getString("userMobile"));
        assertEquals("Your Feedback Saved Successfully,Our Team Will Contact You Soon.", ShadowToast.getTextOfLatestToast());
        // A successful save closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackNeedsATypeAndForProblemsAndComplaintsADescription() {
        FeedbackActivity screen = feedback();
        // Submitting with no card chosen is refused at once, before any idle.
        screen.findViewById(R.id.feedbackSubmit).performClick();
        assertEquals("Please choose a feedback type", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.feedbackCardThree).performClick();
        ((EditText) screen.findViewById(R.id.feedbackDescription)).setText("   ");
        screen.findViewById(R.id.feedbackSubmit).performClick();
        idle();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(store.collection("feedback").get().getResult().isEmpty());

        // Card one is saved as Suggestion even though the description still holds only spaces, so
        // that type needs none.
        screen.findViewById(R.id.feedbackCardOne).performClick();
        screen.findViewById(R.id.feedbackSubmit).performClick();
        idle();
        assertEquals("Suggestion", store.collection("feedback").get().getResult().getDocuments().get(0).getString("feedbackRating"));
    }
}
