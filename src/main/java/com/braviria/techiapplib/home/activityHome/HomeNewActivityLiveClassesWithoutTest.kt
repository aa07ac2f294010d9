/*
 * Hosts a home screen with a bottom navigation bar of four tabs (home, live classes, courses,
 * profile), a side drawer and a toolbar inbox action. onCreate wires the bottom bar through
 * NavigationHelper, which yields a LiveData of the active NavController, and each new controller
 * triggers a delayed check that shows the inbox action only while a HomeFragment is on screen.
 * Drawer items either switch bottom tabs or call inherited helpers. Navigation setup runs once per
 * creation path: in onCreate on a fresh start, or in onRestoreInstanceState when the activity is
 * recreated.
 */
package com.braviria.techiapplib.home.activityHome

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
import androidx.navigation.NavController
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.BottomNavIds
import com.braviria.techiapplib.DrawableRes
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.SingleResourceIdHolder
import com.braviria.techiapplib.SingleResourceIdHolderTwo
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper
import com.braviria.techiapplib.util.SessionPrefs

class HomeNewActivityLiveClassesWithoutTest : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    private var fragmentContainer: FrameLayout? = null
    /**
     * Value shown in the inbox badge; this class assigns it only here, so the badge always reads
     * 50.
     */
    private var inboxCount = 50
    /**
     * Set by setupNavController; onSupportNavigateUp checks isInitialized because the field is
     * lateinit.
     */
    private lateinit var navControllerData: LiveData<NavController>
    /**
     * Null until onCreateOptionsMenu runs, so earlier badge updates and onHomeReady do nothing
     * through the safe calls.
     */
    private var inboxLayout: RelativeLayout? = null
    private var database: AppDatabase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_home_new_without_test)
        database = AppDatabase.getInstance(applicationContext)

        sharedPrefManager = SessionPrefs(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.fragment_container)

        // On recreation this is skipped and onRestoreInstanceState calls setupNavController
        // instead, so the bottom bar is wired once either way.
        if (savedInstanceState == null) {
            setupNavController()
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ResourceIdsPrimary.toolbar)
        toolbar.setNavigationIcon(DrawableRes.ic_menu)
        toolbar.title = resources.getString(StringRes.app_name)
        setSupportActionBar(toolbar)
        // Non-null here because setSupportActionBar was just called with a real toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, StringRes.navigation_drawer_open, StringRes.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Makes the toolbar's menu icon match the drawer's current open or closed state.
        toggle.syncState()

        val navHeader = findViewById<NavigationView>(ResourceIdsPrimary.nav_view).getHeaderView(0)
        val name = navHeader.findViewById<TextView>(ResourceIdsPrimary.tv_name)
        val email = navHeader.findViewById<TextView>(ResourceIdsPrimary.tv_email)
        val gImg = navHeader.findViewById<ImageView>(ResourceIdsPrimary.img_profile)

        // The double-bang calls assume the base class has the prefs object; onCreate assigns it
        // before this method runs.
        name.text = sharedPrefManager!!.getUserName()
        email.text = sharedPrefManager!!.getUserMobile()
        val url = sharedPrefManager!!.getUserPhotoUrl()

        url?.let {
            // URLs of five characters or fewer are skipped, so the header keeps its layout image;
            // a null URL is skipped by let.
            if (url.length > 5) {
                val options2 = RequestOptions().centerCrop()
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(SingleResourceIdHolderTwo.ic_launcher_round)
                    .error(SingleResourceIdHolderTwo.ic_launcher_round)
                GlideHelper.with(this).load(it).apply(options2).into(gImg)
            }
        }

        findViewById<NavigationView>(ResourceIdsPrimary.nav_view).setNavigationItemSelectedListener(this)
    }

    private fun setupNavController() {
        val extra = listOf(
            BottomNavIds.home_navigation,
            BottomNavIds.live_classes_navigation,
            BottomNavIds.courses_navigation,
            BottomNavIds.profile_navigation
        )
        val bn = findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
        navControllerData = NavigationHelper.setupWithNavController(bn, extra, supportFragmentManager, ResourceIdsPrimary.fragment_container, intent)
        // Observing with this activity's lifecycle reruns the badge check each time a new
        // controller is emitted, such as on a tab switch.
        navControllerData.observe(this) {
            updateInboxBadge()
        }
    }

    /**
     * Hides the inbox action at once; the delayed check in updateInboxBadge may show it again
     * later.
     */
    override fun onHomeReady() {
        findHomeFragment()?.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }

    override fun setActive(enable: Boolean) {
        // Returns early when the current layout has no navigation view.
        if (findViewById<NavigationView>(ResourceIdsPrimary.nav_view) == null) return

        val menu = findViewById<NavigationView>(ResourceIdsPrimary.nav_view).menu
        // These drawer entries all follow the single AppUtils.isAdmin flag.
        menu.findItem(ResourceIdsPrimary.nav_my_courses)?.isVisible = AppUtils.isAdmin
        menu.findItem(ResourceIdsPrimary.nav_purchases)?.isVisible = AppUtils.isAdmin
        menu.findItem(ResourceIdsPrimary.nav_notes)?.isVisible = AppUtils.isAdmin
        menu.findItem(ResourceIdsPrimary.nav_wallet)?.isVisible = AppUtils.isAdmin
        menu.findItem(ResourceIdsPrimary.nav_quiz)?.isVisible = AppUtils.isAdmin
        // This screen variant never shows the tests entry
        menu.findItem(ResourceIdsPrimary.nav_tests)?.isVisible = false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.home_menu, menu)

        val menuItem = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        // Assumes the inbox item has an action view; a missing countView makes the double-bang
        // below throw.
        inboxLayout = menuItem.actionView.findViewById(ResourceIdsPrimary.inbox_layout)
        val countView = inboxLayout?.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)
        countView!!.text = inboxCount.toString()

        // Tapping the inbox sends the home fragment to its secondary destination; if no
        // HomeFragment is showing, nothing happens.
        inboxLayout?.setOnClickListener {
            findHomeFragment()?.navigateToSecondary()
        }

        return super.onCreateOptionsMenu(menu)
    }

    // Shows the inbox action only while the home fragment is displayed
    fun updateInboxBadge() {
        try {
            // The check runs 400 ms after the call, not at call time. Each call posts its own
            // runnable, so quick repeated calls each apply visibility when their delay ends.
            Handler().postDelayed({
                if (findHomeFragment() == null) {
                    inboxLayout?.visibility = View.GONE
                } else {
                    inboxLayout?.visibility = View.VISIBLE
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs only when there is saved state, which is the case onCreate skipped.
        setupNavController()
    }

    override fun onResume() {
        super.onResume()
        updateInboxBadge()
    }

    private fun findHomeFragment(): HomeFragment? {
        return try {
            val container = supportFragmentManager.findFragmentById(ResourceIdsPrimary.fragment_container)
            // Checks only the first child of the container fragment. An empty child list makes
            // get(0) throw, and the catch turns that into null.
            val nestedFragment = container?.childFragmentManager?.fragments?.get(0)
            if (nestedFragment is HomeFragment) nestedFragment else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Without this guard, reading the lateinit field before setup would throw. With no
        // controller yet, the method returns false.
        if (::navControllerData.isInitialized) {
            navControllerData.value?.let {
                return it.navigateUp()
            }
        }
        return false
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // The first four items change the bottom bar's selection rather than navigating directly,
        // so both menus stay in step. Unmatched ids do nothing except close the drawer.
        when (menuItem.itemId) {
            ResourceIdsPrimary.nav_home -> findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home).selectedItemId = ResourceIdsPrimary.home_tab
            ResourceIdsPrimary.nav_courses -> findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home).selectedItemId = ResourceIdsPrimary.courses_tab
            ResourceIdsPrimary.nav_live_classes -> findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home).selectedItemId = ResourceIdsPrimary.live_classes_tab
            ResourceIdsPrimary.nav_profile -> findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home).selectedItemId = ResourceIdsPrimary.profile_tab
            ResourceIdsPrimary.nav_share -> homeOperations.shareApp()
            ResourceIdsPrimary.nav_rate -> homeOperations.rateApp()
            ResourceIdsPrimary.nav_privacy_policy -> homeOperations.openPrivacyPolicy()
            ResourceIdsPrimary.nav_contact_us -> homeOperations.contactUs()
            ResourceIdsPrimary.nav_logout -> SettingsActivity.showLogoutDialog(this)
            ResourceIdsPrimary.nav_pdf_sets -> startActivity(Intent(this@HomeNewActivityLiveClassesWithoutTest, PDFSetActivity::class.java))
        }
        findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout).closeDrawer(GravityCompat.START)
        // Returning true for every item tells NavigationView to show the tapped item as selected.
        return true
    }
}
