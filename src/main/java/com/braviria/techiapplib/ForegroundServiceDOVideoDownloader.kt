/*
 * Runs a foreground service that downloads one video per start command through a shared Fetch
 * instance into "<dir>/<videoId>.mp4", shows the download state in a single foreground
 * notification and stores the download item through the database's downloadDao. Each
 * onStartCommand reads the intent extras and calls startDownload, which builds a Fetch request
 * tagged with the video id, registers a listener bound to that id and its own DownloadItem, and
 * enqueues the request. Listener callbacks update that item's fields, write it to the database and
 * repost the notification through showNotification. Ending events remove the listener and call
 * scheduleStop, which drops the id from runningDownloads and stops the service ten seconds later
 * only if no id is left. The Fetch instance is created on the first start command and closed in
 * onDestroy.
 */
package com.braviria.techiapplib

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.braviria.techiapplib.models.VideoModel
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import java.util.Timer
import java.util.TimerTask

class ForegroundServiceDOVideoDownloader : Service() {

    private var fetch: Fetch? = null
    /**
     * Replaced on every startDownload; each listener keeps the item that was current when it was
     * created, so a later start does not redirect earlier listeners.
     */
    var downloadModel: DownloadItem? = null
        private set
    /**
     * Reassigned in onStartCommand only after startDownload has posted its first notification, so
     * that first post uses the previous value and later posts use the new one.
     */
    var notificationId = System.currentTimeMillis().toInt()
        private set

    private var database: AppDatabase? = null
    var notificationBuilder: NotificationCompat.Builder? = null
        private set
    private var lastProgress = 0
    /**
     * Shared by all listeners of this service, so the progress throttle in onDownloadBlockUpdated
     * counts updates from every running download together.
     */
    private var lastUpdateTime: Long = System.currentTimeMillis()
    // Video ids whose download has not ended; the service stops once none is left.
    private val runningDownloads = HashSet<String>()

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Leaves the foreground state before closing the Fetch instance; the fetch reference stays
     * non-null after close.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopDownloadService()
        fetch?.close()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // A configuration is built on every start, but it is used only when no Fetch instance
        // exists yet.
        val config = FetchConfiguration.Builder(this)
            .enableRetryOnNetworkGain(true)
            .build()

        fetch = fetch ?: Fetch.Impl.getInstance(config)

        // Missing TITLE, DOWNLOAD_DIR_PATH or VIDEO_ID extras throw a NullPointerException at the
        // !! below; SUB_TITLE may be null and is passed on as is.
        val videoModel = intent.getParcelableExtra<VideoModel>("VIDEO_MODEL")
        val title = intent.getStringExtra("TITLE")!!
        val subTitle = intent.getStringExtra("SUB_TITLE")
        val dirPath = intent.getStringExtra("DOWNLOAD_DIR_PATH")!!
        val videoId = intent.getStringExtra("VIDEO_ID")!!

        // A missing VIDEO_MODEL extra throws here, before any notification or download is started.
        startDownload(title, subTitle, dirPath, videoModel!!, videoId)

        notificationId = System.currentTimeMillis().toInt()
        database = AppDatabase.getInstance(this)
        // With START_NOT_STICKY the system does not recreate the service after killing its process
        // unless a new start intent arrives.
        return START_NOT_STICKY
    }

    /**
     * Rebuilds the whole builder on each call, so each call replaces the previous title, text and
     * progress.
     */
    private fun showNotification(title: String, subTitle: String?, progress: Int, isDownloaded: Boolean) {

        val intent = Intent(applicationContext, DownloadManagerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code 0 with FLAG_CANCEL_CURRENT makes every call cancel the previous
        // PendingIntent and create a new one that opens DownloadManagerActivity in a fresh task;
        // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        notificationBuilder = NotificationCompat.Builder(this, "ForegroundServiceChannel")
            .setSmallIcon(R.drawable.ic_info)
            .setContentTitle(title)
            .setContentText(subTitle)
            .setStyle(NotificationCompat.BigTextStyle().bigText(subTitle))
            .setOngoing(true)
            .setProgress(100, progress, false)
            .setContentIntent(pendingIntent)

        if (progress < 100) {
            notificationBuilder?.setProgress(100, progress, false)
        }

        // Notification channels exist only from Android O; creating a channel whose id already
        // exists does not add a second one.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                "ForegroundServiceChannel", "DOWNLOAD", NotificationManager.IMPORTANCE_DEFAULT
            )
            // Configure the notification channel.
            mChannel.description = "DOWNLOAD CHANNEL"
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(mChannel)
        }
        // Calling startForeground again with the same id keeps the service in the foreground and
        // replaces the shown notification.
        startForeground(notificationId, notificationBuilder?.build())
    }

    private fun startDownload(title: String, subTitle: String?, dirPath: String, videoModel: VideoModel, videoId: String) {
        showNotification(
            "Downloading.....",
            "Downloading $title",
            0,
            false
        )
        // For dirPath "/storage/Videos" and videoId "abc" this gives "/storage/Videos/abc.mp4", so
        // two starts with the same id target the same file.
        val filePath = "$dirPath/$videoId.mp4"
        downloadModel = DownloadItem(
            videoId,
            title,
            subTitle,
            filePath,
            true,
            2,
            0
        )
        // A null url in the model throws here, after the first notification has already been
        // shown.
        val request = Request(videoModel.url!!, filePath)
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL
        // Every listener on the shared Fetch instance is told about all of its downloads, so each
        // callback below returns early unless the tag equals this videoId.
        request.tag = videoId
        request.autoRetryMaxAttempts = 10

        val fetchListener = object : FetchListener {
            // Events of this download are written into the item it was started with.
            val downloadModel = this@ForegroundServiceDOVideoDownloader.downloadModel

            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                if (download.tag != videoId) return
                downloadModel?.let {
                    it.downloadedBytes = download.id
                    it.totalBytes = 0
                    database?.downloadDao()?.insert(it)
                }
                showNotification(
                    "Downloading....",
                    "Downloading $title",
                    0,
                    false
                )
            }

            // The let block and the lines after it both remove the listener and call scheduleStop
            // when the item is non-null; runningDownloads is a set, so the second removal changes
            // nothing.
            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                if (download.tag != videoId) return
                downloadModel?.let {
                    it.downloadedBytes = download.id
                    fetch?.removeListener(this)
                    database?.downloadDao()?.remove(it.downloadId)
                    scheduleStop(videoId)
                }
                showNotification(
                    "Download Error " + download.error.name,
                    "Downloading $title Error",
                    download.progress,
                    false
                )
                fetch?.removeListener(this)
                scheduleStop(videoId)
            }

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
                if (download.tag != videoId) return
                val progress = download.progress
                // Only update on a changed progress and at most every 5 seconds
                if (progress != lastProgress && (System.currentTimeMillis() - lastUpdateTime) / 1000 > 5) {
                    downloadModel?.let {
                        it.downloadedBytes = download.id
                        it.totalBytes = 0
                        it.status = progress
                        database?.downloadDao()?.insert(it)
                        lastProgress = progress
                        lastUpdateTime = System.currentTimeMillis()
                        notificationBuilder?.setProgress(100, progress, false)
                        // Only the progress bar of the existing builder is changed here, without
                        // rebuilding it or the channel.
                        startForeground(notificationId, notificationBuilder?.build())
                    }
                }
            }

            override fun onAdded(download: Download) {
                if (download.tag != videoId) return
                showNotification(
                    "Download Added",
                    "Downloading $title Added",
                    download.progress,
                    false
                )
                downloadModel?.let {
                    it.downloadedBytes = download.id
                    it.totalBytes = 0
                    database?.downloadDao()?.insert(it)
                }
            }

            // Stores the item with totalBytes 2, the same value onPaused and onQueued write, and
            // shows a full progress bar while waiting.
            override fun onWaitingNetwork(download: Download) {
                if (download.tag != videoId) return
                downloadModel?.let {
                    it.downloadedBytes = download.id
                    it.totalBytes = 2
                    database?.downloadDao()?.insert(it)
                }
                showNotification(
                    "Download Waiting",
                    "Downloading $title Waiting",
                    100,
                    false
                )
            }

            override fun onCancelled(download: Download) {
                if (download.tag != videoId) return
                showNotification(
                    "Download Cancelled",
                    "Downloading $title Cancelled",
                    download.progress,
                    false
                )
                fetch?.removeListener(this)
                database?.downloadDao()?.remove(downloadModel?.downloadId)
                scheduleStop(videoId)
            }

            override fun onResumed(download: Download) {
                if (download.tag != videoId) return
                downloadModel?.let {
                    it.downloadedBytes = download.id
                    it.totalBytes = 0
                    database?.downloadDao()?.insert(it)
                }
                showNotification(
                    "Download Resume",
                    "Downloading $title Resume",
                    download.progress,
                    false
                )
            }

            // Removes the database row by the item's downloadId; if downloadModel is null, null is
            // passed to remove.
            override fun onRemoved(download: Download) {
                if (download.tag != videoId) return
                fetch?.removeListener(this)
                database?.downloadDao()?.remove(downloadModel?.downloadId)
                scheduleStop(videoId)
                showNotification(
                    "Download Removed",
                    "Downloading $title Removed",
                    download.progress,
                    false
                )
            }

            // Unlike onRemoved and onCancelled, this event leaves the database row in place.
            override fun onDeleted(download: Download) {
                if (download.tag != videoId) return
                fetch?.removeListener(this)
                scheduleStop(videoId)
                showNotification(
                    "Download DEL",
                    "Downloading $title Deleted",
                    100,
                    false
                )
            }

            override fun onPaused(download: Download) {
                if (download.tag != videoId) return
                downloadModel?.let {
                    it.downloadedBytes = download.id
                    it.totalBytes = 2
                    database?.downloadDao()?.insert(it)
                }
                showNotification(
                    "Download Pause",
                    "Downloading $title Pause",
                    download.progress,
                    false
                )
            }

            // The listener is removed and the stop scheduled only when the item is non-null;
            // otherwise only the notification changes.
            override fun onCompleted(download: Download) {
                if (download.tag != videoId) return
                showNotification(
                    "Downloading Completed",
                    "Downloading $title Completed",
                    100,
                    false
                )
                downloadModel?.let {
                    it.downloadedBytes = 0
                    it.totalBytes = 1
                    database?.downloadDao()?.insert(it)
                    fetch?.removeListener(this)
                    scheduleStop(videoId)
                }
            }

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
                if (download.tag != videoId) return
                downloadModel?.let {
                    it.downloadedBytes = download.id
                    it.totalBytes = 2
                    database?.downloadDao()?.insert(it)
                }
                showNotification(
                    "Download Queued",
                    "Downloading $title Queued",
                    download.progress,
                    false
                )
            }
        }

        // The id is recorded before the listener is added and the request enqueued, so any ending
        // event finds it in runningDownloads to remove.
        runningDownloads.add(videoId)
        fetch?.addListener(fetchListener)

        // The success callback receives the request with its Fetch id and passes the item to the
        // dao's delete; the failure callback shows the error's value as the notification text.
        fetch?.enqueue(request, { updatedRequest ->

            fetchListener.downloadModel?.let {
                it.downloadedBytes = updatedRequest.id
                it.totalBytes = 0
                database?.downloadDao()?.delete(it)
            }

        }, {
            showNotification(
                "Downloading Failed.....",
                it.value.toString(),
                0,
                false
            )
        })
    }

    /**
     * Handler() binds to the calling thread's Looper and throws if that thread has none. The Timer
     * thread has no Looper, so the stop is posted back after 10 seconds, leaving the final
     * notification visible until then, and happens only once no download of this service is
     * running. Each call starts its own Timer thread.
     */
    private fun scheduleStop(videoId: String) {
        // Removing the id right away means a stop already waiting on its timer sees the new state
        // when it runs.
        runningDownloads.remove(videoId)
        val handler = Handler()
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post(object : Runnable {
                    override fun run() {
                        if (runningDownloads.isEmpty()) stopDownloadService()
                    }
                })
                timer.cancel()
            }
        }, 10000)
    }

    /**
     * Below Android N only stopSelf is called; any exception is printed and not rethrown.
     */
    private fun stopDownloadService() {
        try {
            if (SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            }
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
