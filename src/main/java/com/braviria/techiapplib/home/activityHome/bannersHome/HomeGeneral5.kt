/*
 * Runs the home screen: a toolbar with a side drawer, a bottom navigation bar bound to the nav
 * host container, and an inbox action in the options menu. onCreate sets the layout, builds the
 * bottom navigation only on a fresh start (onRestoreInstanceState builds it after a restore), then
 * sets up the toolbar and fills the drawer header from sharedPrefManager. Each NavController
 * emitted by the bottom navigation, and each onResume, schedules a delayed check that shows the
 * inbox action only while the nav host's first child fragment is a HomeFragment. Drawer items
 * either switch the bottom tab, call homeOperations, or start another activity, and the drawer is
 * then closed. View lookups go through findViewCached, which keeps found views by id.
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
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.AvailableSoonActivity
import com.braviria.techiapplib.BottomNavIds
import com.braviria.techiapplib.DrawableRes
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.SingleResourceIdHolder
import com.braviria.techiapplib.SingleResourceIdHolderTwo
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.SendPushActivity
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

import java.util.HashMap

class HomeGeneral5 : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    private var fragmentContainer: FrameLayout? = null
    private var inboxLayout: RelativeLayout? = null
    /**
     * Only ever written into the inbox counter text; it starts at 50 and nothing in this class
     * changes it.
     */
    private var inboxCount: Int = 50

    private var database: AppDatabase? = null

    // Lazily created cache of looked-up views
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * LiveData returned by NavigationHelper.setupWithNavController; it stays null until
     * setupBottomNav runs, so onSupportNavigateUp returns false before then.
     */
    private var navControllerData: LiveData<NavController>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_home_general5)
        database = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)
        // On recreation the framework passes a non-null bundle and then calls
        // onRestoreInstanceState, which does this setup instead, so it runs once per creation
        // either way.
        if (savedInstanceState == null) {
            setupBottomNav()
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(ResourceIdsPrimary.toolbar) as Toolbar
        toolbar.setNavigationIcon(DrawableRes.ic_menu)
        toolbar.title = resources.getString(StringRes.home_title)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        // The toggle ties the drawer to the toolbar's navigation button, and syncState after
        // adding the listener makes the icon match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, StringRes.navigation_drawer_open, StringRes.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        val navigationView = findViewCached(ResourceIdsPrimary.nav_view) as NavigationView
        val headerView = navigationView.getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_name)
        val tvEmail = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_email)
        val ivProfile = headerView.findViewById<ImageView>(ResourceIdsPrimary.iv_profile)
        tvName.text = sharedPrefManager.getUserName()
        tvEmail.text = sharedPrefManager.getUserMobile()
        val photoUrl = sharedPrefManager.getUserPhotoUrl()
        // A URL of five characters or fewer counts as absent, e.g. an empty string or "null" (4
        // characters) skips Glide and the header keeps its layout image.
        if (photoUrl != null && photoUrl.length > 5) {
            // Crops the image to a circle, with the round launcher icon shown while loading and if
            // the load fails.
            val options = RequestOptions().centerCrop().apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(SingleResourceIdHolderTwo.ic_launcher_round).error(SingleResourceIdHolderTwo.ic_launcher_round)

            GlideHelper.with(this).load(photoUrl).apply(options).into(ivProfile)
        }
        navigationView.setNavigationItemSelectedListener(this)
    }

    private fun setupBottomNav() {
        // These five graph ids go to NavigationHelper together with the container id and the
        // launching intent.
        val bottomIds = listOf(BottomNavIds.graph_home, BottomNavIds.graph_tests, BottomNavIds.graph_downloads, BottomNavIds.graph_profile, BottomNavIds.graph_more)
        val bottomNav = findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
        navControllerData = NavigationHelper.setupWithNavController(
            bottomNav, bottomIds, supportFragmentManager, ResourceIdsPrimary.nav_host_container, intent
        )
        // Every NavController emission re-runs the inbox check, so the inbox action follows
        // whichever fragment the host shows.
        navControllerData?.observe(this@HomeGeneral5, Observer { _: NavController? ->
            updateInboxVisibility() })
    }

    fun updateInboxVisibility() {
        try {
            // Waits 400 ms before looking at the nav host's children; until onCreateOptionsMenu
            // has run, inboxLayout is null and the ?. assignments do nothing.
            Handler().postDelayed({
                val homeFragment = findHomeFragment()
                if (homeFragment == null) inboxLayout?.visibility = View.GONE
                else inboxLayout?.visibility = View.VISIBLE
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.menu_home, menu)
        val menuItem = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        // The !! requires the menu resource to give this item an action view; without one this
        // line throws a NullPointerException.
        inboxLayout = menuItem.getActionView()!!.findViewById(ResourceIdsPrimary.inbox_layout)
        val counter = inboxLayout?.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)
        counter!!.text = inboxCount.toString()
        // A tap calls navigateToSecondary on the current HomeFragment, and does nothing when
        // another fragment is shown.
        inboxLayout?.setOnClickListener {
            val fragment = findHomeFragment()
            fragment?.navigateToSecondary()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onHomeReady() {
        val fragment = findHomeFragment()
        // Calls navigateToPrimary on the home fragment if one is shown, and hides the inbox action
        // in every case.
        if (fragment != null) fragment.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }

    override fun setActive(activity: Boolean) {
        // Nothing is updated until the layout has a nav view; after that, each admin item is
        // visible only when AppUtils.isAdmin is true, and nav_admin_extra is always hidden.
        if (findViewCached(ResourceIdsPrimary.nav_view) == null) return
        // Re-apply menu item visibility
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_pdf_set)?.isVisible = AppUtils.isAdmin
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_notes_set)?.isVisible = AppUtils.isAdmin
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_home_banner)?.isVisible = AppUtils.isAdmin
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_home_video)?.isVisible = AppUtils.isAdmin
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_send_push)?.isVisible = AppUtils.isAdmin
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_admin_extra)?.isVisible = false
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when no controller has been emitted yet.
        return navControllerData?.value?.navigateUp() ?: false
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home, tests and downloads select the matching bottom tab instead of starting an
        // activity, so the switch happens through the bottom navigation.
        if (id == ResourceIdsPrimary.nav_home) {
            (findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView)
                .selectedItemId = ResourceIdsPrimary.tab_home
        } else if (id == ResourceIdsPrimary.nav_quiz) {
            startActivity(Intent(this, QuizHomeActivityNew::class.java))
        } else if (id == ResourceIdsPrimary.nav_current_affairs) {
            startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
        } else if (id == ResourceIdsPrimary.nav_tests) {
            (findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView)
                .selectedItemId = ResourceIdsPrimary.tab_tests
        } else if (id == ResourceIdsPrimary.nav_downloads) {
            (findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView)
                .selectedItemId = ResourceIdsPrimary.tab_downloads
        } else if (id == ResourceIdsPrimary.nav_share) {
            homeOperations.shareApp()
        } else if (id == ResourceIdsPrimary.nav_rate) {
            homeOperations.rateApp()
        } else if (id == ResourceIdsPrimary.nav_more_apps) {
            homeOperations.openMoreApps()
        } else if (id == ResourceIdsPrimary.nav_privacy) {
            homeOperations.openPrivacyPolicy()
        } else if (id == ResourceIdsPrimary.nav_contact) {
            homeOperations.contactUs()
        } else {
            // The remaining ids each map to an activity, and any unmatched id opens
            // AvailableSoonActivity.
            startActivity(
                when (id) {
                    ResourceIdsPrimary.nav_pdf_set -> Intent(this, PDFSetActivity::class.java)
                    ResourceIdsPrimary.nav_notes_set -> Intent(this, NotesSetActivityHome::class.java)
                    ResourceIdsPrimary.nav_home_banner -> Intent(this, ViewHomeBannerActivity::class.java)
                    ResourceIdsPrimary.nav_home_video -> Intent(this, ViewVideoHomeActivity::class.java)
                    ResourceIdsPrimary.nav_time_table -> Intent(this, TimeTableActivity::class.java)
                    ResourceIdsPrimary.nav_send_push -> Intent(this, SendPushActivity::class.java)
                    else -> Intent(this, AvailableSoonActivity::class.java)
                })
        }
        // The drawer is closed and true is returned for every item, including those handled by
        // homeOperations.
        val drawer = findViewById<View>(ResourceIdsPrimary.drawer_layout) as DrawerLayout
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    private fun findHomeFragment(): HomeFragment? {
        try {
            // Only the first child of the nav host's fragment manager is checked. An empty child
            // list makes fragments[0] throw, and the catch turns that into null.
            val navHostFragment = supportFragmentManager.findFragmentById(ResourceIdsPrimary.nav_host_container)
            val fragments = navHostFragment?.childFragmentManager?.fragments
            if (fragments != null) {
                val f = fragments[0]
                if (f is HomeFragment) return f
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNav()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the inbox on every return to the screen, for example after an activity started
        // from the drawer finishes.
        updateInboxVisibility()
    }

    /**
     * Found views are reused. When findViewById returns null, the null is stored, but the next get
     * returns null again, so the lookup repeats. A view added to the layout later is still found.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var v: View? = viewCache!!.get(id)
        if (v == null) {
            v = findViewById(id)
            viewCache!!.put(id, v)
        }
        return v
    }
}
