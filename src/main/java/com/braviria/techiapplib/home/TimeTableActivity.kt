/*
 * Shows a timetable PDF by reading the Firestore document app_details_v2/timetable. If that
 * document holds a non-blank image_url with is_pdf true, the file is downloaded through the shared
 * Fetch instance to PDF/timeTable/time_table.pdf and then opened in PDFViewActivity. Admins also
 * get an add button that opens a document picker; the picked URI goes into TimeTableStorage.pdfUri
 * and is uploaded to Firebase Storage, its download URL is written back to the same document, and
 * loadTimeTable runs again. onCreate must set TimeTableStorage.downloader, and for admins
 * storageRef, before either path runs.
 */
package com.braviria.techiapplib.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.storage.FirebaseStorage
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.course.PDFViewActivity
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.FileUtils
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import java.io.File

class TimeTableActivity : BaseActivity() {
    /**
     * Holds the listener that downloadPdf added most recently, so a later download or onDestroy
     * can unregister it and only one stays attached.
     */
    private var activeFetchListener: FetchListener? = null

    /**
     * Non-admins reach this from onCreate, and admins reach it from the view button or after a
     * successful save; every outcome ends in a download, a toast, or nothing.
     */
    private fun loadTimeTable() {
        firestore.collection("app_details_v2").document("timetable").get()
            .addOnSuccessListener(object : OnSuccessListener<DocumentSnapshot> {
                override fun onSuccess(documentSnapshot: DocumentSnapshot) {
                    val imageUrl: String? = documentSnapshot.getString("image_url")
                    // A missing field, a null value or a whitespace-only string all count as no
                    // timetable.
                    if (imageUrl.isNullOrBlank()) {
                        handleMissingTimeTable()
                    } else {
                        val isPdf: Boolean? = documentSnapshot.getBoolean("is_pdf")
                        // A null or false is_pdf skips the download without any message, so a
                        // non-PDF URL leaves the screen unchanged.
                        if (isPdf == true) {
                            // This reads the same field from the same snapshot that was checked
                            // above, so it is non-blank here.
                            val pdfUrl: String? = documentSnapshot.getString("image_url")
                            // downloadPdf appends time_table.pdf to this directory; uploadPdf
                            // deletes that same path.
                            pdfUrl?.let { downloadPdf(it, FileUtils.helper.getOrCreateDir("PDF/timeTable")) }
                        }
                    }
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                // A failed read is handled the same way as an empty document.
                override fun onFailure(exception: Exception) {
                    handleMissingTimeTable()
                }
            })
    }

    /**
     * The add and view controls are hidden unless AppUtils.isAdmin is set, so only admins can
     * upload or load on demand.
     */
    private fun setupListeners(){
       findViewById<ImageView>(ResourceIdsPrimary.ivAdd).visibility=if (AppUtils.isAdmin) View.VISIBLE else View.GONE
       findViewById<TextView>(ResourceIdsPrimary.viewTimeTable).visibility=if (AppUtils.isAdmin) View.VISIBLE else View.GONE
       findViewById<ImageView>(ResourceIdsPrimary.ivAdd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                pickPdfFile()
            }
        })
        findViewById<TextView>(ResourceIdsPrimary.viewTimeTable).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Admins load only on request, because onCreate does not call loadTimeTable for
                // them.
                loadTimeTable()
            }
        })
        findViewById<ImageView>(ResourceIdsPrimary.ivBack).setOnClickListener {
            finish()
        }
    }
    /**
     * Non-admins can do nothing else on this screen, so it closes for them, while admins stay so
     * they can upload.
     */
    private fun handleMissingTimeTable() {
        showToast("No Time Table Found")
        if (!AppUtils.isAdmin) {
            finish()
        }
    }
    /**
     * The flow is: remove the local copy, upload to Storage, fetch the download URL through
     * UploadTaskContinuation, then save that URL to Firestore.
     */
    private fun uploadPdf(){
        if(TimeTableStorage.pdfUri!=null){
            // Clears the file at the path downloadPdf writes, so the next view does not find the
            // old timetable there.
            File("${FileUtils.helper.getOrCreateDir("PDF/timeTable")}/time_table.pdf").delete()
            showProgress()
            // Uses a fixed object path, so each upload replaces the previous timetable in Storage.
            val ref = TimeTableStorage.storageRef.child("timetable/pdf/timetable.pdf")
            val uploadTask = ref.putFile(TimeTableStorage.pdfUri!!)
            val continuation = uploadTask.continueWithTask(UploadTaskContinuation(ref))
            continuation.addOnCompleteListener(object : OnCompleteListener<Uri> {
                override fun onComplete(task: Task<Uri>) {
                    if (task.isSuccessful) {
                        val downladuri = task.result
                        showToast("Uploading Success" + downladuri)
                        // Saving the URL triggers loadTimeTable, which downloads and opens the new
                        // file.
                        saveTimeTableUrl(downladuri.toString())

                    } else {
                        showToast("Uploading Failed" + task.exception)
                    }
                    // Runs on both success and failure, so the progress dialog always closes.
                    dismissProgress()
                }

            })
        }else{
            showToast("Select PDF TO Upload")
        }
    }
    fun openPdfViewer(filePath: String) {
        val intent = Intent(this, PDFViewActivity::class.java)
        intent.putExtra("PDF_PATH", filePath)
        startActivity(intent)
        // Finishing here means that pressing back in the viewer does not return to this screen.
        finish()
    }
    /**
     * The request is enqueued before the new listener is attached; the listener hides the bar and
     * the dialog on every terminal or paused state.
     */
    fun downloadPdf(pdfUrl: String,dirPath:String) {
        showProgress()
        val downLPb = findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress)
        downLPb.visibility=View.VISIBLE
        // This fixed file name matches the path uploadPdf deletes and the path onCompleted opens.
        val request = Request(pdfUrl, "$dirPath/time_table.pdf")
        request.priority = Priority.HIGH
        request.networkType = NetworkType.ALL
        // If the downloader is null, nothing is enqueued and the bar stays visible.
        TimeTableStorage.downloader?.enqueue(request, RequestUpdateListener, ErrorListener)
        val fetchListner = object : FetchListener{
            override fun onStarted(
                download: Download,
                downloadBlocks: List<DownloadBlock>,
                i: Int
            ) {
                showToast("Downloading Stared")
            }

            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                // The download's own error is shown, not the error parameter.
                val error = download.error;
                val downLPb = findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress)
                downLPb.visibility=View.GONE
                dismissProgress()
                showToast("Downloading Error ${error.name}")
            }

            override fun onProgress(download: Download, l: Long, l1: Long) {
            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, i: Int) {
                // The bar is updated only from block updates, because onProgress is left empty.
                val p = download.progress
                val downLPb = findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress)
                downLPb.progress=p
            }

            override fun onAdded(download: Download) {
                showToast("Downloading Added...")
            }

            override fun onWaitingNetwork(download: Download) {
                showToast("Downloading Waiting")
            }

            override fun onCancelled(download: Download) {

                val downLPb = findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress)
                downLPb.visibility=View.GONE
                dismissProgress()
                showToast("Downloading Cancelled")
                // Detaches itself so that a cancelled download sends no further events to this
                // activity.
                TimeTableStorage.downloader?.removeListener(this);
            }

            override fun onResumed(download: Download) {
                showToast("Downloading Resumed")
            }

            // Removed, deleted and paused downloads reset the UI but leave the listener registered
            // until the next download or onDestroy.
            override fun onRemoved(download: Download) {
                val downLPb = findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress)
                downLPb.visibility=View.GONE
                dismissProgress()
                showToast("Downloading Removed")
            }

            override fun onDeleted(download: Download) {
                val downLPb = findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress)
                downLPb.visibility=View.GONE
                dismissProgress()
                showToast("Downloading Deleted")
            }

            override fun onPaused(download: Download) {
                val downLPb = findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress)
                downLPb.visibility=View.GONE
                dismissProgress()
                showToast("Downloading Paused")
            }

            override fun onCompleted(download: Download) {
                val downLPb = findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress)
                downLPb.visibility=View.GONE
                dismissProgress()
                showToast("Success : Download Completed")
                // Detaches itself before opening the viewer, which finishes this activity.
                TimeTableStorage.downloader?.removeListener(this)
                openPdfViewer("$dirPath/time_table.pdf")
            }

            override fun onQueued(download: Download, b: Boolean) {
                showToast("Downloading Queued")
            }

        }
        // Replaces any earlier listener so that stacked listeners do not each react to the same
        // download.
        activeFetchListener?.let { TimeTableStorage.downloader?.removeListener(it) }
        activeFetchListener = fetchListner
        TimeTableStorage.downloader?.addListener(fetchListner)

    }
    fun pickPdfFile(){
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/pdf"
        }
        // onActivityResult matches this request code.
        startActivityForResult(intent, 2) // Request Code 2 for PDF
    }
    fun saveTimeTableUrl(pdfURL:String){
        // Written where loadTimeTable reads it: the PDF's address, marked as a PDF.
        val dataMap= hashMapOf<String,Any>(
            "image_url" to pdfURL, "is_pdf" to true)
        // set replaces the whole document, leaving exactly the two fields that loadTimeTable
        // reads.
        firestore.collection("app_details_v2").document("timetable").set(dataMap)
            .addOnSuccessListener(object : OnSuccessListener<Void> {
                override fun onSuccess(unused: Void?) {
                    showToast("Time Table Added")
                    loadTimeTable()
                }
            })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    showToast("Time Table Upload Error : TRY AGAIN")
                }
            });
    }
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // resultCode is not checked; only a non-null data URI starts the upload, so a picker
        // closed without a choice does nothing.
        if(requestCode==2&&intent!=null){
            intent.data?.let {
                TimeTableStorage.pdfUri=intent.data
                uploadPdf()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.layoutTimeTable)

        // Initialize Fetch
        val fetchConfiguration = FetchConfiguration.Builder(this)
            .setDownloadConcurrentLimit(1)
            .build()
        // Each creation replaces the shared downloader, and onDestroy closes it again.
        TimeTableStorage.downloader = Fetch.Impl.getInstance(fetchConfiguration)
        setupListeners()
        // Storage handles are created only for admins, and uploadPdf depends on them; non-admins
        // load and view the timetable at once.
        if (AppUtils.isAdmin){
            TimeTableStorage.storage = FirebaseStorage.getInstance();
            TimeTableStorage.storageRef = TimeTableStorage.storage.reference;
        }else{
            loadTimeTable()
        }

    }

    override fun onDestroy() {
        // Unregisters the listener before closing Fetch so that no callbacks reach a destroyed
        // activity.
        activeFetchListener?.let { TimeTableStorage.downloader?.removeListener(it) }
        activeFetchListener = null
        TimeTableStorage.downloader?.close()
        super.onDestroy()
    }
}
