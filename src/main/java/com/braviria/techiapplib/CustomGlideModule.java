package com.braviria.techiapplib;

/**
 * Glide module of the app. Glide reaches it through com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
public final class CustomGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
