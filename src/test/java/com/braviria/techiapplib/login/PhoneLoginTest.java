/*
 * Runs phone login end to end against the app's Firebase sign-in and its users_v2 records. The
 * launcher opens login, a number and the code sent for it are typed, and the outcome depends on
 * the users_v2 record for that number. A known active record is rebound to this device, and the
 * app asks to restart into the home screen. A new or inactive number gets the profile form, whose
 * submit creates the record. The user helper seeds a record before a test runs, and type is also
 * used by LoginErrorPathsTest.
 */
package com.braviria.techiapplib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.braviria.AppHost;
import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.braviria.techiapplib.newOtpLogin.LoginActivity;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Phone login from the launcher: number, code from the SMS, users_v2 looked up, restart to the home. */
public class PhoneLoginTest extends AppHost {

    /**
     * Action of the restart intent; restartLeadsHome checks the app's restart request against it.
     */
    static final String SPLASH = "com.braviria.azadLiveClasses.splash";

    /** The launcher, on a later run without a login, opens the login screen. */
    LoginActivity loginFromLauncher() throws InterruptedException {
        // With the first-run flag cleared the launcher skips the intro, unlike the path in
        // IntroTest, and asks for login after the real 2500 ms wait.
        new SessionPrefs(app).setFirstTime(false);
        start(SplashActivity.class, new Intent());
        waitReal(2500);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return start(LoginActivity.class, next).get();
    }

    static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
        // Runs what the screen posted in reaction to the new text, such as the self-submit of a
        // full code, before the caller goes on.
        idle();
    }

    /** Number typed, GET OTP tapped, the code from the SMS typed (a full code submits itself). */
    static void logIn(LoginActivity login, String mobile10) {
        type(login, R.id.inputMobile, mobile10);
        login.findViewById(R.id.btnVerify).performClick();
        idle();
        // The code is looked up under the full number: +91 followed by the ten digits.
        type(login, R.id.inputOTPView, PhoneAuthProvider.getLastCodeSent("+91" + mobile10));
    }

    /** The app asked for a restart; the launcher screen it starts then routes to the home. */
    void restartLeadsHome() throws InterruptedException {
        Intent restart = nextStarted();
        assertEquals(SPLASH, restart.getAction());
        startedScreens();
        // The restart intent itself is replayed into SplashActivity, so the routing tested is the
        // one its SPLASH action leads to.
        start(SplashActivity.class, restart);
        waitReal(2500);
        assertTrue(startedScreens().contains(HomeAzad.class.getName()));
    }

    /**
     * Seeds one users_v2 record. device_id starts as old-phone so that a rebind to DEVICE_ID
     * shows. An empty user_id is filled at login, while a non-empty one is kept.
     */
    void user(String docId, String mobile10, boolean active, String userId) {
        Map<String, Object> user = new HashMap<>();
        user.put("first_name", "Ravi");
        user.put("last_name", "Kumar");
        user.put("email", "ravi@example.com");
        user.put("mobile_number", mobile10);
        user.put("is_active", active);
        user.put("device_id", "old-phone");
        user.put("user_id", userId);
        user.put("trial_started_at", "");
        store.collection("users_v2").document(docId).set(user);
    }

    DocumentSnapshot doc(String docId) {
        return store.collection("users_v2").document(docId).get().getResult();
    }

    @Test
    public void knownNumberLogsInBindsThisDeviceAndRestartsToHome() throws Exception {
        // Active record with no user_id: login must fill user_id with the Firebase uid and
        // device_id with this device.
        user("u-ravi", "9876543210", true, "");
        LoginActivity login = loginFromLauncher();
        logIn(login, "9876543210");

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(DEVICE_ID, doc("u-ravi").getString("device_id"));
        assertEquals(uid, doc("u-ravi").getString("user_id"));
        SessionPrefs prefs = new SessionPrefs(app);
        assertTrue(prefs.isLoggedIn());
        // The stored mobile carries the +91 prefix, while the users_v2 record keeps the bare ten
        // digits.
        assertEquals("+919876543210", prefs.getUserMobile());
        assertEquals(uid, prefs.getUserLoginId());
        assertEquals("u-ravi", prefs.getUserDocId());
        // The name is first_name and last_name joined by one space, so Ravi and Kumar give Ravi
        // Kumar.
        assertEquals("Ravi Kumar", prefs.getUserName());
        assertFalse(prefs.isStuckOnUserInfo());
        restartLeadsHome();
    }

    @Test
    public void newNumberFillsTheProfileFormWhichCreatesTheUser() throws Exception {
        LoginActivity login = loginFromLauncher();
        logIn(login, "9123456780");
        // The flag is set as soon as the code is accepted, before the form is filled.
        assertTrue("a later launch resumes at the form", new SessionPrefs(app).isStuckOnUserInfo());

        type(login, R.id.inputFirstName, "Meena");
        type(login, R.id.inputLastName, "Joshi");
        type(login, R.id.inputEmail, "meena@example.com");
        login.findViewById(R.id.btnSubmit).performClick();
        idle();

        // The collection started empty, so exactly one record means the submit created it rather
        // than matching another.
        List<DocumentSnapshot> users = store.collection("users_v2").get().getResult().getDocuments();
        assertEquals(1, users.size());
        DocumentSnapshot created = users.get(0);
        assertEquals("9123456780", created.getString("mobile_number"));
        assertEquals("Meena", created.getString("first_name"));
        assertEquals("Joshi", created.getString("last_name"));
        assertEquals("meena@example.com", created.getString("email"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), created.getString("user_id"));
        assertEquals(DEVICE_ID, created.getString("device_id"));
        assertEquals(true, created.getBoolean("is_active"));
        assertEquals("", created.getString("trial_started_at"));
        SessionPrefs prefs = new SessionPrefs(app);
        // The session points at the generated document id, which the test cannot know beforehand.
        assertEquals(created.getId(), prefs.getUserDocId());
        assertEquals("Meena Joshi", prefs.getUserName());
        assertFalse(prefs.isStuckOnUserInfo());
        restartLeadsHome();
    }

    @Test
    public void profileFormRejectsAOneLetterNameAndABadEmail() throws Exception {
        LoginActivity login = loginFromLauncher();
        logIn(login, "9123456780");
        // This value is three characters but only one letter. It is rejected, so the two-character
        // rule is not checked against the raw length.
        type(login, R.id.inputFirstName, " a ");
        login.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Invalid Name : Name must be of 2 char", ShadowToast.getTextOfLatestToast());
        type(login, R.id.inputFirstName, "Meena");
        type(login, R.id.inputEmail, "meena@");
        login.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Invalid Email : Please Leave Empty if you don't have email id",
                ShadowToast.getTextOfLatestToast());
        // Neither rejected submit writes a record or starts a screen.
        assertTrue(store.collection("users_v2").get().getResult().isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void anExistingUserIdIsKept() throws Exception {
        user("u-ravi", "9876543210", true, "uid-from-before");
        // A record that already holds a user_id keeps it, yet its device_id is still rebound.
        logIn(loginFromLauncher(), "9876543210");
        assertEquals("uid-from-before", doc("u-ravi").getString("user_id"));
        assertEquals(DEVICE_ID, doc("u-ravi").getString("device_id"));
    }

    @Test
    public void anInactiveRecordIsNotUsedAndTheNumberCountsAsNew() throws Exception {
        // An inactive record for the same number is left as it was, device_id old-phone included.
        // The user goes to the profile form, and no restart is asked for.
        user("u-old", "9876543210", false, "");
        LoginActivity login = loginFromLauncher();
        logIn(login, "9876543210");
        assertNotNull("the profile form is shown", login.findViewById(R.id.inputFirstName));
        assertTrue(new SessionPrefs(app).isStuckOnUserInfo());
        assertEquals("old-phone", doc("u-old").getString("device_id"));
        assertNull(nextStarted());
    }

    /** Instant verification (no code typed) while the number screen is still up, for a new number. */
    @Test
    public void instantVerificationOfANewNumberOpensTheProfileForm() throws Exception {
        LoginActivity login = loginFromLauncher();
        type(login, R.id.inputMobile, "9123456780");
        // A one-element array lets the anonymous callback below hand the verification id back to
        // the test.
        final String[] verificationId = new String[1];
        // The test requests its own code for the number, without tapping GET OTP, only to obtain a
        // verification id; its other callbacks do nothing.
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber("+919123456780").setTimeout(60L, TimeUnit.SECONDS)
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        verificationId[0] = id;
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }
                }).build());
        idle();
        // Feeds a matching credential straight into the screen's own callbacks, as the SDK does
        // when it verifies a number without a typed code. The new number must then reach the
        // profile form with no restart.
        login.callbacks.onVerificationCompleted(PhoneAuthProvider.getCredential(
                verificationId[0], PhoneAuthProvider.getLastCodeSent("+919123456780")));
        idle();
        assertNotNull("the profile form is shown", login.findViewById(R.id.inputFirstName));
        assertTrue(new SessionPrefs(app).isStuckOnUserInfo());
        assertNull(nextStarted());
    }
}
