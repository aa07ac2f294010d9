/*
 * Hosts the home screen: a bottom navigation bar with five tab graphs, a side drawer whose items
 * switch tabs, start activities or call shared app actions, and a toolbar inbox badge.
 * NavigationHelper turns the bottom bar into a LiveData of the current NavController. Each change
 * of that controller, and each resume, re-checks after a delay whether the first child of the nav
 * host is a HomeFragment; the badge is shown only then. The badge layout exists only after the
 * options menu is inflated, so every badge access tolerates it still being null. Views are looked
 * up through a per-activity cache filled on first use.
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
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.AvailableSoonActivity
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.NavigationHelper

class HomeGeneral6 : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener{
    /**
     * Shown as the badge text when the menu is built.
     */
    private val inboxCount = 50
    /**
     * Null until onCreateOptionsMenu runs, so onHomeReady and the delayed visibility check may
     * find nothing to change.
     */
    private var inboxBadgeLayout: android.widget.RelativeLayout? = null
    /**
     * Set by setupNavController and replaced each time it runs again after recreation.
     */
    private var navControllerData: androidx.lifecycle.LiveData<NavController>? = null
    /**
     * Created on the first findCachedView call, keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var homeFragmentContainer: FrameLayout? = null
    private var database: AppDatabase? = null

    /**
     * Static accessors that reach the activity's private fragment lookup and badge field.
     */
    companion object {
        private fun getHomeFragment(activity: HomeGeneral6): HomeFragment? {
            return activity.findHomeFragment()
        }

        private fun getInboxBadgeLayout(activity: HomeGeneral6): android.widget.RelativeLayout? {
            return activity.inboxBadgeLayout
        }
    }

    // The home fragment is the first child of the nav host fragment.
    private fun findHomeFragment(): HomeFragment? {
        // An empty child list makes get(0) throw; the catch turns that, or any other lookup
        // failure, into null.
        return try {
            val hostFragment = supportFragmentManager.findFragmentById(com.braviria.techiapplib.ResourceIdsPrimary.nav_host_container)
            val fragments = hostFragment?.childFragmentManager?.fragments
            val fragment = fragments?.get(0)
            // Any other fragment type in first position also gives null, which callers treat as
            // "home is not showing".
            if (fragment is HomeFragment) fragment as HomeFragment? else null
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(com.braviria.techiapplib.SingleResourceIdHolder.menu_home, menu)
        
        // The inbox item uses a custom action view; both it and tv_inbox_count must exist in the
        // menu layout, or the non-null assertions below throw.
        val notificationItem = menu.findItem(com.braviria.techiapplib.ResourceIdsPrimary.action_home_inbox)
        val actionView = notificationItem.actionView
        inboxBadgeLayout = actionView!!.findViewById(com.braviria.techiapplib.ResourceIdsPrimary.inbox_layout)
        
        val badgeText = inboxBadgeLayout?.findViewById<TextView>(com.braviria.techiapplib.ResourceIdsPrimary.tv_inbox_count)
        badgeText!!.text = inboxCount.toString()
        
        // Clicks reach the home fragment only while it is the current first child; otherwise
        // nothing happens.
        inboxBadgeLayout?.setOnClickListener { 
            getHomeFragment(this)?.navigateToSecondary()
        }
        
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false while no controller has been published yet, leaving up navigation
        // unhandled.
        return navControllerData?.value?.let { 
            it.navigateUp()
        } ?: false
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Tab entries route through the bottom bar's selected item so the bar and the nav host
            // stay in step, rather than navigating directly.
            com.braviria.techiapplib.ResourceIdsPrimary.nav_first_tab -> {
                val bottomNav = findCachedView(com.braviria.techiapplib.ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
                bottomNav.selectedItemId = com.braviria.techiapplib.ResourceIdsPrimary.first_tab
            }
            com.braviria.techiapplib.ResourceIdsPrimary.nav_current_affairs -> {
                startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            }
            com.braviria.techiapplib.ResourceIdsPrimary.nav_quiz -> {
                startActivity(Intent(this, QuizHomeActivityNew::class.java))
            }
            com.braviria.techiapplib.ResourceIdsPrimary.nav_second_tab -> {
                val bottomNav = findCachedView(com.braviria.techiapplib.ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
                bottomNav.selectedItemId = com.braviria.techiapplib.ResourceIdsPrimary.second_tab
            }
            com.braviria.techiapplib.ResourceIdsPrimary.nav_third_tab -> {
                val bottomNav = findCachedView(com.braviria.techiapplib.ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
                bottomNav.selectedItemId = com.braviria.techiapplib.ResourceIdsPrimary.third_tab
            }
            // These four cases and the privacy entry delegate to homeOperations from the base
            // class.
            com.braviria.techiapplib.ResourceIdsPrimary.nav_first_action -> {
                homeOperations.shareApp()
            }
            com.braviria.techiapplib.ResourceIdsPrimary.nav_second_action -> {
                homeOperations.rateApp()
            }
            com.braviria.techiapplib.ResourceIdsPrimary.nav_third_action -> {
                homeOperations.openMoreApps()
            }
            com.braviria.techiapplib.ResourceIdsPrimary.nav_fourth_action -> {
                homeOperations.openFeedback()
            }
            com.braviria.techiapplib.ResourceIdsPrimary.nav_navigator -> {
                homeOperations.openPrivacyPolicy()
            }
            else -> {
                // Every remaining id maps to one activity; any id not listed here opens
                // AvailableSoonActivity.
                val intent = when (item.itemId) {
                    com.braviria.techiapplib.ResourceIdsPrimary.nav_pdf_sets -> {
                        Intent(this, PDFSetActivity::class.java)
                    }
                    com.braviria.techiapplib.ResourceIdsPrimary.nav_notes_sets -> {
                        Intent(this, NotesSetActivityHome::class.java)
                    }
                    com.braviria.techiapplib.ResourceIdsPrimary.nav_home_banners -> {
                        Intent(this, ViewHomeBannerActivity::class.java)
                    }
                    com.braviria.techiapplib.ResourceIdsPrimary.nav_home_videos -> {
                        Intent(this, ViewVideoHomeActivity::class.java)
                    }
                    com.braviria.techiapplib.ResourceIdsPrimary.nav_time_table -> {
                        Intent(this, TimeTableActivity::class.java)
                    }
                    com.braviria.techiapplib.ResourceIdsPrimary.nav_demo_videos -> {
                        Intent(this, DemoVideosMainActivity::class.java)
                    }
                    com.braviria.techiapplib.ResourceIdsPrimary.nav_send_push -> {
                        Intent(this, SendPushActivity::class.java)
                    }
                    else -> {
                        Intent(this, AvailableSoonActivity::class.java)
                    }
                }
                startActivity(intent)
            }
        }
        // Runs after every choice, including tab switches.
        val drawerLayout = findViewById<DrawerLayout>(com.braviria.techiapplib.ResourceIdsPrimary.drawer_layout)
        // 8388611 is Gravity.START
        drawerLayout.closeDrawer(8388611)
        // Returning true marks the item as handled and shows it as selected.
        return true
    }

    /**
     * Moves the home fragment to its primary view and hides the badge; both are skipped if the
     * fragment or badge is not available.
     */
    override fun onHomeReady() {
        findHomeFragment()?.navigateToPrimary()
        inboxBadgeLayout?.setVisibility(View.GONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.braviria.techiapplib.ResourceIdsSecondary.activity_home_general6)
        database = AppDatabase.getInstance(applicationContext)
        homeFragmentContainer = findViewById(com.braviria.techiapplib.ResourceIdsPrimary.nav_host_container)

        // With saved state, onRestoreInstanceState performs the setup instead; Android calls it
        // only when there is state, so setup happens once per creation either way.
        if (savedInstanceState == null) {
            setupNavController()
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(com.braviria.techiapplib.ResourceIdsPrimary.toolbar)
        toolbar.setNavigationIcon(com.braviria.techiapplib.DrawableRes.ic_nav_menu)
        toolbar.title = resources.getString(com.braviria.techiapplib.StringRes.home_title)
        setSupportActionBar(toolbar)
        // Home-as-up is enabled so the toolbar's navigation button shows; the drawer toggle below
        // takes over that button and draws the menu icon.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawerLayout = findViewById<DrawerLayout>(com.braviria.techiapplib.ResourceIdsPrimary.drawer_layout)
        val toggle = androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, com.braviria.techiapplib.StringRes.drawer_open, com.braviria.techiapplib.StringRes.drawer_close)
        drawerLayout.addDrawerListener(toggle)
        // Syncs the toggle's icon with whether the drawer is open, which matters after recreation.
        toggle.syncState()

        val navigationView = findCachedView(com.braviria.techiapplib.ResourceIdsPrimary.nav_view) as NavigationView
        // Name, email and photo views are read from the first drawer header.
        val headerView = navigationView.getHeaderView(0)
        val nameText = headerView.findViewById<TextView>(com.braviria.techiapplib.ResourceIdsPrimary.tv_name)
        val emailText = headerView.findViewById<TextView>(com.braviria.techiapplib.ResourceIdsPrimary.tv_email)
        val profileImage = headerView.findViewById<ImageView>(com.braviria.techiapplib.ResourceIdsPrimary.iv_profile)

        nameText.text = sharedPrefManager.getUserName()
        emailText.text = sharedPrefManager.getUserEmail()

        sharedPrefManager.getUserPhotoUrl()?.let { imageUrl ->
            if (imageUrl.length > 5) {
                // Centre-crops and then circle-crops the photo; the round launcher icon shows
                // while loading and if loading fails.
                val options = RequestOptions()
                    .centerCrop()
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(com.braviria.techiapplib.SingleResourceIdHolderTwo.ic_launcher_round)
                    .error(com.braviria.techiapplib.SingleResourceIdHolderTwo.ic_launcher_round)
                GlideHelper.with(this).load(imageUrl).apply(options).into(profileImage)
            }
        }
        (findCachedView(com.braviria.techiapplib.ResourceIdsPrimary.nav_view) as NavigationView).setNavigationItemSelectedListener(this)
    }

    private fun setupNavController() {
        // The five tab graphs, in the order the helper receives them.
        val topLevelDestinations = listOf(
            com.braviria.techiapplib.BottomNavIds.tab_graph_one,
            com.braviria.techiapplib.BottomNavIds.tab_graph_two,
            com.braviria.techiapplib.BottomNavIds.tab_graph_three,
            com.braviria.techiapplib.BottomNavIds.tab_graph_four,
            com.braviria.techiapplib.BottomNavIds.tab_graph_five
        )

        val bottomNav = findCachedView(com.braviria.techiapplib.ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
        navControllerData = NavigationHelper.setupWithNavController(
            bottomNav,
            topLevelDestinations,
            supportFragmentManager,
            com.braviria.techiapplib.ResourceIdsPrimary.nav_host_container,
            intent
        )

        // Each new controller, for example after a tab switch, re-evaluates whether the badge
        // should show; the emitted value itself is not used.
        navControllerData?.observe(this) { navController ->
            updateBadgeVisibility()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Called after onStart when state exists, so the controller is rebuilt here on recreation.
        setupNavController()
    }

    /**
     * Returns the view for an id, calling findViewById only on a miss.
     */
    fun findCachedView(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[viewId]
        // A null result is also stored, but a stored null fails this check, so missing views are
        // looked up again on the next call.
        if (view == null) {
            view = findViewById(viewId)
            cache[viewId] = view
        }
        return view
    }

    override fun onResume() {
        super.onResume()
                // Refreshes the badge on each return to the screen, since another activity may
                // have changed the current fragment.
                updateBadgeVisibility()
            }

    fun updateBadgeVisibility() {
        try {
            // The check runs 400 ms later on the main looper, so it reflects whichever fragment is
            // first in the nav host at that moment, not at call time.
            Handler().postDelayed({
                // Hidden when no HomeFragment is first, visible when it is; neither happens before
                // the menu has created the badge.
                if(getHomeFragment(this) == null)
                    getInboxBadgeLayout(this)?.setVisibility(View.GONE)
                else
                    getInboxBadgeLayout(this)?.setVisibility(View.VISIBLE)
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setActive(active: Boolean) {
        // Returns early if the drawer view is missing or not a NavigationView.
        val navigationView = findCachedView(com.braviria.techiapplib.ResourceIdsPrimary.nav_view) as? NavigationView ?: return
        // Visibility of the admin entries comes from AppUtils.isAdmin alone; the active argument
        // is not read.
        navigationView.menu.findItem(com.braviria.techiapplib.ResourceIdsPrimary.nav_pdf_sets)?.setVisible(com.braviria.techiapplib.util.AppUtils.isAdmin)
        navigationView.menu.findItem(com.braviria.techiapplib.ResourceIdsPrimary.nav_notes_sets)?.setVisible(com.braviria.techiapplib.util.AppUtils.isAdmin)
        navigationView.menu.findItem(com.braviria.techiapplib.ResourceIdsPrimary.nav_home_banners)?.setVisible(com.braviria.techiapplib.util.AppUtils.isAdmin)
        navigationView.menu.findItem(com.braviria.techiapplib.ResourceIdsPrimary.nav_home_videos)?.setVisible(com.braviria.techiapplib.util.AppUtils.isAdmin)
        navigationView.menu.findItem(com.braviria.techiapplib.ResourceIdsPrimary.nav_send_push)?.setVisible(com.braviria.techiapplib.util.AppUtils.isAdmin)
        // This entry is hidden on every call, whatever the admin flag.
        navigationView.menu.findItem(com.braviria.techiapplib.ResourceIdsPrimary.nav_hidden_item)?.setVisible(false)
    }
}
