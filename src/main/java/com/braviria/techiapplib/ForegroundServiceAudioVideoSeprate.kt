/*
 * Runs a foreground service that downloads a video file and its separate audio file as one Fetch
 * group, and mirrors their state into a DownloadItem record and an ongoing notification.
 * onStartCommand reads the model, title, subtitle and directory from the intent, then
 * startDownload posts the first notification, builds the record, registers a group listener and
 * enqueues both requests under one group id. Each listener callback overwrites fields on the one
 * shared DownloadItem, writes it through the database repository and refreshes the notification.
 * Enqueue failure, error, cancel and whole-group completion call scheduleDelayedStop, and
 * onDestroy then closes Fetch and deletes the record unless completion set totalBytes to 1.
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
import android.util.Log
import androidx.core.app.NotificationCompat
import com.braviria.techiapplib.models.VideoWithAudioModel
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.AbstractFetchGroupListener
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchGroup
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func
import java.util.Timer
import java.util.TimerTask

class ForegroundServiceAudioVideoSeprate : Service() {
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * lastProgress and lastUpdateTime throttle record writes in onDownloadBlockUpdated; they live
     * on the service, so they are shared by every listener this service registers.
     */
    private var lastProgress = 0
    private var lastUpdateTime = System.currentTimeMillis()
    private var fetch: Fetch? = null
    /**
     * Holds the item built in startDownload, which is the same object the listener callbacks
     * mutate, so onDestroy and getCurrentDownload see its latest state.
     */
    private var currentDownload: DownloadItem? = null
    private var database: AppDatabase? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any value other than 1, which only onCompleted writes, sets 3 and deletes the record
        // through the repository, so only a group that finished completely keeps its row when the
        // service is destroyed.
        if (currentDownload?.totalBytes != 1) {
            currentDownload?.totalBytes=3
            database?.downloadRepository()?.delete(currentDownload)
        }
        // Fetch is closed before the service stops, so no further listener callbacks are expected
        // after this point.
        fetch?.close()
        stopForegroundAndSelf()
    }

    /**
     * Seeded at construction and replaced on every start command; the same value is both the
     * foreground notification id and the Fetch group id of both requests. toInt() keeps only the
     * low 32 bits of the millisecond clock.
     */
    private var notificationId: Int = System.currentTimeMillis().toInt()

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        // Initialize Fetch
        val config = FetchConfiguration.Builder(this)
            .enableRetryOnNetworkGain(true)
            .build()
        // Keeps the first Fetch instance across repeated start commands; the configuration is
        // still built each time but only used when fetch is null.
        fetch = fetch ?: Fetch.Impl.getInstance(config)

        // These extra keys must match the ones the sender puts in the intent; the model is
        // assigned to a non-null type.
        val videoWithAudioModel: VideoWithAudioModel = intent.getParcelableExtra("VIDE_AUDIO_MODEL")
        val title = intent.getStringExtra("TITLE")
        val subTitle = intent.getStringExtra("SUB_TITLE")
        val downloadPath = intent.getStringExtra("DOWNLOAD_DIR_PATH")
        notificationId = System.currentTimeMillis().toInt()
        // Must run after notificationId is reset, because startDownload uses it as the group id
        // for both requests.
        startDownload(title, subTitle, downloadPath, videoWithAudioModel)
        database = AppDatabase.getInstance(this)
        // Return START_NOT_STICKY so the service is not recreated if killed by the system
        return START_NOT_STICKY
    }

    /**
     * Builds a fresh notification on every call and keeps the builder in notificationBuilder, so
     * onDownloadBlockUpdated can later change only the progress bar. Progress is a percentage out
     * of 100.
     */
    private fun showNotification(
        title: String,
        subTitle: String?,
        progress: Int,
        paused: Boolean
    ) {
        val notificationIntent = Intent(applicationContext, DownloadManagerActivity::class.java)
        notificationIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, and
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        notificationBuilder = NotificationCompat.Builder(this, "ForegroundServiceChannel")
            .setSmallIcon(R.drawable.icon) // Set the notification icon here
            .setContentTitle(title)
            .setContentText(subTitle)
            .setStyle(NotificationCompat.BigTextStyle().bigText(subTitle))
            .setOngoing(true)
            .setProgress(100, progress, false)
            .setContentIntent(pendingIntent)
        if (progress < 100) notificationBuilder?.setProgress(100, progress, false)
        // For API level 26+ (Android 8.0), create a notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "DOWNLOAD"
            val description = "DOWNLOAD CHANNEL"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // The channel id must equal the one given to the builder above; creating it again on
            // each call with the same id leaves the existing channel in place.
            val channel = NotificationChannel("ForegroundServiceChannel", name, importance)
            channel.setDescription(description)
            // Register the channel with the system; you can't change the importance
            // or other settings after this point
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        // Start the service in the foreground
        startForeground(notificationId, notificationBuilder?.build())

    }
    /**
     * Expose the service's current record, notification id and builder to code holding a reference
     * to this instance.
     */
    fun getCurrentDownload() = currentDownload
    fun getNotificationId() = notificationId
    fun getNotificationBuilder() = notificationBuilder
    private object NoOpErrorCallback : Func<Error> {
        override fun call(error: Error) {

        }
    }

    // Create a no-op error callback for the each Fetch request
    private object NoOpErrorCallbackAlt : Func<Error> {
        override fun call(error: Error) {

        }
    }

    /**
     * Using Fetch start video download process
     * this function will create two request for download audio/video files
     * @param title will be the videoName
     * @param subTitle will be the subtitle stored with the download
     * @param downloadPath will be the download directory path
     * @param videoWithAudioModel will be the video url with audio url with file names
    */
    private fun startDownload(
        title: String,
        subTitle: String?,
        downloadPath: String,
        videoWithAudioModel: VideoWithAudioModel
    ) {
        // Shown before anything is enqueued so the service enters the foreground as soon as it
        // starts.
        showNotification("Downloading.....", "Downloading " + title, 0, false)
        // This local val shadows the field; the error callback and listener below capture this
        // same object, and the next line stores it in the field.
        val currentDownload = DownloadItem(
            videoWithAudioModel.id,
            title,
            subTitle,
            downloadPath,
            true,
            2,
            0
        )
        this.currentDownload = currentDownload
        // Shared by both enqueue calls, so if both requests fail it runs twice, inserting the
        // record twice and scheduling two stops.
        val enqueueErrorCallback = object : Func<Error> {
            override fun call(error: Error) {
                currentDownload.totalBytes=3
                database?.downloadRepository()?.insert(currentDownload)
                scheduleDelayedStop()
            }
        }
        var videoRequest =
            Request(videoWithAudioModel.videoUrl, downloadPath + "/" + videoWithAudioModel.videoFileName)
        videoRequest.priority = Priority.HIGH
        videoRequest.networkType = NetworkType.ALL
        // Only the video request gets the model id as its tag; onDownloadBlockUpdated and
        // onCompleted match on that tag, so block progress comes from the video file alone.
        videoRequest.tag = videoWithAudioModel.id

        videoRequest.autoRetryMaxAttempts = 10
        var audioRequest =
            Request(videoWithAudioModel.audioSource, downloadPath + "/" + videoWithAudioModel.audioFileName)
        audioRequest.priority = Priority.HIGH
        audioRequest.networkType = NetworkType.ALL
        // Both requests share notificationId as their group id, so the FetchGroup passed to the
        // listener contains both files.
        videoRequest.groupId = notificationId
        audioRequest.groupId = notificationId

        audioRequest.autoRetryMaxAttempts = 10
        // A listener is added on every start command and removed only on error, cancel or full
        // completion.
        fetch?.addListener(object : AbstractFetchGroupListener() {
            override fun onAdded(
                groupId: Int,
                download: Download,
                groupInfo : FetchGroup
            ) {
                super.onAdded(groupId, download, groupInfo)
                showNotification("Download Added", "Downloading " + title + " Added", download.progress, false)
                // In every callback downloadedBytes carries the Fetch download id and totalBytes a
                // state code; onAdded writes 0, the same as started, resumed and block updates.
                currentDownload?.downloadedBytes=download.getId()
                currentDownload?.totalBytes=0
                database?.downloadRepository()?.insert(currentDownload)
                Log.e("MS CofigSt","Added")
            }
            override fun onResumed(groupId: Int, download: Download,fetchGroup:FetchGroup) {
                super.onResumed(groupId, download,fetchGroup)
                Log.e("MS CofigSt","Resumed")
                currentDownload?.downloadedBytes=download.getId()
                currentDownload?.totalBytes=0
                database?.downloadRepository()?.insert(currentDownload)
                showNotification("Download Resume", "Downloading " + title + " Resume", download.progress, false)
            }

            // Paused writes 2, the same code as queued and waiting for network.
            override fun onPaused(groupId: Int, download: Download,fetchGroup:FetchGroup) {
                Log.e("MS CofigSt","Paused")
                super.onPaused(groupId, download,fetchGroup)
                currentDownload?.downloadedBytes=download.getId()
                currentDownload?.totalBytes=2
                database?.downloadRepository()?.insert(currentDownload)
                showNotification("Download Pause", "Downloading " + title + " Pause", download.progress, false)
            }

            override fun onProgress(
                groupId: Int,
                download: Download,
                etaInMilliSeconds: Long,
                downloadedBytesPerSecond: Long,
                fetchGroup: FetchGroup
            ) {
                // Only logs; progress is written to the record and notification by
                // onDownloadBlockUpdated instead.
                Log.e("MS CofigSt","Progress")
                super.onProgress(groupId, download, etaInMilliSeconds, downloadedBytesPerSecond, fetchGroup)
            }

            override fun onQueued(groupId: Int, download: Download, b: Boolean,fetchGroup:FetchGroup) {
                super.onQueued(groupId, download, b,fetchGroup)
                Log.e("MS CofigSt","Que")
                currentDownload?.downloadedBytes=download.getId()
                currentDownload?.totalBytes=2
                database?.downloadRepository()?.insert(currentDownload)
                showNotification("Download Queued", "Downloading " + title + " Queued", download.progress, false)
            }

            // Writes 3, then removes this listener so later events from the other file in the
            // group no longer touch the record, and schedules the stop.
            override fun onError(groupId: Int, download: Download, error: Error, throwable: Throwable?,fetchGroup:FetchGroup) {
                Log.e("MS CofigSt","On Error")
                super.onError(groupId, download, error, throwable,fetchGroup)
                currentDownload?.downloadedBytes=download.getId()
                currentDownload?.totalBytes=3
                database?.downloadRepository()?.insert(currentDownload)
                // Shadows the error parameter with the download's own error, whose name goes into
                // the notification title.
                val error = download.error
                showNotification(
                    "Download Error " + error.name,
                    "Downloading " + title + " Error",
                    download.progress,
                    false
                )

                fetch?.removeListener(this)
                scheduleDelayedStop()
            }

            // Writes 2 and shows a full progress bar while waiting.
            override fun onWaitingNetwork(groupId: Int, download: Download,fetchGroup:FetchGroup) {
                Log.e("MS CofigSt","Waiting Netrowk")
                super.onWaitingNetwork(groupId, download,fetchGroup)
                currentDownload?.downloadedBytes=download.getId()
                currentDownload?.totalBytes=2
                database?.downloadRepository()?.insert(currentDownload)
                showNotification(
                    "Download Waiting",
                    "Downloading " + title + " Waiting",
                    100,
                    false
                )
            }

            // Handled like an error: state 3, listener removed, delayed stop scheduled.
            override fun onCancelled(groupId: Int, download: Download,fetchGroup:FetchGroup) {
                super.onCancelled(groupId, download,fetchGroup)
                showNotification(
                    "Download Cancelled",
                    "Downloading " + title + " Cancelled",
                    download.progress,
                    false
                )
                fetch?.removeListener(this)
                currentDownload?.downloadedBytes=download.getId()
                currentDownload?.totalBytes=3
                database?.downloadRepository()?.insert(currentDownload)
                scheduleDelayedStop()
                Log.e("MS CofigSt","Cancelled")
            }

            // Writes 3 but neither removes the listener nor schedules a stop, so the service keeps
            // running.
            override fun onRemoved(groupId: Int, download: Download,fetchGroup:FetchGroup) {
                super.onRemoved(groupId, download,fetchGroup)
                Log.e("MS CofigSt","Delete")
                currentDownload?.downloadedBytes=download.getId()
                currentDownload?.totalBytes=3
                database?.downloadRepository()?.insert(currentDownload)
                showNotification("Download Removed", "Downloading " + title + " Removed", download.progress, false)
            }

            override fun onDownloadBlockUpdated(
                groupId: Int,
                download: Download,
                downloadBlock: DownloadBlock,
                i: Int,
                groupInfo : FetchGroup
            ) {
                super.onDownloadBlockUpdated(groupId, download, downloadBlock, i, groupInfo)
                if (download.tag != null) {
                    val tag = download.tag
                    if (tag == videoWithAudioModel.id) {
                        Log.e("MS CofigSt","onDownloadBlockUpdated")
                        // Writes are throttled by lastProgress and lastUpdateTime, with elapsed
                        // time in whole seconds by integer division, so it must reach 6 to pass
                        // the check. With the last write at 0 ms and progress moving from 40 to
                        // 41, a block at 5999 ms gives 5 and is skipped, while one at 6000 ms
                        // gives 6 and writes.
                        val progress = download.progress
                        Log.e("Downloading Updt ", progress.toString()+" ID : "+download.getId())
                        // Check if progress has changed since the last update
                        if (progress != lastProgress) {
                            // Calculate time since last update in seconds
                            val elapsedTime = (System.currentTimeMillis() - lastUpdateTime) / 1000

                            // Check if more than 5 seconds have elapsed
                            if (elapsedTime > 5) {
                                // Update download progress if progress has changed and enough time has elapsed
                                currentDownload?.downloadedBytes=download.getId()
                                currentDownload?.totalBytes=0
                                // The only place status is set; it receives the percent progress
                                // of the tagged download.
                                currentDownload?.status=progress
                                database?.downloadRepository()?.insert(currentDownload)
                                lastProgress = progress
                                lastUpdateTime = System.currentTimeMillis()
                                notificationBuilder?.setProgress(100, progress, false)
                                // Reposts the stored builder under the same id, so the existing
                                // notification shows the new bar without rebuilding it.
                                startForeground(notificationId, notificationBuilder?.build())
                            }
                        }
                    }
                }
            }

            // Writes 0 and resets the notification bar to 0 when a download starts.
            override fun onStarted(groupId: Int, download: Download, list: List<DownloadBlock>, i: Int,fetchGroup:FetchGroup) {
                super.onStarted(groupId, download, list, i,fetchGroup)
                Log.e("MS CofigSt","Stared")
                currentDownload?.downloadedBytes=download.getId()
                currentDownload?.totalBytes=0
                database?.downloadRepository()?.insert(currentDownload)
                showNotification(
                    "Downloading....",
                    "Downloading " + title,
                    0,
                    false
                )
            }
            // Only changes the notification; the record is not written and no stop is scheduled.
            override fun onDeleted(groupId: Int, download: Download,fetchGroup:FetchGroup) {
                Log.e("MS CofigSt","Delete")
                super.onDeleted(groupId, download,fetchGroup)
                showNotification("Download DEL", "Downloading " + title + " Deleted", 100, false)
            }

            override fun onCompleted(groupId: Int, download: Download,fetchGroup:FetchGroup) {
                super.onCompleted(groupId, download,fetchGroup)
                if (fetchGroup.completedDownloads.size == fetchGroup.downloads.size) {
                    // Completion is recorded only once every download in the group has completed.
                    // Earlier completions leave the record and service untouched.
                    if (fetchGroup.downloads.any { it.tag == videoWithAudioModel.id }) {
                        Log.e("MS CofigSt","Completed")
                        showNotification(
                            "Downloading Completed",
                            "Downloading " + title + " Completed",
                            100,
                            false
                        )
                        // 1 is the only value that onDestroy leaves in place; downloadedBytes is
                        // reset to 0 instead of holding a download id.
                        currentDownload?.totalBytes=1
                        currentDownload?.downloadedBytes=0
                        database?.downloadRepository()?.insert(currentDownload)
                        fetch?.removeListener(this)
                        scheduleDelayedStop()
                    }
                }
            }
        })
        // Runs once per accepted request, setting that request's id and code 0 on the shared item
        // before deleting its record.
        fetch?.enqueue(videoRequest, object : Func<Request> {
            override fun call(request: Request) {
                currentDownload?.downloadedBytes=request.getId()
                currentDownload?.totalBytes=0
                database?.downloadRepository()?.delete(currentDownload)
            }
        }, enqueueErrorCallback)
        fetch?.enqueue(audioRequest, object : Func<Request> {
            override fun call(request: Request) {
                currentDownload?.downloadedBytes=request.getId()
                currentDownload?.totalBytes=0
                database?.downloadRepository()?.delete(currentDownload)
            }

        }, enqueueErrorCallback)

    }

    /**
     * Handler() binds to the calling thread's Looper and throws if that thread has none. The timer
     * fires once after 10 seconds on its own thread, cancels itself so that thread ends, and posts
     * the stop back to the handler's thread.
     */
    private fun scheduleDelayedStop() {
        val handler = Handler()
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                // Post a runnable to the handler's message queue
                handler.post {
                    stopForegroundAndSelf() // Stop the foreground service and self
                }
            }
        }, 10000)  // 10000 milliseconds = 10 seconds
    }

    /**
     * Below Android N stopForeground is skipped and stopSelf alone ends the service; any exception
     * is printed and not rethrown.
     */
    private fun stopForegroundAndSelf() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                stopForeground(STOP_FOREGROUND_REMOVE) // Stop foreground service
            }
            stopSelf() // Stop self
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object

}
