/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2 / fetch2core), which the registry does not serve:
 * only the members the app calls, doing the real work (see FetchImpl).
 */
package com.tonyodev.fetch2;

/**
 * A read-only view of one download. Objects handed to listeners and callbacks are snapshots taken
 * when the event happened.
 */
public interface Download {
    int getId();

    String getUrl();

    String getFile();

    int getGroup();

    String getTag();

    Priority getPriority();

    NetworkType getNetworkType();

    /**
     * Bytes written to the file so far.
     */
    long getDownloaded();

    /**
     * The file size in bytes, or -1 while it is not known.
     */
    long getTotal();

    /**
     * Percent done (0 to 100), or -1 while the total is not known.
     */
    int getProgress();

    Status getStatus();

    Error getError();
}
