/*
 * Gathers the user's purchased courses, categories and notes from AppNavigator into one list and
 * shows it in a RecyclerView through a PaymentAdapter. onCreate wires the back arrow, the
 * downloads link and the title, then calls loadPurchasedCourses. That method refills the list and
 * calls setupRecyclerView only when the list has entries. The adapter holds the same list
 * instance, so a later reload refills that list in place and only notifies the adapter. Tapping
 * any row opens LiveClassCatActivity for that purchase.
 */
package com.braviria.techiapplib.course

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.MyDownloadsActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase
import com.braviria.techiapplib.util.AppNavigator
import java.util.ArrayList

class MyCourseActivity : BaseActivity() {
    /**
     * Built on the first non-empty load; after that it is reused and only notified.
     */
    private var courseAdapter: PaymentAdapter? = null
    /**
     * The adapter keeps this exact instance, so reloads must clear and refill it rather than
     * assign a new list.
     */
    private var purchasedCourses: ArrayList<PaymentDetailsFirebase>? = null

    @SuppressLint("NotifyDataSetChanged")
    private fun loadPurchasedCourses() {
        if (purchasedCourses == null) purchasedCourses = ArrayList()
        // Clearing first keeps a repeat call from listing each purchase twice.
        purchasedCourses?.clear()
        // orEmpty makes a null result add nothing; rows appear as courses, then categories, then
        // notes.
        purchasedCourses?.addAll(AppNavigator.getCoursePurchases().orEmpty())
        purchasedCourses?.addAll(AppNavigator.getCategoryPurchases().orEmpty())
        purchasedCourses?.addAll(AppNavigator.getNotesPurchases().orEmpty())
        // When empty, a toast is shown and no adapter is attached, so the list stays blank.
        if (purchasedCourses.isNullOrEmpty()) {
            showToast("No Purchased Course Found")
            return
        }
        setupRecyclerView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerView() {
        if (purchasedCourses == null) return
        if (courseAdapter == null) {
            courseAdapter = PaymentAdapter(purchasedCourses!!, object : PaymentAdapter.PaymentClickListener {
                override fun onItemClick(paymentDetailsFirebase: PaymentDetailsFirebase) {
                    val intent = Intent(applicationContext, LiveClassCatActivity::class.java)
                    // Every row opens the same screen whatever its purchase kind; only the course
                    // id and title are passed.
                    intent.putExtra("SET_ID", paymentDetailsFirebase.course_id)
                    intent.putExtra("COURSE_NAME", paymentDetailsFirebase.course_title)
                    intent.putExtra("IS_PURCHASED", true)
                    startActivity(intent)
                }

            })
            val layoutManager = LinearLayoutManager(this@MyCourseActivity)
            findViewById<RecyclerView>(R.id.listMyCourse).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.listMyCourse).adapter = courseAdapter
        } else {
            // The list was already refilled in place, so a full refresh is enough.
            courseAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course)
        findViewById<TextView>(R.id.tvMyDownloads).setOnClickListener {
            val intent = Intent(applicationContext, MyDownloadsActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvToolbarTitle).text = "My Course"
        loadPurchasedCourses()
    }
}
