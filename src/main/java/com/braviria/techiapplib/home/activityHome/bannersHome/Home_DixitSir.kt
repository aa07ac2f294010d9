/*
 * Hosts the home screen, which has a bottom navigation bar backed by five navigation graphs, a
 * toolbar with a drawer toggle, a navigation drawer whose header shows the stored user name, email
 * and photo, and an inbox badge in the options menu. On first creation onCreate builds the nav
 * controller. After recreation, onRestoreInstanceState builds it instead. Each new NavController
 * value and each onResume schedules refreshBadgeVisibility, which shows the badge only when the
 * nav host's first child fragment is a HomeFragment. Drawer items either switch the bottom tab or
 * start another activity, and then the drawer closes. setActive toggles the visibility of drawer
 * items for admins.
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
import com.braviria.techiapplib.DownloadManagerActivity
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.MyDownloadsActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.admin.selections.ViewSelectionsBannerActivity
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity
import com.braviria.techiapplib.course.MyCourseActivity
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.currentAffairs.WebviewActivity
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.newOtpLogin.UpdateProfileActivity
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper
import com.braviria.techiapplib.util.SessionPrefs

/**
 * Implements the drawer item listener so that setupToolbar can register this activity itself as
 * the listener.
 */
class Home_DixitSir : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    // Count shown in the inbox badge.
    private var badgeCount = 50
    /**
     * Assigned in onCreateOptionsMenu. Until the menu is inflated it is null, and the safe calls
     * that change its visibility do nothing.
     */
    private var badgeLayout: RelativeLayout? = null
    private var fragmentContainer: FrameLayout? = null
    /**
     * Holds the LiveData returned by NavigationHelper. onSupportNavigateUp reads its current
     * value.
     */
    private var navControllerLiveData: LiveData<NavController>? = null

    /**
     * Assigned first thing in onCreate, before anything else in this activity can touch it.
     */
    private lateinit var database: AppDatabase

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        database = AppDatabase.getInstance(applicationContext)
        // sharedPrefManager is inherited. It must be assigned here because setupToolbar reads the
        // user's name, email and photo URL from it.
        sharedPrefManager = SessionPrefs(applicationContext)
        fragmentContainer = findViewById(R.id.nav_host_fragment)

        // On recreation, setup is left to onRestoreInstanceState. There it runs after super has
        // restored the view state, including the bottom bar's selected item.
        if (savedInstanceState == null) setupNavController()
        setupToolbar()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavController()
    }

    override fun onResume() {
        super.onResume()
        // Badge visibility is checked again every time the activity returns to the foreground, for
        // example when coming back from an activity started from the drawer.
        refreshBadgeVisibility()
    }

    // ── NavController ─────────────────────────────────────────────────────────

    private fun setupNavController() {
        // These graph resources go to NavigationHelper together with the bottom bar, the fragment
        // manager, the host container id and the launching intent.
        val bottomItems = listOf(
            R.xml.home_graph,
            R.xml.notifications_graph,
            R.xml.settings_graph,
            R.xml.more_graph,
            R.xml.courses_graph
        )

        val liveData = NavigationHelper.setupWithNavController(
            findViewById<BottomNavigationView>(R.id.bottom_nav_home),
            bottomItems,
            supportFragmentManager,
            R.id.nav_host_fragment,
            getIntent()
        )

        // The observer is tied to this activity's lifecycle and runs for each NavController the
        // helper publishes. The 400 ms delay inside refreshBadgeVisibility gives the new fragment
        // time to attach before it is checked.
        liveData.observe(this, Observer {
            // ← Schedule refresh after current fragment loads
            refreshBadgeVisibility()
        })

        navControllerLiveData = liveData
    }

    /**
     * Returns false when no controller has been published yet or no up destination exists.
     */
    override fun onSupportNavigateUp(): Boolean =
        navControllerLiveData?.value?.navigateUp() ?: false

    /**
     * Hides the badge now. A refreshBadgeVisibility check that is already queued can still make it
     * visible again when its delay runs out.
     */
    override fun onHomeReady() {
        getHomeFragment()?.navigateToPrimary()
        badgeLayout?.visibility = View.GONE
    }

    // ── Toolbar ───────────────────────────────────────────────────────────────

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_logo_app)
        toolbar.title = resources.getString(R.string.app_name)
        setSupportActionBar(toolbar)
        // setSupportActionBar just above ensures an action bar exists, so the non-null assertion
        // holds here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toggle listens for drawer events. syncState aligns its indicator with whether the
        // drawer is currently open.
        val toggle       = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        // Header views live inside the navigation header layout
        val headerView    = navigationView.getHeaderView(0)
        val textViewTitle = headerView.findViewById<TextView>(R.id.text_home_toolbar_title)
        val headerEmail   = headerView.findViewById<TextView>(R.id.header_text)
        val header_image_imageview = headerView.findViewById<ImageView>(R.id.header_image_imageview)

        textViewTitle.text = sharedPrefManager.getUserName()
        headerEmail.text   = sharedPrefManager.getUserEmail()

        // The photo is loaded only when the URL is non-null and longer than 5 characters, so a
        // 3-character value is skipped and the layout's own image stays. A loaded photo is
        // circle-cropped, with the round launcher icon shown while loading and on error.
        sharedPrefManager.getUserPhotoUrl()?.let { url ->
            if (url.length > 5) {
                val options = RequestOptions()
                    .centerCrop()
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(R.mipmap.ic_launcher_round)
                    .error(R.mipmap.ic_launcher_round)

                GlideHelper.with(this)
                    .load(url)
                    .apply(options)
                    .into(header_image_imageview)
            }
        }

        navigationView.setNavigationItemSelectedListener(this)
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Tab items set selectedItemId, which runs the bottom bar's own selection handling instead
        // of starting an activity. For example, courses selects the bottom_settings tab.
        val bottomNav = findViewById<BottomNavigationView>(R.id.bottom_nav_home)
        val drawer    = findViewById<DrawerLayout>(R.id.drawer_layout)

        when (item.itemId) {
            R.id.home          -> bottomNav.selectedItemId = R.id.bottom_home
            R.id.e_books       -> bottomNav.selectedItemId = R.id.bottom_more
            R.id.courses       -> bottomNav.selectedItemId = R.id.bottom_settings
            R.id.current_affair -> startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            R.id.youtube_videos -> startActivity(Intent(this, DemoVideosMainActivity::class.java))
            R.id.ic_quizzes     -> startActivity(Intent(this, QuizHomeActivityNew::class.java))
            R.id.about          -> AppNavigator.openAbout(this)
            R.id.Add_Banners ->
                startActivity(Intent(this, ViewSelectionsBannerActivity::class.java))
            R.id.mybatches     -> startActivity(Intent(this, MyCourseActivity::class.java))
            R.id.my_downloads -> startActivity(Intent(this, MyDownloadsActivity::class.java))
            R.id.gallery       -> startActivity(Intent(this, AvailableSoonActivity::class.java))
            R.id.app_tutorials -> startActivity(Intent(this, DemoVideosMainActivity::class.java))
            R.id.webinar_links -> startActivity(Intent(this, AvailableSoonActivity::class.java))
            // The "URL" extra carries a string resource for WebviewActivity to open.
            R.id.new_scheme -> startActivity(Intent(this, WebviewActivity::class.java).apply {
                putExtra("URL", getString(R.string.morkTestUrl))
            })
            R.id.ebook_main ->
                startActivity(Intent(this, DownloadManagerActivity::class.java))
            R.id.send_consumer_push -> {
                startActivity(Intent(this, SendPushActivity::class.java))
            }
            R.id.menu_update_profile -> {
                startActivity(Intent(this, UpdateProfileActivity::class.java))
            }
            R.id.logout -> {
                SettingsActivity.showLogoutDialog(this)
            }

        }
        // Runs for every item, including ids no branch matches. Returning true marks the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    // ── Options Menu + Badge ──────────────────────────────────────────────────

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        val notificationItem = menu.findItem(R.id.action_home_inbox)
        // The non-null assertion throws if the inbox item was inflated without an action view.
        badgeLayout = notificationItem.actionView!!.findViewById(R.id.inbox_layout)
        // The badge text comes from badgeCount once, when the menu is created.
        badgeLayout?.findViewById<TextView>(R.id.tv_inbox_count)!!.text = badgeCount.toString()
        // Tapping the badge asks the current HomeFragment to open its secondary destination. If no
        // HomeFragment is showing, nothing happens.
        badgeLayout?.setOnClickListener {
            getHomeFragment()?.navigateToSecondary()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /** Shows the badge 400ms after call when a HomeFragment is present, else hides it. */
    fun refreshBadgeVisibility() {
        try {
            // The fragment check runs 400 ms later, not at call time. Several calls queue several
            // checks, and the last one to run decides the visibility.
            Handler().postDelayed({
                if (getHomeFragment() == null) {
                    badgeLayout?.visibility = View.GONE
                } else {
                    badgeLayout?.visibility = View.VISIBLE
                }
            }, 400)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Finds the current HomeFragment.
     * Container fragment → child[0] = HomeFragment
     */
    private fun getHomeFragment(): HomeFragment? {
        return try {
            val navHost  = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            val children = navHost?.childFragmentManager?.fragments

            // Only the first child is inspected. An empty child list throws
            // IndexOutOfBoundsException, and the catch below turns that into null.
            val fragment = if (navHost != null && children != null)
                children[0]
            else null

            if (fragment is HomeFragment) fragment else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // ── Admin menu ────────────────────────────────────────────────────────────

    override fun setActive(active: Boolean) {
        // Returns early when the layout has no navigation view, for example if this is called
        // before setContentView.
        findViewById<NavigationView>(R.id.nav_view) ?: return
        findViewById<NavigationView>(R.id.nav_view).getMenu().findItem(R.id.new_scheme)?.isVisible =
            AppUtils.isAdmin
        findViewById<NavigationView>(R.id.nav_view).getMenu().findItem(R.id.send_consumer_push)?.isVisible =
            AppUtils.isAdmin
        // This assignment runs after the admin one above, so the final visibility of
        // send_consumer_push follows active and not AppUtils.isAdmin.
        findViewById<NavigationView>(R.id.nav_view).getMenu().findItem(R.id.send_consumer_push)?.isVisible =
            active
    }

}
