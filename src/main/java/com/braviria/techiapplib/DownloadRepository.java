/*
 * Storage contract for DownloadItem records: lookups by state, by URL and a count, inserts, a
 * status update and removals. Items are passed in as objects and removed or updated by id string,
 * so the id must be known by the time updateStatus or remove is called.
 */
package com.braviria.techiapplib;

import java.util.List;

public interface DownloadRepository {

    // Select
    List<DownloadItem> getQueued();

    List<DownloadItem> getFinished();

    List<DownloadItem> getDownloading();

    List<DownloadItem> getPaused();

    List<DownloadItem> getFailed();

    int getCount();

    DownloadItem findByUrl(String url);

    // Insert one or more
    void insert(DownloadItem... model);

    // Update
    void updateStatus(int status, String downloadId);

    // Delete one or more
    void delete(DownloadItem... model);

    /**
     * Removes by id, whereas delete takes whole item objects.
     */
    void remove(String downloadId);

    // Clear
    void clear();
}
