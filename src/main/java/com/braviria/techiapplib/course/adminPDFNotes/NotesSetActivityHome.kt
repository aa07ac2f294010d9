/*
 * Lists every notes set in the top-level Firestore collection notes_v2, ordered by order_by, and
 * routes taps according to role. When AppUtils.isAdmin is true, a tap opens a dialog to browse the
 * set in NotesListActivity or edit it in AddNotesSetActivity, and the add button is shown.
 * Otherwise a tap opens PDFListActivity in notes mode, forwarding the paid flag from the adapter.
 * onCreate starts the first fetch and onResume fetches again, each refilling setList in place
 * before setupRecycler creates or notifies the adapter.
 */
package com.braviria.techiapplib.course.adminPDFNotes

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.course.PDFListActivity
import com.braviria.techiapplib.course.PdfSetAdapter2
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.AppUtils

class NotesSetActivityHome : BaseActivity() {

    /**
     * PdfSetAdapter2 holds this list after the first setupRecycler, so it is cleared and refilled
     * rather than replaced.
     */
    var setList: ArrayList<PdfSetModel>? = null
    private var adapter: PdfSetAdapter2? = null

    private fun showAdminOptions(pdfModel: PdfSetModel) {
        // Index 0 browses the set's PDFs and 1 edits the set.
        val options = arrayOf("Open", "Edit")
        val builder = AlertDialog.Builder(this).setTitle("Choose Admin Option")
            .setItems(options) { dialog, which ->
                when (which) {
                    0 -> openPdfList(pdfModel.id)
                    1 -> openAddSet(pdfModel)
                }
            }
        builder.create()
        builder.show()
    }

    private fun openAddSet(pdfModel: PdfSetModel) {
        val intent = Intent(applicationContext, AddNotesSetActivity::class.java)
        // The add button starts the same screen without MODEL_SET.
        intent.putExtra("MODEL_SET", pdfModel)
        startActivity(intent)
    }

    private fun setupClicks() {
        findViewById<ImageView>(ResourceIdsPrimary.ivBack).setOnClickListener { super.onBackPressed() }
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).setOnClickListener {
            val intent = Intent(this, AddNotesSetActivity::class.java)
            startActivity(intent)
        }
    }

    private fun openPdfList(pdfSetId: String) {
        val intent = Intent(applicationContext, NotesListActivity::class.java)
        // The set id fills both SET_ID and CAT_ID, so for set "s1" NotesListActivity reads
        // notes_v2/s1/category/s1/pdf_data.
        intent.putExtra("SET_ID", pdfSetId)
        intent.putExtra("CAT_ID", pdfSetId)
        startActivity(intent)
    }


    private fun setupRecycler() {
        if (adapter == null) {
            adapter =
                PdfSetAdapter2(
                    setList,
                    ResourceIdsSecondary.item_pdf_set,
                    object : PdfSetAdapter2.PdfClickListener {

                        // Null models are ignored, and AppUtils.isAdmin is read on each tap rather
                        // than once.
                        override fun onItemClick(pdfModel: PdfSetModel?, paid: Boolean?) {
                            if (pdfModel != null) {
                                if (AppUtils.isAdmin) {
                                    showAdminOptions(pdfModel)
                                } else {
                                    val intent =
                                        Intent(applicationContext, PDFListActivity::class.java)
                                    // Uses the same id for both extras, as openPdfList does;
                                    // IS_PDF_NOTES marks the notes flow and PAID forwards the
                                    // adapter's flag, which may be null.
                                    intent.putExtra("SET_ID", pdfModel.id)
                                    intent.putExtra("CAT_ID", pdfModel.id)
                                    intent.putExtra("IS_PDF_NOTES", true)
                                    intent.putExtra("PAID", paid)
                                    startActivity(intent)
                                }
                            }
                        }

                        override fun onBuyClick(listData: PdfSetModel?) {
                            // A buy tap only shows an error toast.
                            showToast("Payu Error")
                        }

                    })
            val lManager = LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).layoutManager = lManager
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }

    fun fetchSets() {
        firestore.collection("notes_v2")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener {
                // An empty result keeps the rows already shown and only shows a toast, unlike the
                // category screen, which clears them.
                if (it != null && !it.isEmpty) {
                    val list = it.toObjects(PdfSetModel::class.java)
                    if (setList == null) {
                        setList = ArrayList()
                    }
                    setList?.clear()
                    setList?.addAll(list)
                    setupRecycler()
                } else {
                    showToast("No Data Found")
                }
                // Dismissed on both paths; the matching showProgress runs only in onCreate.
                dismissProgress()
            }
            .addOnFailureListener { e ->
                showToast("Error :" + e.localizedMessage)
                dismissProgress()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_pdf_notes)

        setList = ArrayList()

        setupClicks()

        showProgress()
        fetchSets()

        // Only admins see the add button; this runs after the fetch has started, and the fetch
        // completes asynchronously.
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).visibility = if (AppUtils.isAdmin) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()

        // Runs after onCreate too and on return from AddNotesSetActivity, so new or edited sets
        // appear.
        fetchSets()
    }
}
