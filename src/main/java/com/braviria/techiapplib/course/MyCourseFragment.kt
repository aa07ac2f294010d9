/*
 * Builds the same combined purchase list as the activity screen inside a fragment and shows it
 * with a PaymentAdapter. A tapped row is routed by its course_type to a course home, category,
 * content or PDF notes screen. The inflated root view is cached across onCreateView calls.
 * onDetach drops the view and the adapter so the next attach builds both again. Loading runs from
 * onViewCreated because setupRecyclerView looks up the RecyclerView through requireView.
 */
package com.braviria.techiapplib.course

import android.annotation.SuppressLint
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
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.MyDownloadsActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity
import com.braviria.techiapplib.course.user_home.LiveClassContentActivity
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionPrefs
import java.util.ArrayList

class MyCourseFragment: Fragment() {
    /**
     * Inflated once and returned again on later onCreateView calls until onDetach clears it.
     */
    private var rootView: View? = null
    /**
     * Created once from the context in onCreateView.
     */
    private var loadingDialog : SessionPrefs? = null
    private val firestore: FirebaseFirestore = Firebase.firestore
    private var courseAdapter: PaymentAdapter? = null
    /**
     * Shared with the adapter, so it is cleared and refilled in place, never replaced.
     */
    private var purchasedCourses: ArrayList<PaymentDetailsFirebase>? = null
    @SuppressLint("NotifyDataSetChanged")
    private fun loadPurchasedCourses() {
        if (purchasedCourses == null) purchasedCourses = ArrayList()
        purchasedCourses?.clear()
        // Each getter is called twice: once for the null check and once for addAll.
        if(AppNavigator.getCoursePurchases()!= null)
            purchasedCourses?.addAll(AppNavigator.getCoursePurchases())
        if(AppNavigator.getCategoryPurchases()!= null)
            purchasedCourses?.addAll(AppNavigator.getCategoryPurchases())
        if(AppNavigator.getNotesPurchases()!= null)
            purchasedCourses?.addAll(AppNavigator.getNotesPurchases())
        // The host activity must be a BaseActivity, or this cast throws.
        if(purchasedCourses.isNullOrEmpty()){
            (activity as BaseActivity).showToast("No Purchased Course Found")
            return
        }
        setupRecyclerView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        if(purchasedCourses == null)return
        if (courseAdapter == null) {
            courseAdapter = PaymentAdapter(purchasedCourses!!, object : PaymentAdapter.PaymentClickListener {
                override fun onItemClick(paymentDetailsFirebase: PaymentDetailsFirebase) {
                    val intent : Intent
                    // Lowercasing lets "Course" and "COURSE" both match; any other type returns
                    // without opening a screen.
                    when(paymentDetailsFirebase.course_type.lowercase()){
                        "course"->{
                            // An unlocked course id goes straight to CourseHomeActivity with only
                            // the COMBO flag and skips the extras below.
                            if(AppNavigator.isUnlockedCourseId(paymentDetailsFirebase.course_id)){
                                intent = Intent(context, CourseHomeActivity::class.java)
                                intent.putExtra("COMBO", true)
                                startActivity(intent)
                                return
                            }
                            // With no category id, the category list for the course opens;
                            // otherwise that category's content opens directly.
                            if(paymentDetailsFirebase.category_id.isNullOrBlank()){
                                intent = Intent(context, LiveClassCatActivity::class.java)
                                intent.putExtra("SET_ID", paymentDetailsFirebase.course_id)
                                // The name is the course title, a space, then the category title,
                                // cut to 250 by AppUtils.truncate; toString turns a null title
                                // into "null", so "Physics" with no category gives "Physics null".
                                intent.putExtra("COURSE_NAME", AppUtils.truncate(paymentDetailsFirebase.course_title.toString() +" "+ paymentDetailsFirebase.category_title.toString(), 250))
                            }else{
                                intent = Intent(context, LiveClassContentActivity::class.java)
                                intent.putExtra("SET_ID", paymentDetailsFirebase.course_id)
                                intent.putExtra("CAT_ID", paymentDetailsFirebase.category_id)
                                intent.putExtra("COURSE_NAME", AppUtils.truncate(paymentDetailsFirebase.course_title.toString() +" "+ paymentDetailsFirebase.category_title.toString(), 250))
                            }
                            intent.putExtra("IS_PURCHASED", true)
                        }
                        "category" -> {
                            intent = Intent(context, LiveClassContentActivity::class.java)
                            intent.putExtra("SET_ID", paymentDetailsFirebase.course_id)
                            intent.putExtra("CAT_ID", paymentDetailsFirebase.category_id)
                            intent.putExtra("COURSE_NAME", AppUtils.truncate(paymentDetailsFirebase.course_title.toString() +" "+ paymentDetailsFirebase.category_title.toString(), 250))
                            intent.putExtra("IS_PURCHASED", true)
                        }
                        "notes" -> {
                            // Notes use notes_id and notes_title instead of the course fields and
                            // add IS_PDF_NOTES for the PDF list.
                            intent = Intent(context, PDFListActivity::class.java)
                            intent.putExtra("SET_ID", paymentDetailsFirebase.notes_id)
                            intent.putExtra("SET_NAME", paymentDetailsFirebase.notes_title)
                            intent.putExtra("IS_PURCHASED", true)
                            intent.putExtra("IS_PDF_NOTES", true)
                        }
                        else -> return
                    }
                    startActivity(intent)
                }

            })
            // requireView throws if the view is not created yet, which is why loading starts from
            // onViewCreated.
            val layoutManager = LinearLayoutManager(activity)
            (requireView().findViewById<RecyclerView>(R.id.listMyCourse)).layoutManager = layoutManager
            (requireView().findViewById<RecyclerView>(R.id.listMyCourse)).adapter = courseAdapter
        } else {
            // The shared list already holds the new rows, so only a refresh is needed.
            courseAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps the cached view so a repeated onCreateView does not inflate again.
        if(rootView == null)
            rootView = inflater.inflate(R.layout.frag_my_courses, container, false)
        if(loadingDialog == null)
            loadingDialog = SessionPrefs(context)
        return rootView
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing both means the next attach inflates a fresh view and binds a new adapter to it;
        // purchasedCourses is kept and refilled.
        rootView = null
        courseAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tvMyDownloads).setOnClickListener {
            val intent = Intent(activity, MyDownloadsActivity::class.java)
            startActivity(intent)
        }
        // Runs after the listeners are set, once the view exists for requireView.
        loadPurchasedCourses()
    }
}
