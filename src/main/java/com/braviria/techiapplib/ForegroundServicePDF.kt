/*
 * Runs an Android foreground service that downloads one PDF per start request through a shared
 * Fetch instance and mirrors each download's state into a database row and an ongoing
 * notification. onStartCommand gets or reopens the Fetch instance, reads the URL, target path and
 * labels from intent extras, and passes them to startDownload. startDownload creates a
 * DownloadItem, registers a listener filtered by the request tag, and enqueues the request.
 * Listener callbacks overwrite the item's fields, insert it through downloadRepository and redraw
 * the notification through showNotification. Terminal events call scheduleStop, which lowers a
 * shared count of active downloads and stops the service ten seconds later only if none remain.
 */
package com.braviria.techiapplib

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import java.util.Timer
import java.util.TimerTask

class ForegroundServicePDF : Service() {

    /**
     * Replaced on every start. Listeners copy the reference when they are built, and onDestroy
     * only sees the latest item.
     */
    var currentDownload: DownloadItem? = null
        private set
    private var database: AppDatabase? = null
    var notificationBuilder: NotificationCompat.Builder? = null
        private set
    /**
     * lastProgress and lastUpdateTime are shared by every listener in this service, so concurrent
     * downloads share one progress throttle.
     */
    private var lastProgress = 0
    private var fetch: Fetch? = null
    /**
     * Incremented in startDownload and decremented in scheduleStop. The delayed stop check treats
     * zero or below as idle.
     */
    private var activeDownloads = 0
    /**
     * The millisecond Long is truncated to its low 32 bits, so the value can be negative.
     * onStartCommand assigns a fresh one after each start.
     */
    var notificationId = System.currentTimeMillis().toInt()
        private set
    private var lastUpdateTime: Long = System.currentTimeMillis()

        private fun showNotification(title: String, body: String, progress: Int, isDone: Boolean) {
            // Create an Intent to open the download manager when the notification is clicked
            val notificationIntent = Intent(applicationContext, DownloadManagerActivity::class.java)
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK
            // drops any existing task, so the download manager opens fresh.
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Request code 0 makes every call reuse the same slot, and FLAG_CANCEL_CURRENT
            // discards the previous PendingIntent first. FLAG_IMMUTABLE is required for
            // PendingIntents on Android 12 and above.
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // Build the foreground notification with progress bar
            notificationBuilder = NotificationCompat.Builder(this, "ForegroundServiceChannel")
                .setSmallIcon(R.drawable.outline_downloading_24)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(
                    NotificationCompat.BigTextStyle().bigText(body)
                )
                .setOngoing(true) // Notification cannot be swiped away
                .setProgress(100,progress,false)
                .setContentIntent(pendingIntent) // Set the PendingIntent for the notification click action

            if(progress < 100 ) {
                notificationBuilder?.setProgress(100,progress,false)
            }

            // Create the notification channel on Android O and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel again with the same id is allowed, so doing it on every call
                // guarantees the channel exists before startForeground posts to it.
                val channel = NotificationChannel(
                    "ForegroundServiceChannel",
                    "DOWNLOAD",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                channel.description ="DOWNLOAD CHANNEL"
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }

            // Start the foreground service with the notification
            startForeground(notificationId, notificationBuilder?.build())
        }
/**
 * pdfId!! throws NullPointerException when the intent had no INPUT_PDF_ID. For example, dirPath
 * "/files/docs" and fileName "guide" give both the stored uri and the download target
 * "/files/docs/guide.pdf".
 */
private fun startDownload(url: String, dirPath: String, fileName: String, title:String?,subtitle:String,pdfId:String?) {
    showNotification("Downloading.....","Downloading $title",0,false)
    currentDownload = DownloadItem(
        downloadId = pdfId!!,
        title = title,
        fileName = subtitle,  // Add extra text as subtitle
        uri = "$dirPath/$fileName.pdf",
        isVideo = false,
        downloadedBytes = 2,
        totalBytes = 0
    )
    // The count rises before enqueue, so a scheduleStop from another download finishing within the
    // next 10 seconds sees this one as active.
    activeDownloads++
    // Incorporate DirPath and FileName in the file path
    val filePath = dirPath + "/" + fileName+".pdf"
    val request = Request(url, filePath)
    request.priority = Priority.HIGH
    request.networkType = NetworkType.ALL
    // The tag is the only link back to this call. The Fetch instance is shared, so each listener
    // receives events for every download and ignores those whose tag differs from its pdfId.
    request.tag = pdfId
    // Fetch retries the request up to 10 times before reporting an error.
    request.autoRetryMaxAttempts = 10

    // Status codes stored on the item: 0 running, 1 completed, 2 paused/queued, 3 failed
    val fetchListener: FetchListener = object : FetchListener {
        // Events are written into the item this download was started with.
        private val currentDownload = this@ForegroundServicePDF.currentDownload

        // In the callbacks below, downloadedBytes is overwritten with the Fetch download id and
        // totalBytes with the status code, and then the whole item is inserted again.
        override fun onWaitingNetwork(download: Download) {
            if (download.tag != pdfId) return
            currentDownload?.downloadedBytes = download.id
            currentDownload?.totalBytes = 2
            database?.downloadRepository()?.insert(currentDownload)
            showNotification("Download Waiting", "Downloading $title Waiting",100,false)
        }

        override fun onCompleted(download: Download) {
            if (download.tag != pdfId) return
            showNotification("Downloading Completed","Downloading $title Completed",100,false)
            // Code 1 is the only value that onDestroy treats as finished, so a completed row is
            // not deleted when the service is destroyed.
            currentDownload?.totalBytes = 1
            currentDownload?.downloadedBytes = 0
            database?.downloadRepository()?.insert(currentDownload)

            // Detaching ends this call's tracking. scheduleStop then gives the service 10 seconds
            // before it may stop.
            fetch?.removeListener(this)
            scheduleStop()

        }

        // Progress is persisted from onDownloadBlockUpdated instead, which throttles the writes.
        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {

        }

        override fun onError(download: Download, error: com.tonyodev.fetch2.Error, throwable: Throwable?) {
            if (download.tag != pdfId) return
            currentDownload?.downloadedBytes = download.id
            currentDownload?.totalBytes = 3
            database?.downloadRepository()?.insert(currentDownload)
            // The notification keeps the last progress Fetch reported and shows the name of the
            // error enum.
            showNotification("Download Error ${download.error.name}","Downloading $title Error",download.progress,false)
            fetch?.removeListener(this)

            scheduleStop()
        }

        override fun onPaused(download: Download) {
            if (download.tag != pdfId) return
            currentDownload?.downloadedBytes = download.id
            currentDownload?.totalBytes = 2
            database?.downloadRepository()?.insert(currentDownload)
            showNotification("Download Pause","Downloading $title Pause",download.progress,false)
        }

        override fun onResumed(download: Download) {
            if (download.tag != pdfId) return

            currentDownload?.downloadedBytes = download.id
            currentDownload?.totalBytes = 0
            database?.downloadRepository()?.insert(currentDownload)
            showNotification("Download Resume","Downloading $title Resume",download.progress,false)
        }

        override fun onDownloadBlockUpdated(
            download: Download,
            downloadBlock: DownloadBlock,
            totalBlocks: Int
        ) {
            if (download.tag != pdfId) return
            val progress = download.progress
            if (progress != lastProgress) {
                val currentTime = System.currentTimeMillis()
                // Integer division floors the gap, so an update needs at least 6 whole seconds.
                // For example, with lastUpdateTime at 12000 ms, a block at 17900 gives 5 and is
                // skipped, while one at 18000 gives 6 and is written.
                val elapsedTime = (currentTime - lastUpdateTime) / 1000 // Convert to seconds
                if (elapsedTime > 5) {
                    currentDownload?.downloadedBytes = download.id
                    currentDownload?.totalBytes = 0
                    // Only this path writes status, storing Fetch's progress percentage.
                    currentDownload?.status = progress
                    database?.downloadRepository()?.insert(currentDownload)
                    lastProgress = progress
                    lastUpdateTime = System.currentTimeMillis()
                    notificationBuilder?.setProgress(100,progress,false)
                    // Posting again with the same notificationId updates the existing foreground
                    // notification in place.
                    startForeground(notificationId, notificationBuilder?.build())
                }
            }
        }

        override fun onAdded(download: Download) {
            if (download.tag != pdfId) return
            showNotification("Download Added","Downloading $title Added",download.progress,false)
            currentDownload?.downloadedBytes = download.id
            currentDownload?.totalBytes = 0
            database?.downloadRepository()?.insert(currentDownload)
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            if (download.tag != pdfId) return
            currentDownload?.downloadedBytes = download.id
            currentDownload?.totalBytes = 2
            database?.downloadRepository()?.insert(currentDownload)
            showNotification("Download Queued","Downloading $title Queued",download.progress,false)
        }

        override fun onRemoved(download: Download) {
            if (download.tag != pdfId) return
            currentDownload?.downloadedBytes = download.id
            currentDownload?.totalBytes = 3
            database?.downloadRepository()?.insert(currentDownload)
            showNotification("Download Removed","Downloading $title Removed",download.progress,false)
        }

        override fun onDeleted(download: Download) {
            showNotification("Download DEL","Downloading $title Deleted",100,false)
        }

        override fun onStarted(
            download: Download,
            downloadBlocks: List<DownloadBlock>,
            totalBlocks: Int
        ) {
            if (download.tag != pdfId) return

            currentDownload?.downloadedBytes = download.id
            currentDownload?.totalBytes = 0
            database?.downloadRepository()?.insert(currentDownload)
                showNotification("Downloading....","Downloading $title",0,false)
        }

        override fun onCancelled(download: Download) {
            if (download.tag != pdfId) return

            showNotification("Download Cancelled","Downloading $title Cancelled",download.progress,false)

            fetch?.removeListener(this)
            currentDownload?.downloadedBytes = download.id
            currentDownload?.totalBytes = 3
            database?.downloadRepository()?.insert(currentDownload)

            scheduleStop()
        }
    }
    fetch?.addListener(fetchListener)

    val enqueueListener: Func<Request> = object : Func<Request> {
        // Captures the same item as the event listener, because the outer field has not changed
        // between the two captures.
        private val currentDownload = this@ForegroundServicePDF.currentDownload

        // Runs once Fetch accepts the request. It records the assigned id and deletes the item's
        // row.
        override fun call(updatedRequest: Request) {
            currentDownload?.downloadedBytes = updatedRequest.id
            currentDownload?.totalBytes = 0
            database?.downloadRepository()?.delete(currentDownload)
        }
    }

    val  enqueueErrorListener: Func<com.tonyodev.fetch2.Error> = object : Func<com.tonyodev.fetch2.Error> {
        override fun call(error: com.tonyodev.fetch2.Error) {
            // error.value is the numeric Fetch error code, shown as the notification body.
            showNotification("Downloading Failed.....","${error.value}",0,false)
        }
    }


    fetch?.enqueue(request, enqueueListener, enqueueErrorListener)
}

    override fun onBind(intent: Intent?): IBinder? {
        // Not used in foreground service
        return null
    }

    private fun stopForegroundService() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The STOP_FOREGROUND_REMOVE constant exists only from API 24, hence the version
                // check.
                stopForeground(STOP_FOREGROUND_REMOVE)
            }
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun scheduleStop() {
        // Use a Handler to stop the foreground service after 10 seconds if no download is running
        activeDownloads--
        val handler = Handler()
        // TimerTask runs on the timer's own thread. The check is therefore posted to the Handler,
        // which is bound to the looper of the thread that called scheduleStop. Cancelling the
        // timer inside run ends that thread.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // activeDownloads is read when this runs, not when it is scheduled. For example,
                // one download completes (1→0) and a new one starts (0→1) four seconds later; the
                // check at 10 s sees 1 and does nothing.
                handler.post(Runnable { if (activeDownloads <= 0) stopForegroundService() })
            }
        }, 10000) // 10 seconds in milliseconds
    }

    companion object {}

    override fun onDestroy() {
        super.onDestroy()
        // Any code other than 1 counts as unfinished. The latest item is then marked 3 and its row
        // is deleted.
        if(currentDownload?.totalBytes != 1) {
            currentDownload?.totalBytes = 3
            database?.downloadRepository()?.delete(currentDownload)
        }

        stopForegroundService()
        // A closed instance is why onStartCommand checks isClosed before reusing fetch.
        fetch?.close()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        val fetchConfiguration =
            FetchConfiguration.Builder(this)
                .enableRetryOnNetworkGain(true)
                .build()

        // Create a Fetch instance with the custom configuration
        if (fetch == null || fetch?.isClosed == true) {
            // Retry on network gain lets downloads that are waiting for a network continue when
            // connectivity returns.
            fetch = Fetch.Impl.getInstance(fetchConfiguration)
        }

        // Retrieve the input data from the intent
        val url = intent.getStringExtra("INPUT_URL")
        val dirPath = intent.getStringExtra("INPUT_DIRPATH")
        val fileName = intent.getStringExtra("INPUT_FILENAME")
        val title = intent.getStringExtra("INPUT_TITLE")
        val subtitle = intent.getStringExtra("INPUT_SUBTITLE")
        val pdfId = intent.getStringExtra("INPUT_PDF_ID")

        // url, dirPath and fileName are required, and a missing one throws at !! before anything
        // is enqueued. A missing subtitle falls back to a fixed label.
        startDownload(url!!, dirPath!!, fileName!!,title,subtitle ?: "PDF Subtitle",pdfId)

        // Assigned after startDownload, so the first notification of this start is posted under
        // the previous id and later ones use this value.
        notificationId = System.currentTimeMillis().toInt()
        // Listener callbacks read database when they fire, so they use the instance set here.
        database = AppDatabase.getInstance(this)

        // With START_NOT_STICKY, the system does not recreate the service after killing it unless
        // start intents are pending, so the non-null intent parameter holds.
        return START_NOT_STICKY
    }

}
