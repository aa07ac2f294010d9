/*
 * Starts the launcher with a logged-in session and checks how the stored device id of the user
 * record decides whether the session survives. When the stored id differs from this device's, the
 * app shows a toast, clears SessionPrefs, signs out of FirebaseAuth and fires the restart action.
 * When the id is unchanged, the user stays logged in.
 */
package com.braviria.techiapplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braviria.AppHost;
import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** An account is bound to one device: another device's id logs the user out and restarts the app. */
public class DeviceBindingTest extends AppHost {

    @Test
    public void otherDeviceIsLoggedOutAndRestarted() {
        loggedInUser("9876543210", "user-1", "");
        // Overwrites the stored id after loggedInUser has seeded the user, so it no longer matches
        // this device's.
        store.collection("users_v2").document("user-1").update("device_id", "another-phone");
        start(SplashActivity.class, new Intent());
        idle();
        assertEquals("You Logged in on another device", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionPrefs(app).isLoggedIn());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // The restart is matched by its action string among the started screens, not by a class.
        assertTrue(startedScreens().contains("com.braviria.azadLiveClasses.splash"));
    }

    @Test
    public void thisDeviceKeepsTheSession() {
        loggedInUser("9876543210", "user-1", "");
        start(SplashActivity.class, new Intent());
        idle();
        // The user's name is expected in SessionPrefs after the splash, so the profile has been
        // read.
        assertEquals(true, new SessionPrefs(app).isLoggedIn());
        assertEquals("Asha Verma", new SessionPrefs(app).getUserName());
        assertFalse(startedScreens().contains("com.braviria.azadLiveClasses.splash"));
    }
}
