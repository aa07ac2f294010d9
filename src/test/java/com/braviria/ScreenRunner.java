/*
 * Drives the app under Robolectric the way a device would and saves each screen it reaches as a
 * PNG. Before any screen starts, run stores the device id, fills the preferences and can sign in a
 * phone number. It then builds the first intent and polls in real time until the deadline. On each
 * 100 ms tick it advances the paused main looper, starts every activity and service the app asked
 * for, and takes pictures of new dialogs and of each new screen one second after it appears. Every
 * picture goes through the View overload of shot, which numbers the files with the shared counter.
 */
package com.braviria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric, as a device would: the manifest's launcher (or the
 * screen named by -Dscreen, with -Daction and -Dextras, as `am start` would), then every screen
 * and service the app itself starts, while its timers and handlers run in real time. Each screen
 * (and each dialog over it) is saved as a PNG in -Dout (default target/screens). Not a test: it
 * runs only when named, see README.md.
 *
 * <p>Settings (system properties): screen, action, extras ("key=value;b:flag=true;i:n=3;l:n=4"),
 * prefs (the app's "shoppingoutlet" preferences, same form), signIn (a phone number signed in
 * through the phone-auth stand-in before the start, as a user would: code requested, read from
 * the SMS log, entered), androidId (this device's id, default "robolectric-device"), seconds
 * (default 8), out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenRunner {

    static {
        // Retrofit posts its answers to the main thread only on Android's VM, which it knows by name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    /**
     * Created by run before the first picture is taken, so every shot can write straight into it.
     */
    private final File out = new File(System.getProperty("out", "target/screens"));
    /**
     * Incremented just before each file name is built, so files are numbered 01, 02 and so on in
     * the order they were taken; run prints the final count.
     */
    private int shots;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device creates the manifest's content providers at start; Robolectric leaves this one out.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        // Set before any screen starts, so the app reads this id from Settings.Secure the first
        // time it asks.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                System.getProperty("androidId", "robolectric-device"));
        // Mode 0 is MODE_PRIVATE. Only the "b:" and "s:" prefixes are recognised here, so
        // "b:first=false;s:name=A" stores the boolean false under "first" and the string "A" under
        // "name", while "i:n=3" is stored as the string "3" under the key "i:n".
        SharedPreferences.Editor prefs = app.getSharedPreferences("shoppingoutlet", 0).edit();
        for (String[] kv : pairs(System.getProperty("prefs", ""))) {
            if (kv[0].startsWith("b:")) prefs.putBoolean(kv[0].substring(2), Boolean.parseBoolean(kv[1]));
            else prefs.putString(kv[0].replaceFirst("^s:", ""), kv[1]);
        }
        // commit writes synchronously, so the values are in place before the first screen reads
        // them.
        prefs.commit();
        String phone = System.getProperty("signIn");
        // Runs before the first intent is built, so the first screen already sees a signed-in
        // user.
        if (phone != null) signIn(phone);

        out.mkdirs();
        Intent first = new Intent();
        String screen = System.getProperty("screen");
        String action = System.getProperty("action");
        // Order of precedence: an explicit screen class, then an implicit action, then the
        // manifest's launcher intent.
        if (screen != null) first.setClassName(app, screen);
        else if (action != null) first.setAction(action);
        else first = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (String[] kv : pairs(System.getProperty("extras", ""))) {
            // Strips one type prefix from the key: "i:n=3" becomes the int extra n=3 and "l:n=4"
            // the long extra n=4; "s:" keys and keys with no prefix get string values.
            String key = kv[0].replaceFirst("^[sbil]:", "");
            if (kv[0].startsWith("b:")) first.putExtra(key, Boolean.parseBoolean(kv[1]));
            else if (kv[0].startsWith("i:")) first.putExtra(key, Integer.parseInt(kv[1]));
            else if (kv[0].startsWith("l:")) first.putExtra(key, Long.parseLong(kv[1]));
            else first.putExtra(key, kv[1]);
        }

        // Collects the controller of each activity that start builds; the loop only ever adds to
        // it.
        List<ActivityController<?>> started = new ArrayList<>();
        Activity current = start(first, started);
        // The seconds value may be fractional: "2.5" gives a deadline 2500 ms from now.
        long end = System.currentTimeMillis() + (long) (Double.parseDouble(System.getProperty("seconds", "8")) * 1000);
        // The first "shown" picture is due one second after the first screen starts.
        long shotAt = System.currentTimeMillis() + 1000;
        Dialog shownDialog = null;
        // Sleeping 100 ms of real time and then advancing the paused main looper by the same 100
        // ms keeps the delayed messages on the main thread in step with the wall clock and with
        // background threads.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // Drains every startActivity call the app made during this tick. The outgoing screen
            // is saved first; if a start fails, current and its pending shot time stay as they
            // were.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (current != null) shot(current, "before-leaving");
                Activity a = start(next, started);
                if (a != null) {
                    current = a;
                    shotAt = System.currentTimeMillis() + 1000;
                }
            }
            // Each queued service is created and given one start command, in the order the app
            // started them.
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) startService(service);
            // Only the latest dialog is checked, and the identity test against shownDialog saves
            // each dialog once rather than on every tick.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
                shownDialog = dialog;
                shot(dialog.getWindow().getDecorView(), "dialog");
            }
            // A shotAt of 0 means this screen's "shown" picture has already been taken.
            if (shotAt > 0 && System.currentTimeMillis() >= shotAt && current != null) {
                shot(current, "shown");
                shotAt = 0;
            }
        }
        if (current != null) shot(current, "final");
        System.out.println("ScreenRunner: " + shots + " screenshots in " + out.getAbsolutePath());
    }

    /**
     * Resolves an implicit intent through the package manager, or uses the intent's explicit
     * component, then loads the class and builds it. It returns null when nothing answers or when
     * anything thrown during the build is caught, and the caller then keeps its current screen.
     */
    private Activity start(Intent intent, List<ActivityController<?>> started) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("ScreenRunner: nothing answers " + intent);
                return null;
            }
            // Takes the package and class of the activity that the package manager resolved for
            // the intent.
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("ScreenRunner: starting " + component.getClassName() + " " + intent);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            // setup carries the activity through create, start, resume and visible, so its decor
            // view is laid out and can be drawn.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            return controller.get();
        } catch (Throwable e) {
            System.out.println("ScreenRunner: " + component.getClassName() + " failed to start");
            e.printStackTrace(System.out);
            return null;
        }
    }

    /**
     * Loads the service class named by the intent's component, then creates the service and
     * delivers one start command with flags 0 and start id 1. Any failure, including an intent
     * with no component, is logged and the loop goes on.
     */
    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            System.out.println("ScreenRunner: starting service " + type.getName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (Throwable e) {
            System.out.println("ScreenRunner: service " + intent + " failed");
            e.printStackTrace(System.out);
        }
    }

    /**
     * Sets off phone verification with a 60-second timeout. When the code is sent, the callback
     * reads that code back for the same number and signs in with it. Idling the main looper then
     * runs these callbacks, so the print afterwards sees the signed-in user.
     */
    private void signIn(String phone) {
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(phone).setTimeout(60L, TimeUnit.SECONDS)
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        // The code last sent to this number, read back as a user would read it
                        // from the SMS.
                        String code = PhoneAuthProvider.getLastCodeSent(phone);
                        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code));
                    }

                    // Sign-in relies only on the code-sent path, so an automatic verification does
                    // nothing here.
                    @Override
                    public void onVerificationCompleted(com.google.firebase.auth.PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(com.google.firebase.FirebaseException e) {
                        // A failed verification ends the run instead of starting the app signed
                        // out.
                        throw new IllegalStateException(e);
                    }
                }).build());
        // idle runs every task queued on the main looper, including the sign-in completion, before
        // run continues.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ScreenRunner: signed in as " + FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
    }

    private void shot(Activity activity, String when) {
        // The name is the activity's simple class name plus the moment, for example
        // "03-SplashActivity-shown.png".
        shot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-" + when);
    }

    private void shot(View view, String name) {
        try {
            // A view that has not been laid out has no size to draw; it is skipped without using a
            // number.
            if (view.getWidth() == 0 || view.getHeight() == 0) return;
            // The bitmap has the view's pixel size; NATIVE graphics mode lets draw render real
            // pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The pre-increment makes the first file "01-…"; "%02d" pads only up to 99.
            File file = new File(out, String.format("%02d-%s.png", ++shots, name));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("ScreenRunner: saved " + file);
        } catch (Throwable e) {
            // A failure after the counter was incremented leaves a gap in the file numbers.
            System.out.println("ScreenRunner: could not draw " + name + ": " + e);
        }
    }

    /**
     * Parses "k=v;k2=v2" into key/value pairs. An empty string yields an empty list.
     */
    private static List<String[]> pairs(String text) {
        List<String[]> list = new ArrayList<>();
        // Splits on every ';', so values cannot contain one.
        for (String part : text.split(";")) {
            // Splits each part at its first '=': "b:x=y=z" gives the key "b:x" and the value
            // "y=z".
            int eq = part.indexOf('=');
            // Parts with no '=', or with '=' at index 0, are dropped; keys are trimmed but values
            // are not.
            if (eq > 0) list.add(new String[] {part.substring(0, eq).trim(), part.substring(eq + 1)});
        }
        return list;
    }
}
