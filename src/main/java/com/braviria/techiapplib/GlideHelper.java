package com.braviria.techiapplib;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point. Glide hands out GlideRequests managers because com.bumptech.glide.GeneratedAppGlideModuleImpl
 * supplies their factory, so the casts hold.
 */
public final class GlideHelper {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests withFragment(FragmentActivity fragment) {
        return (GlideRequests) Glide.with(fragment);
    }


}
