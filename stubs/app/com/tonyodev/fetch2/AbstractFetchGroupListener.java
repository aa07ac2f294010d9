/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2 / fetch2core), which the registry does not serve:
 * only the members the app calls, doing the real work (see FetchImpl).
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * A group listener whose callbacks all do nothing; subclasses override the ones they need.
 */
public abstract class AbstractFetchGroupListener implements FetchGroupListener {
    @Override
    public void onAdded(Download download) {
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
    }

    @Override
    public void onWaitingNetwork(Download download) {
    }

    @Override
    public void onCompleted(Download download) {
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
    }

    @Override
    public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
    }

    @Override
    public void onStarted(Download download, List<DownloadBlock> downloadBlocks, int totalBlocks) {
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    @Override
    public void onPaused(Download download) {
    }

    @Override
    public void onResumed(Download download) {
    }

    @Override
    public void onCancelled(Download download) {
    }

    @Override
    public void onRemoved(Download download) {
    }

    @Override
    public void onDeleted(Download download) {
    }

    @Override
    public void onAdded(int groupId, Download download, FetchGroup fetchGroup) {
    }

    @Override
    public void onQueued(int groupId, Download download, boolean waitingNetwork, FetchGroup fetchGroup) {
    }

    @Override
    public void onWaitingNetwork(int groupId, Download download, FetchGroup fetchGroup) {
    }

    @Override
    public void onCompleted(int groupId, Download download, FetchGroup fetchGroup) {
    }

    @Override
    public void onError(int groupId, Download download, Error error, Throwable throwable, FetchGroup fetchGroup) {
    }

    @Override
    public void onDownloadBlockUpdated(int groupId, Download download, DownloadBlock downloadBlock, int totalBlocks, FetchGroup fetchGroup) {
    }

    @Override
    public void onStarted(int groupId, Download download, List<DownloadBlock> downloadBlocks, int totalBlocks, FetchGroup fetchGroup) {
    }

    @Override
    public void onProgress(int groupId, Download download, long etaInMilliSeconds, long downloadedBytesPerSecond, FetchGroup fetchGroup) {
    }

    @Override
    public void onPaused(int groupId, Download download, FetchGroup fetchGroup) {
    }

    @Override
    public void onResumed(int groupId, Download download, FetchGroup fetchGroup) {
    }

    @Override
    public void onCancelled(int groupId, Download download, FetchGroup fetchGroup) {
    }

    @Override
    public void onRemoved(int groupId, Download download, FetchGroup fetchGroup) {
    }

    @Override
    public void onDeleted(int groupId, Download download, FetchGroup fetchGroup) {
    }
}
