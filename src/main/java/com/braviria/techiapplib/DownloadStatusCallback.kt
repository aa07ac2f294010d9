package com.braviria.techiapplib

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Func

/**
 * Stores Fetch status as totalBytes codes: 0 downloading, 1 completed, 2 paused, 3 cancelled, -1
 * failed. Only cancelled, completed and failed are written to the database.
 * Without an owner it works on AppGlobals (DownloadManagerActivity); with an owner it works on
 * that fragment's database and list, and at 100 % stops its refresh timer and reloads its list.
 */
internal class DownloadStatusCallback(
    private val data: DownloadItem,
    private val owner: DownloadsFragment2? = null
) : Func<List<Download>> {
    override fun call(result: List<Download>) {
        val database = if (owner != null) owner.database else AppGlobals.database
        val items = if (owner != null) owner.downloads else AppGlobals.items
        for (download in result) {
            download.status
            data.status = (download.progress)

            // Any other status leaves totalBytes unchanged.
            if(download.status == Status.DOWNLOADING){
                data.totalBytes = 0
            }else if(download.status == Status.CANCELLED){
                data.totalBytes = 3
                database?.downloadDao()?.insert(data)
            }else if(download.status == Status.PAUSED){
                data.totalBytes = 2
            }else if(download.status == Status.COMPLETED){
                data.totalBytes = 1
                database?.downloadDao()?.insert(data)
            }else if(download.status == Status.FAILED){
                data.totalBytes = -1
                items?.remove(data)
                database?.downloadDao()?.insert(data)
            }
            // At 100 the fragment's refresh timer is stopped and its list is rebuilt, which drops
            // the item now marked 1.
            if (owner != null && download.progress == 100) {
                owner.refreshTimer?.cancel()
                owner.refreshTimer = null
                owner.loadDownloads()
                if (!owner.isResumed) {
                    owner.refreshTimer?.cancel()
                    owner.refreshTimer = null
                }
            }

        }
    }
}
