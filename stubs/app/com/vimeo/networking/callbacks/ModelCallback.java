/*
 * Stand-in for vimeo-networking (com.vimeo.networking), which the registry does not serve. It does
 * not reach api.vimeo.com: VimeoClient asks the app's back-end stand-in (base URL
 * AppNavigator.selectedCourseName) for the same paths the app asks Vimeo for (e.g. videos/<id>),
 * and maps the JSON answer onto these model classes. Only the members the app calls.
 */
package com.vimeo.networking.callbacks;

import com.vimeo.networking.model.error.VimeoError;

/** Receives the answer of a request, mapped onto objectType. Both calls run on the main thread. */
public abstract class ModelCallback<T> {
    private final Class<?> objectType;

    public ModelCallback(Class<?> objectType) {
        this.objectType = objectType;
    }

    public Class<?> getObjectType() {
        return objectType;
    }

    public abstract void success(T t);

    public abstract void failure(VimeoError error);
}
