/*
 * Hosts a home screen made of a bottom-navigation fragment container, a navigation drawer and a
 * toolbar inbox button. onCreate opens the database and session prefs, builds bottom navigation
 * only on first creation (a recreated instance rebuilds it in onRestoreInstanceState), then fills
 * the drawer header from the session. Drawer items either switch the bottom tab or start other
 * activities, and the drawer closes afterwards. The inbox button is shown only while the nav
 * host's first child fragment is a HomeFragment, checked 400 ms after each navigation change and
 * on every resume.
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
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.R
import com.braviria.techiapplib.SendPushActivity
import com.braviria.techiapplib.UpdateCheckActivity
import com.braviria.techiapplib.admin.AdminUserManagmentActivity
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.selections.ViewSelectionsBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.commonActivityBraviRia.SettingsActivity
import com.braviria.techiapplib.course.CourseHomeActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.demoVideos.DemoVideosMainActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper
import com.braviria.techiapplib.util.SessionPrefs

class HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {

    private var fragmentContainer: FrameLayout? = null
    private var inboxLayout: RelativeLayout? = null
    /**
     * Written into tv_inbox_count each time the options menu is created; nothing in this class
     * changes it, so the badge reads 50.
     */
    private var inboxCount = 50
    /**
     * Null until setupBottomNavigation runs, so onSupportNavigateUp returns false before then.
     */
    private var navController: LiveData<NavController>? = null
    private var database: AppDatabase? = null

    /** Helper to always obtain the Home fragment safely */
    private fun findHomeFragment(): HomeFragment? {
        return try {
            val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_container)
            // An empty child fragment list makes get(0) throw, and the catch turns that into null;
            // the safe cast also yields null for any fragment that is not a HomeFragment.
            val childFragment = navHost?.childFragmentManager?.fragments?.get(0)
            childFragment as? HomeFragment
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun setupDrawer() {

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_menu)
        toolbar.title = resources.getString(R.string.app_name)
        setSupportActionBar(toolbar)
        // The toolbar was just installed as the action bar, so supportActionBar is non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        // Aligns the hamburger icon with the drawer's current open or closed state.
        toggle.syncState()

        // Header
        val header = findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        val nameTv = header.findViewById<TextView>(R.id.drawer_header_name)
        val emailTv = header.findViewById<TextView>(R.id.drawer_header_email)
        val imgView = header.findViewById<ImageView>(R.id.drawer_header_image)

        // Relies on sharedPrefManager being assigned in onCreate before setupDrawer is called, or
        // these !! calls throw.
        nameTv.text = sharedPrefManager!!.getUserName()
        emailTv.text = sharedPrefManager!!.getUserMobile()
        val url = sharedPrefManager!!.getUserPhotoUrl()
        // A null URL or one of five characters or fewer is skipped, leaving the header image from
        // the layout unchanged.
        if (url != null && url.length > 5) {
            // Center-cropped, then cut to a circle; the round launcher icon shows while loading
            // and if the load fails.
            val requestOptions = RequestOptions().centerCrop().apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round)

            GlideHelper.with(this).load(url).apply(requestOptions).into(imgView)
        }
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
    }

    private fun setupBottomNavigation() {

        // Navigation graph resources handed to NavigationHelper along with the bottom navigation
        // view, the host container id and the launching intent.
        val topLevelDestinations = listOf(
            R.xml.dashboard_navigation,
            R.xml.pdf_notes_navigation,
            R.xml.videos_navigation,
            R.xml.my_batch_navigation,
            R.xml.saved_navigation
        )
        // Each emission of the returned LiveData schedules a delayed inbox visibility check for
        // the newly shown fragment.
        navController = NavigationHelper.setupWithNavController(
            findViewById(R.id.bottom_nav_home),
            topLevelDestinations,
            supportFragmentManager,
            R.id.nav_host_container,
            intent
        ).also { liveData ->
            liveData.observe(this, Observer {
                // Show inbox button only on HomeFragment
                updateInboxVisibility()
            })
        }
    }

    /**
     * The inbox button is hidden even when no home fragment is found; the next delayed visibility
     * check can show it again.
     */
    override fun onHomeReady() {
        findHomeFragment()?.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }

    // Admin-only drawer entries follow the admin flag
    override fun setActive(active: Boolean) {

        // Visibility depends only on AppUtils.isAdmin; the hidden option entry is hidden in every
        // case.
        findViewById<NavigationView>(R.id.nav_view)?.run {
            menu.findItem(R.id.nav_pdf_set)?.isVisible = AppUtils.isAdmin
            menu.findItem(R.id.nav_notes_set)?.isVisible = AppUtils.isAdmin
            menu.findItem(R.id.nav_home_banners)?.isVisible = AppUtils.isAdmin
            menu.findItem(R.id.nav_home_videos)?.isVisible = AppUtils.isAdmin
            menu.findItem(R.id.nav_send_push)?.isVisible = AppUtils.isAdmin
            menu.findItem(R.id.nav_hidden_option)?.isVisible = false
        }
    }

    /** Ensures the inbox button visibility matches the current fragment */
    fun updateInboxVisibility() {
        try {
            // The 400 ms delay gives the fragment change that triggered this call time to take
            // effect before the nav host is inspected. Handler() binds to the calling thread's
            // looper, so the check runs back on that thread.
            Handler().postDelayed({
                val visibility = if (findHomeFragment() != null) View.VISIBLE else View.GONE
                // Before onCreateOptionsMenu has run, inboxLayout is null and the computed
                // visibility is dropped.
                inboxLayout?.let { layout ->
                    layout.visibility = visibility
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Tab entries set selectedItemId, which makes the bottom navigation switch fragments;
        // dashboard and home both select homeFragmentNew. Ids with no branch still close the
        // drawer and return true.
        when (item.itemId) {
            R.id.nav_dashboard -> findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = R.id.homeFragmentNew
            R.id.nav_profile -> findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = R.id.profileFragment
            R.id.nav_my_courses -> findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = R.id.myCoursesFragment
            R.id.nav_quiz -> startActivity(Intent(this, QuizHomeActivityNew::class.java))
            R.id.nav_current_affairs -> startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            R.id.nav_home_demo -> startActivity(Intent(this, DemoVideosMainActivity::class.java))
            R.id.nav_home -> findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = R.id.homeFragmentNew
            R.id.nav_home_courses -> homeOperations.startCourse()
            R.id.nav_home_live_class -> startActivity(Intent(this, CourseHomeActivity::class.java))
            R.id.nav_bookmarks -> startActivity(Intent(this, AvailableSoonActivity::class.java))
            R.id.nav_logout -> SettingsActivity.showLogoutDialog(this)

            R.id.nav_pdf_set -> startActivity(Intent(this, PDFSetActivity::class.java))
            R.id.nav_notes_set -> startActivity(Intent(this, NotesSetActivityHome::class.java))
            R.id.nav_user_management -> startActivity(Intent(this, AdminUserManagmentActivity::class.java))
            R.id.nav_home_banners -> startActivity(Intent(this, ViewHomeBannerActivity::class.java))
            R.id.nav_home_videos -> startActivity(Intent(this, ViewVideoHomeActivity::class.java))
            // Both selection entries open the same banner activity.
            R.id.nav_praesertim_curas -> startActivity(Intent(this, ViewSelectionsBannerActivity::class.java))
            R.id.nav_special_selections -> startActivity(Intent(this, ViewSelectionsBannerActivity::class.java))
            R.id.nav_send_push -> startActivity(Intent(this, SendPushActivity::class.java))
        }

        // Runs for every selected item, including ones that start another activity.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_home_parent_secondary)
        // The database and session prefs are assigned before any setup step so the drawer header
        // can read the session.
        database = AppDatabase.getInstance(applicationContext)
        sharedPrefManager = SessionPrefs(applicationContext)

        fragmentContainer = findViewById(R.id.nav_host_container)

        // On recreation, onRestoreInstanceState rebuilds navigation instead, so it is never set up
        // twice in one instance.
        if (savedInstanceState == null) {
            // Only set up navigation manually if this is the first creation
            setupBottomNavigation()
        }
        // Must follow the sharedPrefManager assignment above.
        setupDrawer()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        // The menu_home inbox item must provide an action view containing inbox_layout, or the !!
        // throws.
        inboxLayout = menu.findItem(R.id.action_home_inbox).actionView!!.findViewById(R.id.inbox_layout)
        inboxLayout?.findViewById<TextView>(R.id.tv_inbox_count)!!.text = inboxCount.toString()
        inboxLayout?.setOnClickListener {
            // Clicking the inbox sends the home fragment to its secondary view; nothing happens if
            // home is not showing.
            findHomeFragment()?.navigateToSecondary()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Runs only when saved state exists, which is the case onCreate skipped for bottom
        // navigation setup.
        super.onRestoreInstanceState(savedInstanceState)
        // Re-setup bottom navigation
        setupBottomNavigation()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the inbox button whenever the activity returns to the foreground.
        updateInboxVisibility()
    }

    /**
     * Delegates up navigation to the current NavController, returning false if the LiveData holds
     * none yet.
     */
    override fun onSupportNavigateUp() = navController?.value?.navigateUp() ?: false
}
