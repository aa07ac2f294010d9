/*
 * Lists course sets from the Firestore courses_v2 collection, sorted by order_by, and opens
 * LiveClassCatActivity for a tapped set. The list, the adapter and the loaded/refreshing flags
 * live in the shared PdfSetStore object, which onCreate resets before the first load.
 * loadCourseSets refills the list in place, and setupAdapter either builds the adapter once or
 * tells it the data changed.
 */
package com.braviria.techiapplib.course

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity
import com.braviria.techiapplib.models.pdf.PdfSetModel
import com.braviria.techiapplib.util.AppNavigator

class CourseHomeActivity : BaseActivity() {
    private fun loadCourseSets() {
        // Cleared before each query; onResume reloads only while this flag is true.
        PdfSetStore.loaded = false
        showProgress()
        firestore.collection("courses_v2")
            .orderBy("order_by").get().addOnSuccessListener {
                if (it != null && !it.isEmpty) {
                    val pdfSetModels = it.toObjects(PdfSetModel::class.java)
                    if (PdfSetStore.pdfSets == null) {
                        PdfSetStore.pdfSets = ArrayList()
                    }
                    // The list is cleared and refilled in place rather than replaced, so an
                    // adapter built earlier on this same list sees the new items after
                    // notifyDataSetChanged.
                    PdfSetStore.pdfSets!!.clear()
                    // With the COMBO extra set, sets for which AppNavigator.isUnlockedCourseId
                    // returns true are left out; otherwise every returned set is shown.
                    if (PdfSetStore.refreshing) {
                        pdfSetModels.forEach { pdfSetModel ->
                            if (!AppNavigator.isUnlockedCourseId(pdfSetModel.id)) {
                                PdfSetStore.pdfSets!!.add(pdfSetModel)
                            }
                        }
                    } else {
                        PdfSetStore.pdfSets!!.addAll(pdfSetModels)
                    }
                    setupAdapter()
                } else {
                    // An empty result leaves the current list and adapter untouched.
                    showToast("No Data Found")
                }
                dismissProgress()
            }.addOnFailureListener {
                showToast("Error :" + it.localizedMessage)
                dismissProgress()
            }
    }

    private fun setupAdapter() {
        // The query callback can arrive after the activity is destroyed, and binding views is then
        // skipped.
        if (isDestroyed) return
        if (PdfSetStore.listener == null) {
            // Built once per PdfSetStore reset and stored there, so later loads reuse it.
            PdfSetStore.listener =
                PdfSetAdapter(
                    PdfSetStore.pdfSets,
                    !PdfSetStore.refreshing,
                    R.layout.item_pdf_set,
                    object :
                        PdfSetAdapter.PdfSetClickListener {
                        override fun onItemClick(model: PdfSetModel?, purchased: Boolean?) {
                            val i =
                                Intent(
                                    applicationContext,
                                    LiveClassCatActivity::class.java
                                )
                            i.putExtra("SET_ID", model?.id)
                            i.putExtra("COURSE_NAME", model?.title)
                            i.putExtra("IS_PURCHASED", purchased)
                            startActivity(i)
                        }

                        override fun onDownloadClick(videoId: String) {
                            AppNavigator.openChat(this@CourseHomeActivity, videoId)
                        }

                        override fun onBuyClick(model: PdfSetModel) {

                        }
                    })
            findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter = PdfSetStore.listener
        } else {
            PdfSetStore.listener?.notifyDataSetChanged()
        }
        val pdfSetList = PdfSetStore.pdfSets
        // The empty-state text shows when the list is null or empty.
        findViewById<TextView>(R.id.tvNoData)?.visibility =
            if (pdfSetList != null && !pdfSetList.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_home)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { this.finish() }
        // All shared PdfSetStore state is reset here so a new screen never reuses the previous
        // screen's list or adapter.
        PdfSetStore.refreshing = intent.getBooleanExtra("COMBO", false)
        PdfSetStore.listener = null
        PdfSetStore.loaded = false
        PdfSetStore.pdfSets = ArrayList()
        loadCourseSets()
    }

    override fun onResume() {
        super.onResume()
        if (PdfSetStore.loaded) {
            loadCourseSets()
        }
    }

    override fun onDestroy() {
        // The shared adapter is cleared only if it is the one attached to this activity's
        // RecyclerView, leaving one set by another instance alone.
        if (PdfSetStore.listener === findViewById<RecyclerView>(R.id.recyclerView)?.adapter) {
            PdfSetStore.listener = null
        }
        super.onDestroy()
    }
}
