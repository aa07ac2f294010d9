/*
 * Home screen activity that combines a navigation drawer, a toolbar with a drawer toggle, and a
 * bottom navigation bar that drives four nav graphs inside one fragment container. On a fresh
 * start, onCreate builds the bottom navigation; after recreation, onRestoreInstanceState builds it
 * instead. The toolbar and the drawer header are set up every time. The LiveData of the current
 * NavController ties these together: each new controller triggers a delayed check that shows the
 * inbox action only while the container fragment's first child is a HomeFragment. Drawer items
 * switch bottom tabs, call homeOperations or start other screens, and then close the drawer.
 */
package com.braviria.techiapplib.home.activityHome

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
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.R
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper
import com.braviria.techiapplib.util.SessionPrefs

class HomeNewActivityLiveClassesWithoutTestAndVideo : UpdateCheckActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * This is assigned in onCreateOptionsMenu, so it stays null until the options menu is
     * inflated. Visibility updates made before then do nothing because of the safe calls.
     */
    private var inboxLayout: RelativeLayout? = null
    private var database: com.braviria.techiapplib.AppDatabase? = null
    /**
     * The badge shows this value as it is, and nothing in this class changes it.
     */
    private var inboxCount = 50
    /**
     * This holds the controller of the selected tab. onSupportNavigateUp returns false while this
     * is null or has no value yet.
     */
    private var navControllerData: LiveData<NavController>? = null
    private var fragmentContainer: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_layout)

        database = AppDatabase.getInstance(applicationContext)
        sharedPrefManager = SessionPrefs(applicationContext)
        fragmentContainer = findViewById(R.id.fragmentContainer)

        // The bottom navigation is built here only on a first launch, because
        // onRestoreInstanceState builds it after recreation. Either way it is set up once per
        // activity instance.
        if (savedInstanceState == null) {
            setupBottomNav()
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.ic_menu)
            title = resources.getString(R.string.app_fullname)
            setSupportActionBar(this)
        }
        // The !! relies on setSupportActionBar having just run in the apply block above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        val toggle = ActionBarDrawerToggle(
            this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState()

        val navView = findViewById<NavigationView>(R.id.nav_view)
        val header = navView.getHeaderView(0)
        val tvName = header.findViewById<TextView>(R.id.tvName)
        val tvEmail = header.findViewById<TextView>(R.id.tvEmail)
        val ivProfileImage = header.findViewById<ImageView>(R.id.ivProfile)
        // sharedPrefManager is assigned in onCreate before setupToolbar is called, and every !! in
        // this method depends on that order.
        tvName.text = sharedPrefManager!!.getUserName()
        tvEmail.text = sharedPrefManager!!.getUserMobile()

        val photoURL = sharedPrefManager!!.getUserPhotoUrl()
        // URLs of five characters or fewer count as missing, so the header keeps its layout image.
        // For example, a 5-character string is skipped and a 6-character one is loaded.
        if (photoURL != null && photoURL.length > 5) {
            val options = RequestOptions()
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.ic_launcher_round)
                .error(R.mipmap.ic_launcher_round)

            GlideHelper.with(this)
                .load(photoURL)
                .apply(options)
                .into(ivProfileImage)
        }
        navView.setNavigationItemSelectedListener(this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNav()
    }

    private fun setupBottomNav() {
        // This order of graphs is passed to NavigationHelper together with the bottom bar, the
        // fragment manager, the container id and the launching intent.
        val itemIds = listOf(
            R.xml.nav_graph_first, R.xml.nav_graph_second, R.xml.nav_graph_third, R.xml.nav_graph_fourth
        )
        navControllerData = NavigationHelper
            .setupWithNavController(
                findViewById<BottomNavigationView>(R.id.bottom_nav_home),
                itemIds,
                supportFragmentManager,
                R.id.fragmentContainer, intent
            )
        // Each new controller value, such as the one from a tab switch, re-runs the inbox
        // visibility check.
        navControllerData?.observe(this) { refreshInboxVisibility() }
    }

    override fun onHomeReady() {
        val homeFragment = findHomeFragment()
        homeFragment?.navigateToPrimary()
        // Once home is ready, the inbox action is hidden regardless of what the delayed check last
        // decided.
        inboxLayout?.visibility = View.GONE
    }

    override fun setActive(isActive: Boolean) {
        val navView = findViewById<NavigationView>(R.id.nav_view) ?: return
        // Each of the five admin entries follows AppUtils.isAdmin and ignores the isActive
        // argument, while menuHidden is always hidden.
        navView.menu.findItem(R.id.menuAdminOne)?.isVisible = AppUtils.isAdmin
        navView.menu.findItem(R.id.menuAdminTwo)?.isVisible = AppUtils.isAdmin
        navView.menu.findItem(R.id.menuAdminThree)?.isVisible = AppUtils.isAdmin
        navView.menu.findItem(R.id.menuAdminFour)?.isVisible = AppUtils.isAdmin
        navView.menu.findItem(R.id.menuAdminFive)?.isVisible = AppUtils.isAdmin
        navView.menu.findItem(R.id.menuHidden)?.isVisible = false
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The drawer's home entries only change the selected bottom tab. Whatever happens next
            // follows from how the bottom bar reacts to that selection.
            R.id.menuHomeFirst -> findViewById<BottomNavigationView>(R.id.bottom_nav_home)
                .selectedItemId = R.id.bottomTabFirst

            R.id.menuHomeSecond -> findViewById<BottomNavigationView>(R.id.bottom_nav_home)
                .selectedItemId = R.id.bottomTabSecond

            R.id.menuHomeThird -> findViewById<BottomNavigationView>(R.id.bottom_nav_home)
                .selectedItemId = R.id.bottomTabThird

            R.id.menuHomeFourth -> findViewById<BottomNavigationView>(R.id.bottom_nav_home)
                .selectedItemId = R.id.bottomTabFourth

            R.id.menuAction1 -> homeOperations.shareApp()
            R.id.menuAction2 -> homeOperations.rateApp()
            R.id.menuAction3 -> homeOperations.openMoreApps()
            R.id.menuAction4 -> homeOperations.openFeedback()
            R.id.menuAbout -> AppNavigator.openAbout(this)
            R.id.menuPdfSets -> startActivity(
                Intent(
                    this,
                    PDFSetActivity::class.java
                )
            )
        }
        // The drawer closes for every item, including ids not matched above. Returning true marks
        // the item as selected.
        findViewById<DrawerLayout>(R.id.drawerLayout)
            .closeDrawer(Gravity.START)
        return true
    }

    // Shows the inbox action only while the home fragment is on screen.
    fun refreshInboxVisibility() {
        try {
            // The check runs 400 ms later on a Handler bound to the calling thread's looper. It
            // therefore sees the container as it is at that moment, not when the controller
            // changed.
            Handler().postDelayed({
                inboxLayout?.visibility = if (findHomeFragment() == null)
                    View.GONE
                else View.VISIBLE
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun findHomeFragment(): HomeFragment? {
        try {
            // A HomeFragment is returned only if it is the first child of the container's
            // fragment. If there are no children, get(0) throws, the catch logs it and null is
            // returned. This hides the inbox and makes the inbox tap do nothing.
            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            val childFragments = fragment?.childFragmentManager?.fragments
            val first = childFragments?.get(0)
            return first as? HomeFragment
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onResume() {
        super.onResume()
        // Every resume re-checks inbox visibility, because the shown fragment may have changed
        // while the activity was paused.
        refreshInboxVisibility()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        val menuItem = menu.findItem(R.id.action_home_inbox)
        // Both !! here assume menu_home gives this item an action view containing inbox_layout and
        // tv_inbox_count.
        inboxLayout = menuItem.actionView!!.findViewById(R.id.inbox_layout)
        val inboxCountText = inboxLayout?.findViewById<TextView>(R.id.tv_inbox_count)
        inboxCountText!!.text = inboxCount.toString()
        // A tap asks the shown home fragment to open its secondary destination. When no
        // HomeFragment is found, the tap does nothing.
        inboxLayout?.setOnClickListener { findHomeFragment()?.navigateToSecondary() }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Up is passed to the selected tab's controller, so it pops within that tab's graph.
     */
    override fun onSupportNavigateUp(): Boolean = navControllerData?.value?.navigateUp() ?: false
}
