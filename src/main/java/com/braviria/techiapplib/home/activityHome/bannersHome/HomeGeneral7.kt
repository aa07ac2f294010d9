/*
 * Hosts the home screen: a bottom navigation bar switching between five navigation graphs inside
 * one nav host container, a side drawer whose header shows the stored user's name, email and
 * photo, and a toolbar inbox action with a count badge. onCreate inflates the layout, builds the
 * bottom navigation only on a fresh start (a recreated activity builds it in
 * onRestoreInstanceState instead), then sets up the toolbar and drawer. Each NavController emitted
 * by the bottom navigation triggers a delayed check that shows the inbox action only while the nav
 * host's first child fragment is a HomeFragment. Views looked up by id are memoized in viewCache.
 * Drawer selections switch a bottom tab, start another activity or delegate to homeOperations, and
 * then the drawer is closed.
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
import androidx.navigation.NavController
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.braviria.techiapplib.AppDatabase
import com.braviria.techiapplib.AvailableSoonActivity
import com.braviria.techiapplib.DrawableRes
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.R
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.SingleResourceIdHolder
import com.braviria.techiapplib.SingleResourceIdHolderTwo
import com.braviria.techiapplib.BottomNavIds
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.currentAffairs.WebviewActivity
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper

class HomeGeneral7 : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var database: AppDatabase
    private lateinit var fragmentContainer: FrameLayout
    private var inboxLayout: RelativeLayout? = null
    /**
     * Only written into the badge text in onCreateOptionsMenu; nothing in this class changes it,
     * so the badge shows 50.
     */
    private var inboxCount = 50

    /**
     * Keyed by view id; a null result is stored too, but findCachedView treats a stored null as a
     * miss and looks it up again.
     */
    private val viewCache = HashMap<Int, View?>()
    /**
     * Stays null until setupNavController runs; until then onSupportNavigateUp returns false.
     */
    private var navControllerLiveData: LiveData<NavController>? = null

    /**
     * Returns the cached view when present, otherwise calls findViewById and stores the result, so
     * repeated lookups of nav_view or bottom_nav_home after the first are map reads.
     */
    fun findCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache[id] = cachedView
        }
        return cachedView
    }

    /**
     * Resolves the nav host fragment, then takes the first fragment of its child manager; returns
     * null when the host is absent, when the child list is empty (get(0) throws and is caught), or
     * when that first fragment is not a HomeFragment.
     */
    private fun findHomeFragment(): HomeFragment? {
        return try {
            val navHost = supportFragmentManager.findFragmentById(ResourceIdsPrimary.nav_host_container)
            val childFm = navHost?.childFragmentManager
            childFm?.fragments?.get(0) as? HomeFragment
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun setupToolbarAndDrawer() {
        // setSupportActionBar runs inside apply, so supportActionBar is non-null by the time it is
        // dereferenced below.
        val toolbar = findViewById<Toolbar>(ResourceIdsPrimary.toolbar).apply {
            setNavigationIcon(DrawableRes.ic_menu)
            title = resources.getString(StringRes.app_name)
            setSupportActionBar(this)
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer_layout = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        // Binds the drawer to the toolbar's navigation icon; registering it as a listener and
        // calling syncState makes the icon match the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this,
            drawer_layout,
            toolbar,
            StringRes.navigation_drawer_open,
            StringRes.navigation_drawer_close
        )

        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        // Assumes the drawer has a header at index 0 containing the name, email and profile views.
        val headerView = navigationView.getHeaderView(0)
        val textView = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_name)
        val textView2 = headerView.findViewById<TextView>(ResourceIdsPrimary.tv_email)
        val imageView = headerView.findViewById<ImageView>(ResourceIdsPrimary.iv_profile)
        textView.setText(sharedPrefManager.userName)
        textView2.setText(sharedPrefManager.userEmail)
        val photoUrl = sharedPrefManager.userPhotoUrl
        // Only a URL longer than five characters is loaded; a null or shorter value leaves the
        // header image as laid out.
        if (photoUrl != null && photoUrl.length > 5) {
            val requestOptions = RequestOptions()
            // Center-crops then circle-crops the photo, showing the round launcher icon both while
            // loading and if loading fails.
            requestOptions.centerCrop().apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(SingleResourceIdHolderTwo.ic_launcher_round).error(SingleResourceIdHolderTwo.ic_launcher_round)
            GlideHelper.with(this)
                .load(
                    photoUrl
                )
                .apply(requestOptions)
                .into(imageView)
        }

        navigationView.setNavigationItemSelectedListener(this)
    }

    private fun setupNavController() {
        val bottom_navigation = findCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
        // The five graph ids define the bottom tabs; the helper returns LiveData carrying the
        // NavController of the selected tab, and the launch intent is passed along to it.
        val liveData = NavigationHelper.setupWithNavController(
            bottom_navigation,
            listOf(
                BottomNavIds.nav_graph_home,
                BottomNavIds.nav_graph_courses,
                BottomNavIds.nav_graph_feed,
                BottomNavIds.nav_graph_profile,
                BottomNavIds.nav_graph_more
            ),
            supportFragmentManager,
            ResourceIdsPrimary.nav_host_container,
            intent
        )
        // Every new controller, that is every tab change, re-runs the inbox visibility check,
        // bound to this activity's lifecycle.
        liveData.observe(this) { updateInboxVisibility() }
        navControllerLiveData = liveData
    }

    /**
     * Asks the current home fragment, if any, to navigateToPrimary and hides the inbox action;
     * with no home fragment only the hiding happens. A delayed check from updateInboxVisibility
     * that runs afterwards can show it again.
     */
    override fun onHomeReady() {
        val fragment = findHomeFragment()
        fragment?.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }


    /**
     * isFirstTime is not read. Returns early when the drawer view cannot be found; otherwise six
     * drawer items follow AppUtils.isAdmin and the exams item is always hidden. Any item missing
     * from the menu is skipped by the safe call.
     */
    override fun setActive(isFirstTime: Boolean) {
        val v = findCachedView(ResourceIdsPrimary.nav_view)
        if (v == null)
            return

        // Admin-only drawer items
        val navigationView = findCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        val nav_pdf = navigationView.menu.findItem(ResourceIdsPrimary.nav_pdf)
        nav_pdf?.setVisible(AppUtils.isAdmin)

        val navigationView1 = findCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        val nav_notes = navigationView1.menu.findItem(ResourceIdsPrimary.nav_notes)
        nav_notes?.setVisible(AppUtils.isAdmin)

        val navigationView2 = findCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        val nav_home_popup = navigationView2.menu.findItem(ResourceIdsPrimary.nav_home_banner)
        nav_home_popup?.setVisible(AppUtils.isAdmin)

        val navigationView3 = findCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        val nav_home_videos = navigationView3.menu.findItem(ResourceIdsPrimary.nav_home_videos)
        nav_home_videos?.setVisible(AppUtils.isAdmin)

        val navigationView4 = findCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        val nav_push = navigationView4.menu.findItem(ResourceIdsPrimary.nav_push)
        nav_push?.setVisible(AppUtils.isAdmin)

        val navigationView5 = findCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        val nav_web = navigationView5.menu.findItem(ResourceIdsPrimary.nav_web)
        nav_web?.setVisible(AppUtils.isAdmin)

        val navigationView6 = findCachedView(ResourceIdsPrimary.nav_view) as NavigationView
        val nav_exams = navigationView6.menu.findItem(ResourceIdsPrimary.nav_exams)
        nav_exams?.setVisible(false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_home_general7)
        database = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)

        // On recreation the system calls onRestoreInstanceState, which performs this setup, so it
        // happens once on either path.
        if (savedInstanceState == null) {
            setupNavController()
        }

        // Runs on every creation, fresh or restored, since the toolbar and drawer are not rebuilt
        // elsewhere.
        setupToolbarAndDrawer()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.home_menu, menu)
        // Assumes the inbox item has an action view; the badge layout is taken from inside it.
        val v = menu.findItem(ResourceIdsPrimary.action_home_inbox)

        inboxLayout = v.actionView.findViewById(ResourceIdsPrimary.inbox_layout)
        val inboxcounttxtview = inboxLayout?.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)
        // The count text view must exist in the action layout, otherwise the non-null assertion
        // throws here.
        inboxcounttxtview!!.text = inboxCount.toString()
        // Tapping the badge sends the home fragment to navigateToSecondary; with no home fragment
        // the tap does nothing.
        inboxLayout?.setOnClickListener {
            findHomeFragment()?.navigateToSecondary()
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Builds the bottom navigation only after the base class has restored state, matching the
     * skipped call in onCreate.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavController()
    }

    override fun onResume() {
        super.onResume()
        updateInboxVisibility()
    }

    // The inbox action is only shown while the home fragment is displayed
    fun updateInboxVisibility() {
        try {
            Handler().postDelayed(Runnable {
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

    override fun onSupportNavigateUp(): Boolean {
        // Delegates up navigation to the currently selected tab's controller; returns false when
        // no controller has been emitted yet.
        return navControllerLiveData?.value?.navigateUp() ?: false
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home, courses and feed entries change the selected bottom tab instead of navigating
            // directly, so the bottom navigation performs the switch.
            ResourceIdsPrimary.nav_home -> {
                val bottom_navigation_main = findCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
                bottom_navigation_main.setSelectedItemId(ResourceIdsPrimary.home_tab)
            }

            ResourceIdsPrimary.nav_quiz -> {
                val intent = Intent(this, QuizHomeActivityNew::class.java)
                startActivity(intent)
            }

            ResourceIdsPrimary.nav_current_affairs -> {
                val intent2 = Intent(this, CurrentAffairsHomeNew::class.java)
                startActivity(intent2)
            }

            ResourceIdsPrimary.nav_courses -> {
                val bottom_navigation_mainn = findCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
                bottom_navigation_mainn.setSelectedItemId(ResourceIdsPrimary.courses_tab)
            }

            ResourceIdsPrimary.nav_feed -> {
                val bottom_navigation_mainn1 = findCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView
                bottom_navigation_mainn1.setSelectedItemId(ResourceIdsPrimary.feed_tab)
            }
            ResourceIdsPrimary.nav_share -> {
                homeOperations.shareApp()
            }
            ResourceIdsPrimary.nav_rate -> {
                homeOperations.rateApp()
            }
            ResourceIdsPrimary.nav_more_apps -> {
                homeOperations.openMoreApps()
            }
            ResourceIdsPrimary.nav_feedback -> {
                homeOperations.openFeedback()
            }
            ResourceIdsPrimary.nav_privacy_policy -> {
                homeOperations.openPrivacyPolicy()
            }


            ResourceIdsPrimary.nav_pdf -> {
                val intent2 = Intent(this, PDFSetActivity::class.java)
                startActivity(intent2)

            }
            ResourceIdsPrimary.nav_notes -> {
                val intent2 = Intent(this, NotesSetActivityHome::class.java)
                startActivity(intent2)
            }
            ResourceIdsPrimary.nav_home_banner -> {
                val intent2 = Intent(this, ViewHomeBannerActivity::class.java)
                startActivity(intent2)
            }

            ResourceIdsPrimary.nav_home_videos -> {
                val intent2 = Intent(this, ViewVideoHomeActivity::class.java)
                startActivity(intent2)
            }
            ResourceIdsPrimary.nav_time_table -> {
                val intent2 = Intent(this, TimeTableActivity::class.java)
                startActivity(intent2)
            }
            ResourceIdsPrimary.nav_push -> {
                val intent2 = Intent(this, SendPushActivity::class.java)
                startActivity(intent2)
            }
            // The page address travels to WebviewActivity under the extra key "URL".
            ResourceIdsPrimary.nav_web-> {
                val intent2 = Intent(this, WebviewActivity::class.java)
                intent2.putExtra("URL", "http://portal.example")
                startActivity(intent2)
            }
            ResourceIdsPrimary.nav_youtube -> {
                AppNavigator.openYoutubeChannel(this)
            }
            ResourceIdsPrimary.nav_telegram -> {
                homeOperations.openLink(R.string.telegram_url)
            }
            ResourceIdsPrimary.nav_facebook -> {
                homeOperations.openLink(R.string.facebook_url)
            }
            ResourceIdsPrimary.nav_instagram -> {
                homeOperations.openLink(R.string.instagram_url)
            }
            ResourceIdsPrimary.nav_twitter -> {
                homeOperations.openLink(R.string.twitter_url)
            }
            else -> {
                val intent2 = Intent(this, AvailableSoonActivity::class.java)
                startActivity(intent2)
            }
        }

        // Reached after every branch, so the drawer closes for any selection; returning true marks
        // the item as selected.
        findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }
}
