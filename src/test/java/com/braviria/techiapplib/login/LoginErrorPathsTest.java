/*
 * Drives LoginActivity into its failure paths: the number check before any code is sent, wrong
 * codes on the code screen, the resend countdown, and a screen recreated mid-login. Codes are read
 * back with PhoneAuthProvider.getLastCodeSent under the full +91 number. Sign-in is judged by
 * FirebaseAuth's current user and the SessionPrefs login flag together.
 */
package com.braviria.techiapplib.login;

import static com.braviria.techiapplib.login.PhoneLoginTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.braviria.AppHost;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.newOtpLogin.LoginActivity;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the login screens do with a bad number, a wrong code, a resend and a recreated screen. */
public class LoginErrorPathsTest extends AppHost {

    static final String PHONE = "+919876543210";

    private ActivityController<LoginActivity> loginScreen() {
        // Clears the first-run flag before the login screen starts, the same state the launcher
        // path in PhoneLoginTest sets up.
        new SessionPrefs(app).setFirstTime(false);
        return start(LoginActivity.class, new Intent(app, LoginActivity.class));
    }

    /**
     * Types a valid ten-digit number and taps GET OTP, which leaves the screen on the code step
     * with a code sent to PHONE.
     */
    private static LoginActivity onCodeScreen(LoginActivity login) {
        PhoneLoginTest.type(login, R.id.inputMobile, "9876543210");
        login.findViewById(R.id.btnVerify).performClick();
        idle();
        return login;
    }

    /**
     * True only while the most recent dialog Robolectric recorded is still showing; this is how
     * the progress dialog is checked.
     */
    private static boolean progressShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void anEmptyOrShortNumberSendsNoCode() {
        LoginActivity login = loginScreen().get();
        login.findViewById(R.id.btnVerify).performClick();
        idle();
        assertEquals("Enter 10 digit mobile number", ShadowToast.getTextOfLatestToast());
        PhoneLoginTest.type(login, R.id.inputMobile, "987654321");
        login.findViewById(R.id.btnVerify).performClick();
        idle();
        // One toast comes from the empty number and one from the nine-digit number. Neither sends
        // a code, so nothing is on record for the nine-digit +91 number.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(PhoneAuthProvider.getLastCodeSent("+91987654321"));
        assertNull("still on the number screen", login.findViewById(R.id.inputOTPView));
    }

    @Test
    public void aShortOrWrongCodeDoesNotSignInAndTheRightCodeStillDoes() {
        LoginActivity login = onCodeScreen(loginScreen().get());
        String code = PhoneAuthProvider.getLastCodeSent(PHONE);
        PhoneLoginTest.type(login, R.id.inputOTPView, "123");
        login.findViewById(R.id.btnVerifyOTP).performClick();
        idle();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());

        // Picks a six-digit code that cannot be the one sent: if the sent code is 000000 it types
        // 111111, otherwise it types 000000.
        PhoneLoginTest.type(login, R.id.inputOTPView, code.equals("000000") ? "111111" : "000000");
        // A full wrong code gets a different toast from the short one. It leaves no user, no login
        // flag, no progress dialog and no next screen.
        assertTrue(ShadowToast.showedToast("Invalid OTP!"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(new SessionPrefs(app).isLoggedIn());
        assertFalse("progress is dismissed", progressShown());
        assertNull(nextStarted());

        PhoneLoginTest.type(login, R.id.inputOTPView, code);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(new SessionPrefs(app).isLoggedIn());
    }

    @Test
    public void resendWaitsForTheCountdownSendsANewCodeAndRestartsIt() {
        LoginActivity login = onCodeScreen(loginScreen().get());
        String first = PhoneAuthProvider.getLastCodeSent(PHONE);
        TextView resend = login.findViewById(R.id.tvResendOTP);
        assertFalse(resend.isEnabled());
        // The resend link stays disabled until the countdown from the first send runs out, and
        // 60.5 s of idle time is past it.
        idle(60_500);
        assertTrue(resend.isEnabled());
        assertEquals("Resend OTP", resend.getText().toString());

        resend.performClick();
        idle(30_200);
        String second = PhoneAuthProvider.getLastCodeSent(PHONE);
        assertNotEquals(first, second);
        // The first resend came 30.2 s before this second tap, and 29.9 s more pass below. The
        // first resend's countdown is then 60.1 s old, while the newest has about 30.1 s left,
        // shown as 30 or 31.
        resend.performClick();
        idle(29_900);
        // The countdown of the first resend would have ended now; only the newest one may write.
        assertTrue(resend.getText().toString(), resend.getText().toString().matches("Resend OTP in 3[01] s"));

        // The second tap sent a third code, so typing the second code must not sign in, and only
        // the latest code does.
        PhoneLoginTest.type(login, R.id.inputOTPView, second);
        assertNull("an earlier code is no longer taken", FirebaseAuth.getInstance().getCurrentUser());
        PhoneLoginTest.type(login, R.id.inputOTPView, PhoneAuthProvider.getLastCodeSent(PHONE));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** After the screen is recreated (a rotation) the code screen has no code request to use. */
    @Test
    public void aRecreatedCodeScreenLeavesNoProgressUp() {
        ActivityController<LoginActivity> screen = loginScreen();
        onCodeScreen(screen.get());
        // Recreate rebuilds the activity as a rotation would. A code typed afterwards, and a
        // resend after 60.5 s, must neither sign in nor leave a progress dialog showing.
        screen.recreate();
        LoginActivity login = screen.get();
        idle();
        PhoneLoginTest.type(login, R.id.inputOTPView, PhoneAuthProvider.getLastCodeSent(PHONE));
        assertFalse(progressShown());
        idle(60_500);
        login.findViewById(R.id.tvResendOTP).performClick();
        idle();
        assertFalse(progressShown());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
