package com.braviria.techiapplib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * RequestBuilder subclass that repeats superclass methods with a narrowed return type, so chained
 * calls stay GlideRequestBuilder without casts by the caller.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only this package can create builders. GlideRequests.d is the shown
     * caller and passes its own glide and context.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each override only casts the superclass result. The cast fails with ClassCastException if
     * the superclass returns a builder of another class.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> k0(RequestListener<TranscodeType> targetListener) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(targetListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    /**
     * The cast depends on super.clone returning a GlideRequestBuilder with the same transcode
     * type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.h(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.i(diskCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.j(downsampleStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.k(resourceId);
    }

    /**
     * Not an override. It exposes super.l() under a readable name while keeping the
     * GlideRequestBuilder return type.
     */
    public GlideRequestBuilder<TranscodeType> noTransition() {
        return (GlideRequestBuilder<TranscodeType>) super.l();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> y0(Uri resourceUri) {
        return (GlideRequestBuilder<TranscodeType>) super.y0(resourceUri);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> z0(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.z0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> A0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.A0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> B0(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.B0(string);
    }

    /**
     * Arguments pass straight through, and no method in this class adds checks of its own.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> j0(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(isTransformationRequired);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U(int overrideW, int overrideH) {
        return (GlideRequestBuilder<TranscodeType>) super.U(overrideW, overrideH);
    }

    @Override
    public <T> GlideRequestBuilder<TranscodeType> b0(Option<T> option, T value) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> f0(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V(int placeholderId) {
        return (GlideRequestBuilder<TranscodeType>) super.V(placeholderId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.W(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0(Key signature) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(signature);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(isTransformationRequired);
    }
}
