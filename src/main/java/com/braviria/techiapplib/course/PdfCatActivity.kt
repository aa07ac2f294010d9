/*
 * Lists the categories of one course set in a RecyclerView, read from the Firestore path
 * courses_v2/{SET_ID}/category sorted by order_by. onCreate reads the SET_ID, SET_NAME and
 * IS_PURCHASED extras, sets up the toolbar and starts the query. loadCategories refills the shared
 * listData and hands it to setupAdapter, which builds the adapter once and afterwards only
 * notifies it. Tapping a row opens an options dialog that passes the set id and that category's
 * documentId to the edit, PDF list or video list screens. onResume runs the query again, so
 * changes made on those screens show up on return.
 */
package com.braviria.techiapplib.course

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.models.pdf.PdfCatModel
import com.braviria.techiapplib.util.AppUtils

class PdfCatActivity : BaseActivity() {

    /**
     * The adapter keeps a reference to this list; loadCategories clears and refills this same
     * instance, so the adapter sees new rows without being rebuilt.
     */
    lateinit var listData: ArrayList<PdfCatModel>
    private var adapter: PdfCatAdapter? = null
    /**
     * Id of the parent course document; it is sent as SET_ID to every screen opened from here.
     */
    var setId: String? = null
    private var setName:String? = null
    /**
     * Read from IS_PURCHASED with a default of false and passed to the adapter unchanged, together
     * with setName.
     */
    private var isPurchased:Boolean = false
    private fun initViews() {
        // The add button is visible only when AppUtils.isAdmin is true.
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).visibility =
            if (AppUtils.isAdmin) View.VISIBLE else View.GONE
        findViewById<TextView>(ResourceIdsPrimary.tvToolbarTitle).text =
            getString(StringRes.categories_title)
        findViewById<ImageView>(ResourceIdsPrimary.ivBack).setOnClickListener {

            super.onBackPressed()
        }
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).setOnClickListener {
            val intent = Intent(
                this, AddPDFCatActivity::class.java
            )
            // Only the set id is sent here, with no MODEL_CAT, whereas openAddCategory also passes
            // the category being edited.
            intent.putExtra("SET_ID", setId)
            this@PdfCatActivity.startActivity(intent)
        }
    }

    private fun setupAdapter() {

        // The first call creates the adapter over listData and attaches it with a vertical layout
        // manager; later calls only notify it, because listData has already been refilled in
        // place.
        if (adapter == null) {
            adapter = PdfCatAdapter(
                listData, setName,isPurchased, object :
                    PdfCatAdapter.PdfCatClickListener {
                    override fun onItemClick(pdfCatModel: PdfCatModel,isLocked:Boolean) {
                        // Every row tap opens the options dialog, and the isLocked flag is not
                        // read here.
                        showAdminOptions(pdfCatModel)
                    }

                    override fun onBuyClick(catModel: PdfCatModel) {



                    }

                }
            )
            var layoutManager = LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).layoutManager = layoutManager
            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).adapter =
                adapter

        } else {
            adapter?.notifyDataSetChanged()
        }

    }


    fun loadCategories() {
        // When setId is null, no query is made.
        setId?.let {
            firestore.collection("courses_v2")
                .document(it)
                .collection("category")
                .orderBy("order_by")
                .get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                    override fun onSuccess(documents: QuerySnapshot?) {
                        // A null or empty result leaves the rows already shown in place and only
                        // shows a toast.
                        if (documents != null && !documents.isEmpty) {
                            var list: List<PdfCatModel> = documents.toObjects(
                                PdfCatModel::class.java
                            )
                            if (listData == null) {
                                listData = ArrayList()
                            }
                            // Clearing before addAll replaces the old rows, so reloading on resume
                            // does not add duplicates.
                            listData.clear()
                            listData.addAll(list)
                            setupAdapter()
                        } else {
                            showToast("No Data Found")
                        }
                        // Progress is dismissed on both the data and no-data branches, and also in
                        // the failure listener.
                        dismissProgress()
                    }

                }).addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(exception: Exception) {
                        showToast("Error :" + exception.localizedMessage)
                        dismissProgress()
                    }

                })
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_pdf_set)
        listData = ArrayList()
        setId = intent.getStringExtra("SET_ID")
        setName = intent.getStringExtra("SET_NAME")
        isPurchased = intent.getBooleanExtra(  "IS_PURCHASED",false)

        // isNullOrBlank treats null, empty and whitespace-only ids alike.
        if (setId.isNullOrBlank()) {
            showToast("Unable to get Data")
            finish()
        }
        initViews()

        // The progress indicator stays up until the success or failure listener of loadCategories
        // dismisses it.
        showProgress()

        loadCategories()


    }

    private fun showAdminOptions(q:PdfCatModel) {
        // The index of the chosen entry follows this array: 0 opens edit, 1 the PDF list, 2 the
        // video list. The when in onClick must stay in step with this order.
        val options = arrayOf<String>("Edit", "Open PDF", "Open Video")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Choose Admin Option")
        builder.setItems(options, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                when(which){
                    0 -> {
                        openAddCategory(q)
                    }
                    1 -> {
                        openPdfList(q.documentId)
                    }
                    2 -> {
                        openVideoList(q.documentId)
                    }
                }

            }

        })
        builder.create()
        builder.show()

    }

    private fun openPdfList(s: String) {
        val intent = Intent(applicationContext,
            PDFListActivity::class.java)
        intent.putExtra("SET_ID", setId)
        intent.putExtra("CAT_ID", s)
        intent.putExtra("IS_PDF_NOTES", false)
        startActivity(intent)
    }
    private fun openVideoList(s: String) {
        val intent = Intent(applicationContext,
            VideoListActivity::class.java)
        intent.putExtra("SET_ID", setId)
        intent.putExtra("CAT_ID", s)
        startActivity(intent)
    }
    private fun openAddCategory(model:PdfCatModel) {
        val intent = Intent(applicationContext, AddPDFCatActivity::class.java)
        intent.putExtra("SET_ID",setId)
        // Passing the model as MODEL_CAT means PdfCatModel must be Serializable or Parcelable to
        // be put in an Intent.
        intent.putExtra("MODEL_CAT",model)
        startActivity(intent)
    }


    /**
     * onResume also runs right after onCreate, so on first launch the query runs twice. Later
     * calls pick up changes made in the add, edit or list screens.
     */
    override fun onResume() {
        super.onResume()
        loadCategories()

    }

}
