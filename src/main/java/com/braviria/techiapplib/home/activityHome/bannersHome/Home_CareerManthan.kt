/*
 * An activity that hosts the home screen: a bottom navigation bar with one navigation graph per
 * tab, a side drawer menu and an inbox badge in the toolbar. onCreate inflates the layout, gets
 * the database and session prefs, builds the bottom navigation on a fresh start only, and then
 * sets up the toolbar and drawer. NavigationHelper returns a LiveData of the current
 * NavController. Each value it emits schedules a delayed check that shows the badge only while the
 * home fragment is present, and up navigation uses the latest value. Views are looked up once
 * through getCachedView. Each drawer choice switches a bottom tab, starts an activity or calls a
 * helper, and then closes the drawer.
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
import com.braviria.techiapplib.BottomNavIds
import com.braviria.techiapplib.DrawableRes
import com.braviria.techiapplib.DownloadManagerActivity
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
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity
import com.braviria.techiapplib.course.PDFSetActivity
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

/** Home screen with bottom navigation, a navigation drawer and an inbox action in the toolbar. */
class Home_CareerManthan : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    private var fragmentContainer: FrameLayout? = null
    /**
     * Set by setupBottomNavigation. While it is null, onSupportNavigateUp returns false.
     */
    private var navControllerLiveData: LiveData<NavController>? = null
    /**
     * lateinit and assigned in onCreate, so reading it before onCreate runs throws.
     */
    private lateinit var database: AppDatabase
    /**
     * Created on first use by getCachedView and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Taken from the inbox menu item's action view in onCreateOptionsMenu. Until then it is null,
     * and the safe calls in onHomeReady and updateBadgeVisibility do nothing.
     */
    private var badgeLayout: RelativeLayout? = null
    /**
     * Written into the badge text only once, in onCreateOptionsMenu. Changing it later does not
     * change the shown text until the menu is inflated again.
     */
    private var inboxCount = 50

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must run before any findViewById or getCachedView call below, or those
        // lookups find nothing.
        setContentView(ResourceIdsSecondary.activity_home_career_manthan)
        database = AppDatabase.getInstance(applicationContext)
        sharedPrefManager = SessionPrefs(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)
        // After recreation, onRestoreInstanceState builds the bottom navigation instead, so it is
        // set up once per creation either way.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }
        setupToolbar()
    }

    // The home fragment is the first child of the nav host, if it is shown.
    private fun findHomeFragment(): HomeFragment? =
        try {
            // If the child fragment list is empty, get(0) throws. The catch turns that, and any
            // other exception, into null, just as it does when the first child is not a
            // HomeFragment.
            val navHost = supportFragmentManager.findFragmentById(ResourceIdsPrimary.nav_host_container)
            (navHost?.childFragmentManager?.fragments?.get(0)) as? HomeFragment
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ResourceIdsPrimary.toolbar)
        toolbar.setNavigationIcon(DrawableRes.ic_menu)
        toolbar.title = resources.getString(StringRes.home_title)
        setSupportActionBar(toolbar)
        // The !! cannot fail here, because setSupportActionBar has just installed the toolbar as
        // the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar, StringRes.navigation_drawer_open, StringRes.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState()

        val nav = getCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        // Index 0 is the first header view of the drawer. The name, mobile and photo views are
        // read from it.
        val hdr = nav.getHeaderView(0)
        val nameView = hdr.findViewById<TextView>(ResourceIdsPrimary.tv_name)
        val mobileView = hdr.findViewById<TextView>(ResourceIdsPrimary.tv_email)
        val imageView = hdr.findViewById<ImageView>(ResourceIdsPrimary.iv_profile)
        nameView.text = sharedPrefManager.getUserName()
        mobileView.text = sharedPrefManager.getUserMobile()
        val photoUrl = sharedPrefManager.getUserPhotoUrl()
        // The photo is loaded only when the URL is non-null and longer than 5 characters. A
        // 4-character value, for example, leaves the layout's default image in place.
        if (photoUrl != null && photoUrl.length > 5) {
            // The image is center-cropped and then cut to a circle. The round launcher icon shows
            // while it loads and again if loading fails.
            val options = RequestOptions()
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(SingleResourceIdHolderTwo.ic_launcher_round)
                .error(SingleResourceIdHolderTwo.ic_launcher_round)
            GlideHelper.with(this).load(photoUrl).apply(options).into(imageView)
        }
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).setNavigationItemSelectedListener(this)
    }

    private fun setupBottomNavigation() {
        // One navigation graph id for each bottom tab, passed with the fragment manager, the
        // container id and the activity's intent to NavigationHelper.
        val graphIds = listOf(
            BottomNavIds.home_navigation,
            BottomNavIds.courses_navigation,
            BottomNavIds.tests_navigation,
            BottomNavIds.profile_navigation
        )
        val bottomNav = getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
        val result = NavigationHelper.setupWithNavController(
            bottomNav,
            graphIds,
            supportFragmentManager,
            ResourceIdsPrimary.nav_host_container,
            intent
        )
        // The observer is tied to this activity's lifecycle. Each new controller, such as one from
        // a tab switch, triggers a badge refresh.
        result.observe(this, Observer<NavController> {
            updateBadgeVisibility()
        })
        navControllerLiveData = result
    }

    /**
     * The home fragment, if it is found, is sent to its primary destination and the badge is
     * hidden. If the fragment is not found, only the badge is hidden.
     */
    override fun onHomeReady() {
        findHomeFragment()?.navigateToPrimary()
        badgeLayout?.visibility = View.GONE
    }

    /**
     * The three admin entries (webview, send push, PDF set) are shown when AppUtils.isAdmin is
     * true and hidden otherwise. Any entry that findItem does not find is skipped, and the method
     * returns early when there is no nav view.
     */
    override fun setActive(active: Boolean) {
        if (getCachedView(ResourceIdsPrimary.nav_view) == null) {
            return
        }
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).menu
            .findItem(ResourceIdsPrimary.nav_webview)?.setVisible(AppUtils.isAdmin)
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).menu
            .findItem(ResourceIdsPrimary.nav_send_push)?.setVisible(AppUtils.isAdmin)
        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView).menu
            .findItem(ResourceIdsPrimary.nav_pdf_set)?.setVisible(AppUtils.isAdmin)
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view. A stored null looks the same as a missing entry, so an id that was not found is
     * searched for again on every call.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cache = viewCache!!
        var view = cache[resId]
        if (view == null) {
            view = findViewById(resId)
            cache[resId] = view
        }
        return view
    }

    fun updateBadgeVisibility() {
        try {
            // The no-argument Handler posts to the calling thread's Looper and throws if that
            // thread has none, which the catch absorbs. The check runs 400 ms later, so it
            // reflects whichever fragment is present at that point.
            Handler().postDelayed({
                val visible = findHomeFragment() != null
                badgeLayout?.visibility = if (visible) View.VISIBLE else View.GONE
            }, 400L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.menu_home, menu)
        val item = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        // The !! throws if the inbox menu item has no action view. In that case the badge is never
        // set up.
        badgeLayout = item.actionView!!.findViewById<RelativeLayout>(ResourceIdsPrimary.inbox_layout)
        badgeLayout!!.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count).text = inboxCount.toString()
        // Tapping the badge sends the home fragment, if it is found, to its secondary destination.
        badgeLayout?.setOnClickListener {
            findHomeFragment()?.navigateToSecondary()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        val controller = navControllerLiveData?.value
        // With no controller yet, this returns false and no up navigation happens.
        return controller?.navigateUp() ?: false
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This rebuilds the bottom navigation that onCreate skipped because a saved state existed.
        setupBottomNavigation()
    }

    override fun onResume() {
        super.onResume()
        // The badge visibility is checked again on every resume, not only when the controller
        // changes.
        updateBadgeVisibility()
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The three tab entries set selectedItemId on the bottom bar rather than navigating
            // directly, so the tab switch goes through the bottom navigation.
            ResourceIdsPrimary.nav_home -> {
                (getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView)
                    .selectedItemId = ResourceIdsPrimary.bottom_home
            }
            ResourceIdsPrimary.nav_tests -> {
                (getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView)
                    .selectedItemId = ResourceIdsPrimary.bottom_tests
            }
            ResourceIdsPrimary.nav_courses -> {
                (getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView)
                    .selectedItemId = ResourceIdsPrimary.bottom_courses
            }
            ResourceIdsPrimary.nav_quiz -> {
                startActivity(Intent(this, QuizHomeActivityNew::class.java))
            }
            ResourceIdsPrimary.nav_current_affairs -> {
                startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            }
            ResourceIdsPrimary.nav_demo_videos -> {
                startActivity(Intent(this, DemoVideosMainActivity::class.java))
            }
            ResourceIdsPrimary.nav_share -> homeOperations.shareApp()
            ResourceIdsPrimary.nav_rate -> homeOperations.rateApp()
            ResourceIdsPrimary.nav_more_apps -> homeOperations.openMoreApps()
            ResourceIdsPrimary.nav_feedback -> homeOperations.openFeedback()
            ResourceIdsPrimary.nav_update_profile -> startActivity(Intent(this, UpdateProfileActivity::class.java))
            ResourceIdsPrimary.nav_about -> AppNavigator.openAbout(this)
            ResourceIdsPrimary.nav_view_selections -> {
                startActivity(Intent(this, ViewSelectionsBannerActivity::class.java))
            }
            ResourceIdsPrimary.nav_send_push -> startActivity(Intent(this, SendPushActivity::class.java))
            ResourceIdsPrimary.nav_webview -> {
                val intent = Intent(this, WebviewActivity::class.java)
                // The URL from resources is passed under the extra key "URL".
                intent.putExtra("URL", getString(StringRes.webview_url))
                startActivity(intent)
            }
            ResourceIdsPrimary.nav_my_downloads -> {
                startActivity(Intent(this, MyDownloadsActivity::class.java))
            }
            // The settings entry opens the logout dialog rather than a settings screen.
            ResourceIdsPrimary.nav_settings -> SettingsActivity.showLogoutDialog(this)
            ResourceIdsPrimary.nav_download_manager -> {
                startActivity(Intent(this, DownloadManagerActivity::class.java))
            }
            ResourceIdsPrimary.nav_pdf_set -> startActivity(Intent(this, PDFSetActivity::class.java))
        }
        // The drawer closes for every id, including ones that match no branch, and returning true
        // marks the item as selected.
        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }
}
