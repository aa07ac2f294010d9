/*
 * Lists the PDF note categories under one set for an admin, reading them from Firestore at
 * notes_v2/<setId>/category ordered by order_by. onCreate checks the SET_ID extra, wires the
 * toolbar and starts the fetch, and onResume fetches again, so the list is reloaded after
 * returning from an add or edit screen. Each fetch refills the shared listData in place and then
 * calls setupRecycler, which builds the adapter once and afterwards only notifies it. Tapping a
 * row opens a dialog that leads either to AddNotesCatActivity for editing or to NotesListActivity
 * for that category's PDFs.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.course.PdfCatAdapter
import com.braviria.techiapplib.models.pdf.PdfCatModel

/**
 * <p>
 * Expected Intent Extras:
 * <ul>
 * <li><b>SET_ID</b> (String): Required. Used to fetch all PDF categories for this ID.</li>
 * </ul>
 * </p>
 */
class NotesCatActivity : BaseActivity() {

    /**
     * Read from the SET_ID extra in onCreate; every screen opened from here receives it again as
     * SET_ID.
     */
    var setId: String? = null
        private set
    /**
     * Nothing in this class assigns it, so the adapter is constructed with null here.
     */
    private var catId: String? = null
    /**
     * The adapter keeps a reference to this list, so fetches clear and refill it instead of
     * replacing it.
     */
    lateinit var listData: ArrayList<PdfCatModel>
    private var adapter: PdfCatAdapter? = null
    private fun showAdminOptions(pdfModel: PdfCatModel) {
        // The dialog's which index follows this array: 0 edits the category, 1 opens its PDF list.
        val options = arrayOf("Edit", "Open PDF")
        val builder = AlertDialog.Builder(this).setTitle("Choose Admin Option")
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> openAddCategory(pdfModel)
                    // The category's documentId is what NotesListActivity receives as CAT_ID.
                    1 -> openNotesList(pdfModel.documentId)
                }
            }
        builder.create()
        builder.show()
    }

    private fun openAddCategory(pdfModel: PdfCatModel) {
        val intent = Intent(applicationContext, AddNotesCatActivity::class.java)
        intent.putExtra("SET_ID", setId)
        // Sending the model along with SET_ID lets AddNotesCatActivity edit an existing category;
        // the toolbar add button sends SET_ID only.
        intent.putExtra("MODEL_CAT", pdfModel)
        startActivity(intent)
    }

    /** Sets up the toolbar title and click events. */
    private fun setupToolbarAndClicks() {
        val txtToolbarTitle = findViewById<TextView>(ResourceIdsPrimary.tvToolbarTitle)
        txtToolbarTitle.text = getString(StringRes.notes_category_title)

        findViewById<ImageView>(ResourceIdsPrimary.ivBack).setOnClickListener { super.onBackPressed() }
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).setOnClickListener {
            val intent = Intent(this, AddNotesCatActivity::class.java)
            intent.putExtra("SET_ID", setId)
            startActivity(intent)
        }
    }

    private fun openNotesList(catId: String) {
        val intent = Intent(applicationContext, NotesListActivity::class.java)
        intent.putExtra("SET_ID", setId)
        intent.putExtra("CAT_ID", catId)
        startActivity(intent)
    }

    /** Sets up the RecyclerView or notifies the adapter of data changes. */
    private fun setupRecycler() {
        // The first call creates the adapter over listData and attaches a vertical
        // LinearLayoutManager; later calls only notify, relying on listData having been refilled
        // in place.
        if (adapter == null) {
            adapter = PdfCatAdapter(
                listData,
                catId,
                false,
                object : PdfCatAdapter.PdfCatClickListener {
                    // The paid flag is not used; every tap shows the admin dialog.
                    override fun onItemClick(pdfCatModel: PdfCatModel, paid: Boolean) {
                        showAdminOptions(pdfCatModel)
                    }

                    override fun onBuyClick(catModel: PdfCatModel) {
                    }
                })
            val layoutManager = LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).layoutManager = layoutManager
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Fetches the list of PDF categories from Firestore.
     * Requires a valid [setId] to be present.
     */
    fun fetchCategories() {
        // When setId is null the query is not run at all.
        setId?.let {
            firestore.collection("notes_v2")
                .document(it)
                .collection("category")
                .orderBy("order_by")
                .get()
                .addOnSuccessListener { result ->
                    if (result != null && !result.isEmpty) {
                        val list = result.toObjects(PdfCatModel::class.java)
                        if (listData == null) {
                            listData = ArrayList()
                        }
                        listData.clear()
                        listData.addAll(list)
                        setupRecycler()
                    } else {
                        // An empty result still clears and refreshes the list, so if all 3
                        // categories of a set were deleted elsewhere, the 3 old rows vanish and
                        // the toast appears.
                        listData.clear()
                        setupRecycler()
                        showToast("No Data Found")
                    }
                    // The progress started in onCreate is dismissed on both success and failure.
                    dismissProgress()
                }
                .addOnFailureListener { e ->
                    showToast("Error :" + e.localizedMessage)
                    dismissProgress()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_pdf_notes)

        // Initialised before the SET_ID check, so the lateinit list exists before any fetch
        // touches it.
        listData = ArrayList()

        // Extract Set ID
        setId = intent.getStringExtra("SET_ID")
        // A missing or blank extra ends the screen; the return skips the toolbar setup and the
        // fetch, and a finished activity is not resumed.
        if (setId.isNullOrBlank()) {
            showToast("Unable to get Data")
            finish()
            return
        }

        setupToolbarAndClicks()
        showProgress()

        fetchCategories()
    }

    /**
     * Runs after onCreate as well and again each time this screen returns to the front, so changes
     * made in the add screens show up.
     */
    override fun onResume() {
        super.onResume()
        fetchCategories()
    }
}
