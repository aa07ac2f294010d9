package com.braviria.techiapplib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestManager subclass whose overrides hand out GlideRequestBuilder instead of the base builder
 * type.
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public GlideRequestBuilder<Drawable> m(String string) {
        return (GlideRequestBuilder<Drawable>) super.m(string);
    }

    @Override
    protected void r(RequestOptions toSet) {
        // wrap foreign options so the typed options class is always used
        if (!(toSet instanceof ImageRequestOptions)) {
            toSet = new ImageRequestOptions().b(toSet);
        }
        // In every case the superclass receives an ImageRequestOptions.
        super.r(toSet);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> d(Class<ResourceType> resourceClass) {
        // Builds the subclass directly instead of casting. The casts in e, f, k, l and m hold only
        // if the superclass creates its builders through this method.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> e() {
        return (GlideRequestBuilder<Bitmap>) super.e();
    }

    @Override
    public GlideRequestBuilder<Drawable> f() {
        return (GlideRequestBuilder<Drawable>) super.f();
    }

    @Override
    public GlideRequestBuilder<Drawable> k(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.k(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> l(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.l(resourceId);
    }
}
