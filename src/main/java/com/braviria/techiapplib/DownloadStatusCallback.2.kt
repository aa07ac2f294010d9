package com.braviria.techiapplib

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.j

// Item state codes: 0 downloading, 1 completed, 2 paused, 3 cancelled, -1 failed
class DownloadStatusCallback(
    private val item: DownloadItem,
    private val owner:DownloadsFragment2
): j<List<Download>> {
    /**
     * Copies the reported state into the item's code (see above). Cancelled, completed and failed
     * states are also written back to the repository.
     */
    override fun a(result: List<Download>) {
        result.map { download ->
            item.status=download.B0()
            if (download.status== Status.DOWNLOADING) {
                item.run {
                    totalBytes=0
                }
            } else if (download.status == Status.CANCELLED) {
                item.run {
                    totalBytes=3
                    owner.database?.downloadRepository()?.insert(item)
                }
            } else if (download.status == Status.PAUSED) {
                item.run {
                    totalBytes=2
                }
            } else if (download.status == Status.COMPLETED) {
                item.run {
                    totalBytes=1
                    owner.database?.downloadRepository()?.insert(item)
                }
            } else if (download.status == Status.FAILED) {
                item.run {
                    totalBytes=-1
                    (owner.downloads as MutableCollection<Any>?)?.remove(download)
                    owner.database?.downloadRepository()?.insert(item)
                }
            }
            // At 100 the refresh timer is stopped and the list is rebuilt, which drops the item
            // now marked 1.
            if (download.B0()==100){
                owner.refreshTimer?.cancel()
                owner.refreshTimer=null
                owner.loadDownloads()
            }
        }
    }


}
