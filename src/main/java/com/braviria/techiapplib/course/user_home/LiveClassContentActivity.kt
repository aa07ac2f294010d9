package com.braviria.techiapplib.course.user_home

import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.util.AppNavigator
import com.google.android.material.tabs.TabLayout

/**
 * The content of one course category: a Videos tab (LiveClassVideoFragment) and a PDF tab
 * (PdfListFragment). Started from the category list, My Courses and pushes with SET_ID, CAT_ID
 * and COURSE_NAME; the tabs read those values and the purchase flag from this host.
 */
class LiveClassContentActivity : BaseActivity() {
    var setId: String? = null
        private set
    var catId: String? = null
        private set
    var courseName: String? = null
        private set

    /**
     * Whether paid items of this category may open: IS_PURCHASED when the caller sends it, else
     * (a push) the category or course access the user holds.
     */
    var isPurchased = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_class_content)

        setId = intent.getStringExtra("SET_ID")
        catId = intent.getStringExtra("CAT_ID")
        courseName = intent.getStringExtra("COURSE_NAME")
        isPurchased = if (intent.hasExtra("IS_PURCHASED")) {
            intent.getBooleanExtra("IS_PURCHASED", false)
        } else {
            !catId.isNullOrBlank() && AppNavigator.hasCategoryAccess(catId)
                    || !setId.isNullOrBlank() && AppNavigator.hasCourseAccess(setId)
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvToolbarTitle).text = Html.fromHtml(courseName.orEmpty())

        // Both tabs need the set and category to build their Firestore paths.
        if (setId.isNullOrBlank() || catId.isNullOrBlank()) {
            showToast("Unable to get Data")
            finish()
            return
        }

        val tabAdapter = TabPagerAdapter(supportFragmentManager)
        tabAdapter.addFragment(LiveClassVideoFragment(), "Videos")
        tabAdapter.addFragment(PdfListFragment(), "PDF")
        val viewPager = findViewById<ViewPager>(R.id.viewPagerLiveClass)
        viewPager.adapter = tabAdapter
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(viewPager)
    }
}
