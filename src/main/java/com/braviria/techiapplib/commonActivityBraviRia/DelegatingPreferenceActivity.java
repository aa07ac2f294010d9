package com.braviria.techiapplib.commonActivityBraviRia;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Routes content views, the menu inflater and lifecycle calls through an AppCompatDelegate so a
 * PreferenceActivity can use AppCompat.
 */
public  abstract class DelegatingPreferenceActivity extends PreferenceActivity {


    private AppCompatDelegate delegate;

    /**
     * Created lazily, one per activity. onCreate is normally the first caller.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.g(this, null);
        }
        return delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().d(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().m();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().p();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().q(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These delegate calls come before super.onCreate. In the other lifecycle methods the
        // delegate follows super.
        getDelegate().o();
        getDelegate().r(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().s();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().t(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().u();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().x();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().H(title);
    }

    /**
     * All setContentView and addContentView variants go only to the delegate, never to
     * PreferenceActivity's own versions.
     */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().C(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().D(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().E(view, params);
    }
}
