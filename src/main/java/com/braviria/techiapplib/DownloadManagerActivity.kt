/*
 * Lists unfinished downloads stored in the app database, lets the user pause, resume or delete
 * them, and refreshes the list every five seconds while visible. onCreate puts shared state into
 * AppGlobals: the Fetch instance, the database, the item list and the adapter. onResume calls
 * loadDownloads, which filters the queued rows into AppGlobals.items and starts the refresh timer.
 * Each refresh runs setupDownloadList, which asks Fetch for every item's state through
 * DownloadStatusCallback and redraws the adapter. Items carry the Fetch download id in
 * downloadedBytes and a status code in totalBytes.
 */
package com.braviria.techiapplib

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2core.Func
import java.io.File
import java.util.Timer
import java.util.TimerTask

class DownloadManagerActivity : BaseActivity() {

    /**
     * Holds the running five-second refresh timer so that loadDownloads, onPause and onDestroy can
     * cancel it. It is null while no timer runs.
     */
    private var refreshTimer: Timer? = null

    /**
     * Each item's downloadId is used as a Fetch tag. The callback updates that same item's
     * progress and status code in place, so the adapter sees the changes on its next redraw.
     */
    private fun observeDownloadStatuses() {
        AppGlobals.items?.forEach { data ->
            AppGlobals.fetch?.getDownloadsByTag(data.downloadId, DownloadStatusCallback(data))
        }
    }

    /**
     * Removes the Fetch download by the id kept in downloadedBytes, drops the database row keyed
     * by downloadId and deletes the file at uri. It then reloads the list about one second later
     * on the main thread. A null downloadedBytes throws at the !!.
     */
    private fun deleteDownload(downoadItem:DownloadItem) {
        val downloadID:Int? = downoadItem.downloadedBytes
        AppGlobals.fetch?.delete(downloadID!!)
        AppGlobals.database?.downloadDao()?.remove(downoadItem.downloadId)
        val file = File(downoadItem.uri)
        file.delete()

        /*
        * Reload the list shortly after the delete
        * */
        val mainHandler=Handler()
        // This one-shot Timer runs the task once after 1000 ms. The task posts loadDownloads to
        // the main-thread Handler, because the Timer thread cannot touch views, then cancels the
        // Timer to end its thread.
        val timer = Timer()
        val task=object : TimerTask() {
            override fun run() {
                mainHandler.post(object: Runnable {
                    override fun run() {
                        loadDownloads()
                    }
                })
                timer.cancel()
            }
        }
        timer.schedule(task,1*1000)

    }

    private fun loadDownloads() {
        // Any earlier refresh timer is cancelled first, so repeated calls from onResume and after
        // a delete never leave two timers referenced.
        refreshTimer?.cancel()
        refreshTimer = null
        AppGlobals.items?.clear()
        // If the database or the DAO is missing, this returns with the list left empty and no
        // timer started.
        val downloads = AppGlobals.database?.downloadDao()?.queued ?: return
        Log.e("Ingixj" , "Size "+downloads.size)
        for (download in downloads) {
            // Rows marked completed (totalBytes 1), or with a zero id in downloadedBytes, are
            // skipped. For example, a row with totalBytes 2 and downloadedBytes 42 is kept as a
            // paused download.
            if(download.totalBytes == 1 || download.downloadedBytes == 0){
                Log.e("IngixjFA" , "FALSE")
            }else{
                AppGlobals.items?.add(download)
                Log.e("Ingixj" , "TRUE")
            }
        }
        // With nothing to show, setupDownloadList still runs so the adapter is set up over the
        // empty list. No timer is started.
        if(AppGlobals.items==null || AppGlobals.items!!.isEmpty()){
            setupDownloadList()
            showToast("No Downloading Progress Found!")
            return
        }

        val timer =  Timer("timer", false)
        refreshTimer = timer
        // The first run fires at once and then every 5000 ms on the timer's own thread, so each
        // redraw is moved to the UI thread. The direct call below also draws once right away.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread { setupDownloadList() }
            }
        }, 0, 5000)
        setupDownloadList()
    }

    /**
     * Refreshes the statuses from Fetch. It then either builds the adapter and RecyclerView, or
     * just notifies an adapter that already exists. The adapter holds the same AppGlobals.items
     * list, so changes made in place show up.
     */
    private fun setupDownloadList() {
        val fetchData = AppGlobals.items ?: return
        observeDownloadStatuses()
        // onCreate resets AppGlobals.listener to null, so each new activity instance wires a fresh
        // adapter to its own RecyclerView.
        if(AppGlobals.listener==null ) {
             // The adapter's cancel action asks for confirmation before deleting.
             AppGlobals.listener = DownloadAdapter(fetchData, object : DownloadAdapter.DownloadActionListener {
                override fun onCancel(downloadContentModel: DownloadItem) {
                    showDeleteDialog(downloadContentModel)
                }

                override fun onResume(downloadContentModel: DownloadItem?) {
                    showProgress()
                    downloadContentModel?.let {
                        val downloadID: Int? = it.downloadedBytes
                        // Resume uses the id in downloadedBytes. On success the item is marked
                        // downloading (0) and the list is redrawn; on failure only the error value
                        // is shown.
                        AppGlobals.fetch?.resume(downloadID!!, object : Func<Download>{
                            override fun call(result: Download) {
                                showToast("Resuming Success")
                                it.totalBytes = 0
                                dismissProgress()
                                setupDownloadList()
                            }

                        } , object : Func<Error>{
                            override fun call(error: Error) {
                                showToast("Resuming Failed ${error.value}")
                                dismissProgress()
                            }
                        })

                        // This redraw runs immediately, before Fetch has answered.
                        setupDownloadList()
                    }
                }

                override fun onPause(downloadContentModel: DownloadItem?) {
                    downloadContentModel?.let {
                        val downloadID: Int? = it.downloadedBytes
                        AppGlobals.fetch?.pause(downloadID!!)
                        // The item is marked paused (2) locally right away, without waiting for
                        // Fetch.
                        it.totalBytes = 2
                    }
                    setupDownloadList()
                }
            })
            val layoutManager = LinearLayoutManager(applicationContext)
            val itemDecoration = DividerItemDecoration(applicationContext, layoutManager.orientation)
            val recyclerView: RecyclerView = findViewById(ResourceIdsPrimary.recycler_view_downloads)
            recyclerView.addItemDecoration(itemDecoration)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = AppGlobals.listener
        }else{
            val adapter = AppGlobals.listener
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun showDeleteDialog(downloadContent: DownloadItem) {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("Delete Incomplete Download")
        alertDialog.setMessage("Are You Want To Sure Delete This Downloading in Progress ?")
        alertDialog.setPositiveButton("Delete") { _, _ ->
            deleteDownload(downloadContent)
        }
        // The Cancel button only closes the dialog.
        alertDialog.setNegativeButton("Cancel", NoOpClickListener)
        val dialog = alertDialog.create()
        dialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_download_manager)

        // Fetch runs one download at a time and retries once the network returns.
        val fetchConfiguration = FetchConfiguration.Builder(this)
            .setDownloadConcurrentLimit(1)
            .enableRetryOnNetworkGain(true)
            .enableLogging(false)
        .build()
        AppGlobals.fetch = Fetch.Impl.getInstance(fetchConfiguration)
        AppGlobals.database = AppDatabase.getInstance(this)
        AppGlobals.items = ArrayList()
        AppGlobals.listener = null

        findViewById<ImageView>(ResourceIdsPrimary.back_button).setOnClickListener { finish() }

    }

    override fun onResume() {
        super.onResume()
        loadDownloads()
    }

    override fun onPause() {
        // The refresh timer stops while the screen is hidden; onResume restarts it through
        // loadDownloads.
        refreshTimer?.cancel()
        refreshTimer = null
        super.onPause()
    }

    override fun onDestroy() {
        refreshTimer?.cancel()
        refreshTimer = null
        super.onDestroy()
    }
}
