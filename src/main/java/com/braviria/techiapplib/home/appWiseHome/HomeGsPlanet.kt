/*
 * Runs the home screen: a toolbar with a navigation drawer, a bottom navigation bar whose five
 * tabs each have their own navigation graph, and an inbox action in the options menu. On a fresh
 * start, onCreate builds the navigation controller. After a state restore, onRestoreInstanceState
 * builds it instead. Each controller change calls updateInboxVisibility, which shows the inbox
 * only when the first child of the navigation host is a HomeFragment. Drawer items either switch
 * the bottom tab, start another activity or call helpers from the base class, and then close the
 * drawer. View lookups go through getCachedView, which keeps findViewById results keyed by id.
 */
package com.braviria.techiapplib.home.appWiseHome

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
import com.braviria.techiapplib.MyDownloadsTabActivity
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.DrawableRes
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.SingleResourceIdHolder
import com.braviria.techiapplib.SingleResourceIdHolderTwo
import com.braviria.techiapplib.BottomNavIds
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.course.MyCourseActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.currentAffairs.WebviewActivity
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.NavigationHelper

class HomeGsPlanet : UpdateCheckActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    private lateinit var appDatabase: AppDatabase
    private var fragmentContainer: FrameLayout? = null
    /**
     * Holds the LiveData returned by NavigationHelper. It stays null until initNavController runs,
     * so onSupportNavigateUp returns false before then.
     */
    private var navControllerLiveData: LiveData<NavController>? = null
    /**
     * Set only when the options menu is inflated. Until then, every visibility change below is a
     * no-op through the safe calls.
     */
    private var inboxLayout: RelativeLayout? = null
    /**
     * Written into the inbox badge when the menu is created. Nothing in this class changes it, so
     * the badge always reads 50.
     */
    private var inboxCount = 50

    /**
     * Created lazily by getCachedView. A null lookup result is stored too, but it reads the same
     * as a missing entry, so that id is looked up again on the next call.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(ResourceIdsSecondary.activity_home_gs_planet)

        appDatabase = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)

        // On recreation, the controller is built in onRestoreInstanceState instead, so it is never
        // built twice.
        if (savedInstanceState == null) {
            initNavController()
        }

        setupToolbar()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when no controller exists yet or when the controller has nowhere to go
        // back to.
        return navControllerLiveData?.value?.navigateUp() ?: false
    }

    // ── Toolbar setup ──────────────────────────────────────────────────────────

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ResourceIdsPrimary.toolbar)
        toolbar.setNavigationIcon(DrawableRes.ic_nav_menu)
        toolbar.title = resources.getString(StringRes.app_name)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawerLayout = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            StringRes.navigation_drawer_open, StringRes.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        // Matches the toggle's drawer indicator to whether the drawer is currently open.
        toggle.syncState()

        // Reads the first header of the drawer, so the drawer layout must declare at least one
        // header view.
        val headerLayout =
            (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView)
                .getHeaderView(0)

        val tvName  = headerLayout.findViewById<TextView>(ResourceIdsPrimary.tv_name)
        val tvEmail = headerLayout.findViewById<TextView>(ResourceIdsPrimary.tv_email)
        val ivAvatar = headerLayout.findViewById<ImageView>(ResourceIdsPrimary.iv_avatar)

        tvName.text  = sharedPrefManager.getUserName()
        tvEmail.text = sharedPrefManager.getUserEmail()
        val imageUrl = sharedPrefManager.getUserPhotoUrl()

        // Strings of five characters or fewer count as no photo. For example, "" or "null" (4
        // characters) skip loading and keep the avatar the layout already shows.
        if (imageUrl != null && imageUrl.length > 5) {
            // Crops the photo to a circle. The round launcher icon shows both while loading and if
            // the load fails.
            val options = RequestOptions()
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(SingleResourceIdHolderTwo.ic_launcher_round)
                .error(SingleResourceIdHolderTwo.ic_launcher_round)

            GlideHelper
                .withFragment(this)
                .load(imageUrl)
                .apply(options)
                .into(ivAvatar)
        }

        (getCachedView(ResourceIdsPrimary.nav_view) as NavigationView)
            .setNavigationItemSelectedListener(this)
    }

    // ── Nav Controller setup ───────────────────────────────────────────────────

    private fun initNavController() {
        val navGraphIds = listOf(
            BottomNavIds.first_tab_graph,
            BottomNavIds.second_tab_graph,
            BottomNavIds.third_tab_graph,
            BottomNavIds.fourth_tab_graph,
            BottomNavIds.fifth_tab_graph
        )
        // Gets the five tab graphs, the bottom bar, the host container id and the launching
        // intent, and returns the active tab's controller as LiveData.
        val navController = NavigationHelper.setupWithNavController(
            getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView,
            navGraphIds,
            supportFragmentManager,
            ResourceIdsPrimary.nav_host_container,
            intent
        )
        // Tied to this activity's lifecycle. Every new controller value, such as after a tab
        // switch, rechecks inbox visibility after that method's delay.
        navController.observe(this, Observer<NavController> {
            updateInboxVisibility()
        })
        navControllerLiveData = navController
    }

    // ── Navigation drawer ──────────────────────────────────────────────────────

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Home, tests and lessons do not start activities. They change the bottom bar's selected
        // tab, so the bottom bar's own selection handling performs the switch.
        when (item.itemId) {
            ResourceIdsPrimary.nav_home  ->
                (getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView)
                    .selectedItemId = ResourceIdsPrimary.home_tab

            ResourceIdsPrimary.nav_quiz  ->
                startActivity(Intent(this, QuizHomeActivityNew::class.java))

            ResourceIdsPrimary.nav_current_affairs  ->
                startActivity(Intent(this, CurrentAffairsHomeNew::class.java))

            ResourceIdsPrimary.nav_tests  ->
                (getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView)
                    .selectedItemId = ResourceIdsPrimary.tests_tab

            ResourceIdsPrimary.nav_lessons  ->
                (getCachedView(ResourceIdsPrimary.bottom_nav_home) as BottomNavigationView)
                    .selectedItemId = ResourceIdsPrimary.lessons_tab

            ResourceIdsPrimary.nav_rate_app  ->
                homeOperations.rateApp()

            ResourceIdsPrimary.nav_about ->
                AppNavigator.openAbout(this)

            ResourceIdsPrimary.nav_contact_us ->
                homeOperations.contactUs()

            ResourceIdsPrimary.nav_privacy_policy ->
                homeOperations.openPrivacyPolicy()

            ResourceIdsPrimary.nav_share_app ->
                homeOperations.shareApp()

            ResourceIdsPrimary.nav_pdf_sets ->
                startActivity(Intent(this, PDFSetActivity::class.java))

            ResourceIdsPrimary.nav_notes_sets ->
                startActivity(Intent(this, NotesSetActivityHome::class.java))

            ResourceIdsPrimary.nav_home_banners ->
                startActivity(Intent(this, ViewHomeBannerActivity::class.java))

            ResourceIdsPrimary.nav_home_videos ->
                startActivity(Intent(this, ViewVideoHomeActivity::class.java))

            ResourceIdsPrimary.nav_time_table ->
                startActivity(Intent(this, TimeTableActivity::class.java))

            ResourceIdsPrimary.nav_demo_videos ->
                startActivity(Intent(this, DemoVideosMainActivity::class.java))

            ResourceIdsPrimary.nav_send_push ->
                startActivity(Intent(this, SendPushActivity::class.java))

            ResourceIdsPrimary.nav_my_courses ->
                startActivity(Intent(this, MyCourseActivity::class.java))

            // The web address goes to WebviewActivity under the "URL" key.
            ResourceIdsPrimary.nav_website -> {
                val intent = Intent(this, WebviewActivity::class.java)
                intent.putExtra("URL", "http://portal.example")
                startActivity(intent)
            }

            ResourceIdsPrimary.nav_my_downloads ->
                startActivity(Intent(this, MyDownloadsTabActivity::class.java))

            // Closes the drawer and returns early, so it skips the shared close at the end and
            // still returns true.
            ResourceIdsPrimary.nav_helpline_chat -> {
                AppNavigator.openChat(this, "RootHelplineChat")
                findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
                    .closeDrawer(GravityCompat.START)
                return true
            }

            else -> startActivity(Intent(this, AvailableSoonActivity::class.java))
        }

        // Every branch except the helpline chat reaches this point. Returning true reports the
        // item as handled.
        findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
            .closeDrawer(GravityCompat.START)
        return true
    }

    // ── Options menu ───────────────────────────────────────────────────────────

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.menu_home, menu)

        // The inbox item uses a custom action view. The !! throws if the menu resource gives the
        // item no action view.
        val menuItem    = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        val actionView  = menuItem.actionView
        inboxLayout     = actionView!!.findViewById(ResourceIdsPrimary.inbox_layout)

        inboxLayout!!.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)
            .text = inboxCount.toString()

        // Tapping the inbox calls navigateToSecondary on the HomeFragment. Nothing happens when
        // the host's first child is some other fragment.
        inboxLayout?.setOnClickListener {
            val homeFragment = findHomeFragment()
            homeFragment?.navigateToSecondary()
        }

        return super.onCreateOptionsMenu(menu)
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────────

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // onCreate skipped building the controller because saved state existed, so it is built
        // here once the fragments are restored.
        initNavController()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the inbox each time the activity comes back to the foreground.
        updateInboxVisibility()
    }

    // ── HomeFragment operations ───────────────────────────────────────────────

    override fun onHomeReady() {
        val homeFragment = findHomeFragment()
        homeFragment?.navigateToPrimary()
        // Hides the inbox right away. A later updateInboxVisibility call, from a resume or a tab
        // change, can show it again.
        inboxLayout?.visibility = View.GONE
    }

    // Toggles visibility of the management drawer items
    override fun setActive(active: Boolean) {

        // Does nothing if the drawer view cannot be found, for example if this is called before
        // the layout is set.
        if (getCachedView(ResourceIdsPrimary.nav_view) == null) return

        val menu = (getCachedView(ResourceIdsPrimary.nav_view)
                as NavigationView).menu

        menu.findItem(ResourceIdsPrimary.nav_pdf_sets)?.isVisible = active
        menu.findItem(ResourceIdsPrimary.nav_notes_sets)?.isVisible = active
        menu.findItem(ResourceIdsPrimary.nav_home_banners)?.isVisible = active
        menu.findItem(ResourceIdsPrimary.nav_home_videos)?.isVisible = active
        menu.findItem(ResourceIdsPrimary.nav_send_push)?.isVisible = active
        // This item stays hidden whatever the value of active is.
        menu.findItem(ResourceIdsPrimary.nav_admin_disabled)?.isVisible = false
        menu.findItem(ResourceIdsPrimary.nav_website)?.isVisible = active
    }

    /**
     * Checks only index 0 of the host's child fragments. An empty list makes get(0) throw
     * IndexOutOfBoundsException, and the catch turns that into null.
     */
    private fun findHomeFragment(): HomeFragment? {
        try {
            val navHostFragment =
                supportFragmentManager
                    .findFragmentById(ResourceIdsPrimary.nav_host_container)
            val mainFragment =
                navHostFragment?.childFragmentManager
                    ?.fragments?.get(0)

            if (mainFragment is HomeFragment) return mainFragment

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // Caches view lookups by id
    fun getCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // For example, the first call with nav_view misses, calls findViewById and stores the
        // result. Later calls with nav_view return the stored view without searching the layout.
        var view: View? = viewCache!![i]
        if (view == null) {
            view = findViewById<View>(i)
            viewCache!![i] = view
        }
        return view
    }

    fun updateInboxVisibility() {
        try {
            // Handler() binds to the calling thread's Looper. The check runs 400 ms later, so
            // fragment changes committed in that time are seen when findHomeFragment looks.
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
}
