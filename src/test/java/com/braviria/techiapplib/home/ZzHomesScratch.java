package com.braviria.techiapplib.home;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.AppHost;
import com.braviria.keytosucessapp.SplashActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ZzHomesScratch extends AppHost {
    static { System.setProperty("java.vm.name", "Dalvik"); }

    static final String[] HOMES = {
        "home.HomeNewActivity", "home.HomeNewActivityLiveClasses",
        "home.activityHome.HomeNewActivityLiveClassesWithoutTest", "home.activityHome.HomeNewActivityLiveClassesWithoutTestAndVideo",
        "home.activityHome.HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotes",
        "home.activityHome.bannersHome.HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome",
        "home.activityHome.bannersHome.HomeGeneral1", "home.activityHome.bannersHome.HomeGeneral4", "home.activityHome.bannersHome.HomeGeneral5",
        "home.activityHome.bannersHome.HomeGeneral5WithMyCourse", "home.activityHome.bannersHome.HomeGeneral6", "home.activityHome.bannersHome.HomeGeneral7",
        "home.activityHome.bannersHome.HomeGeneralUnifox", "home.activityHome.bannersHome.HomeSpecial1", "home.activityHome.bannersHome.HomeV2Activity_Gen1",
        "home.activityHome.bannersHome.Home_CareerManthan", "home.activityHome.bannersHome.Home_DixitSir",
        "home.appWiseHome.HomeGsPlanet", "home.appWiseHome.HomeHonoursAcademy", "home.appWiseHome.HomePerfect", "home.appWiseHome.HomeVidyaLok"};

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && (v.getVisibility() == View.VISIBLE || type == NavigationView.class)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    static String shown(FragmentActivity a) {
        StringBuilder sb = new StringBuilder();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isDetached() || f.getView() == null) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                sb.append(c.getClass().getSimpleName());
                RecyclerView rv = c.getView() == null ? null : find(c.getView(), RecyclerView.class);
                if (rv != null && rv.getAdapter() != null) sb.append("(items=").append(rv.getAdapter().getItemCount()).append(")");
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Test
    public void explore() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        java.util.Map<String, Object> admin = new java.util.HashMap<>();
        admin.put("mobile_number", "9876543210");
        admin.put("is_active", true);
        start(SplashActivity.class, new Intent());
        idle();
        startedScreens();
        for (String name : HOMES) {
          for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) store.collection("admin_v2").document("a1").set(admin); else store.collection("admin_v2").document("a1").delete();
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName("com.braviria.techiapplib." + name);
                org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent()).setup();
                Activity home = c.get();
                idle();
                NavigationView nav = find(home.getWindow().getDecorView(), NavigationView.class);
                StringBuilder sb = new StringBuilder();
                Menu m = nav.getMenu();
                for (int i = 0; i < m.size(); i++) if (m.getItem(i).isVisible()) sb.append(m.getItem(i).getTitle()).append(", ");
                System.out.println("ADMIN " + name.replaceAll(".*\\.", "") + " admin=" + pass + " flag=" + com.braviria.techiapplib.util.AppUtils.isAdmin + ": " + sb);
                c.pause().stop().destroy();
            } catch (Throwable t) {
                System.out.println("HOME CRASH " + t);
                t.printStackTrace(System.out);
            }
          }
        }
    }
}
