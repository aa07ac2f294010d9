package com.braviria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.provider.Settings;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity;
import com.braviria.techiapplib.home.fragments.HomeFragmentState;
import com.braviria.techiapplib.home.fragments.TestHomeFragment;
import com.braviria.techiapplib.htmlEdiotr.BraviRiaHtmlEditorActivity;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import in.nashapp.androidsummernote.Summernote;
import standin.BackendServer;

/**
 * What every app test starts from: the host as a device gives it (the Firebase init provider,
 * this device's id), the Firestore stand-in reloaded from the seed with its url_config pointed at
 * the REST stand-in (one per test JVM), the process state of the app's singletons cleared, and
 * the phone-auth stand-in signed out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    public static final String DEVICE_ID = "robolectric-device";
    protected static final String MOBILE = "9876543210";

    static {
        // Retrofit posts its answers to the main thread only on Android's VM, which it knows by name.
        System.setProperty("java.vm.name", "Dalvik");
    }
    protected static BackendServer backend;
    protected Application app;
    protected FirebaseFirestore store;

    @Before
    public void startHost() throws Exception {
        if (backend == null) {
            backend = BackendServer.start("127.0.0.1", 0, Paths.get("stubs/backend/data"));
            System.setProperty("backend.base_url", backend.baseUrl());
        }
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        FirebaseFirestore.resetStandIn();
        store = FirebaseFirestore.getInstance();
        Map<String, Object> config = new HashMap<>();
        config.put("old_test_quiz_panel_url", backend.baseUrl());
        store.collection("app_details_v2").document("url_config").set(config);
        FirebaseAuth.getInstance().signOut();
        // What the splash leaves behind: the panel's base URL from url_config.
        AppNavigator.selectedCourseName = backend.baseUrl();
        AppNavigator.accessLevel = 0;
        AppNavigator.setCoursePurchases(null);
        AppNavigator.setCategoryPurchases(null);
        AppNavigator.setNotesPurchases(null);
        AppUtils.isAdmin = false;
        // The logout dialog keeps the prefs of the first app it saw, and two tabs keep their
        // views for the life of the process; each test is a new process.
        clearStatic(SettingsActivity.class, "sessionManager");
        clearStatic(TestHomeFragment.class, "rootView");
        clearStatic(TestHomeFragment.class, "adapter");
        HomeFragmentState.setView(null);
        HomeFragmentState.setAdapter(null);
    }

    protected static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopHost() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        if (database != null) database.close();
        field.set(null, null);
    }

    /** Runs what the main thread has queued, and what falls due in the next millis. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass (Timer threads, downloads) while the main thread keeps running. */
    protected static void waitReal(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle(50);
        }
    }

    /** Signs in through the phone-auth stand-in as a user would: code sent, read from the SMS, entered. */
    protected static void signIn(String phone) {
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(phone).setTimeout(60L, TimeUnit.SECONDS)
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        FirebaseAuth.getInstance().signInWithCredential(
                                PhoneAuthProvider.getCredential(id, PhoneAuthProvider.getLastCodeSent(phone)));
                    }

                    @Override
                    public void onVerificationCompleted(com.google.firebase.auth.PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(com.google.firebase.FirebaseException e) {
                        throw new AssertionError(e);
                    }
                }).build());
        idle();
    }

    /**
     * A user who has logged in on this device: signed in, a users_v2 document bound to this
     * device, and the session prefs the login writes.
     */
    protected void loggedInUser(String mobile10, String docId, String trialStartedAt) {
        signIn("+91" + mobile10);
        Map<String, Object> user = new HashMap<>();
        user.put("first_name", "Asha");
        user.put("last_name", "Verma");
        user.put("email", "asha@example.com");
        user.put("mobile_number", mobile10);
        user.put("device_id", DEVICE_ID);
        user.put("is_active", true);
        user.put("trial_started_at", trialStartedAt);
        store.collection("users_v2").document(docId).set(user);
        SessionPrefs prefs = new SessionPrefs(app);
        prefs.setUserMobile("+91" + mobile10);
        prefs.setUserDocId(docId);
        prefs.setFirstTime(false);
        prefs.setLoggedIn(true);
    }

    /** A signed-in user; admin_v2 marks the number active when admin is true. */
    protected void user(boolean admin) {
        loggedInUser(MOBILE, "user-1", "");
        if (admin) adminEntry(true);
    }

    /** admin_v2 lists the user's number, active or not. */
    protected void adminEntry(boolean active) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("mobile_number", MOBILE);
        entry.put("is_active", active);
        store.collection("admin_v2").document("admin-1").set(entry);
    }

    /** Taps the title, writes the HTML in the real editor, saves it there and hands its result back. */
    protected void editTitle(Activity screen, int titleId, String html) {
        screen.findViewById(titleId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        nextStarted();
        BraviRiaHtmlEditorActivity editor = Robolectric.buildActivity(BraviRiaHtmlEditorActivity.class, request.intent).setup().get();
        ((Summernote) editor.findViewById(R.id.htmlEditor)).setText(html);
        editor.findViewById(R.id.addBlog).performClick();
        shadowOf(screen).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The rows a list shows now, laid out as the screen draws them. */
    protected static RecyclerView rows(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return (RecyclerView) list;
    }

    protected static RecyclerView rows(Activity screen, int listId) {
        return rows(screen.findViewById(listId));
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The actions and class names of every screen the app asked to start since the last call. */
    protected java.util.List<String> startedScreens() {
        java.util.List<String> started = new java.util.ArrayList<>();
        Intent intent;
        while ((intent = nextStarted()) != null) {
            started.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return started;
    }

    /** The next screen the app asked to start, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
