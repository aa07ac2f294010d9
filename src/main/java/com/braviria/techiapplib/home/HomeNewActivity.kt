/*
 * Runs the main home screen: a toolbar with a side drawer, a bottom navigation bar where each tab
 * has its own navigation graph, and an inbox badge in the options menu. onCreate sets the layout
 * and session prefs, then builds the drawer and its header. It builds the bottom navigation only
 * on a first start; on recreation, onRestoreInstanceState builds it instead. The LiveData of the
 * current NavController calls updateInboxVisibility on every change, which shows the badge only
 * while HomeFragment is the nav host's first child. Drawer items either switch the bottom tab or
 * hand off to homeOperations, SettingsActivity or AppNavigator.
 */
package com.braviria.techiapplib.home

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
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
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.R
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper
import com.braviria.techiapplib.util.SessionPrefs

class HomeNewActivity : UpdateCheckActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the selected tab's NavController. It stays null until setupBottomNavigation runs, and
     * onSupportNavigateUp reads its current value.
     */
    private var navControllerData: LiveData<NavController>? = null
    private var inboxLayout: RelativeLayout? = null
    /**
     * Fixed at 50. onCreateOptionsMenu puts it in the badge text, and no code here changes it.
     */
    private var inboxCount: Int = 50
    private var fragmentContainer: FrameLayout? = null


    private var database: AppDatabase? = null

    private var mResultReceiver: HomeResultReceiver? = null

    // The home fragment is the first child of the nav host while it is on screen
    private fun findHomeFragment(): HomeFragment? {
        try {
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            val childFragmentManager = navHostFragment?.childFragmentManager
            val fragments = childFragmentManager?.fragments
            // If the nav host has no children, get(0) throws. The catch below then returns null. A
            // missing nav host also gives null, because the chain of nulls never matches
            // HomeFragment.
            val fragment = fragments?.get(0)
            if (fragment is HomeFragment) {
                return fragment
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * It is an inner class so it can call findHomeFragment. The handler passed in sets the thread
     * that onReceiveResult runs on.
     */
    inner class HomeResultReceiver constructor(handler: Handler) : ResultReceiver(handler) {

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // The result code and data are ignored, so any result refreshes the fragment. Nothing
            // happens when the home fragment is not on screen.
            findHomeFragment()?.refreshSecondItem()
        }

    }

    private fun setupNavigation() {

        val toolbar = findViewById<Toolbar>(R.id.toolbarHome)
        toolbar.setNavigationIcon(R.drawable.ic_menu)
        toolbar.title = resources.getString(R.string.app_name_with_version)
        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val actionBarDrawerToggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(actionBarDrawerToggle)


        // Called after the listener is added so the toggle icon matches the drawer's current open
        // or closed state.
        actionBarDrawerToggle.syncState()


        val navHeader = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val tvName = navHeader.findViewById<TextView>(R.id.tvName)
        val tvEmail = navHeader.findViewById<TextView>(R.id.tvEmail)
        val ivUser = navHeader.findViewById<ImageView>(R.id.ivUser)

        tvName.text = sharedPrefManager!!.userName
        val mobile = sharedPrefManager!!.userMobile


        // The header's email field shows the mobile number.
        tvEmail.text = mobile


        val userPhotoUrl = sharedPrefManager!!.userPhotoUrl
        // Null or very short values skip loading, so the layout's own image stays in place.
        if (userPhotoUrl != null && userPhotoUrl.length > 5) {
            val requestOptions = RequestOptions()
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round)
            GlideHelper.with(this)
                .load(userPhotoUrl)
                .apply(requestOptions)
                .into(ivUser)
        }


        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        // The admin entry is hidden in every case here.
        findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_admin).setVisible(false)


    }

    private fun setupBottomNavigation() {

        // Each graph becomes one tab and is passed to NavigationHelper in this order.
        val topLevelDestinations = listOf(
            R.xml.home_graph,
            R.xml.reward_graph,
            R.xml.profile_graph,
            R.xml.inbox_graph,
            R.xml.account_graph
        )

        navControllerData = NavigationHelper.setupWithNavController(
            findViewById<BottomNavigationView>(R.id.bottom_nav_home),
            topLevelDestinations,
            supportFragmentManager,
            R.id.nav_host_fragment,
            intent
        ).apply {
            // The observer is bound to this activity's lifecycle. Each new controller, meaning a
            // tab switch, re-checks the badge.
            observe(this@HomeNewActivity) {
                updateInboxVisibility()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_home_new)

        database = AppDatabase.getInstance(applicationContext)

        fragmentContainer = findViewById<FrameLayout>(R.id.nav_host_fragment)


        sharedPrefManager = SessionPrefs(applicationContext)


        // On recreation this is skipped, and onRestoreInstanceState builds the bottom navigation
        // later, so it is set up once per creation.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }


        // onCreate runs on the main thread, so the no-argument Handler posts results to the main
        // looper.
        mResultReceiver = HomeResultReceiver(Handler())
        // sharedPrefManager must be assigned before this, because setupNavigation reads it with
        // !!.
        setupNavigation()


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_home, menu)

        val menuItem = menu.findItem(R.id.action_home_inbox)

        // The !! requires the inbox item to have an action layout. The layout kept here is the
        // view that the visibility methods show and hide.
        inboxLayout =
            menuItem.actionView!!.findViewById<RelativeLayout>(R.id.inbox_layout)


        val tvCount = inboxLayout?.findViewById<TextView>(R.id.tv_inbox_count)
        // With the fixed count this shows "50".
        tvCount!!.text = "" + inboxCount
        inboxLayout?.setOnClickListener {

            // Tapping the badge asks the home fragment to navigate. It does nothing when that
            // fragment is not shown.
            findHomeFragment()?.navigateToSecondary()
        }


        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Selects the home tab and hides the badge. A later updateInboxVisibility call can show it
     * again once the home fragment is found.
     */
    override fun onHomeReady() {
        findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = R.id.bottom_nav_item_home
        inboxLayout?.visibility = View.GONE
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        setupBottomNavigation()
    }

    override fun onResume() {
        super.onResume()

        updateInboxVisibility()


    }


    override fun onSupportNavigateUp(): Boolean {
        // Returns false when no controller exists yet.
        return navControllerData?.value?.navigateUp() ?: false
    }

    /**
     * The active argument is not used. Visibility depends only on AppUtils.isAdmin, login is
     * hidden in every case, and the method returns early if the drawer view is absent.
     */
    override fun setActive(active: Boolean) {
        val navigationView = findViewById<NavigationView>(R.id.nav_view) ?: return

        navigationView.menu.findItem(R.id.nav_forgot)?.setVisible(AppUtils.isAdmin)
        navigationView.menu.findItem(R.id.nav_settings)?.setVisible(AppUtils.isAdmin)
        navigationView.menu.findItem(R.id.nav_feedback)?.setVisible(AppUtils.isAdmin)
        navigationView.menu.findItem(R.id.nav_version)?.setVisible(AppUtils.isAdmin)
        navigationView.menu.findItem(R.id.nav_rate_us)?.setVisible(AppUtils.isAdmin)
        navigationView.menu.findItem(R.id.nav_login)?.setVisible(false)


    }

    // Shows the inbox badge only while the home fragment is on screen
    fun updateInboxVisibility() {
        try {
            // A new Handler is made on each call. The check runs 400 ms later, after the nav
            // host's fragments have had time to change.
            val handler = Handler()
            handler.postDelayed({

                // Before the options menu is created, inboxLayout is null and neither branch has
                // any effect.
                if (findHomeFragment() == null) {
                    inboxLayout?.setVisibility(View.GONE)
                } else {
                    inboxLayout?.setVisibility(View.VISIBLE)
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {

        val id = menuItem.itemId


        // The four tab entries set the bottom bar's selected item, so the tab change follows the
        // same path as tapping that tab.
        if (id == R.id.nav_home) {
            findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId =
                R.id.bottom_nav_item_home
        } else if (id == R.id.nav_inbox) {
            findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId =
                R.id.bottom_nav_inbox
        } else if (id == R.id.nav_profile) {
            findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId =
                R.id.bottom_nav_profile
        } else if (id == R.id.nav_reward) {
            findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId =
                R.id.bottom_nav_reward
        } else if (id == R.id.nav_logout) {
            SettingsActivity.showLogoutDialog(this)
        } else if (id == R.id.nav_call) {
            homeOperations.callSupport()
        } else if (id == R.id.nav_chat) {
            // Opens the chat under a fixed key string.
            AppNavigator.openChat(this, "RootHelplineChat")
        } else if (id == R.id.nav_help) {

            homeOperations.openFeedback()
        } else if (id == R.id.nav_share) {


            homeOperations.shareApp()
        }


        // Every item closes the drawer, unmatched ids included. Returning true marks the item as
        // selected.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }
}
