/*
 * Runs one file download per start command as a foreground service, using the Fetch library, and
 * mirrors each state change into a notification and into a DownloadItem row saved through
 * AppDatabase. onStartCommand replaces the Fetch instance and calls startDownload, which builds
 * the DownloadItem, registers a listener and enqueues the request. Every listener callback writes
 * the same currentDownload object back through downloadDao().insert, using totalBytes as a small
 * code: 0 while added, started, resumed or progressing, 2 while queued, paused or waiting for
 * network, 3 after removal, cancellation or error, and 1 on completion. Terminal events call
 * scheduleStop, which tears the service down ten seconds later.
 */
package com.braviria.techiapplib

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import androidx.core.app.NotificationCompat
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

class ForegroundServiceVideo : Service() {
    /**
     * Last percentage written to the database and notification; progress updates that repeat this
     * value are skipped.
     */
    private var progress = 0

    private var database: AppDatabase? = null
    var currentDownload: DownloadItem? = null

    /**
     * Truncating the millisecond clock to Int keeps only its low 32 bits, so the id can be
     * negative; startForeground calls that reuse it replace the same notification.
     */
    var notificationId = System.currentTimeMillis().toInt()
    /**
     * Kept so onDownloadBlockUpdated can change only the progress bar and repost without
     * rebuilding the notification.
     */
    var notificationBuilder: NotificationCompat.Builder? = null


    private var fetch: Fetch?=null
    /**
     * Start of the throttle window for onDownloadBlockUpdated.
     */
    private var lastUpdateTime: Long = System.currentTimeMillis()

    private fun showNotification(
        status: String,
        subtitle: String,
        progress: Int,
        ongoing: Boolean
    ) {
        // call builder
        val notificationRedirection = Intent(applicationContext, DownloadManagerActivity::class.java)

        // CLEAR_TASK together with NEW_TASK opens DownloadManagerActivity on a fresh task instead
        // of on top of an existing one.
        notificationRedirection.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // FLAG_CANCEL_CURRENT drops the previous PendingIntent with request code 0 before making a
        // new one; FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationRedirection,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_background)
            .setContentTitle(status)
            .setContentText(subtitle)
            .setStyle(NotificationCompat.BigTextStyle().bigText(subtitle))
            .setOngoing(true)
            .setProgress(100, progress, false)
            .setContentIntent(pendingIntent)

        if(progress<100)
        notificationBuilder?.setProgress(100, progress, false)


        // notification channels are required from Android O on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose id already exists does not duplicate it, so calling this on
            // every notification is harmless.
            val mNotificationManager: NotificationManager? =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            val mChannel: NotificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
            )
            mChannel.setDescription(NOTIFICATION_CHANNEL_DESC)

            mNotificationManager!!.createNotificationChannel(mChannel)
        }
        // Posting under the same notificationId replaces the visible notification and keeps the
        // service in the foreground state.
        startForeground(notificationId,notificationBuilder?.build())
    }


    override fun onDestroy() {
        super.onDestroy()

        // ignore if already completed
        if (currentDownload == null || currentDownload!!.totalBytes != 1) {
            currentDownload?.totalBytes = 3
            database?.downloadDao()?.insert(currentDownload)
        }

        stopService()
        fetch?.close()
    }

    /**
     * Extras for URL, directory and file name are asserted non-null, so a start intent without any
     * of them throws before anything is enqueued.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        val fetchConfiguration =  FetchConfiguration.Builder(this)
            .enableRetryOnNetworkGain(true)
            .build()

        // Closes the Fetch instance of an earlier start so only one instance stays open.
        fetch?.close()
        fetch =  Fetch.Impl.getInstance(fetchConfiguration)

        val urlStr = intent.getStringExtra(INPUT_URL)
        val dirPath = intent.getStringExtra(INPUT_DIRPATH)
        val fileName = intent.getStringExtra(INPUT_FILENAME)


        val title = intent.getStringExtra(INPUT_TITLE)
        val subtitle = intent.getStringExtra(INPUT_SUBTITLE) ?: "Video Subtitle"
        val id = intent.getStringExtra(INPUT_VIDEOID)
       startDownload(urlStr!!, dirPath!!, fileName!!, title, subtitle, id)

        // generate notification id
        notificationId = System.currentTimeMillis().toInt()
        // Listener writes go through database?., so they are skipped until this assignment runs.
        database = AppDatabase.getInstance(this)

        // START_NOT_STICKY: if the system kills the service, it is not recreated with a null
        // intent.
        return Service.START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun startDownload(
        urlStr: String,
        dirPath: String,
        fileName: String,
        title: String?,
        subtitle: String,
        videoID: String?
    ) {
        showNotification("Downloading.....", "Downloading $title", 0, false)

        // For example dirPath "/sdcard/Movies" and fileName "clip" give "/sdcard/Movies/clip.mp4";
        // the same path is computed again as the request's output.
        val file = "$dirPath/$fileName" + ".mp4"
        currentDownload = DownloadItem(
            videoID!!,
            title,
            subtitle,
            file,
            true,
            2,
            0
        )

        val outputPath = "$dirPath/$fileName" + ".mp4"

        var request= Request(urlStr, outputPath)
        // HIGH priority, any network type, the video id as tag, and up to 10 automatic retries
        // after failures.
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL
        request.tag = videoID!!
        request.autoRetryMaxAttempts = 10

        val fetchListener: FetchListener= object : FetchListener {
            override fun onStarted(
                download: Download,
                downloadBlocks: List<DownloadBlock>,
                totalBlocks: Int
            ) {
                // downloadedBytes holds the Fetch download id in this and the other callbacks, not
                // a byte count.
                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 0
                database?.downloadDao()?.insert(currentDownload)

                showNotification("Downloading....", "Downloading $title", 0, false)
            }
            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 2
                database?.downloadDao()?.insert(currentDownload)

                showNotification("Download Queued", "Downloading $title Queued", download.progress, false)

            }

            override fun onResumed(download: Download) {
                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 0
                database?.downloadDao()?.insert(currentDownload)

                showNotification("Download Resume", "Downloading $title Resume", download.progress, false)
            }

            override fun onDeleted(download: Download) {
                showNotification("Download DEL", "Downloading $title Deleted", 100, false)

            }

            override fun onRemoved(download: Download) {
                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 3
                database?.downloadDao()?.insert(currentDownload)

                showNotification("Download Removed", "Downloading $title Removed", download.progress, false)

            }

            override fun onPaused(download: Download) {
                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 2
                database?.downloadDao()?.insert(currentDownload)

                showNotification("Download Pause", "Downloading $title Pause", download.progress, false)

            }

            override fun onCancelled(download: Download) {
                showNotification("Download Cancelled", "Downloading $title Cancelled", download.progress, false)

                // Detaching the listener stops later events from this Fetch instance from
                // overwriting the row saved below.
                fetch?.removeListener(this)

                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 3
                database?.downloadDao()?.insert(currentDownload)

                scheduleStop()


            }

            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 3
                database?.downloadDao()?.insert(currentDownload)

                showNotification("Download Error " + download.error.name, "Downloading $title Error", download.progress, false)

                fetch?.removeListener(this)

                scheduleStop()
            }

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {

            }

            override fun onCompleted(download: Download) {
                showNotification("Downloading Completed", "Downloading $title Completed", 100, false)

                currentDownload?.totalBytes = 1
                // Completion is the only case that resets downloadedBytes to 0 rather than storing
                // the download id.
                currentDownload?.downloadedBytes = 0
                database?.downloadDao()?.insert(currentDownload)

                fetch?.removeListener(this)

                scheduleStop()
            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {

                val progress = download.progress
                val lastUpdate: Long = System.currentTimeMillis()
                // Whole seconds since the last write, so an update needs at least 6 seconds: from
                // lastUpdateTime 1000 ms, 6999 ms gives 5 and is skipped, 7000 ms gives 6 and
                // passes.
                val diff = (lastUpdate - lastUpdateTime) / 1000
                if (progress != this@ForegroundServiceVideo.progress && diff > 5) {
                    currentDownload?.downloadedBytes = download.id
                    currentDownload?.totalBytes = 0
                    // status carries the percentage here, alongside totalBytes 0.
                    currentDownload?.status = progress
                    database?.downloadDao()?.insert(currentDownload)

                    // updating only percentage values, we need value here
                    this@ForegroundServiceVideo.progress = progress
                    lastUpdateTime = System.currentTimeMillis()
                    // update notification progress
                    notificationBuilder?.setProgress(100, progress, false)

                    // notifications manger to show
                    startForeground(notificationId,notificationBuilder?.build())
                }
            }

            override fun onAdded(download: Download) {
                showNotification("Download Added", "Downloading $title Added", download.progress, false)

                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 0
                database?.downloadDao()?.insert(currentDownload)

            }
            override fun onWaitingNetwork(download: Download) {
                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 2
                database?.downloadDao()?.insert(currentDownload)

                showNotification("Download Waiting", "Downloading $title Waiting", 100, false)
            }

        }

        fetch?.addListener(fetchListener)


        // The first callback runs when Fetch accepts the request; the second shows the numeric
        // Error value in the notification if enqueueing fails.
        fetch?.enqueue(
            request,
            { download ->


                currentDownload?.downloadedBytes = download.id
                currentDownload?.totalBytes = 0
                database?.downloadDao()?.insert(currentDownload)


            },
            { error ->

                showNotification("Downloading Failed.....", error!!.value.toString(), 0, false)

            }
        )
    }

    /**
     * STOP_FOREGROUND_REMOVE exists from API 24, so older devices only call stopSelf; any
     * exception is printed and not rethrown.
     */
    private fun stopService() {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                stopForeground(STOP_FOREGROUND_REMOVE)
            }
            stopSelf()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun scheduleStop() {
        // Handler() binds to the looper of the thread calling scheduleStop; the Timer task runs on
        // its own thread and posts back to that looper.
        val mainHandler = Handler()
        val timer = Timer()
        // The 10-second delay keeps the final notification visible before stopForeground removes
        // it; cancelling the timer inside the task ends its thread after this single run.
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // this code will be executed after 10 seconds
                mainHandler.post(object : Runnable {
                    override fun run() {
                        stopService()
                    }
                })
            }
        }, 10000)
    }


    companion object{
        /**
         * Intent extra keys read by onStartCommand.
         */
        const val INPUT_URL="INPUT_URL"
        const val INPUT_DIRPATH="INPUT_DIRPATH"
        const val INPUT_FILENAME="INPUT_FILENAME"
        const val INPUT_TITLE="INPUT_TITLE"
        const val INPUT_SUBTITLE="INPUT_SUBTITLE"
        const val INPUT_VIDEOID="INPUT_VIDEOID"
        const val NOTIFICATION_CHANNEL_DESC="DOWNLOAD CHANNEL"
        /**
         * Shared by the notification builder and the channel created in showNotification, so both
         * must stay equal.
         */
        const val NOTIFICATION_CHANNEL_ID="ForegroundServiceChannel"
        const val NOTIFICATION_CHANNEL_NAME="DOWNLOAD"
    }
}
