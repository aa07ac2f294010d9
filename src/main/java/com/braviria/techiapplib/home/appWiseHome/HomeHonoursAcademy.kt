/*
 * Runs the home screen: a toolbar and navigation drawer around a bottom navigation bar that
 * switches between four tab graphs, plus an inbox badge in the options menu. onCreate builds the
 * navigation controller only on a fresh start, and onRestoreInstanceState rebuilds it after a
 * restore. Each controller emission and each resume schedules a delayed check that shows the inbox
 * badge while the current tab holds a HomeFragment and hides it otherwise. Drawer items switch
 * bottom tabs, start other activities or call homeOperations. setActive shows or hides the admin
 * drawer items.
 */
package com.braviria.techiapplib.home.appWiseHome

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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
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
import com.braviria.techiapplib.MyDownloadsTabActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.SingleResourceIdHolder
import com.braviria.techiapplib.SingleResourceIdHolderTwo
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.course.MyCourseActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.currentAffairs.WebviewActivity
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.NavigationHelper

/**
 * onHomeReady and setActive are overrides that the listener interface does not declare, so they
 * come from UpdateCheckActivity, which this class extends.
 */
class HomeHonoursAcademy : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set in onCreateOptionsMenu, so it stays null until the menu exists; visibility updates made
     * before then have no effect.
     */
    private var inboxLayout: RelativeLayout? = null
    private var fragmentContainer: FrameLayout? = null
    /**
     * Holds the controller LiveData for onSupportNavigateUp; it is null until setupNavController
     * has run.
     */
    private var navControllerLiveData: LiveData<NavController>? = null
    private var database: AppDatabase? = null
    /**
     * Nothing here changes this value, so the badge text is always "50".
     */
    private var inboxCount = 50
    /**
     * Created on first use by findViewCached and kept for the activity's lifetime.
     */
    private var viewCache: HashMap<Int, View>? = null

    // Looks a view up by id once and keeps it for later calls
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        // A hit returns the stored view. A miss calls findViewById and stores only a non-null
        // result, so an id that is not in the layout is searched again on every call.
        return viewCache!![viewId] ?: findViewById<View>(viewId)?.also { viewCache!![viewId] = it }
    }

    /**
     * Reads the nav host's child fragments and returns the first one if it is a HomeFragment, or
     * null otherwise.
     */
    private val homeFragment: HomeFragment?
        get() {
            try {
                val host: Fragment? = supportFragmentManager.findFragmentById(ResourceIdsPrimary.nav_host_container)
                val childFM: FragmentManager? = host?.childFragmentManager
                val fragments: List<Fragment>? = childFM?.fragments
                // An empty fragment list makes fragments[0] throw; the catch below turns that into
                // a null result.
                val current: Fragment? = if (host != null && childFM != null && fragments != null) fragments[0] else null
                return if (current is HomeFragment) current else null
            } catch (e: Exception) { e.printStackTrace() }
            return null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_home_honours_academy)

        database = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)

        // After a restore, onRestoreInstanceState builds the controller instead, once fragment
        // state is back, so it is not built twice.
        if (savedInstanceState == null) setupNavController()
        setupToolbarAndDrawer()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavController()
    }

    /**
     * Rechecks the inbox badge when the user returns from another activity.
     */
    override fun onResume() { super.onResume(); scheduleInboxVisibility() }

    private fun setupToolbarAndDrawer() {
        val toolbar = findViewById<Toolbar>(ResourceIdsPrimary.toolbar).apply {
            setNavigationIcon(DrawableRes.ic_drawer_menu)
            title = resources.getString(StringRes.home_toolbar_title)
        }
        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar has just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        // The toggle ties the drawer to the toolbar icon, and syncState matches the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle(this, drawer, toolbar, StringRes.navigation_drawer_open, StringRes.navigation_drawer_close).run {
            drawer.addDrawerListener(this); syncState()
        }

        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).getHeaderView(0).run {
            findViewById<TextView>(ResourceIdsPrimary.tv_name).text = sharedPrefManager.getUserName()
            findViewById<TextView>(ResourceIdsPrimary.tv_email).text = sharedPrefManager.getUserEmail()
            val imgPath = sharedPrefManager.getUserPhotoUrl()
            // Only a path longer than five characters is loaded; a null, empty or short value
            // leaves the header image from the layout unchanged.
            if (imgPath != null && imgPath.length > 5) {
                // Glide centre-crops the image and then clips it to a circle, using the round
                // launcher icon while loading and on failure.
                GlideHelper.with(this@HomeHonoursAcademy)
                    .load(imgPath)
                    .apply(RequestOptions().centerCrop().apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(SingleResourceIdHolderTwo.ic_launcher_round).error(SingleResourceIdHolderTwo.ic_launcher_round))
                    .into(findViewById<ImageView>(ResourceIdsPrimary.iv_profile))
            }
        }
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).setNavigationItemSelectedListener(this)
    }

    private fun setupNavController() {
        // These four graph ids are passed with the intent to NavigationHelper, which builds one
        // graph per bottom tab.
        val navIds = listOf(BottomNavIds.first_tab_graph, BottomNavIds.second_tab_graph, BottomNavIds.third_tab_graph, BottomNavIds.fourth_tab_graph)
        val bottomNav = findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
        val liveData: LiveData<NavController> = NavigationHelper.setupWithNavController(bottomNav, navIds, supportFragmentManager, ResourceIdsPrimary.nav_host_container, intent)
        // Each new controller, for example after a tab change, triggers a fresh inbox visibility
        // check.
        liveData.observe(this) { scheduleInboxVisibility() }
        navControllerLiveData = liveData
    }

    override fun onHomeReady() {
        // The home fragment is asked to move to its primary destination, and the inbox badge is
        // hidden.
        homeFragment?.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }

    /**
     * Returns false while no controller has been emitted yet.
     */
    override fun onSupportNavigateUp(): Boolean = navControllerLiveData?.value?.navigateUp() ?: false

    fun scheduleInboxVisibility() {
        try {
            // The check runs 400 ms later on the handler's looper, so homeFragment is read after a
            // tab change has had time to swap fragments; a tab change made after that delay is not
            // picked up until the next call.
            Handler().postDelayed({
                val fragment = homeFragment
                // The badge is visible when the current tab shows a HomeFragment and hidden
                // otherwise; nothing happens before the menu is created.
                inboxLayout?.visibility = if (fragment == null) View.GONE else View.VISIBLE
            }, 400)
        } catch (e: Exception) { e.printStackTrace() }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home, second and third drawer items select a bottom tab instead of starting an
            // activity, so navigation handles those screens.
            ResourceIdsPrimary.nav_home -> (findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView).setSelectedItemId(ResourceIdsPrimary.tab_home)
            ResourceIdsPrimary.nav_quiz -> startActivity(Intent(this, QuizHomeActivityNew::class.java))
            ResourceIdsPrimary.nav_current_affairs -> startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            ResourceIdsPrimary.nav_second_tab -> (findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView).setSelectedItemId(ResourceIdsPrimary.tab_second)
            ResourceIdsPrimary.nav_third_tab -> (findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView).setSelectedItemId(ResourceIdsPrimary.tab_third)
            ResourceIdsPrimary.nav_share_app -> homeOperations.shareApp()
            ResourceIdsPrimary.nav_rate_app -> homeOperations.rateApp()
            ResourceIdsPrimary.nav_more_apps -> homeOperations.openMoreApps()
            ResourceIdsPrimary.nav_privacy_policy -> homeOperations.openPrivacyPolicy()
            ResourceIdsPrimary.nav_contact_us -> homeOperations.contactUs()
            ResourceIdsPrimary.nav_admin_pdf_sets -> startActivity(Intent(this, PDFSetActivity::class.java))
            ResourceIdsPrimary.nav_admin_notes -> startActivity(Intent(this, NotesSetActivityHome::class.java))
            ResourceIdsPrimary.nav_admin_banners -> startActivity(Intent(this, ViewHomeBannerActivity::class.java))
            ResourceIdsPrimary.nav_admin_videos -> startActivity(Intent(this, ViewVideoHomeActivity::class.java))
            ResourceIdsPrimary.nav_time_table -> startActivity(Intent(this, TimeTableActivity::class.java))
            ResourceIdsPrimary.nav_demo_videos -> startActivity(Intent(this, DemoVideosMainActivity::class.java))
            ResourceIdsPrimary.nav_admin_push -> startActivity(Intent(this, SendPushActivity::class.java))
            ResourceIdsPrimary.nav_my_courses -> startActivity(Intent(this, MyCourseActivity::class.java))
            // The web panel screen receives its address through the "URL" extra.
            ResourceIdsPrimary.nav_admin_web_panel -> startActivity(Intent(this, WebviewActivity::class.java).apply { putExtra("URL", "http://admin-panel.example") })
            ResourceIdsPrimary.nav_my_courses -> startActivity(Intent(this, MyCourseActivity::class.java))
            ResourceIdsPrimary.nav_my_downloads -> startActivity(Intent(this, MyDownloadsTabActivity::class.java))
            // This branch closes the drawer and returns by itself, so it skips the shared close
            // below.
            ResourceIdsPrimary.nav_helpline_chat -> { AppNavigator.openChat(this, "RootHelplineChat"); findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout).closeDrawer(GravityCompat.START); return true }
            else -> startActivity(Intent(this, AvailableSoonActivity::class.java))
        }
        // Every other branch, including the AvailableSoonActivity fallback for unmatched ids, ends
        // by closing the drawer.
        findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout).closeDrawer(GravityCompat.START)
        // Returning true marks the tapped item as handled.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.menu_home, menu)
        val notification = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        // The !! requires the inbox menu item to have an action view; the found layout is kept for
        // the later visibility updates.
        inboxLayout = notification.actionView!!.findViewById(ResourceIdsPrimary.inbox_layout)
        val countView = inboxLayout?.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)
        countView!!.text = "$inboxCount"
        // A tap asks the home fragment to move to its secondary destination; when another tab is
        // shown, the tap does nothing.
        inboxLayout?.setOnClickListener {
            homeFragment?.navigateToSecondary()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Shows the admin drawer items when active is true and hides them when it is false; menu ids
     * that findItem cannot find are skipped.
     */
    override fun setActive(active: Boolean) {
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView?)?.let { nv ->
            nv.menu.findItem(ResourceIdsPrimary.nav_admin_pdf_sets)?.isVisible = active
            nv.menu.findItem(ResourceIdsPrimary.nav_admin_notes)?.isVisible = active
            nv.menu.findItem(ResourceIdsPrimary.nav_admin_banners)?.isVisible = active
            nv.menu.findItem(ResourceIdsPrimary.nav_admin_videos)?.isVisible = active
            nv.menu.findItem(ResourceIdsPrimary.nav_admin_push)?.isVisible = active
            // This item stays hidden whatever value is passed.
            nv.menu.findItem(ResourceIdsPrimary.nav_admin_hidden)?.isVisible = false
            nv.menu.findItem(ResourceIdsPrimary.nav_admin_web_panel)?.isVisible = active
        }
    }
}
