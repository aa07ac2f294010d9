// Stand-in for Firebase Storage's FirebaseStorage, which the registry does not serve: a bucket
// kept as a folder of this app's files dir ("firebase-storage"), whose download URLs are file://
// Uris that the app's own loaders open. The app context comes from FirebaseApp when it is
// initialised, else from ActivityThread.currentApplication().
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** The folder that holds the bucket's objects. */
    File root() {
        return new File(appContext().getFilesDir(), "firebase-storage");
    }

    static Context appContext() {
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException notInitialised) {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context for the storage stand-in", e);
            }
        }
    }
}
