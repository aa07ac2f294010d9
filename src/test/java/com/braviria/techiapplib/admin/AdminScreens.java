package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;


import com.braviria.AppHost;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;


/**
 * What the admin screens' tests share: a signed-in user (an admin when admin_v2 says so), the Home
 * whose drawer holds every admin entry, and the user's hands on the screens: the HTML editor that
 * the title opens, the image picker, a list's rows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AdminScreens extends AppHost {

    /** The Home whose drawer opens every admin screen, after its admin_v2 look-up. */
    protected HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome home() {
        HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome home =
                start(HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome.class, new Intent()).get();
        idle(500);
        startedScreens();
        return home;
    }

    /** Taps a drawer entry and starts the screen it asks for. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T fromDrawer(Activity home, int itemId, Class<T> expected) {
        NavigationView nav = home.findViewById(home instanceof HomeAzad ? R.id.navView : R.id.nav_view);
        nav.getMenu().performIdentifierAction(itemId, 0);
        return next(expected);
    }

    /** Starts the screen the app asked for last, which must be of the expected class. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = start(expected, intent).get();
        idle();
        return screen;
    }

    /** Taps the image, and answers the picker with a small picture the test made. */
    protected Uri pickImage(Activity screen, int imageId, int colour) throws Exception {
        screen.findViewById(imageId).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        nextStarted();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        Bitmap bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(colour);
        File file = new File(app.getCacheDir(), "picked-" + Integer.toHexString(colour) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    /** The HTML a row's WebView was given. */
    protected static String html(View row) {
        return shadowOf((android.webkit.WebView) row.findViewById(R.id.tv_description)).getLastLoadDataWithBaseURL().data;
    }

    static final int RED = Color.rgb(200, 40, 40);
    static final int BLUE = Color.rgb(40, 80, 200);
}
