/*
 * Each test prepares the session in SessionPrefs and FirebaseAuth, starts SplashActivity and reads
 * which screen it starts next. routeAfterSplash checks that nothing starts right away, then waits
 * in real time and returns the class of the next started activity.
 */
package com.braviria.techiapplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.braviria.AppHost;
import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.braviria.techiapplib.introScreen.IntroActivity;
import com.braviria.techiapplib.newOtpLogin.LoginActivity;
import com.braviria.techiapplib.util.SessionPrefs;

import org.junit.Test;

/** The launcher waits two seconds, then routes by the session the device holds. */
public class SplashRouteTest extends AppHost {

    private String routeAfterSplash() throws InterruptedException {
        start(SplashActivity.class, new Intent());
        // Fails if the route fires before the delay has passed.
        assertNull("nothing before the delay", nextStarted());
        // 2500 ms leaves half a second of margin over the splash delay.
        waitReal(2500);
        Intent next = nextStarted();
        // Throws NullPointerException if no screen has started by then, which fails the test.
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheIntro() throws Exception {
        assertEquals(IntroActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void laterRunWithoutLoginGoesToLogin() throws Exception {
        // Not the first run and no session, so the splash routes to login.
        new SessionPrefs(app).setFirstTime(false);
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void userStuckOnProfileGoesBackToLogin() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        // A logged-in session whose profile step was never finished is still sent to login.
        new SessionPrefs(app).setStuckOnUserInfo(true);
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void loggedInUserGoesHome() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        assertEquals(HomeAzad.class.getName(), routeAfterSplash());
    }

    @Test
    public void loginWithoutSignedInUserIsLoggedOut() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        // SessionPrefs still says logged in, but FirebaseAuth has no current user.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        start(SplashActivity.class, new Intent());
        // This case fires at once, without the delay, and is matched by its restart action rather
        // than by a class.
        assertEquals("com.braviria.azadLiveClasses.splash", nextStarted().getAction());
        assertEquals(false, new SessionPrefs(app).isLoggedIn());
    }
}
