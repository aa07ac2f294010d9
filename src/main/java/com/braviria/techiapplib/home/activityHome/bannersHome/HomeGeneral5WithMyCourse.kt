/*
 * Runs the main home screen: a bottom navigation bar switching five tab graphs inside the nav host
 * container, a toolbar whose menu button opens a side drawer, and an inbox badge in the options
 * menu. Navigation is built once per activity instance, in onCreate on a fresh start or in
 * onRestoreInstanceState after a restore, and every NavController emitted by the resulting
 * LiveData re-runs the badge check. The badge is visible only while the nav host's first child
 * fragment is a HomeFragment, and tapping it forwards to that fragment. Drawer items either switch
 * a bottom tab, call homeOperations, or start an activity, falling back to AvailableSoonActivity
 * for unmatched ids.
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
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity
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
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper

class HomeGeneral5WithMyCourse : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {
    private var appDatabase: AppDatabase? = null
    private var inboxBadgeLayout: RelativeLayout? = null
    private var navControllerLiveData: LiveData<NavController>? = null
    /**
     * Written into the badge text when the options menu is inflated; this class reads it nowhere
     * else.
     */
    private var inboxCount = 50
    private var fragmentContainer: FrameLayout? = null

    /**
     * Created on first use and maps a view id to the view found for it. If findViewById returns
     * null, the lookup is not answered from the map, so the next call for that id searches again.
     */
    private var viewCache: HashMap<Int, View>? = null
    fun getCachedView(i: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return cache[i] ?: findViewById<View>(i).also { cache[i] = it }
    }

    /** Safely find the HomeFragment inside NavHostFragment. */
    private fun findHomeFragment(): HomeFragment? {
        // Only the first child of the nav host is inspected. An empty child list makes get(0)
        // throw, which is caught, and a fragment of any other type fails the safe cast; both cases
        // return null.
        return try {
            val navHost = supportFragmentManager
                .findFragmentById(ResourceIdsPrimary.nav_host_container)
            val children = navHost?.childFragmentManager?.fragments
            children?.get(0) as? HomeFragment
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_home_general5_with_my_course)
        appDatabase = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)

        // On a restore, onRestoreInstanceState calls setupNavigation instead, so this guard keeps
        // it from running twice for one instance.
        if (savedInstanceState == null) {
            setupNavigation()
        }

        // --- Toolbar + drawer setup ---
        setupToolbar()

    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ResourceIdsPrimary.toolbar).apply {
            setNavigationIcon(DrawableRes.ic_menu)
            title = this@HomeGeneral5WithMyCourse.resources.getString(StringRes.toolbar_title)
        }
        setSupportActionBar(toolbar)
        // Cannot be null here, because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawerLayout = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        val drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            StringRes.navigation_drawer_open, StringRes.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(drawerToggle)
        // Makes the toolbar icon match the drawer's current open or closed state, which matters
        // when the activity is recreated with the drawer open.
        drawerToggle.syncState()

        // Drawer header UI
        val navView = getCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        // The drawer is expected to have its header at index 0; the name, email and photo views
        // are looked up inside that header, not in the activity layout.
        val headerView = navView.getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_name)
        val tvEmail = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_email)
        val imgUser = headerView.findViewById<ImageView>(ResourceIdsPrimary.iv_profile)

        // --- Set text values ---
        tvName.text = sharedPrefManager!!.getUserName()
        tvEmail.text = sharedPrefManager!!.getUserEmail()

        // --- Load profile image ---
        val imageUrl: String? = sharedPrefManager!!.getUserPhotoUrl()
        // A URL of five characters or fewer is skipped, leaving the header image as the layout
        // defines it.
        if (!imageUrl.isNullOrEmpty() && imageUrl.length > 5) {
            val placeholderId = SingleResourceIdHolderTwo.ic_launcher_round
            // The image is center-cropped and then clipped to a circle, and the same round
            // launcher icon is shown while loading and when loading fails.
            val requestOptions = RequestOptions().centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(placeholderId)
                .error(placeholderId)

            GlideHelper.with(this)
                .load(imageUrl)
                .apply(requestOptions)
                .into(imgUser)
        }

        navView.setNavigationItemSelectedListener(this)
    }

    private fun setupNavigation() {
        // The five tab graphs are passed to NavigationHelper in this order together with the
        // launching intent.
        val bottomItems = listOf(
            BottomNavIds.first_tab_graph,
            BottomNavIds.second_tab_graph,
            BottomNavIds.third_tab_graph,
            BottomNavIds.fourth_tab_graph,
            BottomNavIds.fifth_tab_graph
        )
        val bottomNav =
            findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
        val liveData = NavigationHelper.setupWithNavController(
            bottomNav,
            bottomItems,
            supportFragmentManager,
            ResourceIdsPrimary.nav_host_container,
            intent
        )

        // Each NavController the LiveData delivers, for example after a tab switch, triggers a
        // badge visibility check.
        val loadListener = object : Observer<NavController> {
            override fun onChanged(controller: NavController) {
                updateInboxVisibility()
            }
        }
        liveData.observe(this, loadListener)
        // Kept so onSupportNavigateUp can reach the current controller.
        navControllerLiveData = liveData
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = navControllerLiveData?.value
        // Returns false while no controller has been emitted yet.
        return navController?.navigateUp() ?: false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.menu_home, menu)
        val inboxItem = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        // The inbox menu item must declare an action view; otherwise the non-null assertion throws
        // here.
        inboxBadgeLayout = inboxItem.actionView!!.findViewById(ResourceIdsPrimary.inbox_layout)
        inboxBadgeLayout?.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)!!.text =
            inboxCount.toString()

        // Does nothing when the current fragment is not a HomeFragment, since findHomeFragment
        // then returns null.
        inboxBadgeLayout?.setOnClickListener {
            val homeFragment = findHomeFragment()
            homeFragment?.navigateToSecondary()
        }

        return super.onCreateOptionsMenu(menu)
    }

    fun updateInboxVisibility() {
        try {
            // The check runs 400 ms later on the looper of the calling thread, which the
            // no-argument Handler constructor uses. If the menu has not been inflated yet,
            // inboxBadgeLayout is null and no visibility changes.
            Handler().postDelayed({
                val frag = findHomeFragment()
                val layout = inboxBadgeLayout
                if (frag == null) layout?.visibility = View.GONE
                else layout?.visibility = View.VISIBLE
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            ResourceIdsPrimary.nav_home -> {
                // Selecting the tab by id makes the bottom bar behave as if the user had tapped
                // that tab.
                val bottomNav = getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
                bottomNav.setSelectedItemId(ResourceIdsPrimary.home_tab)
            }
            ResourceIdsPrimary.nav_quiz -> startActivity(Intent(this, QuizHomeActivityNew::class.java))
            ResourceIdsPrimary.nav_current_affairs -> startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            ResourceIdsPrimary.nav_share -> homeOperations.shareApp()
            ResourceIdsPrimary.nav_my_course -> {
                val bottomNav = getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
                bottomNav.setSelectedItemId(ResourceIdsPrimary.my_course_tab)

            }
            ResourceIdsPrimary.nav_rate_us -> homeOperations.rateApp()
            ResourceIdsPrimary.nav_privacy_policy -> homeOperations.openPrivacyPolicy()
            ResourceIdsPrimary.nav_contact_us -> homeOperations.contactUs()
            ResourceIdsPrimary.nav_more_apps -> homeOperations.openMoreApps()
            ResourceIdsPrimary.nav_logout -> SettingsActivity.showLogoutDialog(this)

            else -> {
                // Both nav_notes_set and nav_study_notes open NotesSetActivityHome. Any id matched
                // by neither branch becomes null and opens AvailableSoonActivity.
                val targetActivity = when (item.itemId) {//Navigation Section
                    ResourceIdsPrimary.nav_pdf_set -> PDFSetActivity::class.java
                    ResourceIdsPrimary.nav_notes_set -> NotesSetActivityHome::class.java
                    ResourceIdsPrimary.nav_home_banner -> ViewHomeBannerActivity::class.java
                    ResourceIdsPrimary.nav_home_videos -> ViewVideoHomeActivity::class.java
                    ResourceIdsPrimary.nav_time_table -> TimeTableActivity::class.java
                    ResourceIdsPrimary.nav_study_notes -> NotesSetActivityHome::class.java
                    ResourceIdsPrimary.nav_user_management -> AdminUserManagmentActivity::class.java
                    ResourceIdsPrimary.nav_send_push -> SendPushActivity::class.java
                    ResourceIdsPrimary.nav_demo_videos -> DemoVideosMainActivity::class.java

                    else -> null
                }
                targetActivity?.let { startActivity(Intent(this, it)) }
                    ?: startActivity(Intent(this, AvailableSoonActivity::class.java))
            }
        }
        // The drawer closes after every item, including those that start another activity.
        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        // Returning true tells NavigationView to show the tapped item as selected.
        return true
    }

    override fun setActive(active: Boolean) {
        // Returns early if the layout has no nav_view, so the casts below only run on a view that
        // was found.
        if (getCachedView(ResourceIdsPrimary.nav_view) == null) return
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_pdf_set)
            ?.setVisible(AppUtils.isAdmin)
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_notes_set)
            ?.setVisible(AppUtils.isAdmin)
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_home_banner)
            ?.setVisible(AppUtils.isAdmin)
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_home_videos)
            ?.setVisible(AppUtils.isAdmin)
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_send_push)
            ?.setVisible(AppUtils.isAdmin)
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_disabled_item)
            ?.setVisible(false)
    }

    override fun onResume() {
        super.onResume()
        // Checks the badge again on every resume, because the visible fragment may have changed
        // while the activity was in the background.
        updateInboxVisibility()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Rebuilds navigation after a restore, mirroring the guard in onCreate.
        setupNavigation()
    }

    override fun onHomeReady() {
        val homeFragment = findHomeFragment()
        // Sends the HomeFragment, if it is the current child, to its primary destination and then
        // hides the badge directly, without waiting for the delayed check.
        homeFragment?.navigateToPrimary()
        inboxBadgeLayout?.visibility = View.GONE
    }

}
