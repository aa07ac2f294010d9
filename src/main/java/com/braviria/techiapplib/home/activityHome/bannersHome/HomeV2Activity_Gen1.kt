/*
 * Runs the home screen, which combines a toolbar, a navigation drawer and a bottom navigation bar
 * whose tabs are driven by NavigationHelper. On creation the layout is inflated, session
 * preferences are loaded, the bottom navigation is wired once, and the toolbar and drawer header
 * are filled. Drawer selections either switch the bottom tab or start another screen. An inbox
 * action in the toolbar menu is shown or hidden after a short delay, depending on whether the nav
 * host's first child fragment is a HomeFragment. Views that are looked up repeatedly go through a
 * per-activity id-to-view cache.
 */
package com.braviria.techiapplib.home.activityHome.bannersHome

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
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
import com.braviria.techiapplib.BottomNavIds
import com.braviria.techiapplib.DrawableRes
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.MyDownloadsActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.SingleResourceIdHolder
import com.braviria.techiapplib.SingleResourceIdHolderTwo
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.admin.selections.ViewSelectionsBannerActivity
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.currentAffairs.WebviewActivity
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper
import com.braviria.techiapplib.util.SessionPrefs

/**
 * Silences deprecation warnings for the whole class, which uses the no-argument Handler
 * constructor.
 */
@Suppress("DEPRECATION")
class HomeV2Activity_Gen1 : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Stays null until onCreateOptionsMenu runs, so any code that reads it before then has to
     * expect null.
     */
    private var inboxLayout: RelativeLayout? = null
    private lateinit var database: AppDatabase
    private var fragmentContainer: FrameLayout? = null
    /**
     * Kept so onSupportNavigateUp can reach whichever NavController the selected tab currently
     * exposes.
     */
    private var navControllerLiveData: LiveData<NavController>? = null

    /**
     * Returns null when the nav host is missing, when its first child is some other fragment, or
     * when get(0) throws on an empty child list and the catch handles it.
     */
    private fun findHomeFragment(): HomeFragment? {
        try {
            // HomeFragment sits inside the nav host fragment of the container
            val navHostFragment = supportFragmentManager.findFragmentById(ResourceIdsPrimary.nav_host_container)
            val childFragments = navHostFragment?.childFragmentManager?.fragments
            val firstFragment = childFragments?.get(0)
            return firstFragment as? HomeFragment
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(ResourceIdsPrimary.toolbar) as Toolbar
        toolbar.setNavigationIcon(DrawableRes.ic_menu)
        toolbar.title = resources.getString(StringRes.home_title)
        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar on the line above having installed an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            StringRes.navigation_drawer_open, StringRes.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState()

        val navigationView = findViewCached(ResourceIdsPrimary.nav_view) as NavigationView
        // Uses only the first header view, so the name, email and avatar ids must be in that
        // header.
        val headerView = navigationView.getHeaderView(0)
        val tvName: TextView = headerView.findViewById(ResourceIdsPrimary.tv_name)
        val tvEmail: TextView = headerView.findViewById(ResourceIdsPrimary.tv_email)
        val ivAvatar = headerView.findViewById<ImageView>(ResourceIdsPrimary.iv_profile)

        sharedPrefManager!!.apply {
            tvName.text = userName
            tvEmail.text = userMobile
            // A URL of five characters or fewer leaves the header image as it is in the layout.
            if (userPhotoUrl != null && userPhotoUrl!!.length > 5) {
                GlideHelper.with(this@HomeV2Activity_Gen1)
                    .load(userPhotoUrl)
                    .apply(
                        RequestOptions().centerCrop()
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .placeholder(SingleResourceIdHolderTwo.ic_launcher_round)
                            .error(SingleResourceIdHolderTwo.ic_launcher_round)
                    )
                    .into(ivAvatar)
            }
        }
        navigationView.setNavigationItemSelectedListener(this)
    }

    private fun setupBottomNavigation() {
        val navBarView = findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
        // These five graph ids are handed to NavigationHelper, and the order of the list is the
        // order in which the tabs are set up.
        val topLevelIds = listOf(
            BottomNavIds.first_tab_graph,
            BottomNavIds.second_tab_graph,
            BottomNavIds.third_tab_graph,
            BottomNavIds.fourth_tab_graph,
            BottomNavIds.fifth_tab_graph
        )

        val liveData = NavigationHelper.setupWithNavController(
            navBarView,
            topLevelIds,
            supportFragmentManager,
            ResourceIdsPrimary.nav_host_container,
            intent
        )
        // Each controller change rechecks the inbox icon, because a new tab may not be showing
        // HomeFragment.
        liveData.observe(this) { refreshInboxVisibility() }
        navControllerLiveData = liveData
    }

    override fun onHomeReady() {
        // Moves the home fragment to its primary view and hides the inbox icon right away, without
        // the delay that refreshInboxVisibility uses.
        findHomeFragment()?.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }

    /**
     * Entries are never removed, so a cached view lives as long as the activity, and lookups are
     * only valid after setContentView.
     */
    private val itemViewCache = HashMap<Int, View>()

    // Looks a view up once and reuses it afterwards
    fun findViewCached(id: Int): View? {
        return itemViewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * testFlag is ignored; the admin panel and send-push drawer items follow AppUtils.isAdmin, and
     * nothing happens when the layout has no nav_view.
     */
    override fun setActive(testFlag: Boolean) {
        // These drawer entries are shown only when AppUtils.isAdmin is set
        if (findViewCached(ResourceIdsPrimary.nav_view) == null) return
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_admin_panel)
            ?.isVisible = AppUtils.isAdmin
        (findViewCached(ResourceIdsPrimary.nav_view) as NavigationView).menu.findItem(ResourceIdsPrimary.nav_send_push)
            ?.isVisible = AppUtils.isAdmin
    }

    private var inboxCount = 50

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_home_v2)
        database = AppDatabase.getInstance(applicationContext)
        // Assigned before setupToolbar, whose !! on sharedPrefManager depends on it.
        sharedPrefManager = SessionPrefs(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)

        // Between this branch and onRestoreInstanceState, setupBottomNavigation runs exactly once
        // for each creation: here on a fresh start, there after a recreation.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        setupToolbar()
    }

    /**
     * Framework-restored state is in place by this point, so the bottom navigation is wired after
     * it instead of in onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigation()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.menu_home, menu)
        val countItem = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        inboxLayout = countItem.actionView?.findViewById<RelativeLayout>(ResourceIdsPrimary.inbox_layout)
        // The !! requires the menu's action view to hold the inbox layout and its count TextView;
        // if either is missing, this throws. The count shown is the inboxCount field.
        inboxLayout?.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)!!.text = inboxCount.toString()
        inboxLayout?.setOnClickListener {
            // A tap does nothing when the nav host's first child is not a HomeFragment.
            findHomeFragment()?.navigateToSecondary()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, because returning from another screen can leave a different
        // fragment in front.
        refreshInboxVisibility()
    }

    // The inbox icon is shown only while the home fragment is on screen
    fun refreshInboxVisibility() {
        try {
            // The 400 ms delay gives pending fragment transactions a chance to finish before the
            // check. The check reads inboxLayout when it runs, so it has no effect if the menu has
            // not been inflated by then.
            Handler().postDelayed({
                val layout = inboxLayout ?: return@postDelayed
                if (findHomeFragment() == null) {
                    layout.visibility = View.GONE
                } else {
                    layout.visibility = View.VISIBLE
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false before the bottom navigation has published a controller.
        return navControllerLiveData?.value?.navigateUp() ?: false
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The three tab entries only set selectedItemId, and the bottom bar's own listener then
        // performs the switch to that tab.
        if (id == ResourceIdsPrimary.nav_primary_tab) {
            (findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView).selectedItemId = ResourceIdsPrimary.primary_tab
        } else if (id == ResourceIdsPrimary.nav_secondary_tab) {
            (findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView).selectedItemId = ResourceIdsPrimary.secondary_tab
        } else if (id == ResourceIdsPrimary.nav_tertiary_tab) {
            (findViewCached(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView).selectedItemId = ResourceIdsPrimary.tertiary_tab
        } else if (id == ResourceIdsPrimary.nav_quiz) {
            startActivity(Intent(this@HomeV2Activity_Gen1, QuizHomeActivityNew::class.java))
        } else if (id == ResourceIdsPrimary.nav_current_affairs) {
            startActivity(Intent(this@HomeV2Activity_Gen1, CurrentAffairsHomeNew::class.java))
        } else if (id == ResourceIdsPrimary.nav_demo_videos) {
            startActivity(Intent(this@HomeV2Activity_Gen1, DemoVideosMainActivity::class.java))
        } else if (id == ResourceIdsPrimary.nav_share_app) {
            // shareApp, rateApp, openMoreApps, openFeedback and openPrivacyPolicy are delegated to
            // homeOperations, which this activity does not define.
            homeOperations.shareApp()
        } else if (id == ResourceIdsPrimary.nav_rate_app) {
            homeOperations.rateApp()
        } else if (id == ResourceIdsPrimary.nav_more_apps) {
            homeOperations.openMoreApps()
        } else if (id == ResourceIdsPrimary.nav_feedback) {
            homeOperations.openFeedback()
        } else if (id == ResourceIdsPrimary.nav_privacy_policy) {
            homeOperations.openPrivacyPolicy()
        } else if (id == ResourceIdsPrimary.nav_view_selections) {
            startActivity(Intent(this@HomeV2Activity_Gen1, ViewSelectionsBannerActivity::class.java))
        } else if (id == ResourceIdsPrimary.nav_send_push) {
            startActivity(Intent(this@HomeV2Activity_Gen1, SendPushActivity::class.java))
        } else if (id == ResourceIdsPrimary.nav_admin_panel) {
            val intent = Intent(this@HomeV2Activity_Gen1, WebviewActivity::class.java)
            // WebviewActivity receives the address under the extra key "URL".
            intent.putExtra("URL", "http://203.0.113.1")
            startActivity(intent)
        } else if (id == ResourceIdsPrimary.nav_my_downloads) {
            startActivity(Intent(this@HomeV2Activity_Gen1, MyDownloadsActivity::class.java))
        }

        (findViewById<View>(ResourceIdsPrimary.drawer_layout) as DrawerLayout).closeDrawer(Gravity.START)
        // Every selection, including an unmatched id, closes the drawer first and then returns
        // true, which marks the item as handled.
        return true
    }
}
