/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2 / fetch2core), which the registry does not serve:
 * only the members the app calls, doing the real work (see FetchImpl).
 */
package com.tonyodev.fetch2;

import java.util.List;

/**
 * The downloads that share one group id.
 */
public interface FetchGroup {
    int getId();

    List<Download> getDownloads();

    List<Download> getCompletedDownloads();
}
