/*
 * Runs a home screen that pairs a bottom navigation bar, which hosts four navigation graphs in one
 * container, with a side drawer and a toolbar inbox badge. onCreate inflates the layout, opens the
 * database and session prefs, then builds navigation and the toolbar and drawer; when saved state
 * exists, navigation is built from onRestoreInstanceState instead. The LiveData controller
 * returned by NavigationHelper drives both up navigation and the badge. The badge is shown only
 * while the hosted child fragment is a HomeFragment. Drawer items switch the bottom tab, call
 * inherited homeOperations actions, or open admin-only activities whose menu entries setActive
 * reveals.
 */
package com.braviria.techiapplib.home.activityHome

import android.content.Intent
import android.os.Bundle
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
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper
import com.braviria.techiapplib.util.SessionPrefs

class HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotes :
    UpdateCheckActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Obtained in onCreate and not read anywhere else in this class.
     */
    private var appDatabase: AppDatabase? = null
    /**
     * Holds the inbox badge from the options menu's action view; it stays null until
     * onCreateOptionsMenu runs, so every other use goes through a null-safe call.
     */
    private var inboxBadgeLayout: RelativeLayout? = null
    private var fragmentContainer: FrameLayout? = null
    /**
     * Shown as the badge text when the menu is built; nothing in this class changes it afterwards.
     */
    private var badgeCount = 50
    /**
     * Kept so onSupportNavigateUp can reach the current controller.
     */
    private var navControllerLiveData: LiveData<NavController>? = null

    override fun setActive(active: Boolean) {

        // Returns early when the layout has no drawer view, so the lookups below can use it
        // without a null check.
        if (findViewById<NavigationView>(ResourceIdsPrimary.nav_view) == null) {
            return
        }
        // Each gated entry follows AppUtils.isAdmin at the moment of the call; an entry the menu
        // lacks makes findItem return null, which the safe call skips.
        findViewById<NavigationView>(ResourceIdsPrimary.nav_view).getMenu().findItem(ResourceIdsPrimary.nav_pdf_set)?.setVisible(AppUtils.isAdmin)
        findViewById<NavigationView>(ResourceIdsPrimary.nav_view).getMenu().findItem(ResourceIdsPrimary.nav_notes_set)?.setVisible(AppUtils.isAdmin)

        findViewById<NavigationView>(ResourceIdsPrimary.nav_view).getMenu().findItem(ResourceIdsPrimary.nav_gated_item_first)?.setVisible(AppUtils.isAdmin)
        findViewById<NavigationView>(ResourceIdsPrimary.nav_view).getMenu().findItem(ResourceIdsPrimary.nav_gated_item_second)?.setVisible(AppUtils.isAdmin)
        findViewById<NavigationView>(ResourceIdsPrimary.nav_view).getMenu().findItem(ResourceIdsPrimary.nav_gated_item_third)?.setVisible(AppUtils.isAdmin)
        // This item is hidden whatever isAdmin holds.
        findViewById<NavigationView>(ResourceIdsPrimary.nav_view).getMenu().findItem(ResourceIdsPrimary.nav_hidden_item)?.setVisible(false)
    }

    override fun onHomeReady() {
        // When no HomeFragment is hosted, findHomeFragment returns null and only the badge is
        // hidden.
        findHomeFragment()?.navigateToPrimary()
        inboxBadgeLayout?.visibility = android.view.View.GONE
    }

    private fun findHomeFragment(): HomeFragment? {
        // Looks through the nav host container to its first child fragment, which is the screen
        // shown for the active graph.
        return try {
            supportFragmentManager.findFragmentById(ResourceIdsPrimary.nav_host_container)
                ?.childFragmentManager?.fragments?.get(0) as? HomeFragment
        } catch (e: Exception) {
            // An empty child list makes get(0) throw, and that failure, like any other, is printed
            // and reported as null; a first child that is not a HomeFragment also yields null
            // through the safe cast.
            e.printStackTrace()
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_home_new_plus_notes)

        appDatabase = AppDatabase.getInstance(applicationContext)
        sharedPrefManager = SessionPrefs(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)

        // On a fresh start navigation is built here; with saved state, onRestoreInstanceState
        // builds it after the saved view state, including the bottom bar's selection, is restored,
        // so each creation path sets it up exactly once.
        if (savedInstanceState == null) {
            setupNavController()
        }

        setupToolbarAndDrawer()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavController()
    }

    /**
     * Sets up the Navigation component with the BottomNavigationView.
     */
    private fun setupNavController() {
        // One graph per bottom tab, all handed to NavigationHelper together with the bottom bar,
        // the host container and the launching intent.
        val graphIds = listOf(
            BottomNavIds.first_tab_graph,
            BottomNavIds.second_tab_graph,
            BottomNavIds.third_tab_graph,
            BottomNavIds.fourth_tab_graph
        )

        val navController = NavigationHelper.setupWithNavController(
            findViewById(ResourceIdsPrimary.bottom_nav_home),
            graphIds,
            supportFragmentManager,
            ResourceIdsPrimary.nav_host_container,
            intent
        )

        // Each new controller value, such as one produced by a tab switch, rechecks whether the
        // badge should show; the observer is tied to this activity's lifecycle.
        navController.observe(this) {
            updateInboxBadgeVisibility()
        }

        navControllerLiveData = navController
    }

    private fun setupToolbarAndDrawer() {
        val toolbar = findViewById<Toolbar>(ResourceIdsPrimary.toolbar).apply {
            setNavigationIcon(DrawableRes.ic_menu)
            title = resources.getString(StringRes.home_title)
        }
        setSupportActionBar(toolbar)
        // setSupportActionBar was called just above, so the action bar is present for the non-null
        // assertion.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            StringRes.navigation_drawer_open, StringRes.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // syncState matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState()

        val headerView: View = findViewById<NavigationView>(ResourceIdsPrimary.nav_view).getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_name)
        val tvEmail = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_email)
        val imgAvatar = headerView.findViewById<ImageView>(ResourceIdsPrimary.iv_profile)

        // sharedPrefManager must already be set, which onCreate does before calling this method;
        // otherwise the assertion throws.
        tvName.text = sharedPrefManager!!.userName
        tvEmail.text = sharedPrefManager!!.userMobile

        val profileUrl = sharedPrefManager!!.userPhotoUrl
        // Only a URL longer than five characters is loaded; a null, empty or shorter value leaves
        // the header image as the layout defines it. The same launcher icon is used while loading
        // and on failure, and the result is cropped to a circle.
        if (profileUrl != null && profileUrl.length > 5) {
            val options = RequestOptions()
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(SingleResourceIdHolderTwo.ic_launcher_round)
                .error(SingleResourceIdHolderTwo.ic_launcher_round)

            GlideHelper.with(this)
                .load(profileUrl)
                .apply(options)
                .into(imgAvatar)
        }

        findViewById<NavigationView>(ResourceIdsPrimary.nav_view).setNavigationItemSelectedListener(this)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()
        // The first four entries switch bottom tabs by setting selectedItemId, which runs the
        // bottom bar's own selection handling as if the tab were tapped, so the drawer and the bar
        // stay in step.
        if (id == ResourceIdsPrimary.nav_tab_item_first) {
            findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
                .selectedItemId = ResourceIdsPrimary.bottom_tab_first
        } else if (id == ResourceIdsPrimary.nav_tab_item_second) {
            findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
                .selectedItemId = ResourceIdsPrimary.bottom_tab_second
        } else if (id == ResourceIdsPrimary.nav_tab_item_third) {
            findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
                .selectedItemId = ResourceIdsPrimary.bottom_tab_third
        } else if (id == ResourceIdsPrimary.nav_tab_item_fourth) {
            findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
                .selectedItemId = ResourceIdsPrimary.bottom_tab_fourth
        } else if (id == ResourceIdsPrimary.nav_option_first) {
            // These five actions are delegated to the inherited homeOperations.
            homeOperations.shareApp()
        } else if (id == ResourceIdsPrimary.nav_option_second) {
            homeOperations.rateApp()
        } else if (id == ResourceIdsPrimary.nav_option_third) {
            homeOperations.openMoreApps()
        } else if (id == ResourceIdsPrimary.nav_option_fourth) {
            homeOperations.openFeedback()
        } else if (id == ResourceIdsPrimary.nav_option_fifth) {
            homeOperations.openPrivacyPolicy()
        } else if (id == ResourceIdsPrimary.nav_pdf_set) {
            // These two entries are visible only when setActive found AppUtils.isAdmin true.
            startActivity(Intent(this, PDFSetActivity::class.java))
        } else if (id == ResourceIdsPrimary.nav_notes_set) {
            startActivity(Intent(this, NotesSetActivityHome::class.java))
        }

        // Every selection, including an id that no branch matches, closes the drawer and returns
        // true so the item is shown as selected.
        findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
            .closeDrawer(GravityCompat.START)
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.home_menu, menu)

        val messageMenu = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        // The inbox item in home_menu must carry an action view containing inbox_layout, or these
        // assertions throw.
        inboxBadgeLayout = messageMenu.getActionView()!!
            .findViewById(ResourceIdsPrimary.inbox_layout)
        val tvCount = inboxBadgeLayout!!
            .findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)
        tvCount.setText(badgeCount.toString())
        // Tapping the badge routes the home fragment to its secondary destination; nothing happens
        // when no HomeFragment is hosted.
        inboxBadgeLayout!!.setOnClickListener {
            findHomeFragment()?.navigateToSecondary()
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Updates the inbox badge visibility based on current fragment.
     * Hides it when the current fragment is not a HomeFragment.
     */
    fun updateInboxBadgeVisibility() {
        try {
            // The check runs 400 ms later on the calling thread's looper, so a fragment change
            // just started by navigation can settle before the lookup; the badge is visible only
            // while a HomeFragment is hosted.
            android.os.Handler().postDelayed({
                if (findHomeFragment() == null) {
                    inboxBadgeLayout?.visibility = android.view.View.GONE
                } else {
                    inboxBadgeLayout?.visibility = android.view.View.VISIBLE
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when setup has not yet produced a controller value.
        navControllerLiveData?.value?.let {
            return it.navigateUp()
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the badge on every return to the foreground, since the hosted fragment may have
        // changed while the activity was paused.
        updateInboxBadgeVisibility()
    }
}
