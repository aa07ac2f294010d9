package com.braviria.techiapplib;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions subclass whose overrides only narrow the return type, so chained calls keep
 * returning ImageRequestOptions without casts at each step.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Every override here calls the superclass and casts the result. The cast holds only if the
     * superclass returns an ImageRequestOptions, otherwise it throws ClassCastException.
     */
    @Override
    public ImageRequestOptions j(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.j(downsampleStrategy);
    }

    @Override
    public ImageRequestOptions d0(float sizeMultiplier) {
        return (ImageRequestOptions) super.d0(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions e() {
        return (ImageRequestOptions) super.e();
    }

    @Override
    public ImageRequestOptions j0(boolean skip) {
        return (ImageRequestOptions) super.j0(skip);
    }

    @Override
    public ImageRequestOptions U(int overrideW, int overrideH) {
        return (ImageRequestOptions) super.U(overrideW, overrideH);
    }

    @Override
    public ImageRequestOptions W(Priority priority) {
        return (ImageRequestOptions) super.W(priority);
    }

    @Override
    public <T> ImageRequestOptions b0(Option<T> option, T value) {
        return (ImageRequestOptions) super.b0(option, value);
    }

    @Override
    public ImageRequestOptions f0(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.f0(transformation);
    }

    @Override
    public ImageRequestOptions V(int overrideSize) {
        return (ImageRequestOptions) super.V(overrideSize);
    }

    @Override
    public ImageRequestOptions Q() {
        return (ImageRequestOptions) super.Q();
    }

    @Override
    public ImageRequestOptions R() {
        return (ImageRequestOptions) super.R();
    }

    @Override
    public ImageRequestOptions c0(Key key) {
        return (ImageRequestOptions) super.c0(key);
    }

    @Override
    public ImageRequestOptions h(Class<?> resourceClass) {
        return (ImageRequestOptions) super.h(resourceClass);
    }

    @Override
    public ImageRequestOptions i(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.i(diskCacheStrategy);
    }

    @Override
    public ImageRequestOptions k(int resourceId) {
        return (ImageRequestOptions) super.k(resourceId);
    }

    @Override
    public ImageRequestOptions O() {
        return (ImageRequestOptions) super.O();
    }

    @Override
    public ImageRequestOptions e0(boolean isTransformationRequired) {
        return (ImageRequestOptions) super.e0(isTransformationRequired);
    }

    /**
     * GlideRequests.r relies on this to copy foreign RequestOptions into a new
     * ImageRequestOptions.
     */
    @Override
    public ImageRequestOptions b(BaseRequestOptions<?> other) {
        return (ImageRequestOptions) super.b(other);
    }

    @Override
    public ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    public ImageRequestOptions d() {
        return (ImageRequestOptions) super.d();
    }

    /**
     * The cast requires super.clone to produce an ImageRequestOptions. Cloneable keeps the copy's
     * type in chained use.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions P() {
        return (ImageRequestOptions) super.P();
    }

}
