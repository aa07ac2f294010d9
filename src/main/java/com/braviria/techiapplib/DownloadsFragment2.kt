/*
 * Shows the repository's queued downloads in a RecyclerView and lets the user pause, resume or
 * delete them through a Fetch instance. onViewCreated sets up Fetch and the database, then
 * loadDownloads fills the shared downloads list. When that list is non-empty, loadDownloads starts
 * a timer that calls updateAdapter every 5 seconds on the UI thread. Each updateAdapter pass asks
 * Fetch for every item's status through DownloadStatusCallback, then builds the adapter once or
 * notifies it. Items carry the id passed to Fetch in downloadedBytes and a number in totalBytes:
 * loading checks it against 1, and pause, resume and delete set it to 2, 0 and 3.
 */
package com.braviria.techiapplib

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2core.Func
import java.io.File
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class DownloadsFragment2: Fragment() {
    /**
     * Backing list for the adapter; loadDownloads clears and refills this same instance so the
     * adapter built around it sees the changes.
     */
    internal var downloads: ArrayList<DownloadItem>? = null
    private var adapter: DownloadAdapter? = null
    internal var database: AppDatabase? = null
    private var fetch: Fetch? = null
    /**
     * Periodic refresh timer; it is non-null only while a refresh loop is running, which onResume
     * uses to decide whether to reload.
     */
    internal var refreshTimer: Timer? = null

    private fun deleteDownload(d: DownloadItem?){
        // The Fetch id is read from downloadedBytes, the same field resume and pause pass to
        // Fetch; a null item throws here before anything is deleted.
        val id: Int = d?.downloadedBytes!!
        fetch?.delete(id)
        // Marks the item with 3 before its database row and the file at its uri are removed.
        d?.totalBytes=3
        database?.downloadRepository()?.remove(d!!.downloadId)
        File(d!!.uri).delete()
        // The Handler binds to the calling thread's looper, the UI thread when called from the
        // dialog, so loadDownloads runs there; the one-shot timer cancels itself after firing so
        // its thread ends.
        val handler = Handler()
        // Reload the list shortly after the entry has been removed
        val timer = Timer()
        timer.schedule(object : TimerTask(){
            override fun run() {
                handler.post(Runnable {  loadDownloads() })
                timer.cancel()
            }
        },1000)
    }

    /**
     * Rebuilds downloads from the repository's queued items, keeping one unless totalBytes is 1 or
     * downloadedBytes is 0; for example totalBytes 2 with downloadedBytes 7 is kept, totalBytes 1
     * is dropped. If queued is null, nothing is refreshed at all.
     */
    internal fun loadDownloads() {
        downloads?.clear()
        database?.downloadRepository()?.queued?.let {
            Log.e("Ingixj","Size ${it.size}")
            it.map { downloadItem ->
                if(downloadItem.totalBytes!=1 && downloadItem.downloadedBytes!=0){
                    downloads?.add(downloadItem)
                    Log.e("Ingixj","TRUE")
                }else{
                    Log.e("IngixjFA","FALSE")
                }
            }
            // Refresh the list every 5 seconds while downloads are in progress
            if (!downloads.isNullOrEmpty()) {
                // Cancelling the old timer first keeps only one refresh loop alive across repeated
                // loads.
                refreshTimer?.cancel()
                val timer = Timer("timer", false)
                // Fires immediately and then every 5000 ms; activity?.runOnUiThread skips the
                // update once the fragment is detached.
                timer.scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            activity?.runOnUiThread {
                                updateAdapter()
                            }
                        }
                    }, 0L, 5000L
                )
                refreshTimer = timer
            }
            // Runs even when the list is empty, so the adapter is still created and shows no rows.
            updateAdapter()
        }
    }

    /**
     * Needs the view to exist because it hides the header, so it is only called from
     * onViewCreated. A concurrent limit of 1 lets Fetch run one download at a time.
     */
    private fun initFetchAndDatabase() {
        val configuration = FetchConfiguration.Builder(requireContext())
            .setDownloadConcurrentLimit(1)
            .enableRetryOnNetworkGain(true)
            .enableLogging(false)
            .build()
        fetch = Fetch.Impl.getInstance(configuration)
        database = AppDatabase.getInstance(requireContext())
        downloads = ArrayList()
        // Clearing the adapter makes the next updateAdapter attach a fresh one to the newly
        // created RecyclerView.
        adapter = null
        requireView().findViewById<View>(R.id.header).visibility = View.GONE
    }

    /**
     * Each pass first requests current statuses from Fetch, then either wires the adapter, layout
     * manager and divider on first use or just notifies; a null downloads list skips everything.
     */
    private fun updateAdapter() {
        downloads?.let { downloads ->
            refreshDownloadStatuses()
            if (adapter == null) {
                adapter = DownloadAdapter(downloads, object : DownloadAdapter.DownloadActionListener {
                    override fun onResume(downloadContentModel: DownloadItem?) {
                        (activity as BaseActivity).showProgress()
                        downloadContentModel?.let {
                            fetch?.resume(
                                it.downloadedBytes,
                                object : Func<Download> {
                                    override fun call(result: Download) {
                                        (activity as BaseActivity).showToast("Resuming Success")
                                        // On success the item's totalBytes becomes 0 and the list
                                        // is refreshed; the error path leaves the item unchanged.
                                        it.totalBytes = 0
                                        (activity as BaseActivity).dismissProgress()
                                        updateAdapter()
                                    }

                                },
                                object : Func<Error> {
                                    override fun call(e: Error) {
                                        (activity as BaseActivity).showToast("Resuming Failed ${e.value}")
                                        (activity as BaseActivity).dismissProgress()
                                    }

                                })
                            // Refreshes right away, before Fetch reports back.
                            updateAdapter()
                        }
                    }

                    override fun onPause(downloadContentModel: DownloadItem?) {
                        downloadContentModel?.let {
                            fetch?.pause(it.downloadedBytes)
                        }
                        // Set to 2 even when fetch is null, so the row changes whether or not a
                        // pause was sent.
                        downloadContentModel?.totalBytes=2
                        updateAdapter()
                    }

                    // The cancel action opens the delete confirmation.
                    override fun onCancel(downloadContentModel: DownloadItem) {
                        showDeleteDialog(downloadContentModel)
                    }
                })
                var mLayoutManager = LinearLayoutManager(requireContext())

                val mDividerItemDecoration = DividerItemDecoration(
                    requireContext(),
                    mLayoutManager!!.orientation
                )
                // The decoration is added only when the adapter is new, so dividers are not
                // stacked on each refresh.
                requireView().findViewById<RecyclerView>(R.id.recycler_view_downloads).addItemDecoration(mDividerItemDecoration)

                requireView().findViewById<RecyclerView>(R.id.recycler_view_downloads).layoutManager = mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.recycler_view_downloads).adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * One Fetch query per item, using downloadId as the tag; each result goes to
     * DownloadStatusCallback along with this fragment.
     */
    private fun refreshDownloadStatuses() {
        val downloads = downloads ?: return
        for (download in downloads) {
            fetch?.getDownloadsByTag(download.downloadId, DownloadStatusCallback(download, this))
        }
    }

    private fun showDeleteDialog(item:DownloadItem?){
        // With no attached activity the builder is null and no dialog appears.
        val builder = this.activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle("Delete Incomplete Download")
        builder?.setMessage("Are You Want To Sure Delete This Downloading in Progress ?")
        builder?.setPositiveButton("Delete") { _, _ ->
            deleteDownload(item)
        }
        builder?.setNegativeButton("Cancel", DownloadCancelListener)
        val alertDialog = builder?.create()
        alertDialog?.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.act_download_media, container, false)
    }

    override fun onDestroyView() {
        // After close, fetch is null, so any later pause, resume or delete through fetch?. does
        // nothing.
        fetch?.close()
        fetch = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stops background refreshes while hidden; clearing the field lets onResume restart them.
        refreshTimer?.cancel()
        refreshTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Skips reloading while a timer is running; after onViewCreated that happens only if the
        // list was non-empty, so an empty list is loaded again here.
        if(refreshTimer==null){
            loadDownloads()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // database, downloads and adapter are set again by initFetchAndDatabase, and its values
        // are the ones used.
        database = AppDatabase.getInstance(activity)
        downloads = ArrayList()
        adapter = null
        initFetchAndDatabase()
        loadDownloads()
    }
}
