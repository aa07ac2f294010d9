/*
 * Shows an admin the PDFs stored under one category of one set, read from Firestore at
 * notes_v2/<setId>/category/<catId>/pdf_data ordered by order_by. onCreate requires both the
 * SET_ID and CAT_ID extras, and onResume refetches so additions or edits from AddNotesActivity
 * appear on return. Tapping a PDF offers Open or Edit. Open looks for a local copy under
 * PDF/<catId>/ and then either starts PDFViewActivity or hands the download to
 * AppNavigator.startPdfService. A Fetch instance is created in onCreate and closed in onDestroy.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.course.PDFViewActivity
import com.braviria.techiapplib.course.PdfAdapter
import com.braviria.techiapplib.models.pdf.PdfModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.FileUtils
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration

import java.io.File

/**
 * Displays a list of PDFs for a specific category and set ID.
 * Opens a PDF from a local file if present, otherwise downloads it via AppNavigator.
 */
class NotesListActivity : BaseActivity() {

    /**
     * Both ids default to empty and are replaced from the intent in onCreate; blank values end the
     * activity.
     */
    var setId: String = ""
        private set
    var catId: String = ""
        private set
    /**
     * Shared with PdfAdapter, so fetchPdfs must clear and refill it in place for
     * notifyDataSetChanged to show the new rows.
     */
    lateinit var listData: ArrayList<PdfModel>
    private var adapter: PdfAdapter? = null

    /**
     * Created in onCreate with retry on network gain enabled, and released in onDestroy.
     */
    private var fetcher: Fetch? = null
    private var database: AppDatabase? = null
    private fun showAdminOptions(pdfModel: PdfModel) {
        // Index 0 opens the PDF and 1 edits it; which follows this order.
        val options = arrayOf("Open", "Edit")
        val builder = AlertDialog.Builder(this).setTitle("Choose Admin Option")
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> openPdf(pdfModel)
                    1 -> openAddNotes(pdfModel)
                }
            }
        builder.create()
        builder.show()
    }


    /**
     * Opens PDF/<catId>/<pdfId>.pdf, where the download puts it, by its download id. If that file
     * is absent, the download goes to the directory for this category, PDF/<catId>/.
     */
    private fun openPdf(it: PdfModel) {
        val url = it.pdf_url
        // For catId "c1" and pdfId "p9" this checks for p9.pdf inside the directory FileUtils
        // returns for PDF/c1/.
        val file = File(FileUtils.getOrCreateDir("PDF/${catId}/"), it.pdfId + ".pdf")
        if (file.exists()) {
            openPdfViewer(it.pdfId)
        } else {
            val output = FileUtils.getOrCreateDir("PDF/${catId}/")
            downloadPdf(url, output, it)
        }
    }


    private fun setupClicks() {
        findViewById<ImageView>(ResourceIdsPrimary.ivBack).setOnClickListener { super.onBackPressed() }
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).setOnClickListener {
            val intent = Intent(this, AddNotesActivity::class.java)
            intent.putExtra("CAT_ID", catId)
            intent.putExtra("SET_ID", setId)
            startActivity(intent)
        }
    }

    /** Sets up the RecyclerView for PDF list display and routes clicks to the admin options. */
    private fun setupRecycler() {
        // Built once; later fetches only notify, because the adapter already holds listData.
        if (adapter == null) {
            adapter = PdfAdapter(listData, object : PdfAdapter.PdfClickListener {
                override fun onItemClick(pdfModel: PdfModel) {
                    showAdminOptions(pdfModel)
                }
            })
            val lManager = LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).layoutManager = lManager
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun openAddNotes(pdfModel: PdfModel) {
        val intent = Intent(this, AddNotesActivity::class.java)
        // Unlike the add button in setupClicks, this passes the existing model so that
        // AddNotesActivity edits it.
        intent.putExtra("PDF_MODEL", pdfModel)
        intent.putExtra("CAT_ID", catId)
        intent.putExtra("SET_ID", setId)
        startActivity(intent)
    }

    /** Retrieves the list of individual PDFs within the specified category from Firestore. */
    fun fetchPdfs() {
        // Shows the progress itself, since both onCreate and onResume call it.
        showProgress()
        firestore.collection("notes_v2")
            .document(setId)
            .collection("category")
            .document(catId)
            .collection("pdf_data")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener {
                if (it != null) {
                    // A non-null but empty snapshot gives an empty list, which clears the rows
                    // without the No Data toast.
                    val list = it.toObjects(PdfModel::class.java)
                    if (listData == null) {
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
            .addOnFailureListener { e ->
                showToast("Error :" + e.localizedMessage)
                dismissProgress()
            }
    }


    fun openPdfViewer(filePath: String) {
        val intent = Intent(this, PDFViewActivity::class.java)
        intent.putExtra("PDF_PATH", filePath)
        startActivity(intent)
    }

    /**
     * Makes the download bar visible and passes the target directory, URL and model fields to the
     * PDF service, with pdfId filling both the fourth and the last argument.
     */
    fun downloadPdf(
        url: String,
        dirPath: String,
        pdfModel: PdfModel,
    ) {
        showProgress()
        findViewById<ProgressBar>(ResourceIdsPrimary.downloadProgress).visibility = View.VISIBLE
        AppNavigator.startPdfService(
            this,
            dirPath,
            url,
            pdfModel.pdfId,
            pdfModel.title,
            pdfModel.description,
            pdfModel.pdfId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_pdf_notes)
        fetcher = Fetch.Impl.getInstance(FetchConfiguration.Builder(this).enableRetryOnNetworkGain(true).build())
        database = AppDatabase.getInstance(this)
        listData = ArrayList()

        setupClicks()

        // orEmpty turns a missing extra into an empty string, so the blank check below covers both
        // cases.
        setId = intent.getStringExtra("SET_ID").orEmpty()
        catId = intent.getStringExtra("CAT_ID").orEmpty()
        // The non-short-circuit or evaluates both sides; if either id is blank the screen finishes
        // without fetching.
        if (setId.isBlank() or catId.isBlank()) {
            showToast("Unable to get Data")
            finish()
        } else {
            fetchPdfs()
        }
    }

    /**
     * Runs after onCreate too and on every return from AddNotesActivity or the viewer, reloading
     * the list.
     */
    override fun onResume() {
        super.onResume()
        fetchPdfs()
    }

    override fun onDestroy() {
        // The Fetch instance is closed and dropped before the activity is destroyed.
        fetcher?.close()
        fetcher = null
        super.onDestroy()
    }
}
