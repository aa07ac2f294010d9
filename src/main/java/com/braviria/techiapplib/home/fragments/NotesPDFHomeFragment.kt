/*
 * Lists notes sets read from the Firestore collection "notes_v2", ordered by "order_by", in a
 * RecyclerView, and opens either the set's PDFs or a payment flow. onCreate creates listData and
 * SessionPrefs, and onCreateView inflates the layout and starts loadNotes behind a progress
 * indicator. A successful load refills listData in place, and updateListView then builds
 * PdfSetAdapter2 once or notifies it. startPayment sets paymentStarted, so from then on every
 * onResume reloads the sets.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.course.PDFListActivity
import com.braviria.techiapplib.course.PdfSetAdapter2
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionPrefs

class NotesPDFHomeFragment : Fragment() {
    private var rootView: View? = null
    private var adapter: PdfSetAdapter2? = null
    /**
     * The adapter keeps this same instance, so loads must clear and refill it rather than replace
     * it, or the adapter would stop seeing new data.
     */
    lateinit var listData: ArrayList<PdfSetModel>
    lateinit var sharedPrefManager: SessionPrefs;
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Nothing in this class resets the flag, so once set it triggers a reload on each later
     * resume.
     */
    private var paymentStarted = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onDetach nulls both references, so a newly attached instance inflates and loads again,
        // while a view recreated on the same instance reuses the stored rootView without
        // reloading.
        if (rootView == null || adapter == null) {
            // Inflate the fragment layout only once
            rootView = inflater.inflate(ResourceIdsSecondary.fragmentNotesPdfHome, container, false)
            // The cast throws ClassCastException unless the host extends BaseActivity.
            val baseActivity = (activity as BaseActivity)
            baseActivity.showProgress()
            loadNotes()
        }
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // listData is created here, before onCreateView calls loadNotes, so the lateinit property
        // is set when the success callback uses it.
        listData = ArrayList()
        sharedPrefManager = SessionPrefs(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Clear reference to rootView when the fragment is detached
        rootView = null
        // A null adapter makes the next updateListView build a new adapter and bind it to the
        // RecyclerView.
        adapter = null
    }

    private fun loadNotes() {
        // This activity reference is captured when the query starts, and both callbacks use it for
        // toasts and for dismissing progress.
        val baseActivity = activity as BaseActivity
        firestore.collection("notes_v2")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener { documents ->
                if (documents != null && !documents.isEmpty) {
                    val list = documents.toObjects(PdfSetModel::class.java)

                    if (listData == null) {
                        listData = ArrayList()
                    }
                    listData.clear()
                    listData.addAll(list)
                    // Without a view the results stay in listData, but nothing is bound until a
                    // later load finds a view.
                    if (view != null) {
                        updateListView()
                    }
                } else {
                    baseActivity.showToast("No Data Found")
                }
                // Progress is dismissed after both the data and the "No Data Found" outcomes.
                baseActivity.dismissProgress()

            }
            .addOnFailureListener { exception ->
                baseActivity.showToast("Error :" + exception.localizedMessage)
                baseActivity.dismissProgress()
            }
    }

    private fun updateListView() {
        if (adapter == null) {
            // requireView throws when there is no view, which the caller's view check rules out on
            // this path.
            adapter = PdfSetAdapter2(
                listData,
                ResourceIdsSecondary.itemPdfSet,
                object : PdfSetAdapter2.PdfClickListener {
                    override fun onItemClick(model: PdfSetModel?, isPaid: Boolean?) {
                        // SET_ID and CAT_ID both receive the set's id, and PAID carries the
                        // adapter's isPaid value, which may be null.
                        val intent = Intent(activity, PDFListActivity::class.java)
                        intent.putExtra(
                            "SET_ID", model?.id
                        )
                        intent.putExtra(
                            "CAT_ID", model?.id
                        )
                        intent.putExtra(
                            "IS_PDF_NOTES",true
                        )
                        intent.putExtra(
                            "PAID",isPaid
                        )
                        startActivity(intent)
                    }

                    override fun onBuyClick(model: PdfSetModel?) {
                        model?.let {
                            // The payment screen opens only when AppNavigator reports no access
                            // for this id, so a buy tap on an owned set does nothing here.
                            if (!AppNavigator.hasNotesAccess(it.id)) {//Show Payment Gateway
                                startPayment(it)
                            }
                        }
                    }

                }
            )

            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recyclerViewListSetHome).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recyclerViewListSetHome).adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }

        // Each call sets the empty-state text from listData's current size.
        if (listData.isNotEmpty()) {
            view?.findViewById<TextView>(ResourceIdsPrimary.textNoData)?.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(ResourceIdsPrimary.textNoData)?.visibility = View.VISIBLE
        }

    }

    private fun startPayment(model:PdfSetModel) {
        // The title is cut by limitLength to 50, the stored mobile number has "+91" removed, and
        // special_price and the set id identify the purchase.
        AppNavigator.openPayment(
            activity, PaymentDetailsFirebase(
                "",
                "",
                "notes",
                "",
                "",
                sharedPrefManager.userMobile.replace("+91", ""),
                "",
                model.special_price,
                "",
                true,
                null,
                null,
                null,
                AppUtils.DensityUtils.limitLength(model.title, 50),
                model.id
            )
        )
        // The flag is set as soon as the payment screen is requested, so returning to this
        // fragment reloads the sets with any new access.
        paymentStarted = true
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the flag is false, so this never repeats the load that onCreateView
        // has just started.
        if (paymentStarted) {
            loadNotes()
        }
    }
}
