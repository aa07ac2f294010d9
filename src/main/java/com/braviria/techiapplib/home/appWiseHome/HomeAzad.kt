/*
 * Hosts the home screen: a drawer with a profile header, a toolbar, a bottom navigation bar wired
 * through NavigationHelper, and an inbox action in the options menu. The bottom bar is built in
 * onCreate on a fresh start, or in onRestoreInstanceState after recreation, and either path stores
 * the LiveData<NavController> that onSupportNavigateUp reads. Drawer items either switch the
 * selected bottom tab or start another activity. The inbox action is shown only while the nav
 * host's first child fragment is a HomeFragment, rechecked after each NavController change and on
 * resume. Views are looked up through a per-activity id cache.
 */
package com.braviria.techiapplib.home.appWiseHome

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
import androidx.lifecycle.Observer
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
import com.braviria.techiapplib.course.MyCourseActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.currentAffairs.WebviewActivity
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper

class HomeAzad : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    private var inboxLayout: RelativeLayout? = null
    private var fragmentContainer: FrameLayout? = null
    private var navControllerData: LiveData<NavController>? = null
    private var database: AppDatabase? = null
    /**
     * Written into the inbox badge once, when the menu is inflated; nothing in this class changes
     * it from 50.
     */
    private var inboxCount = 50
    /**
     * Created lazily by findViewCached and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Inspects only index 0 of the nav host's child fragments, so a HomeFragment lower in that
     * list is not found. Returns null when the host is missing, has no children, or its first
     * child is another type; any exception is printed and also yields null.
     */
    private fun findHomeFragment(): HomeFragment? {
        return try {
            val hostFragment = supportFragmentManager.findFragmentById(ResourceIdsPrimary.navHostContainer)
            val childFragments = hostFragment?.childFragmentManager?.fragments
            val homeCandidate = childFragments?.getOrNull(0)
            if (homeCandidate is HomeFragment) homeCandidate else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ResourceIdsPrimary.toolbar)
        toolbar.setNavigationIcon(DrawableRes.icMenu)
        toolbar.title = resources.getString(StringRes.homeTitle)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawerLayout)
        val toggle = ActionBarDrawerToggle(this, drawer, toolbar, StringRes.navigationDrawerOpen, StringRes.navigationDrawerClose)
        drawer.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewCached(ResourceIdsPrimary.navView) as NavigationView
        val headerView = navigationView.getHeaderView(0)
        val nameText = headerView.findViewById<TextView>(ResourceIdsPrimary.tvName)
        val emailText = headerView.findViewById<TextView>(ResourceIdsPrimary.tvEmail)
        val profilePic = headerView.findViewById<ImageView>(ResourceIdsPrimary.ivProfile)

        nameText.text = sharedPrefManager.getUserName()
        emailText.text = sharedPrefManager.getUserEmail()

        val imageUrl = sharedPrefManager.getUserPhotoUrl()
        // URLs of five characters or fewer are skipped, e.g. "http" is not loaded, and the header
        // image then keeps its layout default.
        if (!imageUrl.isNullOrEmpty() && imageUrl.length > 5) {
            // Crops the photo to a circle and shows the round launcher icon while loading and on
            // failure.
            val requestOptions = RequestOptions()
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(SingleResourceIdHolderTwo.icLauncherRound)
                .error(SingleResourceIdHolderTwo.icLauncherRound)
            GlideHelper.with(this).load(imageUrl).apply(requestOptions).into(profilePic)
        }

        (findViewCached(ResourceIdsPrimary.navView) as NavigationView).setNavigationItemSelectedListener(this)
    }

    private fun setupBottomNav() {
        // The graph ids are passed with the nav host container and the launching intent, and
        // NavigationHelper returns the currently active NavController as LiveData.
        val bottomNavIds = listOf(BottomNavIds.homeGraph, BottomNavIds.testsGraph, BottomNavIds.feedGraph, BottomNavIds.notesGraph, BottomNavIds.profileGraph)
        val barView = findViewCached(ResourceIdsPrimary.bottomNavHome) as BottomNavigationView
        val liveData = NavigationHelper.setupWithNavController(barView, bottomNavIds, supportFragmentManager, ResourceIdsPrimary.navHostContainer, intent)
        // Refresh the inbox action whenever the active NavController changes
        liveData.observe(this, Observer<NavController> {
            updateInboxVisibility()
        })
        navControllerData = liveData
    }

    /**
     * Hides the inbox at once; a later updateInboxVisibility call can show it again if a
     * HomeFragment is then found.
     */
    override fun onHomeReady() {
        findHomeFragment()?.navigateToPrimary()
        inboxLayout?.setVisibility(View.GONE)
    }

    /**
     * The shouldBeActive argument is not used: the website and send-push drawer items follow
     * AppUtils.isAdmin alone. Returns without change if the drawer view is not found.
     */
    override fun setActive(shouldBeActive: Boolean) {
        val navView = findViewCached(ResourceIdsPrimary.navView) as NavigationView? ?: return
        navView.menu.findItem(ResourceIdsPrimary.navWebsite)?.setVisible(AppUtils.isAdmin)
        navView.menu.findItem(ResourceIdsPrimary.navSendPush)?.setVisible(AppUtils.isAdmin)
    }

    // Looks views up once and caches them by id, including misses
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var foundView = viewCache!![id]
        // A stored null counts as not cached, so a missing id is looked up again on every call
        // until findViewById returns a view, which is then kept.
        if (foundView == null) {
            foundView = findViewById(id)
            viewCache!![id] = foundView
        }
        return foundView
    }

    // Shows the inbox action only while the home fragment is on screen
    fun updateInboxVisibility() {
        try {
            // The check runs 400 ms after the call, so it reads the child fragments present at
            // that moment rather than at the instant of the navigation change. Handler() binds to
            // the calling thread's looper; the callers here are onResume and a LiveData observer.
            Handler().postDelayed({
                val homeFragment = findHomeFragment()
                // Before onCreateOptionsMenu has set inboxLayout there is nothing to update.
                val layout = inboxLayout ?: return@postDelayed
                if (homeFragment == null) {
                    layout.setVisibility(View.GONE)
                } else {
                    layout.setVisibility(View.VISIBLE)
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Home, tests and feed select a bottom tab instead of starting an activity, so the choice
        // stays inside the nav host; share, rate, more apps and privacy policy go to the inherited
        // homeOperations.
        if (id == ResourceIdsPrimary.navHome) {
            val topPF = findViewCached(ResourceIdsPrimary.bottomNavHome) as BottomNavigationView
            topPF.setSelectedItemId(ResourceIdsPrimary.homeTab)
        } else if (id == ResourceIdsPrimary.navQuiz) {
            startActivity(Intent(this, QuizHomeActivityNew::class.java))
        } else if (id == ResourceIdsPrimary.navCurrentAffairs) {
            startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
        } else if (id == ResourceIdsPrimary.navTests) {
            val topPF = findViewCached(ResourceIdsPrimary.bottomNavHome) as BottomNavigationView
            topPF.setSelectedItemId(ResourceIdsPrimary.testsTab)
        } else if (id == ResourceIdsPrimary.navFeed) {
            val topPF = findViewCached(ResourceIdsPrimary.bottomNavHome) as BottomNavigationView
            topPF.setSelectedItemId(ResourceIdsPrimary.feedTab)
        } else if (id == ResourceIdsPrimary.navShare) {
            homeOperations.shareApp()
        } else if (id == ResourceIdsPrimary.navRateUs) {
            homeOperations.rateApp()
        } else if (id == ResourceIdsPrimary.navMoreApps) {
            homeOperations.openMoreApps()
        } else if (id == ResourceIdsPrimary.navPrivacyPolicy) {
            homeOperations.openPrivacyPolicy()
        } else if (id == ResourceIdsPrimary.navAbout) {
            AppNavigator.openAbout(this)
        } else if (id == ResourceIdsPrimary.navTimeTable) {
            startActivity(Intent(this, TimeTableActivity::class.java))
        } else if (id == ResourceIdsPrimary.navSendPush) {
            startActivity(Intent(this, SendPushActivity::class.java))
        } else if (id == ResourceIdsPrimary.navWebsite) {
            val webIntent = Intent(this, WebviewActivity::class.java)
            // The web link string resource is passed under the key "URL".
            webIntent.putExtra("URL", getString(StringRes.webLinkUrl))
            startActivity(webIntent)
        } else if (id == ResourceIdsPrimary.navNotes) {
            startActivity(Intent(this, NotesSetActivityHome::class.java))
        }

        // Tested separately from the chain above; since its id differs from every earlier one it
        // behaves as one more branch.
        if (id == ResourceIdsPrimary.navMyCourse) {
            startActivity(Intent(this, MyCourseActivity::class.java))
        }

        // The drawer closes for every item, including ids that matched nothing, and returning true
        // marks the item as handled.
        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawerLayout)
        drawer.closeDrawer(Gravity.START)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activityHomeAzad)
        database = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.navHostContainer)

        // On recreation this is skipped because onRestoreInstanceState, which runs after onCreate,
        // builds the bottom bar instead, so setup happens once per creation.
        if (savedInstanceState == null) {
            setupBottomNav()
        }
        setupToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(SingleResourceIdHolder.homeMenu, menu)
        val inboxMenuItem = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        val actionView = inboxMenuItem.actionView
        // The inbox menu item must have an action view containing inbox_layout and tv_inbox_count,
        // or the non-null assertions throw here.
        inboxLayout = actionView!!.findViewById(ResourceIdsPrimary.inbox_layout)
        val countText = inboxLayout!!.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)
        countText.text = inboxCount.toString()
        // Tapping asks the current HomeFragment to navigate to its secondary destination; if the
        // first child is not a HomeFragment the tap does nothing.
        inboxLayout!!.setOnClickListener {
            val homeFrag = findHomeFragment()
            homeFrag?.navigateToSecondary()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNav()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks visibility on each return to the foreground, as the shown fragment may have
        // changed meanwhile.
        updateInboxVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when the bottom bar has not been set up yet or the LiveData holds no
        // controller.
        return navControllerData?.value?.navigateUp() ?: false
    }
}
