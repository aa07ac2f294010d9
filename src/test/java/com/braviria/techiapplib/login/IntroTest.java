/*
 * Drives the first-run path from the launcher to the intro and finds the intro's buttons by their
 * text. It checks that Skip, or Next taps followed by Done, make the intro ask for the login
 * screen.
 */
package com.braviria.techiapplib.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.braviria.AppHost;
import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.introScreen.IntroActivity;
import com.braviria.techiapplib.newOtpLogin.LoginActivity;

import org.junit.Test;

/** The first-run intro: Skip on any slide, or Next through the slides and Done, leads to login. */
public class IntroTest extends AppHost {

    /**
     * No first-run flag is cleared here, so the launcher is expected to ask for the intro. The
     * real 2500 ms wait gives the splash time to ask before the intent it started is read and used
     * to start the intro.
     */
    private IntroActivity introFromLauncher() throws InterruptedException {
        start(SplashActivity.class, new Intent());
        waitReal(2500);
        Intent next = nextStarted();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        return start(IntroActivity.class, next).get();
    }

    /**
     * Searches depth-first from the given view for a Button whose text equals the label, ignoring
     * case. The first match in tree order wins, and null means none, so a missing label makes the
     * caller's click throw a NullPointerException.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && label.equalsIgnoreCase(((Button) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Button button(Activity screen, String label) {
        return button(screen.getWindow().getDecorView(), label);
    }

    @Test
    public void skipLeadsToLogin() throws Exception {
        IntroActivity intro = introFromLauncher();
        button(intro, "Skip").performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void doneAfterTheLastSlideLeadsToLogin() throws Exception {
        IntroActivity intro = introFromLauncher();
        // Two Next taps reach the last slide without starting any screen, which the null check
        // below confirms before Done is tapped.
        button(intro, "Next").performClick();
        button(intro, "Next").performClick();
        idle();
        assertEquals(null, nextStarted());
        button(intro, "Done").performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
