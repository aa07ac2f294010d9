/*
 * Runs the main home screen: a toolbar with a drawer toggle, a navigation drawer whose header
 * shows the stored user's name, mobile and photo, five bottom-navigation tabs, and an inbox action
 * in the options menu. setupBottomNav gets a LiveData of the current tab's NavController from
 * NavigationHelper. Each new controller, and each onResume, calls updateInboxBadge, which shows
 * the inbox action only while the nav host's first child fragment is a HomeFragment. The bottom
 * nav is built in onCreate only on a fresh start and in onRestoreInstanceState after recreation.
 * Drawer items either switch tabs, start other activities or call homeOperations, and then the
 * drawer closes.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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
import com.braviria.techiapplib.SingleResourceIdHolder
import com.braviria.techiapplib.SingleResourceIdHolderTwo
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.StringRes
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper

/**
 * The activity is its own drawer listener, so setupToolbar passes this to
 * setNavigationItemSelectedListener.
 */
class HomeGeneral4 : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the controller of the selected tab. It stays null until setupBottomNav runs, and
     * onSupportNavigateUp treats null as nothing to navigate.
     */
    private var navControllerLiveData: LiveData<NavController>? = null

    /**
     * Assigned only in onCreateOptionsMenu, so it is null until the menu is built;
     * updateInboxBadge and onHomeReady allow for that.
     */
    private var inboxLayout: RelativeLayout? = null
    private var fragmentContainer: FrameLayout? = null
    private var database: AppDatabase? = null
    /**
     * Nothing in this class changes it, so the badge text set in onCreateOptionsMenu is "50".
     */
    private var inboxCount: Int = 50

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_home_general4)
        database = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(ResourceIdsPrimary.nav_host_container)
        // On recreation this is skipped and onRestoreInstanceState sets up the bottom nav instead,
        // after the restored fragment state is in place.
        if (savedInstanceState == null) {
            setupBottomNav()
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ResourceIdsPrimary.toolbar)
        toolbar.setNavigationIcon(DrawableRes.ic_drawer_menu)
        toolbar.setTitle(getResources().getString(StringRes.toolbar_title))
        setSupportActionBar(toolbar)
        // Not null here, because setSupportActionBar was called on the line before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            StringRes.drawer_open, StringRes.drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Brings the toggle's icon in line with whether the drawer is open right now.
        toggle.syncState()
        val navigationView = findViewById<NavigationView>(ResourceIdsPrimary.nav_view)
        // Reads the first header view of the drawer; the three header views below are looked up
        // inside it.
        val navView = navigationView.getHeaderView(0)
        val navTitle = navView.findViewById<TextView>(ResourceIdsPrimary.nav_header_name)
        val labelTextView = navView.findViewById<TextView>(ResourceIdsPrimary.nav_header_email)
        val imageView = navView.findViewById<ImageView>(ResourceIdsPrimary.nav_header_image)

        // sharedPrefManager comes from UpdateCheckActivity; the !! throws if it is still null when
        // the toolbar is set up.
        navTitle.text = sharedPrefManager!!.userName
        labelTextView.text = sharedPrefManager!!.userMobile
        val photoUrl = sharedPrefManager!!.userPhotoUrl
        // Only values longer than five characters are loaded. For example, an empty string or a
        // four-character value is skipped, and the image view keeps its layout default.
        if (photoUrl != null && photoUrl.length > 5) {
            val launcherIcon = SingleResourceIdHolderTwo.ic_launcher_round
            // Center crop, then circle crop; the round launcher icon shows while loading and again
            // if the load fails.
            val requestOptions = RequestOptions().centerCrop().apply(RequestOptions.bitmapTransform(CircleCrop())).placeholder(launcherIcon).error(launcherIcon)
            GlideHelper.withFragment(this).load(photoUrl).apply(requestOptions).into(imageView)
        }
        navigationView.setNavigationItemSelectedListener(this)
    }

    private fun setupBottomNav() {
        // One nav graph per bottom tab; NavigationHelper gets all five together with the container
        // that hosts them.
        val topLevelDestinationIds = listOf(
                BottomNavIds.first_tab_graph, BottomNavIds.second_tab_graph,
                BottomNavIds.third_tab_graph, BottomNavIds.fourth_tab_graph, BottomNavIds.fifth_tab_graph
        )
        val bottomNavigationView = findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
        val liveData = NavigationHelper.setupWithNavController(bottomNavigationView, topLevelDestinationIds, getSupportFragmentManager(), ResourceIdsPrimary.nav_host_container, getIntent())
        // Observed with the activity as lifecycle owner, so every controller change, such as a tab
        // switch, rechecks the inbox badge only while the activity is alive.
        liveData.observe(this, object : Observer<NavController?> {
            override fun onChanged(navController: NavController?) {
                updateInboxBadge()
            }
        })
        navControllerLiveData = liveData
    }

    /**
     * Sends the home fragment, if it is the one on screen, to its primary destination and hides
     * the inbox action.
     */
    override fun onHomeReady() {
        val homeFragment: HomeFragment? = findHomeFragment()
        homeFragment?.navigateToPrimary()
        inboxLayout?.setVisibility(View.GONE)
    }

    override fun setActive(active: Boolean) {
        // Returns early when the current layout has no drawer.
        if (findViewById<NavigationView>(ResourceIdsPrimary.nav_view) == null) return
        val navigationView = findViewById<NavigationView>(ResourceIdsPrimary.nav_view)
        var item = navigationView.menu.findItem(ResourceIdsPrimary.nav_pdf_set)
        // findItem returns null for ids absent from the inflated menu, so each item is checked
        // before toggling. Admin-only entries follow AppUtils.isAdmin on every call.
        if (item != null) item.setVisible(AppUtils.isAdmin)
        item = navigationView.menu.findItem(ResourceIdsPrimary.nav_notes_set)
        if (item != null) item.setVisible(AppUtils.isAdmin)
        item = navigationView.menu.findItem(ResourceIdsPrimary.nav_home_banners)
        if (item != null) item.setVisible(AppUtils.isAdmin)
        item = navigationView.menu.findItem(ResourceIdsPrimary.nav_home_videos)
        if (item != null) item.setVisible(AppUtils.isAdmin)
        item = navigationView.menu.findItem(ResourceIdsPrimary.nav_send_push)
        if (item != null) item.setVisible(AppUtils.isAdmin)
        // This entry stays hidden whatever the admin flag says.
        item = navigationView.menu.findItem(ResourceIdsPrimary.nav_hidden)
        if (item != null) item.setVisible(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): kotlin.Boolean {
        menuInflater.inflate(SingleResourceIdHolder.menu_home, menu)
        val item = menu.findItem(ResourceIdsPrimary.action_home_inbox)
        // The !! throws if the inbox menu item has no action view.
        inboxLayout = item.getActionView()!!.findViewById<RelativeLayout>(ResourceIdsPrimary.inbox_layout)
        val countTextView = inboxLayout!!.findViewById<TextView>(ResourceIdsPrimary.tv_inbox_count)
        countTextView.setText(inboxCount.toString())
        // A tap opens the secondary destination only when the home fragment is on screen;
        // otherwise it does nothing.
        inboxLayout!!.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				val homeFragment: HomeFragment? = findHomeFragment()
				            homeFragment?.navigateToSecondary()
			}
		})
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Runs on recreation in place of the call skipped in onCreate.
        setupBottomNav()
    }

    override fun onResume() {
        super.onResume()
        // The visible fragment may have changed while the activity was paused, so the badge is
        // rechecked.
        updateInboxBadge()
    }

    /**
     * Up goes through the current tab's controller; it returns false when no controller has been
     * published yet.
     */
    override fun onSupportNavigateUp(): kotlin.Boolean {
        val currentLiveData = navControllerLiveData
        if (currentLiveData != null) {
            val navController = currentLiveData.value
            if (navController != null) {
                return navController.navigateUp()
            }
        }
        return false
    }

    // Shows the inbox action only while the home fragment is displayed
    fun updateInboxBadge() {
        try {
            // The no-argument Handler posts to the current thread's Looper. Each call posts its
            // own runnable, so several quick calls each run their check 400 ms later, when the
            // fragment set has had time to change.
            Handler().postDelayed(object:Runnable {
                override fun run() {
                    if (findHomeFragment() == null) {
                        if (inboxLayout == null) return
                        inboxLayout!!.setVisibility(View.GONE)
                    } else {
                        if (inboxLayout == null) return
                        inboxLayout!!.setVisibility(View.VISIBLE)
                    }
                }
            }, 400.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes the nav host fragment's first child and returns it only if it is a HomeFragment. An
     * empty child list makes fragments[0] throw; the catch turns that into null.
     */
    private fun findHomeFragment(): HomeFragment? {
        try {
            val navHostFragment: Fragment? = getSupportFragmentManager().findFragmentById(ResourceIdsPrimary.nav_host_container)
            val childFragmentManager: FragmentManager? = navHostFragment?.getChildFragmentManager()
            val fragments: List<Fragment>? = childFragmentManager?.getFragments()
            var current: Fragment? = null
            if (navHostFragment != null && childFragmentManager != null && fragments != null) {
                current = fragments[0]
            }
            // Only index 0 is checked, so with several children the answer depends on their order
            // in the fragment manager.
            if (current is HomeFragment) return current
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onNavigationItemSelected(item: MenuItem): kotlin.Boolean {
        val itemId = item.getItemId()
        // The tab entries select the matching bottom nav item, so the tab changes just as it would
        // from a tap on the bottom bar.
        if (itemId == ResourceIdsPrimary.nav_first_tab) {
            val bottomNavigationView = findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
            bottomNavigationView.setSelectedItemId(ResourceIdsPrimary.first_tab)
        } else if (itemId == ResourceIdsPrimary.nav_quiz) {
            val quizIntent = Intent(this, QuizHomeActivityNew::class.java)
            startActivity(quizIntent)
        } else if (itemId == ResourceIdsPrimary.nav_current_affairs) {
            val newsIntent = Intent(this, CurrentAffairsHomeNew::class.java)
            startActivity(newsIntent)
        } else if (itemId == ResourceIdsPrimary.nav_second_tab) {
            val bottomNavigationView = findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
            bottomNavigationView.setSelectedItemId(ResourceIdsPrimary.second_tab)
        } else if (itemId == ResourceIdsPrimary.nav_third_tab) {
            val bottomNavigationView = findViewById<BottomNavigationView>(ResourceIdsPrimary.bottom_nav_home)
            bottomNavigationView.setSelectedItemId(ResourceIdsPrimary.third_tab)
        } else if (itemId == ResourceIdsPrimary.nav_share) {
            // homeOperations is not defined in this class; the !! throws if it is null.
            homeOperations!!.shareApp()
        } else if (itemId == ResourceIdsPrimary.nav_rate) {
            homeOperations!!.rateApp()
        } else if (itemId == ResourceIdsPrimary.nav_more_apps) {
            homeOperations!!.openMoreApps()
        } else if (itemId == ResourceIdsPrimary.nav_privacy_policy) {
            homeOperations!!.openPrivacyPolicy()
        } else if (itemId == ResourceIdsPrimary.nav_about) {
            AppNavigator.openAbout(this)
        } else {
            // Any id not matched above or below opens AvailableSoonActivity, so a new drawer entry
            // without its own branch lands there.
            var activityIntent: Intent? = null
            if (itemId == ResourceIdsPrimary.nav_pdf_set) {
                activityIntent = Intent(this, PDFSetActivity::class.java)
            } else if (itemId == ResourceIdsPrimary.nav_notes_set) {
                activityIntent = Intent(this, NotesSetActivityHome::class.java)
            } else if (itemId == ResourceIdsPrimary.nav_home_banners) {
                activityIntent = Intent(this, ViewHomeBannerActivity::class.java)
            } else if (itemId == ResourceIdsPrimary.nav_home_videos) {
                activityIntent = Intent(this, ViewVideoHomeActivity::class.java)
            } else if (itemId == ResourceIdsPrimary.nav_time_table) {
                activityIntent = Intent(this, TimeTableActivity::class.java)
            } else if (itemId == ResourceIdsPrimary.nav_send_push) {
                activityIntent = Intent(this, SendPushActivity::class.java)
            } else {
                activityIntent = Intent(this, AvailableSoonActivity::class.java)
            }
            startActivity(activityIntent)
        }
        // Reached after every branch: the drawer closes, and returning true marks the item as
        // selected.
        val drawer = findViewById<DrawerLayout>(ResourceIdsPrimary.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }
}
