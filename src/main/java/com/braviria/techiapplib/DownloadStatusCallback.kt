package com.braviria.techiapplib

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Func

/**
 * Stores Fetch status as totalBytes codes: 0 downloading, 1 completed, 2 paused, 3 cancelled, -1
 * failed. Only cancelled, completed and failed are written to the database.
 */
internal class DownloadStatusCallback(private val data: DownloadItem) : Func<List<Download>> {
    override fun call(result: List<Download>) {
        for (download in result) {
            download.status
            data.status = (download.B0())

            // Any other status leaves totalBytes unchanged.
            if(download.status == Status.DOWNLOADING){
                data.totalBytes = 0
            }else if(download.status == Status.CANCELLED){
                data.totalBytes = 3
                AppGlobals.database?.downloadDao()?.insert(data)
            }else if(download.status == Status.PAUSED){
                data.totalBytes = 2
            }else if(download.status == Status.COMPLETED){
                data.totalBytes = 1
                AppGlobals.database?.downloadDao()?.insert(data)
            }else if(download.status == Status.FAILED){
                data.totalBytes = -1
                AppGlobals.items?.remove(download)
                AppGlobals.database?.downloadDao()?.insert(data)
            }


        }
    }
}
