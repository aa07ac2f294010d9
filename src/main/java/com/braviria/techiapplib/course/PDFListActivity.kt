/*
 * Shows the PDFs stored in Firestore under one set and category, and downloads or opens them when
 * tapped. fetchPdfList fills listData and the adapter on create and on every resume. A tap in a
 * notes list goes through startOrOpenPdf, which either opens the viewer or hands the URL to a
 * download service through AppNavigator and starts a two-second poll. The poll is a Timer whose
 * task hops to the UI thread and calls trackDownload, which copies the Fetch status into the
 * download table and updates the progress bar. isDownloading and progressTimer are shared state:
 * startProgressTimer sets them, cancelTimer clears both, and a tap while the flag is set is
 * refused.
 */
package com.braviria.techiapplib.course

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.FileUtils
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Func
import java.io.File
import java.util.Timer
import java.util.TimerTask

class PDFListActivity : BaseActivity() {
    /**
     * Read from the SET_ID extra; a blank value makes onCreate show a toast and finish. It also
     * names the local folder PDF/<setId>/ used for downloads.
     */
    var setId: String = ""
        private set
    private var catId = ""
    private var adapter: PdfAdapter? = null
    /**
     * The adapter holds this same list object, so fetchPdfList refills it in place rather than
     * assigning a new one.
     */
    lateinit var listData: ArrayList<PdfModel>
    private var isNotes = false
    private var fetch: Fetch? = null
    private var database: AppDatabase? = null
    private var isDownloading = false
    private var progressTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_pdf_set)

        // Retry on network gain lets a download stopped by lost connectivity continue once the
        // network returns.
        val fetchConfiguration = FetchConfiguration.Builder(this)
            .enableRetryOnNetworkGain(true)
            .build()
        fetch = Fetch.Impl.getInstance(fetchConfiguration)
        database = AppDatabase.getInstance(this)
        listData = ArrayList()

        setupBackButton()

        setId = intent.getStringExtra("SET_ID").orEmpty()
        // Defaults to true, so a caller that omits IS_PDF_NOTES gets the notes collections and a
        // clickable list.
        isNotes = intent.getBooleanExtra("IS_PDF_NOTES", true)
        // Notes sets are opened with CAT_ID = SET_ID, the category their admin list writes to.
        catId = intent.getStringExtra("CAT_ID") ?: setId
        // A course category's PDFs are added here by an admin, as its videos are in VideoListActivity.
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).visibility = if (AppUtils.isAdmin && !isNotes) View.VISIBLE else View.GONE
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).setOnClickListener {
            startActivity(Intent(this, AddPDFActivity::class.java).putExtra("SET_ID", setId).putExtra("CAT_ID", catId))
        }

        if (setId.isNotBlank()) {
            fetchPdfList()
        } else {
            showToast("Unable to get Data")
            finish()
        }
    }

    /**
     * Polling stops while the screen is hidden and is not restarted on resume; isDownloading is
     * cleared, so a later tap is accepted again.
     */
    override fun onPause() {
        super.onPause()
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // On first start this runs right after onCreate's own call, so the list is queried twice;
        // later resumes pick up items added through AddPDFActivity.
        fetchPdfList()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun setupBackButton() {
        findViewById<ImageView>(ResourceIdsPrimary.ivBack).setOnClickListener { onBackPressed() }
    }

    private fun startOrOpenPdf(model: PdfModel, setId: String) {
        // Check if pdf already downloaded
        if (isDownloading){
            showToast("Downloading in Progress")
            return
        }
        // An empty result means there is no usable local copy, and the tap starts a new download
        // instead.
        val localPath: String = getLocalPdfPath(model.title, model.pdfId)

        if (localPath.isBlank()) {
            enqueueDownload(model.pdf_url, FileUtils.helper.getOrCreateDir("PDF/${setId}/"), model)
        } else {
            openPdfViewer(model.pdfId)
        }
    }

    /**
     * Called every 2 seconds on the UI thread by PollRunnable. Only the first download under this
     * tag is read, and its state is stored as 0 downloading, 2 paused, 3 cancelled, 1 completed or
     * -1 failed.
     */
    private fun trackDownload(pdfId: String) {
        fetch?.getDownloadsByTag(pdfId, object : Func<List<Download>> {
            override fun call(result: List<Download>) {
                // The first poll can come before the service has queued the download.
                if (result.isEmpty()) return
                if (result[0].status == Status.DOWNLOADING) {
                        val progressBar = findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).apply { visibility = View.VISIBLE }
                        // At 100 the bar is hidden even though the status is still DOWNLOADING;
                        // the COMPLETED branch on a later poll opens the file.
                        if (result[0].progress < 100) {
                            progressBar.progress = result[0].progress
                        } else {
                            progressBar.visibility = View.GONE
                        }
                        database?.downloadRepository()?.updateStatus(0, pdfId)
                } else {
                    if (result[0].status == Status.CANCELLED) {
                        cancelTimer()
                        database?.downloadRepository()?.updateStatus(3, pdfId)
                    }
                    else if (result[0].status == Status.PAUSED) {
                        database?.downloadRepository()?.updateStatus(2, pdfId)
                    }
                    else if (result[0].status == Status.COMPLETED) {
                        cancelTimer()
                        database?.downloadRepository()?.updateStatus(1, pdfId)
                        findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).apply { visibility = View.GONE }
                        openPdfViewer(pdfId)
                        // Returns early because the bar is already hidden and the viewer has been
                        // started.
                        return
                    }
                    else if (result[0].status == Status.FAILED) {
                        cancelTimer()
                        database?.downloadRepository()?.updateStatus(-1, pdfId)
                    }
                    else {
                        // Any other status, such as QUEUED, leaves the timer and the bar as they
                        // are, so polling continues.
                        return
                    }
                    findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).apply { visibility = View.GONE }
                }
            }
        })
    }

    private fun getLocalPdfPath(title: String, pdfId: String): String {

        // True when the paused list of the download table holds this id.
        var isActive = false
        database?.downloadRepository()?.paused?.forEach {
            if (it.downloadId == pdfId) {
                isActive = true
            }
        }

        var filePath: String
        // The same file the download writes: PDF/<setId>/<pdfId>.pdf.
        val fileDir: String = FileUtils.helper.getOrCreateDir("PDF/${setId}/")
        val mFile = File("$fileDir/$pdfId.pdf")
        filePath = if (mFile.exists()) {
            // File.toPath needs API 26, so older devices use absolutePath instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mFile.toPath().toString()
            } else {
                mFile.absolutePath.toString()
            }
        } else {
            ""
        }

        // A download still recorded as running forces an empty result. Otherwise, when there is no
        // file and no paused record, every Fetch entry under this tag is removed and its file
        // deleted.
        if (!isDownloadInProgress(pdfId)) {
            if (filePath.isEmpty() && !isActive) {
                Log.e("MSCONGIF", "Removing")
                fetch?.getDownloadsByTag(pdfId, object : Func<List<Download>> {
                    override fun call(result: List<Download>) {
                        result.forEach {
                            fetch?.remove(it.id)

                            fetch?.delete(it.id)
                        }
                    }
                })
            }
        } else {
            filePath = ""
        }

        if (filePath.isNotEmpty() && !isActive) {
            mFile.delete()
            filePath = ""
        }

        return filePath
    }

    /**
     * The result comes only from the table lookup, which matches status 0 or 2. The Fetch callback
     * removes the table record and the Fetch entries when the download is cancelled, failed,
     * removed or deleted.
     */
    private fun isDownloadInProgress(pdfId: String): Boolean {
        var isDownloading = false
        database?.downloadRepository()?.failed?.forEach {
            if (it.downloadId == pdfId) {
                // Stored status codes: 0 downloading, 2 paused
                if (it.totalBytes == 0 || it.totalBytes == 2) {
                    isDownloading = true
                }
            }
        }
        if (isDownloading) {
            isDownloading = true

            fetch?.getDownloadsByTag(pdfId, object : Func<List<Download>> {
                override fun call(result: List<Download>) {
                    if (result.isEmpty()) return
                    if (result[0].status == Status.CANCELLED || result[0].status == Status.FAILED || result[0].status == Status.REMOVED || result[0].status == Status.DELETED) {
                        isDownloading = false
                        database?.downloadRepository()!!.remove(pdfId)
                        isDownloading = false

                        result.forEach {
                            fetch?.remove(it.id)

                            fetch?.delete(it.id)
                        }
                    }
                }
            })
        }
        return isDownloading
    }

    /**
     * The first call builds the adapter over listData and attaches it. Later calls only notify,
     * which works because fetchPdfList refills that same list.
     */
    private fun setupRecycler() {
        if (adapter == null) {
            adapter = PdfAdapter(
                listData,
                object : PdfAdapter.PdfClickListener {
                    override fun onItemClick(model: PdfModel) {
                        // Taps do nothing in a course (non-notes) list. In a notes list, a paid
                        // item needs notes access for this setId.
                        if (isNotes) {
                            if (model.is_paid && !AppNavigator.hasNotesAccess(setId)) {
                                showToast("You Need To Buy This Course")
                            } else {
                                startOrOpenPdf(model, setId)
                            }
                        }
                    }
                })
            val layoutManager = LinearLayoutManager(applicationContext)

            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).apply {
                this.layoutManager = layoutManager
                adapter = this@PDFListActivity.adapter
            }
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun cancelTimer() {
        progressTimer?.cancel()
        progressTimer?.purge()
        progressTimer = null
        isDownloading = false
    }

    /**
     * Example paths: a notes set opened with setId A and no CAT_ID reads
     * notes_v2/A/category/A/pdf_data, while a course set reads
     * courses_v2/<setId>/category/<catId>/pdf. Both are sorted by order_by.
     */
    fun fetchPdfList() {
        showProgress()

        firestore
            .collection(
                if (isNotes) {
                    "notes_v2"
                } else {
                    "courses_v2"
                }
            )
            .document(setId).collection("category").document(catId)
            .collection(if (isNotes) "pdf_data" else "pdf")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot?> {
                override fun onSuccess(snapshot: QuerySnapshot?) {
                    if (snapshot != null) {
                        val list: MutableList<PdfModel> =
                            snapshot.toObjects(PdfModel::class.java)

                        if (this@PDFListActivity.listData == null) {
                            listData = ArrayList()
                        } else {
                            listData.clear()
                        }
                        listData.addAll(list)
                        setupRecycler()
                    } else {
                        showToast("No Data Found")
                    }
                    dismissProgress()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    showToast("Error :${e.localizedMessage}")
                    dismissProgress()
                }
            })
    }

    /**
     * Polling is cancelled before leaving so the timer stops. Both callers pass the PDF's id,
     * which is sent as the PDF_PATH extra.
     */
    fun openPdfViewer(filePath: String) {
        cancelTimer()
        Intent(this, PDFViewActivity::class.java).apply {
            putExtra("PDF_PATH", filePath)
            startActivity(this)
        }
    }

    /**
     * Shows the bar at once, hands the download to the service, then polls its status by pdfId.
     */
    fun enqueueDownload(url: String, dirPath: String, pdfModel: PdfModel) {
        findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).apply {
            visibility = View.VISIBLE
        }

        AppNavigator.startPdfService(
            this,
            dirPath,
            url,
            pdfModel.pdfId,
            pdfModel.title,
            pdfModel.description,
            pdfModel.pdfId
        )

        startProgressTimer(pdfModel.pdfId)
    }

    /**
     * Cancelling first keeps at most one poll timer alive. With a delay of 0 the first poll runs
     * immediately on a non-daemon thread named timer.
     */
    fun startProgressTimer(pdfId: String) {
        cancelTimer()
        isDownloading = true
        // Poll the download status every 2 seconds
        Timer("timer", false).apply {
            scheduleAtFixedRate(
                PollTimerTask(this@PDFListActivity, pdfId), 0, 2000
            )
            progressTimer = this
        }
    }

    /**
     * Runs on the Timer's background thread, so it posts the work to the UI thread, where
     * trackDownload touches views.
     */
    class PollTimerTask(private val activity: PDFListActivity, private val pdfId: String) :
        TimerTask() {
        override fun run() {
            activity.runOnUiThread(PollRunnable(this))
        }

        class PollRunnable(private val task: PollTimerTask) : Runnable {
            override fun run() {
                task.activity.trackDownload(task.pdfId)
                Log.e("JaneDoe", "Timer")
            }
        }
    }
}
