/*
 * Runs the app's home screen and keeps the toolbar inbox badge, the drawer and the bottom tabs in
 * step. The bottom bar is wired through NavigationHelper, which yields a LiveData of the current
 * NavController; every emission re-checks whether the home tab is showing, and the badge is shown
 * or hidden to match. The toolbar, drawer toggle and drawer header are filled from
 * sharedPrefManager, so onCreate must assign it before setupToolbar runs. badgeLayout only exists
 * after onCreateOptionsMenu, which is why every later use of it is null-checked. Drawer choices
 * either switch a bottom tab or open another screen.
 */
package com.braviria.techiapplib.home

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
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.R
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper
import com.braviria.techiapplib.util.SessionPrefs

/**
 * Home screen.
 *
 * Hosts the bottom navigation and its fragments (via NavigationHelper), the side
 * navigation drawer and the inbox badge in the toolbar, and routes drawer actions.
 */
class HomeNewActivityLiveClasses : UpdateCheckActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    private lateinit var fragmentContainer: FrameLayout
    private lateinit var database: AppDatabase
    /**
     * Created on the first findViewCache call and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Set by setupBottomNavigation; its current value is the controller that onSupportNavigateUp
     * uses.
     */
    private var navControllerLiveData: LiveData<NavController>? = null
    /**
     * Written as text into the badge in onCreateOptionsMenu, so the badge always reads "50".
     */
    private val badgeCount: Int = 50
    /**
     * Stays null until the options menu is inflated, so any visibility change requested before
     * that does nothing.
     */
    private var badgeLayout: RelativeLayout? = null

    /**
     * Takes the first child of the nav host fragment and returns it only when it is a
     * HomeFragment; on another tab the safe cast gives null, and an empty child list makes get(0)
     * throw, which is caught and also gives null.
     */
    private fun findHomeFragment(): HomeFragment? {
        return try {
            val navHolder = supportFragmentManager
                .findFragmentById(R.id.nav_host_container)
            navHolder?.childFragmentManager?.fragments?.get(0) as? HomeFragment
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_menu)
        toolbar.setTitle(resources.getString(R.string.app_name))
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        // The toggle ties the drawer to the toolbar's navigation icon; syncState runs after the
        // listener is added so the icon matches the drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val navigationView = findViewCache(R.id.nav_view) as NavigationView
        val headerView = navigationView.getHeaderView(0)
        val navUsername = headerView.findViewById<TextView>(R.id.tv_name)
        val navUserMobile = headerView.findViewById<TextView>(R.id.tv_email)
        val userPhoto = headerView.findViewById<ImageView>(R.id.user_image)

        // Relies on onCreate having set sharedPrefManager first; otherwise the !! throws.
        navUsername.text = sharedPrefManager!!.userName
        navUserMobile.text = sharedPrefManager!!.userMobile

        val userPhotoUrl: String? = sharedPrefManager!!.userPhotoUrl
        // Only values longer than five characters are loaded, so null, "" or "null" leave the
        // header image unchanged.
        if (userPhotoUrl != null && userPhotoUrl.length > 5) {
            // Crops to a circle, shows the launcher icon while loading and again if loading fails.
            val requestOptions = RequestOptions().centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round)
            GlideHelper.with(this)
                .load(userPhotoUrl)
                .apply(requestOptions)
                .into(userPhoto)
        }

        (findViewCache(R.id.nav_view) as NavigationView)
            .setNavigationItemSelectedListener(this)
    }

    private fun setupBottomNavigation() {
        // These five graph ids go to NavigationHelper together with the bottom bar, the host
        // container id and the launch intent.
        val idsList: List<Int> = listOf(
            R.xml.home_graph,
            R.xml.courses_graph,
            R.xml.live_graph,
            R.xml.downloads_graph,
            R.xml.profile_graph
        )
        val bottomNav =
            findViewCache(R.id.bottom_nav_home) as BottomNavigationView
        val controller = NavigationHelper.setupWithNavController(
            bottomNav,
            idsList,
            supportFragmentManager,
            R.id.nav_host_container,
            intent
        )
        // The activity is the lifecycle owner, so each new controller emitted while the activity
        // is alive re-evaluates the badge.
        controller.observe(this, Observer {
            updateBadgeVisibility()
        })
        navControllerLiveData = controller
    }

    /**
     * Asks the home fragment to go to its primary destination when the home tab is showing, then
     * hides the badge whether or not that fragment was found.
     */
    override fun onHomeReady() {
        val homeFragment = findHomeFragment()
        if (homeFragment != null) {
            homeFragment.navigateToPrimary()
        }
        val layout = badgeLayout
        if (layout != null) {
            layout.visibility = View.GONE
        }
    }

    override fun setActive(active: Boolean) {
        // Returns early when the drawer view is missing; otherwise five admin items follow
        // AppUtils.isAdmin and the course link item is always hidden, each lookup skipped if the
        // menu lacks that item.
        findViewCache(R.id.nav_view) as NavigationView? ?: return
        val shareLocation = (findViewCache(R.id.nav_view) as NavigationView)
            .getMenu().findItem(R.id.nav_share_location)
        if (shareLocation != null) {
            shareLocation.setVisible(AppUtils.isAdmin)
        }
        val batteryStatus = (findViewCache(R.id.nav_view) as NavigationView)
            .getMenu().findItem(R.id.nav_battery_status)
        if (batteryStatus != null) {
            batteryStatus.setVisible(AppUtils.isAdmin)
        }
        val sendLocation = (findViewCache(R.id.nav_view) as NavigationView)
            .getMenu().findItem(R.id.nav_send_location)
        if (sendLocation != null) {
            sendLocation.setVisible(AppUtils.isAdmin)
        }
        val sendSMS = (findViewCache(R.id.nav_view) as NavigationView)
            .getMenu().findItem(R.id.nav_send_sms)
        if (sendSMS != null) {
            sendSMS.setVisible(AppUtils.isAdmin)
        }
        val sendPush = (findViewCache(R.id.nav_view) as NavigationView)
            .getMenu().findItem(R.id.nav_send_push)
        if (sendPush != null) {
            sendPush.setVisible(AppUtils.isAdmin)
        }
        val sendCourseLink = (findViewCache(R.id.nav_view) as NavigationView)
            .getMenu().findItem(R.id.nav_send_course_link)
        if (sendCourseLink != null) {
            sendCourseLink.setVisible(false)
        }
    }

    // Looks a view up once and caches the result (including a missing view).
    private fun findViewCache(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        // A stored null is treated as a miss, so a view that was not found is looked up again on
        // the next call.
        var v = viewCache!![viewId]
        if (v == null) {
            viewCache!![viewId] = findViewById<View?>(viewId).also { v = it }
        }
        return v
    }

    fun updateBadgeVisibility() {
        // Shows the inbox badge only while the home fragment is displayed.
        try {
            // The check runs 400 ms later on a Handler bound to the calling thread's looper, so it
            // reflects which fragment is showing at that later moment rather than at the call.
            Handler().postDelayed(Runnable {
                val homeFragment = findHomeFragment()
                if (homeFragment == null) {
                    val layout = badgeLayout
                    if (layout != null) {
                        layout.setVisibility(View.GONE)
                    }
                } else {
                    val layout: android.widget.RelativeLayout? = badgeLayout
                    if (layout != null) {
                        layout.setVisibility(View.VISIBLE)
                    }
                }
            }, 400L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The first four items just change the selected bottom tab, letting the bottom bar's own
        // listener do the navigation; ids not matched here only close the drawer.
        val id = item.getItemId()
        if (id == R.id.nav_home) {
            (findViewCache(R.id.bottom_nav_home) as BottomNavigationView).selectedItemId =
                R.id.navigation_home
        } else if (id == R.id.nav_courses) {
            (findViewCache(R.id.bottom_nav_home) as BottomNavigationView).selectedItemId =
                R.id.navigation_courses
        } else if (id == R.id.nav_live) {
            (findViewCache(R.id.bottom_nav_home) as BottomNavigationView).selectedItemId =
                R.id.navigation_live
        } else if (id == R.id.nav_downloads) {
            (findViewCache(R.id.bottom_nav_home) as BottomNavigationView).selectedItemId =
                R.id.navigation_downloads
        } else if (id == R.id.nav_share_app) {
            homeOperations.shareApp()
        } else if (id == R.id.nav_contact_us) {
            homeOperations.contactUs()
        } else if (id == R.id.nav_rate_app) {
            homeOperations.rateApp()
        } else if (id == R.id.nav_logout) {
            SettingsActivity.showLogoutDialog(this)
        } else if (id == R.id.nav_about) {
            AppNavigator.openAbout(this)
        } else if (id == R.id.nav_pdf_library) {
            startActivity(Intent(this, PDFSetActivity::class.java))
        } else if (id == R.id.nav_send_push) {
            startActivity(Intent(this, SendPushActivity::class.java))
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(Gravity.START)
        // Returning true marks the tapped item as selected in the NavigationView.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_new_live_classes)
        database = AppDatabase.getInstance(applicationContext)
        sharedPrefManager = SessionPrefs(applicationContext)
        fragmentContainer = findViewById<FrameLayout>(R.id.nav_host_container)

        // A fresh start sets up the bottom bar here; after recreation onRestoreInstanceState does
        // it instead, so it runs exactly once on either path.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        setupToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        val notificationItem = menu.findItem(R.id.action_home_inbox)
        // Both this action view and the count TextView are dereferenced with !!, so the menu
        // layout must provide them.
        val actionView = notificationItem.actionView
        badgeLayout = actionView!!.findViewById<RelativeLayout?>(R.id.inbox_layout)
        val tvBadge = badgeLayout?.findViewById<TextView?>(R.id.tv_inbox_count)
        tvBadge!!.text = badgeCount.toString()

        // Tapping the badge asks the home fragment for its secondary destination; on other tabs
        // the tap does nothing.
        badgeLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val homeFragment = findHomeFragment()
                if (homeFragment != null) {
                    homeFragment.navigateToSecondary()
                }
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigation()
    }


    override fun onResume() {
        super.onResume()
        // Re-checks the badge whenever the screen comes back to the foreground.
        updateBadgeVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Before the bottom bar is set up, or before a controller is emitted, this yields null and
        // up navigation reports false.
        val currentController = navControllerLiveData?.value
        return currentController?.navigateUp() ?: false
    }


}
