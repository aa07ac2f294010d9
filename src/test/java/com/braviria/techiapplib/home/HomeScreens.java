package com.braviria.techiapplib.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.AppHost;
import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;

import java.util.ArrayList;
import java.util.List;

/**
 * What the Home screens' tests share: the app started as a user starts it, the tab a Home shows,
 * the texts a screen shows, the user's taps on tabs and drawer entries.
 */
public abstract class HomeScreens extends AppHost {

    /** The launcher, for a user logged in on this device: the splash, then the Home it routes to. */
    protected HomeAzad startApp() throws InterruptedException {
        loggedInUser(MOBILE, "user-1", "");
        start(SplashActivity.class, new Intent());
        waitReal(2500);
        Intent next = nextStarted();
        assertEquals(HomeAzad.class.getName(), next.getComponent().getClassName());
        HomeAzad home = start(HomeAzad.class, next).get();
        waitReal(1500);
        return home;
    }

    /** The screen of the tab on show: the destination of the attached tab host. */
    protected static Fragment shownTab(FragmentActivity home) {
        for (Fragment host : home.getSupportFragmentManager().getFragments()) {
            if (host instanceof NavHostFragment && !host.isDetached()) {
                return host.getChildFragmentManager().getPrimaryNavigationFragment();
            }
        }
        return null;
    }

    /** Every text on show under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The first list on show under the view. */
    protected static RecyclerView list(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the type under the view, shown or not. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
