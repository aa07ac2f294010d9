package com.braviria.techiapplib.home;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.AppHost;
import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ZzHomeScratch extends AppHost {
    static { System.setProperty("java.vm.name", "Dalvik"); }

    static void dump(View v, String indent) {
        String s = indent + v.getClass().getSimpleName();
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) s += " items=" + ((RecyclerView) v).getAdapter().getItemCount();
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println("DUMP " + s);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    static void frags(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG host " + f + " attached=" + !f.isDetached());
            for (Fragment c : f.getChildFragmentManager().getFragments()) System.out.println("FRAG   child " + c.getClass().getSimpleName());
        }
    }

    @Test
    public void explore() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        start(SplashActivity.class, new Intent());
        waitReal(2500);
        Intent next = nextStarted();
        System.out.println("NEXT " + next);
        Activity home = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        waitReal(2000);
        frags((FragmentActivity) home);
        dump(home.findViewById(R.id.navHostContainer), "");
        NavigationView nv = home.findViewById(R.id.navView);
        dump(nv.getHeaderView(0), "HDR ");
        View inbox = home.findViewById(R.id.inbox_layout);
        System.out.println("INBOX view " + inbox + " vis=" + (inbox == null ? -1 : inbox.getVisibility()));
        inbox.performClick();
        waitReal(2000);
        frags((FragmentActivity) home);
        dump(home.findViewById(R.id.navHostContainer), "");
        System.out.println("UP " + ((androidx.appcompat.app.AppCompatActivity) home).onSupportNavigateUp());
        idle();
        frags((FragmentActivity) home);
        if (true) return;
        BottomNavigationView bottom = home.findViewById(R.id.bottomNavHome);
        Menu bm = bottom.getMenu();
        for (int i = 0; i < bm.size(); i++) {
            MenuItem it = bm.getItem(i);
            bottom.findViewById(it.getItemId()).performClick();
            waitReal(1500);
            System.out.println("TAB " + it.getTitle());
            frags((FragmentActivity) home);
            dump(home.findViewById(R.id.navHostContainer), "");
            System.out.println("TAB toast " + ShadowToast.getTextOfLatestToast() + " started " + startedScreens());
        }
        NavigationView nav = home.findViewById(R.id.navView);
        Menu m = nav.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem it = m.getItem(i);
            m.performIdentifierAction(it.getItemId(), 0);
            idle();
            System.out.println("DRAWER " + it.getTitle() + " visible=" + it.isVisible() + " -> " + startedScreens() + " tab=" + bottom.getSelectedItemId());
        }
    }
}
