import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.introScreen.IntroActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Throwaway check: the launcher starts, subscribes to "all_release" without throwing, and routes. */
@RunWith(RobolectricTestRunner.class)
public class CoreSplashScratchTest {
  @Test public void splashStartsAndRoutes() throws Exception {
    // Robolectric does not create manifest providers itself (robolectric#8461); do what the host does.
    Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.braviria.azadLiveClasses.firebaseinitprovider");
    assertFalse(FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty());
    // A device always has an ANDROID_ID; Robolectric's settings start without one.
    android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "test-device-1");
    ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
    SplashActivity a = c.get();
    assertNotNull(a.findViewById(com.braviria.azadLiveClasses.R.id.logo_image));
    assertTrue(a.findViewById(com.braviria.azadLiveClasses.R.id.logo_image) instanceof ImageView);
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(2300); // the route is fired by a java.util.Timer after 2 s
    shadowOf(Looper.getMainLooper()).idle();
    Intent next = shadowOf(a).getNextStartedActivity();
    System.out.println("next=" + next + " finishing=" + a.isFinishing());
    assertNotNull(next);
    assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    // The intro starts too, with its first slide
    ActivityController<IntroActivity> ic = Robolectric.buildActivity(IntroActivity.class, next).setup();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(ic.get().findViewById(com.braviria.azadLiveClasses.R.id.intro_title));
  }
}
