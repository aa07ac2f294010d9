package com.braviria.techiapplib.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braviria.AppHost;
import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.newOtpLogin.LoginActivity;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzExploreTest extends AppHost {
    static int n;
    static void shot(View v, String name) {
        try {
            Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(b));
            new File("/tmp/shots-b-login/x").mkdirs();
            try (FileOutputStream s = new FileOutputStream(String.format("/tmp/shots-b-login/x/%02d-%s.png", ++n, name))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, s);
            }
        } catch (Exception e) { System.out.println("shot " + e); }
    }
    static void shot(Activity a, String name) { shot(a.getWindow().getDecorView(), name); }

    @Test
    public void existingUser() throws Exception {
        Map<String, Object> user = new HashMap<>();
        user.put("first_name", "Ravi"); user.put("last_name", "Kumar"); user.put("email", "r@example.com");
        user.put("mobile_number", "9876543210"); user.put("is_active", true); user.put("device_id", "old"); user.put("user_id", "");
        store.collection("users_v2").document("u-ravi").set(user);
        new SessionPrefs(app).setFirstTime(false);
        start(SplashActivity.class, new Intent());
        waitReal(2500);
        Intent next = nextStarted();
        System.out.println("NEXT " + next);
        LoginActivity login = start(LoginActivity.class, next).get();
        idle();
        shot(login, "login");
        ((EditText) login.findViewById(R.id.inputMobile)).setText("9876543210");
        login.findViewById(R.id.btnVerify).performClick();
        idle();
        shot(login, "otp");
        System.out.println("OTP subject " + ((TextView) login.findViewById(R.id.tvFixOTPSubject)).getText());
        System.out.println("resend " + ((TextView) login.findViewById(R.id.tvResendOTP)).getText());
        String code = PhoneAuthProvider.getLastCodeSent("+919876543210");
        ((EditText) login.findViewById(R.id.inputOTPView)).setText(code);
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog showing " + (d != null && d.isShowing()));
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("doc " + store.collection("users_v2").document("u-ravi").get().getResult().getData());
        SessionPrefs p = new SessionPrefs(app);
        System.out.println("prefs " + app.getSharedPreferences("shoppingoutlet", 0).getAll());
        System.out.println("started " + startedScreens());
        System.out.println("user " + FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void newUser() throws Exception {
        new SessionPrefs(app).setFirstTime(false);
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class)).get();
        ((EditText) login.findViewById(R.id.inputMobile)).setText("9123456780");
        login.findViewById(R.id.btnVerify).performClick();
        idle();
        ((EditText) login.findViewById(R.id.inputOTPView)).setText(PhoneAuthProvider.getLastCodeSent("+919123456780"));
        idle();
        shot(login, "userinfo");
        System.out.println("prefs " + app.getSharedPreferences("shoppingoutlet", 0).getAll());
        ((EditText) login.findViewById(R.id.inputFirstName)).setText("Meena");
        ((EditText) login.findViewById(R.id.inputLastName)).setText("Joshi");
        ((EditText) login.findViewById(R.id.inputEmail)).setText("meena@example.com");
        login.findViewById(R.id.btnSubmit).performClick();
        idle();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("users " + store.collection("users_v2").get().getResult().getDocuments());
        for (com.google.firebase.firestore.DocumentSnapshot s : store.collection("users_v2").get().getResult().getDocuments()) System.out.println(s.getId() + " " + s.getData());
        System.out.println("prefs " + app.getSharedPreferences("shoppingoutlet", 0).getAll());
        System.out.println("started " + startedScreens());
    }

    @Test
    public void homes() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        com.braviria.techiapplib.util.AppNavigator.selectedCourseName = backend.baseUrl();
        for (Class<? extends Activity> c : new Class[]{com.braviria.techiapplib.home.activityHome.bannersHome.Home_CareerManthan.class, com.braviria.techiapplib.home.activityHome.bannersHome.HomeSpecial1.class}) {
            try {
                Activity h = start(c, new Intent(app, c)).get();
                idle();
                shot(h, c.getSimpleName());
                com.google.android.material.navigation.NavigationView nv = findNav(h.getWindow().getDecorView());
                System.out.println(c.getSimpleName() + " nav " + nv);
                if (nv != null) {
                    android.view.Menu m = nv.getMenu();
                    for (int i = 0; i < m.size(); i++) System.out.println("  item " + m.getItem(i).getTitle() + " " + app.getResources().getResourceEntryName(m.getItem(i).getItemId()));
                }
                System.out.println("started " + startedScreens());
            } catch (Throwable t) { System.out.println(c + " FAILED"); t.printStackTrace(System.out); }
        }
    }
    static com.google.android.material.navigation.NavigationView findNav(View v) {
        if (v instanceof com.google.android.material.navigation.NavigationView) return (com.google.android.material.navigation.NavigationView) v;
        if (v instanceof android.view.ViewGroup) { android.view.ViewGroup g = (android.view.ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) { com.google.android.material.navigation.NavigationView r = findNav(g.getChildAt(i)); if (r != null) return r; } }
        return null;
    }

    @Test
    public void settingsFeedbackProfileIntro() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        new SessionPrefs(app).setUserName("Asha Verma");
        Activity s = start(com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity.class, new Intent()).get();
        idle();
        shot(s, "settings");
        Activity f = start(com.braviria.techiapplib.commonActivityBraviRia.FeedbackActivity.class, new Intent()).get();
        idle();
        shot(f, "feedback");
        Activity u = start(com.braviria.techiapplib.newOtpLogin.UpdateProfileActivity.class, new Intent()).get();
        idle();
        shot(u, "profile");
        Activity in = start(com.braviria.techiapplib.introScreen.IntroActivity.class, new Intent()).get();
        idle();
        shot(in, "intro");
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errors() throws Exception {
        new SessionPrefs(app).setFirstTime(false);
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class)).get();
        login.findViewById(R.id.btnVerify).performClick(); idle();
        System.out.println("empty toast " + ShadowToast.getTextOfLatestToast() + " code " + PhoneAuthProvider.getLastCodeSent("+91"));
        ((EditText) login.findViewById(R.id.inputMobile)).setText("987654321");
        login.findViewById(R.id.btnVerify).performClick(); idle();
        System.out.println("short toast " + ShadowToast.getTextOfLatestToast() + " code " + PhoneAuthProvider.getLastCodeSent("+91987654321"));
        ((EditText) login.findViewById(R.id.inputMobile)).setText("9876543210");
        login.findViewById(R.id.btnVerify).performClick(); idle();
        String code = PhoneAuthProvider.getLastCodeSent("+919876543210");
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.inputOTPView)).setText("123"); 
        login.findViewById(R.id.btnVerifyOTP).performClick(); idle();
        System.out.println("short otp toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.inputOTPView)).setText(wrong); idle();
        System.out.println("wrong toasts " + org.robolectric.shadows.ShadowToast.shownToastCount() + " latest " + ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog showing " + (d != null && d.isShowing()));
        System.out.println("signed " + FirebaseAuth.getInstance().getCurrentUser());
        TextView resend = login.findViewById(R.id.tvResendOTP);
        System.out.println("resend enabled " + resend.isEnabled() + " " + resend.getText());
        resend.performClick(); idle();
        System.out.println("code same " + code.equals(PhoneAuthProvider.getLastCodeSent("+919876543210")));
        idle(61000);
        System.out.println("resend enabled " + resend.isEnabled() + " " + resend.getText());
        resend.performClick(); idle();
        String code2 = PhoneAuthProvider.getLastCodeSent("+919876543210");
        System.out.println("code changed " + !code.equals(code2) + " text " + resend.getText() + " enabled " + resend.isEnabled());
        idle(30000);
        System.out.println("after 30s " + resend.getText());
        resend.performClick(); idle();
        idle(31000);
        System.out.println("after 61s from first resend " + resend.getText());
        ((EditText) login.findViewById(R.id.inputOTPView)).setText(code); idle();
        System.out.println("old code toast " + ShadowToast.getTextOfLatestToast() + " signed " + FirebaseAuth.getInstance().getCurrentUser());
        ((EditText) login.findViewById(R.id.inputOTPView)).setText(PhoneAuthProvider.getLastCodeSent("+919876543210")); idle();
        System.out.println("new code signed " + FirebaseAuth.getInstance().getCurrentUser() + " started " + startedScreens());
    }
    static java.util.List<Object> shadowToasts() { return new java.util.ArrayList<>(); }

    @Test
    public void stuck() throws Exception {
        signIn("+919876543210");
        SessionPrefs p = new SessionPrefs(app);
        p.setFirstTime(false); p.setUserMobile("+919876543210"); p.setLoggedIn(true); p.setStuckOnUserInfo(true);
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class)).get();
        idle();
        shot(login, "stuck");
        System.out.println("firstName view " + login.findViewById(R.id.inputFirstName) + " mobile " + login.findViewById(R.id.inputMobile));
        login.recreate(); idle();
        System.out.println("after recreate firstName view " + login.findViewById(R.id.inputFirstName));
    }

    @Test
    public void recreateOnOtp() throws Exception {
        new SessionPrefs(app).setFirstTime(false);
        org.robolectric.android.controller.ActivityController<LoginActivity> c = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        LoginActivity login = c.get();
        ((EditText) login.findViewById(R.id.inputMobile)).setText("9876543210");
        login.findViewById(R.id.btnVerify).performClick(); idle();
        c.recreate(); login = c.get(); idle();
        System.out.println("otp view after recreate " + login.findViewById(R.id.inputOTPView));
        ((EditText) login.findViewById(R.id.inputOTPView)).setText(PhoneAuthProvider.getLastCodeSent("+919876543210")); idle();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("verify after recreate: dialog showing " + (d != null && d.isShowing()) + " signed " + FirebaseAuth.getInstance().getCurrentUser() + " toast " + ShadowToast.getTextOfLatestToast());
        idle(61000);
        login.findViewById(R.id.tvResendOTP).performClick(); idle();
        d = ShadowDialog.getLatestDialog();
        System.out.println("resend after recreate: dialog showing " + (d != null && d.isShowing()));
    }
}
