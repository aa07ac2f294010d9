package com.braviria.techiapplib;

/**
 * Glide module of the app.
 */
public final class CustomGlideModule extends com.bumptech.glide.m.a {
}
