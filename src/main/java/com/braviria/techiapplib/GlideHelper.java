package com.braviria.techiapplib;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Entry point. The casts succeed only when Glide returns GlideRequests managers; otherwise they
 * throw ClassCastException.
 */
public final class GlideHelper {

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests withFragment(FragmentActivity fragment) {
        return (GlideRequests) Glide.with(fragment);
    }


}
