/*
 * Checks that the admin gate holds for a signed-in user who is not an admin. The user is set up
 * with user(false), and both tests get to the screens through home(), which runs Home's admin_v2
 * look-up first. One test reads the visibility of the drawer's admin entries. The other starts
 * each admin screen directly and expects it to finish itself, while the demo list stays open but
 * hides its add button.
 */
package com.braviria.techiapplib.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.admin.selections.AdminSelectionsBannerActivity;
import com.braviria.techiapplib.admin.videos.AdminVideoHomeActivity;
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Only a user whom admin_v2 marks active sees the admin entries or gets into the admin screens. */
public class AdminGatesTest extends AdminScreens {

    @Test
    public void userWhomAdminV2DoesNotListSeesNoAdminEntries() {
        user(false);
        // An active admin_v2 entry under a different number must not unlock anything, so the gate
        // has to match the signed-in user and not merely find some active admin.
        Map<String, Object> other = new HashMap<>();
        other.put("mobile_number", "9000000001");
        other.put("is_active", true);
        store.collection("admin_v2").document("admin-2").set(other);
        Menu drawer = ((NavigationView) home().findViewById(R.id.nav_view)).getMenu();
        assertFalse(drawer.findItem(R.id.nav_home_banners).isVisible());
        assertFalse(drawer.findItem(R.id.nav_home_videos).isVisible());
        assertFalse(drawer.findItem(R.id.nav_send_push).isVisible());
    }

    @Test
    public void adminScreensCloseForAUserWhoIsNotAdmin() {
        user(false);
        home();
        // Every screen here is started with an empty Intent, bypassing the drawer, so the check
        // must happen inside each screen; the simple name labels whichever one stays open.
        for (Class<? extends Activity> screen : new Class[]{AdminHomeBannerActivity.class,
                AdminSelectionsBannerActivity.class, AdminVideoHomeActivity.class, AdminUserManagmentActivity.class}) {
            assertTrue(screen.getSimpleName(), start(screen, new Intent()).get().isFinishing());
        }
        DemoVideosMainActivity demos = start(DemoVideosMainActivity.class, new Intent()).get();
        // DemoVideosMainActivity is open to everyone, so here the gate only hides the add button
        // (GONE, not just INVISIBLE).
        assertTrue(demos.findViewById(R.id.ivAdd).getVisibility() == View.GONE);
    }
}
