/*
 * Shows the active PDFs of one course category from Firestore in a list and opens or downloads
 * them when tapped. The host LiveClassContentActivity supplies the Firestore instance, the set and
 * category ids and the purchase state; loadPdfs fills listData and setupRecycler builds the
 * adapter once, then only refreshes it. A paid PDF needs the course to be purchased, while a free
 * one first goes to an external viewer; both can reach openOrDownload, which opens a stored copy
 * in PDFViewActivity or starts a download through a service. A Timer then posts observeDownload to
 * the UI thread every two seconds until the Fetch download completes, fails or is cancelled. The
 * downloading flag, set by startDownload and cleared by stopPolling, blocks a second download
 * while one is being polled.
 */
package com.braviria.techiapplib.course.user_home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.course.PDFViewActivity
import com.braviria.techiapplib.course.PdfAdapter
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.FileUtils
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Func
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * The host activity must be both a LiveClassContentActivity and a BaseActivity, because the code
 * casts activity to both types without checking.
 */
class PdfListFragment : Fragment() {

    private var rootView: View? = null
    private var adapter: PdfAdapter? = null
    private var database: AppDatabase? = null
    private var fetch: Fetch? = null
    /**
     * The same list instance is passed to PdfAdapter, so loadPdfs clears and refills it in place
     * and the adapter sees the new rows after notifyDataSetChanged.
     */
    lateinit var listData: ArrayList<PdfModel>
    private var downloading = false
    /**
     * Holds at most one timer, since startProgressTimer cancels any earlier one before storing the
     * new one.
     */
    private var pollTimer: Timer? = null

    fun loadPdfs() {
        (activity as BaseActivity).showProgress()
        // Reads courses_v2/{setId}/category/{catId}/pdf sorted by order_by; the !! calls throw if
        // either id is null, which onCreate checks before the first load.
        val collectionRef = (activity as LiveClassContentActivity).firestore
            .collection("courses_v2")
            .document(
                (activity as LiveClassContentActivity).setId!!
            ).collection("category")
            .document(
                (activity as LiveClassContentActivity).catId!!
            ).collection("pdf").orderBy("order_by")
        collectionRef.get().addOnSuccessListener { queryDocumentSnapshots: QuerySnapshot? ->
            val host = activity as? BaseActivity ?: return@addOnSuccessListener
            // With no view yet or any more, setupRecycler's requireView would throw, so only the
            // progress indicator is dismissed.
            if (view == null) { host.dismissProgress(); return@addOnSuccessListener }
            if (queryDocumentSnapshots != null) {
                val pdfList = queryDocumentSnapshots.toObjects(
                    PdfModel::class.java
                ) as List<PdfModel>
                if (listData == null) {
                    listData = ArrayList()
                } else {
                    listData.clear()
                }
                // Only entries with is_active are kept, in query order; for example five documents
                // with two inactive give three rows.
                pdfList.forEach {
                        if (it.is_active) {
                            listData.add(it)
                        }
                    }
                setupRecycler()
            } else {
                (activity as BaseActivity).showToast("No Data Found")
            }
            (activity as BaseActivity).dismissProgress()
        }.addOnFailureListener { e: Exception ->
            val host = activity as? BaseActivity ?: return@addOnFailureListener
            host.showToast("Error :" + e.localizedMessage)
            (activity as BaseActivity).dismissProgress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // listData is set up here before the first load so that the success callback can clear it.
        listData = ArrayList()
        val fetchConfiguration = activity?.let { FetchConfiguration.Builder(it).enableRetryOnNetworkGain(true).build() }
        // fetch stays null when there is no activity yet; findLocalFile builds it lazily in that
        // case.
        fetch = if (fetchConfiguration != null) Fetch.Impl.getInstance(fetchConfiguration) else null
        database = AppDatabase.getInstance(activity)
        // Both ids must be non-blank; otherwise the user is told and the host activity is closed.
        if (!(activity as LiveClassContentActivity).setId.isNullOrBlank() && !(activity as LiveClassContentActivity).catId.isNullOrBlank()) {
            loadPdfs()
        } else {
        (activity as BaseActivity).showToast("Unable to get Data")
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is kept across view recreation, so the layout is inflated and a reload started
        // only when there is no cached view or no adapter yet.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(
            ResourceIdsSecondary.fragment_pdf_list, container, false)
            (activity as BaseActivity).showProgress()
            loadPdfs()
        }
        return rootView
    }

    private fun setupRecycler() {
        if (adapter == null) {
            // The adapter and its click listener are built once; later loads reach the else branch
            // and only refresh it.
            adapter = PdfAdapter(listData, object : PdfAdapter.PdfClickListener {
                override fun onItemClick(pdfModel: PdfModel) {
                    // Paid PDFs open only when the host reports the course as purchased; setId
                    // falling back to return drops the click if the id is missing.
                    if (pdfModel.is_paid) {
                        if ((activity as LiveClassContentActivity).isPurchased){
                            openOrDownload(
                                pdfModel,
                                (activity as LiveClassContentActivity).setId ?: return
                            )
                        }else{
                            (activity as BaseActivity).showToast("You Need To Enroll To This Course")
                        }
                    } else {
                        // Any exception from the external viewer, such as no app handling
                        // application/pdf, falls back to the in-app open or download path.
                        try {
                            openPdfExternally(pdfModel.pdf_url)
                        } catch (e: Exception) {
                            openOrDownload(
                                pdfModel,
                                (activity as LiveClassContentActivity).setId ?: return
                            )
                        }
                    }
                }
            })

            val mLayoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).layoutManager = mLayoutManager
            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * A tap while a download is polled only shows a toast; findLocalFile returns an empty string
     * when no usable local copy exists.
     */
    private fun openOrDownload(pdfModel: PdfModel, setId: String) {
        if (!downloading) {
            val localFile: String = findLocalFile(pdfModel.title, pdfModel.pdfId)
            if (localFile.isNullOrBlank()) {
                // The new file goes into a PDF/<setId>/ directory that FileUtils creates if
                // needed.
                startDownload(
                    pdfModel.pdf_url,
                    FileUtils.helper.getOrCreateDir("PDF/$setId/"),
                    pdfModel
                )
            } else {
                // The viewer is given the pdf id, not the path that findLocalFile found.
                openInViewer(pdfModel.pdfId)
            }
        } else (activity as BaseActivity).showToast("Downloading in Progress")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stopping the poll also clears downloading, so after resuming the user can tap again; the
        // download itself is left to the service.
        stopPolling()
    }

    /**
     * startActivity throws when no app can show the PDF, which the click handler relies on to fall
     * back.
     */
    fun openPdfExternally(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(url), "application/pdf")
        startActivity(intent)
    }

    private fun observeDownload(downloadId: String) {
        // Looks up Fetch downloads by the pdf id as tag and reads only the first match on each
        // poll.
        fetch?.getDownloadsByTag(downloadId, object : Func<List<Download>> {
            override fun call(result: List<Download>) {
                // The first poll can come before the service has queued the download.
                if (result.isEmpty()) return
                if (result[0].status == Status.DOWNLOADING) {
                    requireView().findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).visibility = View.VISIBLE
                    // Below 100 the bar shows the percentage; at 100 it is hidden while polling
                    // waits for the COMPLETED status.
                    if (result[0].progress < 100) {
                        requireView().findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).progress = result[0].progress
                    } else {
                        requireView().findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).visibility = View.GONE
                    }
                } else if (result[0].status == Status.CANCELLED) {
                    stopPolling()
                    requireView().findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).visibility = View.GONE
                } else if (result[0].status == Status.PAUSED) {
                    requireView().findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).visibility = View.GONE
                } else if (result[0].status == Status.COMPLETED) {
                    stopPolling()
                    // On completion polling stops and the viewer is opened with the same id used
                    // as the tag.
                    openInViewer(downloadId)
                } else if (result[0].status == Status.FAILED) {
                    stopPolling()
                    requireView().findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).visibility = View.GONE
                    (activity as BaseActivity).showToast("Download Failed")
                }
            }
        })
    }

    /**
     * Returns the path of a stored file for this pdf id, or an empty string when there is none or
     * the record counts as failed.
     */
    private fun findLocalFile(title: String?, pdfId: String): String {
        var isFound = false
        if (fetch == null) {
            val fetchConfiguration = activity?.let { FetchConfiguration.Builder(it).enableRetryOnNetworkGain(true).build() }
            fetch = if (fetchConfiguration != null) Fetch.Impl.getInstance(fetchConfiguration) else null
        }

        // Looks up the stored file path of this download
        var downloadedFilePath = ""
        // Scans the paused records; when several match, the last one's uri wins.
        var pausedList = database?.downloadRepository()?.paused
        if (pausedList != null && !pausedList.isEmpty()) {
            pausedList.forEach(){
                if (it.downloadId == pdfId){
                    downloadedFilePath = it.uri
                    isFound = true
                }
            }
        }
        val file = File(downloadedFilePath)
        var localPath = if (file.exists()) {
            // On API 26 and above the path comes from toPath; both branches give the file's path
            // as a string.
            if (Build.VERSION.SDK_INT >= 26) file.toPath().toString() else file.absolutePath
        } else {
            ""
        }
        // With no file and no stored record, any Fetch entries tagged with this id are removed and
        // their files deleted so a fresh download can start.
        if (!isFailedDownload(pdfId)) {
            // Removes all downloads with this id when neither a local file nor a stored record exists
            if (localPath.isEmpty() && !isFound) {
                Log.e("MSCONGIF", "Removing")
                fetch?.getDownloadsByTag(pdfId, object : Func<List<Download>> {
                    override fun call(result: List<Download>) {
                        result.forEach {
                            fetch?.remove(it.getId())
                            fetch?.delete(it.getId())
                        }
                    }
                })
            }
        } else {
            localPath = ""
        }
        if (localPath.isNotEmpty() && !isFound) {
            file.delete()
            return ""
        }

        return localPath
    }

    // Checks whether the download is stored with status 0 or 2 and clears it when the downloader no longer holds it
    private fun isFailedDownload(pdfId: String): Boolean {
        var isFailed = false
        var failedList = database?.downloadRepository()?.failed
        if (failedList != null) {
            failedList.forEach(){
                if (it.downloadId == pdfId && (it.totalBytes == 0 || it.totalBytes == 2) ){
                    isFailed = true
                }
            }
            if (isFailed) {
                isFailed = true
                // When Fetch reports the first match as cancelled, failed, removed or deleted, the
                // stored record is dropped and every Fetch entry with that tag is removed and
                // deleted; this runs in Fetch's callback.
                fetch?.getDownloadsByTag(pdfId, object : Func<List<Download>> {
                    override fun call(result: List<Download>) {
                        if (result.isEmpty()) return
                        if (result[0].status == Status.CANCELLED || result[0].status == Status.FAILED || result[0].status == Status.REMOVED || result[0].status == Status.DELETED){
                            isFailed = false
                            database?.downloadRepository()!!.remove(pdfId)
                            isFailed = false
                            result.forEach {
                                fetch?.remove(it.getId())
                                fetch?.delete(
                                    it.getId()
                                )
                            }
                        }
                    }
                })
            }
        }
        return isFailed
    }

    fun openInViewer(filePath: String) {
        // Without an attached context no intent can be built, so the call does nothing.
        if (context != null) {
      var intent:Intent = Intent(context,PDFViewActivity::class.java);
        intent.putExtra("PDF_PATH",filePath)
        startActivity(intent);
        }

    }

    fun startDownload(url: String, dirPath: String, pdfModel: PdfModel) {
        // The bar is shown before the service is started so progress appears on the first poll.
        requireView().findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).visibility = View.VISIBLE
        AppNavigator.startPdfService(
            activity,
            dirPath,
            url,
            pdfModel.pdfId,
            pdfModel.title,
            pdfModel.description,
            pdfModel.pdfId
        )
        // Polling uses the pdf id, matching the tag observeDownload searches for.
        startProgressTimer(pdfModel.pdfId)
        downloading = true

    }

    fun startProgressTimer(downloadId: String) {
        pollTimer?.cancel()
        // A non-daemon timer whose first run is immediate (delay 0) and then every 2000 ms, each
        // run posting one status check.
        val timer = Timer("timer", false)
        // Polls the download status every 2 seconds
        timer.scheduleAtFixedRate(
            RefreshTask(downloadId),
            0,
            2000
        )
        pollTimer = timer
    }

    private inner class RefreshTask internal constructor(var downloadId: String) :
        TimerTask() {
        /**
         * The task runs on the timer thread, which can't touch views, so the check is posted to
         * the activity's UI thread.
         */
        override fun run() {
            (activity as Activity).runOnUiThread(UiRefreshRunnable())
        }

        private inner class UiRefreshRunnable : Runnable {
            override fun run() {
                Log.e("SamRivera", "TimerFrag")
                observeDownload(downloadId)
            }
        }

    }

    /**
     * cancel stops further runs, purge drops cancelled tasks from the queue, and clearing
     * downloading lets openOrDownload accept the next tap.
     */
    fun stopPolling() {
        pollTimer?.cancel()
        pollTimer?.purge()
        pollTimer = null
        downloading = false
    }


}
