/*
 * A RequestOptions subtype whose overrides only narrow the return type, so chains such as new
 * ImageRequestOptions().centerCrop().placeholder(id) stay typed as ImageRequestOptions. Each
 * method calls the superclass method and casts its result, relying on the superclass returning
 * this object or a copy of it. GlideRequests.setRequestOptions tests for this class and wraps any
 * other options in it, so a request manager's stored options are of this type.
 */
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
 * Final, so the casts in every method only ever see this exact class.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public ImageRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions circleCrop() {
        // circleCrop crops to a circle and centerCrop fills the target and cuts off the overflow;
        // both are required transformations, unlike their optional* forms, which skip resource
        // types they have no transformation for.
        return (ImageRequestOptions) super.circleCrop();
    }

    @Override
    public ImageRequestOptions useAnimationPool(boolean flag) {
        return (ImageRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    public ImageRequestOptions override(int overrideW, int overrideH) {
        // Fixed pixel width and height for the load, used in place of the size measured from the
        // view.
        return (ImageRequestOptions) super.override(overrideW, overrideH);
    }

    @Override
    public ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public <T> ImageRequestOptions set(Option<T> option, T value) {
        // The value must match the option's type parameter, which the compiler checks.
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    public ImageRequestOptions transform(Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    public ImageRequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public ImageRequestOptions signature(Key key) {
        // Changing the key changes the cache key, which keeps older cached copies from being
        // reused.
        return (ImageRequestOptions) super.signature(key);
    }

    @Override
    public ImageRequestOptions decode(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public ImageRequestOptions error(int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean skip) {
        // true skips only the memory cache; disk caching is set separately by diskCacheStrategy.
        return (ImageRequestOptions) super.skipMemoryCache(skip);
    }

    /**
     * GlideRequests.setRequestOptions relies on this to copy foreign RequestOptions into a new
     * ImageRequestOptions.
     */
    @Override
    public ImageRequestOptions apply(BaseRequestOptions<?> other) {
        return (ImageRequestOptions) super.apply(other);
    }

    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    public ImageRequestOptions centerInside() {
        // centerInside scales the image down to fit the target and never scales it up.
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    public ImageRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy can be cast back to this class.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

}
