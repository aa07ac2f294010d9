package com.braviria.techiapplib;

import com.tonyodev.fetch2.b_2;

import java.util.ArrayList;

/**
 * App-wide shared state.
 */
public final class AppGlobals {
    /**
     * All fields start null and are not synchronized. Each stays null until its setter runs.
     */
    private static ArrayList<DownloadItem> items;

    private static AppDatabase database;

    private static DownloadAdapter listener;

    private static b_2 fetch;

    /**
     * Uses a raw ArrayList, so element types are unchecked at this boundary.
     */
    public static final ArrayList getItems() {
        return items;
    }

    public static final void setItems(ArrayList items) {
        AppGlobals.items = items;
    }

    public static final AppDatabase getDatabase() {
        return database;
    }

    public static final void setDatabase(AppDatabase database) {
        AppGlobals.database = database;
    }

    public static final b_2 getFetch() {
        return fetch;
    }

    public static final void setFetch(b_2 fetch) {
        AppGlobals.fetch = fetch;
    }

    public static final DownloadAdapter getListener() {
        return listener;
    }

    public static final void setListener(DownloadAdapter listener) {
        AppGlobals.listener = listener;
    }
}
