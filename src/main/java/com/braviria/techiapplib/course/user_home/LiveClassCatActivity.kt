/*
 * Lists the active categories of one course or notes set from Firestore and opens either a
 * category's content screen or the payment flow. onCreate reads SET_ID, COURSE_NAME and
 * IS_PDF_NOTES, works out access with AppNavigator.hasCourseAccess, and starts loadCategories
 * behind a progress indicator. loadCategories refills the shared listData and hands off to
 * setupAdapter, which builds the adapter once and afterwards only notifies it. A buy click sets
 * needsRefresh so that onResume reloads the list when the user comes back.
 */
package com.braviria.techiapplib.course.user_home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.course.PdfCatAdapter
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.models.pdf.PdfCatModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils

class LiveClassCatActivity : BaseActivity() {
    lateinit var listData: ArrayList<PdfCatModel>
    private var adapter: PdfCatAdapter? = null
    var courseName: String? = ""
        private set
    var setId: String = ""
        private set

    private var isPurchased = false

    private var isPdfNotes = false
    /**
     * Set on a buy click and cleared only when setupAdapter creates a new adapter. Once an adapter
     * exists, the flag stays true, and every later onResume reloads.
     */
    private var needsRefresh = false

    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.ktpCatBackIV).setOnClickListener {
            super.onBackPressed()
        }
        findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE
    }

    /**
     * The adapter holds a reference to listData, so refilling that list and calling
     * notifyDataSetChanged is enough to show new results. When isPdfNotes is true no adapter is
     * built, so adapter stays null and every call takes this first branch again.
     */
    private fun setupAdapter() {
        if (adapter == null) {
            needsRefresh = false
            if(!isPdfNotes) {

                adapter = PdfCatAdapter(listData, "",isPurchased, object : PdfCatAdapter.PdfCatClickListener {
                    override fun onItemClick(pdfCatModel: PdfCatModel, canAccess: Boolean) {
                        val intent = Intent(this@LiveClassCatActivity.applicationContext, LiveClassContentActivity::class.java)
                        intent.putExtra("SET_ID", setId)
                        intent.putExtra("CAT_ID", pdfCatModel.documentId)
                        // canAccess is the adapter's per-item access decision, and it is forwarded
                        // under IS_PURCHASED. COURSE_NAME joins the category title and courseName
                        // with a space and passes the result through compressMyLongTitle with a
                        // limit of 250.
                        intent.putExtra("IS_PURCHASED", canAccess)
                        intent.putExtra(
                            "COURSE_NAME",
                            AppUtils.compressMyLongTitle( pdfCatModel.title + " " + courseName,250)
                        )
                        intent.putExtra("TEST_ID", pdfCatModel.testSetId)
                        startActivity(intent)
                    }

                    override fun onBuyClick(catModel: PdfCatModel) {
                        // Marking a refresh before leaving for payment makes onResume fetch the
                        // categories again, so a completed purchase can be reflected.
                        needsRefresh = true
                        AppNavigator.openPayment(
                            this@LiveClassCatActivity,
                            PaymentDetailsFirebase(
                                setId,
                                "",
                                "category",
                                catModel.documentId,
                                AppUtils.compressMyLongTitle(catModel.title, 50),
                                sharedPrefManager.userMobile
                                    .replace("+91", ""),
                                "",
                                catModel.special_price,
                                "",
                                true
                            )
                        )
                    }

                })
            }

            val mLayoutManager = LinearLayoutManager(applicationContext)
            val rvTestList = findViewById<RecyclerView>(R.id.recycler_view_pdf_set)
            rvTestList.layoutManager = mLayoutManager
            rvTestList.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }

    }



    fun loadCategories() {
        // The query reads the category subcollection of the set document, under notes_v2 or
        // courses_v2, ordered by order_by. Both the success and the failure listener dismiss the
        // progress indicator that onCreate shows.
        firestore.collection(if(isPdfNotes) "notes_v2" else "courses_v2")
            .document(setId).collection("category")
            .orderBy("order_by").get().addOnSuccessListener {
                if (it != null && !it.isEmpty) {
                    val listTest: List<PdfCatModel> = it.toObjects(PdfCatModel::class.java)
                    if (listData == null) {
                        listData = ArrayList()
                    }
                    // The list is cleared in place rather than replaced, because the adapter keeps
                    // this same list. Entries whose is_active is false are dropped, and the query
                    // order is kept. An empty result shows a toast and leaves the previous list
                    // unchanged.
                    listData.clear()
                    for (test in listTest) {
                        if (test.is_active) {
                            listData.add(test)
                        }
                    }
                    setupAdapter()
                } else {
                    showToast("No Data Found")

                }
                dismissProgress()
            }.addOnFailureListener {
                showToast("Error :${it.localizedMessage}")
                dismissProgress()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_class_cat_list)
        // listData is created before any load, because loadCategories and setupAdapter use it
        // directly.
        listData = ArrayList()

        setId = intent.getStringExtra("SET_ID").orEmpty()
        courseName = intent.getStringExtra("COURSE_NAME")
        isPurchased = AppNavigator.hasCourseAccess(setId)
        isPdfNotes = intent.getBooleanExtra("IS_PDF_NOTES",false)
        // A blank SET_ID ends the activity before any query runs, since the Firestore path needs
        // setId as a document id.
        if (setId.isBlank()) {
            showToast("Unable to get Data")
            finish()
            return
        }
        setupClickListeners()
        showProgress()
        loadCategories()
    }

    override fun onResume() {
        super.onResume()
        if(needsRefresh){
            loadCategories()
        }
    }

}
