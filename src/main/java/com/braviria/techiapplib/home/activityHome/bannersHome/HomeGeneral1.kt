/*
 * Runs the main home screen: a navigation drawer, a bottom navigation built from several
 * navigation graphs, and an inbox button in the toolbar menu. onCreate sets up the navigation
 * controller only on a fresh start; onRestoreInstanceState does it after recreation. The toolbar,
 * drawer toggle and drawer header are then filled from sharedPrefManager. Drawer taps switch
 * bottom tabs, call homeOperations, or start other activities. The inbox button is visible only
 * while the nav host's first child fragment is a HomeFragment, rechecked after each controller
 * change and on resume.
 */
package com.braviria.techiapplib.home.activityHome.bannersHome

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.navigation.NavController

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.R
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.admin.AdminUserManagmentActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper

/**
 * Home screen with a navigation drawer and a bottom navigation.
 */
class HomeGeneral1 : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    private var fragmentContainer: FrameLayout? = null

    /**
     * Set by setupNavController; onSupportNavigateUp reads its current value, so up navigation
     * returns false until a controller has been emitted.
     */
    private var navControllerData: LiveData<NavController>? = null

    /**
     * Action view of the inbox menu item, null until onCreateOptionsMenu runs; the safe calls make
     * visibility changes before then do nothing.
     */
    private var inboxLayout: RelativeLayout? = null
    /**
     * Written into the inbox badge text when the menu is created and not changed anywhere in this
     * class.
     */
    private var inboxCount: Int = 50

    /**
     * Created on first use by findViewCached and keyed by view id.
     */
    private var viewCache: MutableMap<Int, View?>? = null

    /**
     * Assigned from AppDatabase.getInstance in onCreate.
     */
    private var database: AppDatabase? = null

    /**
     * Reads the nav host's child fragment manager and returns its first fragment only if it is a
     * HomeFragment. If the list is empty, get(0) throws; the catch turns that, or any other
     * exception, into a null result.
     */
    private fun findHomeFragment(): HomeFragment? {
        try {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            val childFragmentManager = navHostFragment?.childFragmentManager
            val fragments = childFragmentManager?.fragments
            val firstFragment = fragments?.get(0)
            return if (firstFragment is HomeFragment) firstFragment else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The toolbar becomes the support action bar, and ActionBarDrawerToggle ties its navigation
     * icon to the drawer. The drawer header's name, mobile and photo come from sharedPrefManager,
     * whose !! throws if it is null.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        toolbar.setNavigationIcon(R.drawable.ic_menu)
        toolbar.title = resources.getString(R.string.app_name)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Matches the toggle's indicator to the drawer's current open or closed state, which would
        // otherwise only update on the next drawer event.
        toggle.syncState()

        val header = (findViewCached(R.id.nav_view) as NavigationView).getHeaderView(0)
        val nameTxt = header.findViewById<TextView>(R.id.tv_userName)
        val emailTxt = header.findViewById<TextView>(R.id.tv_email)
        val userImage = header.findViewById<ImageView>(R.id.image_view_user)
        nameTxt.text = sharedPrefManager!!.userName
        emailTxt.text = sharedPrefManager!!.userMobile

        val url = sharedPrefManager!!.userPhotoUrl
        // Only URLs longer than five characters are loaded. A null, empty or three-character value
        // leaves the header image as the layout defines it.
        if (url != null && url.length > 5) {
            // The photo is centre-cropped, then circle-cropped, and the round launcher icon shows
            // while loading and on failure.
            val profileImageOptions = RequestOptions()
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round)

            GlideHelper.with(this)
                .load(url)
                .apply(profileImageOptions)
                .into(userImage)
        }

        (findViewCached(R.id.nav_view) as NavigationView).setNavigationItemSelectedListener(this)
    }

    /**
     * Hands NavigationHelper the bottom view, the five graph resources, the fragment manager, the
     * container id and the launch intent, and gets back LiveData of the current NavController.
     */
    private fun setupNavController() {
        // Navigation graphs of the bottom navigation tabs
        val topLevel = listOf(
            R.xml.home_fragment,
            R.xml.developer_fragment,
            R.xml.about_fragment_c,
            R.xml.contact_fragment,
            R.xml.privacy_policy_fragment
        )

        val bottomNavigationView = findViewCached(R.id.bottom_nav_home) as BottomNavigationView

        val liveDataNavController = NavigationHelper.setupWithNavController(
            bottomNavigationView,
            topLevel,
            supportFragmentManager,
            R.id.fragment_container,
            intent
        )

        // The observer is tied to this activity's lifecycle, and every emitted controller triggers
        // a fresh inbox visibility check.
        liveDataNavController.observe(this) { _ ->
            updateInboxVisibility()
        }

        this.navControllerData = liveDataNavController
    }

    /**
     * Asks the HomeFragment, if one is found, to navigateToPrimary, and hides the inbox button in
     * either case.
     */
    override fun onHomeReady() {
        findHomeFragment()?.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }

    /**
     * The active argument is not read. Five admin items are shown only when AppUtils.isAdmin is
     * true, and nav_disabled_item is always hidden. Each findItem result is null-checked, so a
     * menu lacking one of these ids is skipped.
     */
    override fun setActive(active: Boolean) {
        // The nullable cast lets a missing nav_view end the method early instead of throwing.
        val navView = findViewCached(R.id.nav_view) as NavigationView?
        if (navView == null) return

        val AdminPdfSetView = navView.menu.findItem(R.id.nav_pdf_admin)
        if (AdminPdfSetView != null) {
            val visible = AppUtils.isAdmin
            AdminPdfSetView.setVisible(visible)
        }
        val AdminNotesSetView = navView.menu.findItem(R.id.nav_notes_admin)
        if (AdminNotesSetView != null) {
            val visible = AppUtils.isAdmin
            AdminNotesSetView.setVisible(visible)
        }
        val AdminBannersView = navView.menu.findItem(R.id.nav_banners_admin)
        if (AdminBannersView != null) {
            val visible = AppUtils.isAdmin
            AdminBannersView.setVisible(visible)
        }
        val AdminVideoView = navView.menu.findItem(R.id.nav_video_admin)
        if (AdminVideoView != null) {
            val visible = AppUtils.isAdmin
            AdminVideoView.setVisible(visible)
        }
        val AdminSendPushView = navView.menu.findItem(R.id.nav_send_push_alert)
        if (AdminSendPushView != null) {
            val visible = AppUtils.isAdmin
            AdminSendPushView.setVisible(visible)
        }
        val AdminDisabledView = navView.menu.findItem(R.id.nav_disabled_item)
        if (AdminDisabledView != null) {
            val visible = false
            AdminDisabledView.setVisible(visible)
        }
    }

    /**
     * Returns the cached view, or calls findViewById and stores the result on a miss. A null
     * result is stored too, but it is looked up again on the next call, because the map returns
     * null for it as well.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    /**
     * Posts the check 400 ms later on a Handler bound to the calling thread's Looper. After that
     * delay the inbox is shown if findHomeFragment returns a fragment and hidden otherwise.
     */
    fun updateInboxVisibility() {
        try {
            // Delayed so the nav host has attached its current fragment
            Handler().postDelayed({
                val releaseTestHomeFragment = findHomeFragment()
                if (releaseTestHomeFragment == null) {
                    inboxLayout?.visibility = View.GONE
                } else {
                    inboxLayout?.visibility = View.VISIBLE
                }
            }, 400L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Three items switch the bottom navigation tab through setSelectedItemId; the rest start
     * activities or call homeOperations and AppNavigator. Every branch falls through to closing
     * the drawer and returning true, so the tapped item shows as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.nav_general -> {
                (findViewCached(R.id.bottom_nav_home) as BottomNavigationView).setSelectedItemId(R.id.homeFragment)
            }

            R.id.nav_quiz -> {
                val intent = Intent(this, QuizHomeActivityNew::class.java)
                startActivity(intent)
            }

            R.id.nav_saved_quiz -> {
                val intent2 = Intent(this, CurrentAffairsHomeNew::class.java)
                startActivity(intent2)
            }

            R.id.nav_videos -> {
                (findViewCached(R.id.bottom_nav_home) as BottomNavigationView).setSelectedItemId(R.id.fragmentVideosMain)
            }

            R.id.nav_notes -> {
                (findViewCached(R.id.bottom_nav_home) as BottomNavigationView).setSelectedItemId(R.id.fragmentNotesMain)
            }

            R.id.nav_settings -> {
                // homeOperations is set in UpdateCheckActivity.onCreate, before any drawer tap.
                homeOperations.openSettings()
            }

            R.id.nav_share -> {
                homeOperations.shareApp()
            }

            R.id.nav_rate -> {
                homeOperations.rateApp()
            }

            R.id.nav_more -> {
                homeOperations.openMoreApps()
            }

            R.id.nav_about -> {
                AppNavigator.openAbout(this)
            }

            R.id.nav_pdf_admin -> {
                val pdfIntent = Intent(this, PDFSetActivity::class.java)
                startActivity(pdfIntent)
            }

            R.id.nav_notes_admin -> {
                val notesAdminIntent = Intent(this, NotesSetActivityHome::class.java)
                startActivity(notesAdminIntent)
            }

            R.id.nav_banners_admin -> {
                val bannerAdminIntent = Intent(this, ViewHomeBannerActivity::class.java)
                startActivity(bannerAdminIntent)
            }

            R.id.nav_video_admin -> {
                val videoAdminIntent = Intent(this, ViewVideoHomeActivity::class.java)
                startActivity(videoAdminIntent)
            }

            R.id.nav_time_table -> {
                val timeTableIntent = Intent(this, TimeTableActivity::class.java)
                startActivity(timeTableIntent)
            }

            R.id.nav_send_push_alert -> {
                val sendPushIntent = Intent(this, SendPushActivity::class.java)
                startActivity(sendPushIntent)
            }

            R.id.nav_admin_user_mgmt -> {
                val adminUserMgmtIntent = Intent(this, AdminUserManagmentActivity::class.java)
                startActivity(adminUserMgmtIntent)
            }

            // Starts the same NotesSetActivityHome as nav_notes_admin.
            R.id.nav_develop -> {
                val notesAdminIntent = Intent(this, NotesSetActivityHome::class.java)
                startActivity(notesAdminIntent)
            }
        }

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(8388611) // START
        return true
    }

    /**
     * The content view must be set before any findViewById or findViewCached call, because they
     * all search this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_general)

        // Initialize Database
        database = AppDatabase.getInstance(applicationContext)

        fragmentContainer = findViewById<FrameLayout>(R.id.fragment_container)

        // When there is saved state, onRestoreInstanceState builds the controller instead, so each
        // creation builds it exactly once.
        if (savedInstanceState == null) {
            setupNavController()
        }

        // This runs on every creation, because the toolbar and drawer header are new views each
        // time.
        setupToolbar()
    }

    /**
     * The !! throws if the inbox item has no action view. Clicking the inbox forwards to the
     * HomeFragment's navigateToSecondary and does nothing when no HomeFragment is found.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        val inboxItem = menu.findItem(R.id.action_home_inbox)
        inboxLayout = inboxItem.getActionView()!!.findViewById<RelativeLayout>(R.id.inbox_layout)

        val countText = inboxLayout?.findViewById<TextView>(R.id.tv_inbox_count)!!
        countText.setText(inboxCount.toString())

        inboxLayout?.setOnClickListener(View.OnClickListener {
            val releaseTestHomeFragment = findHomeFragment()
            releaseTestHomeFragment?.navigateToSecondary()
        })

        return super.onCreateOptionsMenu(menu)
    }


    /**
     * This callback runs only when there is saved state, which is the case that onCreate skipped.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavController()
    }

    /**
     * Rechecks the inbox on every return to the foreground, because the current fragment may have
     * changed while the screen was hidden.
     */
    override fun onResume() {
        super.onResume()
        updateInboxVisibility()
    }

    /**
     * Returns false when the LiveData or its value is still null, so the back arrow does nothing
     * before a controller exists.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navControllerData?.value?.navigateUp() ?: false
    }

}
