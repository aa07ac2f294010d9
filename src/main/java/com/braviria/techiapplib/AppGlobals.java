/*
 * Holds four process-wide static references shared across screens: the download item list, the
 * database, the download adapter kept as a listener, and the Fetch instance. Each one is null
 * until its setter or a direct write to the public field runs, and both routes reach the same
 * slot.
 */
package com.braviria.techiapplib;

import com.tonyodev.fetch2.Fetch;

import java.util.ArrayList;

/**
 * App-wide shared state.
 */
public final class AppGlobals {
    public static ArrayList<DownloadItem> items;

    public static AppDatabase database;

    public static DownloadAdapter listener;

    public static Fetch fetch;

    public static final ArrayList<DownloadItem> getItems() {
        return items;
    }

    public static final void setItems(ArrayList<DownloadItem> items) {
        AppGlobals.items = items;
    }

    public static final AppDatabase getDatabase() {
        return database;
    }

    public static final void setDatabase(AppDatabase database) {
        AppGlobals.database = database;
    }

    public static final Fetch getFetch() {
        return fetch;
    }

    public static final void setFetch(Fetch fetch) {
        AppGlobals.fetch = fetch;
    }

    public static final DownloadAdapter getListener() {
        return listener;
    }

    public static final void setListener(DownloadAdapter listener) {
        AppGlobals.listener = listener;
    }
}
