/*
 * Runs a home screen that combines a navigation drawer opened from the toolbar, a bottom
 * navigation bar backed by three navigation graphs, and an inbox action in the options menu.
 * onCreate builds the navigation controller only on a fresh start, and onRestoreInstanceState
 * rebuilds it after recreation. The toolbar setup then fills the drawer header from
 * sharedPrefManager. Each new NavController value and each resume schedule a delayed check that
 * shows the inbox action only while a HomeFragment is the first child of the nav host. Drawer
 * picks start an activity, switch the bottom tab or call homeOperations, and then the drawer
 * closes.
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
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.SingleResourceIdHolder
import com.braviria.techiapplib.SingleResourceIdHolderTwo
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.admin.AdminUserManagmentActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper

class HomeSpecial1 : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate; because it is lateinit, any read before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var database: AppDatabase

    /**
     * Stays null until setupNavController runs; onSupportNavigateUp returns false while it is null
     * or while the LiveData holds no value yet.
     */
    private var navController: LiveData<NavController>? = null
    private var fragmentContainer: FrameLayout? = null
    /**
     * Assigned only in onCreateOptionsMenu, so every earlier use goes through a safe call and does
     * nothing.
     */
    private var inboxLayout: RelativeLayout? = null
    /**
     * Written into the inbox badge as text; the shown code never changes it, so the badge reads
     * 50.
     */
    private var inboxCount = 50

    /**
     * Takes the nav host fragment's first child fragment and casts it safely. The result is null
     * when the host is missing or the child is another type, and also when there are no children,
     * because get(0) then throws and the catch falls through to null.
     */
    private fun findHomeFragment(): HomeFragment? {
        try {
            return supportFragmentManager
                .findFragmentById(ResourceIdsPrimary.nav_host_container)
                ?.childFragmentManager?.fragments?.get(0) as? HomeFragment
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun setupToolbar() {
        val toolbar = (findViewById<View>(ResourceIdsPrimary.toolbar) as Toolbar).apply {
            setNavigationIcon(DrawableRes.ic_nav_menu)
            title = resources.getString(StringRes.home_title)
        }
        setSupportActionBar(toolbar)
        // Non-null here because setSupportActionBar was called on the line above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            StringRes.navigation_drawer_open,
            StringRes.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Matches the toggle's menu icon to the drawer's current open or closed state.
        toggle.syncState()

        val navView = findViewById<NavigationView>(ResourceIdsPrimary.nav_view)
        val headerView = navView.getHeaderView(0)
        val tvName   = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_name)
        val tvEmail  = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_email)
        val ivAvatar = headerView.findViewById<ImageView>(ResourceIdsPrimary.iv_profile)

        tvName.text  = sharedPrefManager!!.getUserName()
        tvEmail.text = sharedPrefManager!!.getUserEmail()
        // The avatar loads only for URLs longer than five characters; a null or shorter value,
        // such as "abc", leaves the ImageView as the layout defines it.
        sharedPrefManager!!.getUserPhotoUrl()?.let { photoUrl ->
            if (photoUrl.length > 5) {
                // Center-crops and then circle-crops the image, with the round launcher icon shown
                // while loading and on failure.
                RequestOptions().centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(SingleResourceIdHolderTwo.ic_launcher_round)
                .error(SingleResourceIdHolderTwo.ic_launcher_round)
                .let { options ->
                    GlideHelper.withFragment(this@HomeSpecial1).load(photoUrl).apply(options).into(ivAvatar)
                }
            }
        }
        navView.setNavigationItemSelectedListener(this)
    }

    private fun setupNavController() {
        // Gives the helper the bottom bar, the three graph ids, the fragment manager, the
        // container id and the launching intent, and keeps the returned LiveData of the current
        // controller.
        navController = NavigationHelper.setupWithNavController(
            findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home),
            listOf(BottomNavIds.home_graph, BottomNavIds.secondary_graph, BottomNavIds.tertiary_graph),
            supportFragmentManager, ResourceIdsPrimary.nav_host_container, intent
        ).apply {
            // Bound to this activity's lifecycle, so each controller change re-runs the inbox
            // visibility check only while the activity is active.
            observe(this@HomeSpecial1, Observer { updateInboxVisibility() })
        }
    }

    /**
     * Moves the home fragment to its primary view and hides the inbox; a later
     * updateInboxVisibility call can show it again once a HomeFragment is found.
     */
    override fun onHomeReady() {
        findHomeFragment()?.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }

    /**
     * The admin-only drawer entries follow AppUtils.isAdmin each time this runs. nav_disabled
     * is always hidden.
     */
    override fun setActive(active: Boolean) {
        val navView = findViewById<NavigationView>(ResourceIdsPrimary.nav_view) ?: return
        navView.menu.findItem(ResourceIdsPrimary.nav_pdf_set)?.isVisible  = AppUtils.isAdmin
        navView.menu.findItem(ResourceIdsPrimary.nav_notes_set)?.isVisible  = AppUtils.isAdmin
        navView.menu.findItem(ResourceIdsPrimary.nav_home_banners)?.isVisible = AppUtils.isAdmin
        navView.menu.findItem(ResourceIdsPrimary.nav_home_videos)?.isVisible = AppUtils.isAdmin
        navView.menu.findItem(ResourceIdsPrimary.nav_send_push)?.isVisible = AppUtils.isAdmin
        navView.menu.findItem(ResourceIdsPrimary.nav_disabled)?.isVisible = false
    }

    fun updateInboxVisibility() {
        try {
            // The check runs 400 ms later on the calling thread's Looper, so it reads the fragment
            // state at that moment and not at call time; an exception while posting is only
            // printed.
            Handler().postDelayed({
                inboxLayout?.visibility = if (findHomeFragment() == null) View.GONE else View.VISIBLE
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The item id picks an activity, a bottom tab or a homeOperations call, and any unlisted id
     * opens AvailableSoonActivity. Every path closes the drawer and returns true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIdsPrimary.nav_quiz -> startActivity(Intent(this, QuizHomeActivityNew::class.java))
            ResourceIdsPrimary.nav_current_affairs -> startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            // Setting the selected item makes the bottom bar switch tabs as if the user had tapped
            // it.
            ResourceIdsPrimary.nav_secondary_tab -> findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home).setSelectedItemId(ResourceIdsPrimary.bottom_secondary)
            ResourceIdsPrimary.nav_tertiary_tab -> findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home).selectedItemId = ResourceIdsPrimary.bottom_tertiary
            ResourceIdsPrimary.nav_share -> homeOperations.shareApp()
            ResourceIdsPrimary.nav_rate -> homeOperations.rateApp()
            ResourceIdsPrimary.nav_more_apps -> homeOperations.openMoreApps()
            ResourceIdsPrimary.nav_feedback -> homeOperations.openFeedback()
            ResourceIdsPrimary.nav_about -> AppNavigator.openAbout(this)
            ResourceIdsPrimary.nav_pdf_set -> startActivity(Intent(this, PDFSetActivity::class.java))
            ResourceIdsPrimary.nav_notes_set -> startActivity(Intent(this, NotesSetActivityHome::class.java))
            ResourceIdsPrimary.nav_home_banners -> startActivity(Intent(this, ViewHomeBannerActivity::class.java))
            ResourceIdsPrimary.nav_home_videos -> startActivity(Intent(this, ViewVideoHomeActivity::class.java))
            ResourceIdsPrimary.nav_time_table -> startActivity(Intent(this, TimeTableActivity::class.java))
            ResourceIdsPrimary.nav_send_push -> startActivity(Intent(this, SendPushActivity::class.java))
            ResourceIdsPrimary.nav_user_management -> startActivity(Intent(this, AdminUserManagmentActivity::class.java))
            // Opens the same activity as nav_notes_set.
            ResourceIdsPrimary.nav_notes -> startActivity(Intent(this, NotesSetActivityHome::class.java))
            ResourceIdsPrimary.nav_settings -> homeOperations.openSettings()
            ResourceIdsPrimary.nav_home -> findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home).setSelectedItemId(ResourceIdsPrimary.bottom_home)
            else -> startActivity(Intent(this, AvailableSoonActivity::class.java))
        }
        (findViewById<View>(ResourceIdsPrimary.drawer_layout) as DrawerLayout).closeDrawer(GravityCompat.START)
        // Returning true marks the tapped item as the selected drawer entry.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_home_special1)
        database = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)
        // On recreation the controller is built in onRestoreInstanceState instead, so each
        // creation path sets it up once.
        if (savedInstanceState == null) setupNavController()
        // Runs after setContentView because it looks up the toolbar, drawer and navigation view in
        // the inflated layout.
        setupToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.menu_home, menu)
        val inboxItem = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        // Relies on the inbox menu item having an action view that contains inbox_layout; the
        // non-null assertions below throw if the count TextView is missing.
        inboxLayout = inboxItem.actionView.findViewById(ResourceIdsPrimary.inbox_layout)
        inboxLayout!!.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)!!.text = inboxCount.toString()
        inboxLayout!!.setOnClickListener {
            // Does nothing when the first nav host child is not a HomeFragment.
            findHomeFragment()?.navigateToSecondary()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Android calls this only when a saved state bundle exists, which is the case that
        // onCreate's guard skips.
        setupNavController()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the inbox after the user returns, since the visible fragment may have changed
        // while the activity was paused.
        updateInboxVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Delegates Up to the current controller, so Up pops that graph's back stack.
        return navController?.value?.navigateUp() ?: false
    }

}
