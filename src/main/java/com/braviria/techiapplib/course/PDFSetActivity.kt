/*
 * Lists the course sets in the courses_v2 collection, sorted by order_by, and lets the user open a
 * set's categories or edit the set. loadSets refills setList on create and on each resume, and
 * setupRecycler builds the adapter once and only notifies it after that. Every item tap goes
 * through an Open/Edit dialog. Open starts PdfCatActivity with the set id and purchase flag, and
 * Edit starts AddPDFSetActivity with the whole model.
 */
package com.braviria.techiapplib.course

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.AppUtils

class PDFSetActivity : BaseActivity() {
    /**
     * Passed to the adapter by reference, so loadSets clears and refills it instead of assigning a
     * new list.
     */
    var setList: ArrayList<PdfSetModel>? = null
    private var adapter: PdfSetAdapter2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_pdf_set)

        setList = ArrayList()

        setupClickListeners()

        // loadSets' listeners dismiss this progress. onResume follows straight away with a second
        // query.
        showProgress()
        loadSets()
    }

    override fun onResume() {
        super.onResume()
        loadSets()
    }

    /**
     * The dialog's which is the chosen index in lst: 0 opens the set and 1 edits it. isPurchased
     * is passed on unchanged to the open path.
     */
    private fun showAdminDialog(model: PdfSetModel, isPurchased: Boolean) {
        val lst = arrayOf("Open", "Edit")

        val mBuilder = AlertDialog.Builder(this)
        mBuilder.setTitle("Choose Admin Option")
        mBuilder.setItems(lst) { dialog: DialogInterface?, which: Int ->
            if (which == 0) {
                openPdfCategories(model.id, isPurchased)
            } else if (which == 1) {
                openEditSet(model)
            }
        }
        mBuilder.create()
        mBuilder.show()
    }

    private fun openEditSet(model: PdfSetModel) {
        Intent(applicationContext, AddPDFSetActivity::class.java).apply {
            putExtra("MODEL_SET", model)
            startActivity(this)
        }
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(ResourceIdsPrimary.ivAdd).apply {
            // Only admins see the add button; the back button's listener is set here on its own
            // view.
            visibility = if (AppUtils.isAdmin) View.VISIBLE else View.GONE

            this@PDFSetActivity.findViewById<ImageView>(ResourceIdsPrimary.ivBack).setOnClickListener { onBackPressed() }
            setOnClickListener {
                val intent = Intent(this@PDFSetActivity, AddPDFSetActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun openPdfCategories(
        categoryId: String, isPurchased: Boolean
    ) {
        Intent(applicationContext, PdfCatActivity::class.java).apply {
            // The set's id travels as SET_ID together with the purchase flag.
            putExtra("SET_ID", categoryId)
            putExtra("IS_PURCHASED", isPurchased)
            startActivity(this)
        }
    }

    private fun setupRecycler() {
        if (adapter == null) {
            adapter = PdfSetAdapter2(
                setList,
                ResourceIdsSecondary.item_pdf_set,
                object : PdfSetAdapter2.PdfClickListener {
                    override fun onItemClick(model: PdfSetModel, isPurchased: Boolean) {
                        onAdminClick(model, isPurchased)
                    }

                    override fun onBuyClick(model: PdfSetModel) {
                    }

                    // A null model is ignored, so no dialog appears.
                    fun onAdminClick(model: PdfSetModel?, isPurchased: Boolean) {
                        model?.let {
                            showAdminDialog(it, isPurchased)
                        }
                    }
                }
            )
            val layoutManager = LinearLayoutManager(applicationContext)

            findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_pdf_set).apply {
                this.layoutManager = layoutManager
                adapter = this@PDFSetActivity.adapter
            }
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    fun loadSets() {
        firestore
            .collection("courses_v2")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot?> {
                override fun onSuccess(snapshot: QuerySnapshot?) {
                    // An empty result is handled like a missing snapshot: a toast shows and the
                    // previous list stays on screen.
                    if (snapshot != null && !snapshot.isEmpty) {
                        val list: MutableList<PdfSetModel> =
                            snapshot.toObjects(PdfSetModel::class.java)

                        if (this@PDFSetActivity.setList == null) {
                            setList = ArrayList()
                        }
                        setList?.let {
                            it.clear()
                            it.addAll(list)
                        }
                        // Shows the count, for example Data Found 3 when three sets come back.
                        showToast("Data Found ${snapshot.size()}")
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
}
