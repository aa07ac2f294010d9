/*
 * Runs a home screen that pairs a navigation drawer and toolbar with a five-tab bottom bar, each
 * tab using its own navigation graph, plus an inbox action in the options menu. The bottom
 * navigation is built once per creation: in onCreate on a fresh start and in
 * onRestoreInstanceState when the activity is recreated. The drawer is rebuilt every time. Each
 * controller emitted by NavigationHelper's LiveData triggers a delayed check that shows the inbox
 * only while a HomeFragment is the container's first child. Drawer clicks switch tabs, call
 * homeOperations or open other activities, then close the drawer.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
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
import com.braviria.techiapplib.course.MyCourseActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.currentAffairs.WebviewActivity
import com.braviria.techiapplib.home.TimeTableActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper

class HomeVidyaLok : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Used only as the badge text; it is never reassigned here, so the badge always shows "50".
     */
    private var inboxCount: Int = 50
    /**
     * Null until setupBottomNav runs; even then its value stays null until NavigationHelper
     * publishes a controller.
     */
    private var navController: LiveData<NavController>? = null
    private var inboxLayout: RelativeLayout? = null
    private var database: AppDatabase? = null
    private var fragmentContainer:FrameLayout?=null

    /**
     * Calls navigateToPrimary only if the current child is the HomeFragment, and hides the inbox
     * action either way.
     */
    override fun onHomeReady() {
        val fragment = findHomeFragment()
        fragment?.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_bottom_nav_alt)


        database = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(R.id.fragment_container)
        // Because onRestoreInstanceState also calls setupBottomNav, and runs after onCreate,
        // skipping it here on restore keeps the tabs from being set up twice.
        if (savedInstanceState == null) {
            setupBottomNav()
        }
        // Runs on every creation, fresh or restored.
        setupDrawer()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)

        val menuItemInbox = menu.findItem(R.id.action_home_inbox)
        val actionView = menuItemInbox.getActionView()
        // The action view must hold inbox_layout and tv_inbox_count, or these non-null assertions
        // throw. Before this runs, inboxLayout is null and visibility refreshes do nothing.
        inboxLayout = actionView!!.findViewById(R.id.inbox_layout)
        val inboxCountTV = inboxLayout?.findViewById<TextView>(R.id.tv_inbox_count)!!
        // Concatenating with an empty string turns the Int into text, so the badge shows "50".
        inboxCountTV.setText("" + inboxCount)


        // A tap does anything only while the HomeFragment is shown; on other tabs findHomeFragment
        // gives null.
        inboxLayout?.setOnClickListener {

            val fragment = findHomeFragment()
            fragment?.navigateToSecondary()


        }

        return super.onCreateOptionsMenu(menu)
    }

    // Returns the first child of the nav host in the container when it is the HomeFragment
    private fun findHomeFragment(): HomeFragment? {
        // An empty container makes the chain null. A container fragment with no children makes
        // get(0) throw IndexOutOfBoundsException, and the catch returns null instead.
        try {
            val fragment: Fragment? =
                supportFragmentManager.findFragmentById(R.id.fragment_container)

            val navHostFragment: Fragment? = fragment?.childFragmentManager?.fragments?.get(0)
            // Any other fragment type at index 0 leads to null.
            if (navHostFragment is HomeFragment) {
                return navHostFragment
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun setupDrawer() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.title = resources.getString(R.string.app_title)

        setSupportActionBar(toolbar)
        // Valid only after setSupportActionBar above; if the two calls were swapped,
        // supportActionBar would be null and the assertion would throw.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // The listener keeps the toggle in step with drawer slides. syncState sets its indicator
        // for the drawer's present open or closed state.
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val navView: NavigationView = findViewById(R.id.nav_view)
        // Header 0 must hold nav_name, nav_email and avtaar_image, whose name and email are read
        // from sharedPrefManager on each setup.
        val headerView = navView.getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(R.id.nav_name)
        val tvEmail = headerView.findViewById<TextView>(R.id.nav_email)
        val imgView = headerView.findViewById<ImageView>(R.id.avtaar_image)
        tvName.text = sharedPrefManager.getUserName()
        tvEmail.text = sharedPrefManager.getUserEmail()
        val imageUrl = sharedPrefManager.getUserPhotoUrl()
        if (imageUrl != null) {
            // Only URLs longer than five characters are loaded. A value like "http" (4 characters)
            // keeps the layout's default image.
            if (imageUrl.length > 5) {
                // Circle-cropped, with the launcher icon shown while loading and when loading
                // fails.
                val options: RequestOptions = RequestOptions()
                    .centerCrop()
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .placeholder(R.mipmap.ic_launcher_round)
                    .error(R.mipmap.ic_launcher_round)


                GlideHelper.with(this)
                    .load(imageUrl)
                    .apply(options)
                    .into(imgView)

            }
        }
        navView.setNavigationItemSelectedListener(this)
    }

    /**
     * The graph list order sets the tab order. NavigationHelper also gets the shared
     * fragment_container and the launching intent, and returns LiveData for the current
     * controller.
     */
    private fun setupBottomNav() {
        //Bottom nav
        val navGraphIds = listOf(
            R.xml.nav_graph_first_tab,
            R.xml.nav_graph_second_tab,
            R.xml.nav_graph_third_tab_alt,
            R.xml.nav_graph_fourth_tab,
            R.xml.nav_graph_fifth_tab_alt
        )


        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_nav_home)

        // Setup the bottom navigation view with a list of navigation graphs
        val controller = NavigationHelper.setupWithNavController(
            bottomNavigationView, navGraphIds,
            supportFragmentManager, R.id.fragment_container, intent
        )
        // A refresh is scheduled for every emitted controller, such as on a tab change. With this
        // activity as lifecycle owner, observation stops once it is destroyed.
        controller.observe(this) { navController ->
            refreshInboxVisibility()

        }

        // Stored so onSupportNavigateUp can read the current tab's controller.
        navController = controller
    }


    /**
     * The check runs 400 ms later on the calling thread's looper and reflects the fragments at
     * that time. It sets the inbox to VISIBLE when a HomeFragment is found and to GONE otherwise.
     * The try/catch surrounds only the posting, not the delayed body.
     */
    fun refreshInboxVisibility() {
        try {
            Handler().postDelayed({
                if (findHomeFragment() == null) {
                    if (inboxLayout == null) {
                    } else {
                        inboxLayout!!.visibility = View.GONE
                    }


                } else {

                    if (inboxLayout == null) {

                    } else {
                        inboxLayout!!.visibility = View.VISIBLE
                    }

                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }

    override fun setActive(isActive: Boolean) {
        // Leaves early if nav_view is absent; a missing menu item is skipped through the safe
        // call.
        val navView: NavigationView = findViewById(R.id.nav_view) ?: return

        val item = navView.menu.findItem(R.id.web_view)
        // Both items follow AppUtils.isAdmin; isActive is not used.
        item?.isVisible = AppUtils.isAdmin

        val itemSend = navView.menu.findItem(R.id.menu_send)
        itemSend?.isVisible = AppUtils.isAdmin
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // Ids are tested in order. An unmatched id launches nothing, yet the drawer closes and
        // true is returned.
        val id = menuItem.itemId
        if (id == R.id.menu_home) {
            // Selecting the tab by id changes the bottom bar as a tap on that tab would.
            val bottomNavigationView2 =
                findViewById<BottomNavigationView>(R.id.bottom_nav_home)
            bottomNavigationView2.setSelectedItemId(R.id.bottom_tab_home)

        } else if (id == R.id.menu_quiz) {
            val intent = Intent(this, QuizHomeActivityNew::class.java)
            startActivity(intent)
        } else if (id == R.id.latest_voice) {
            val intent = Intent(this, CurrentAffairsHomeNew::class.java)
            startActivity(intent)
        } else if (id == R.id.menu_tab1) {
            val bottomNavigationView2 =
                findViewById<BottomNavigationView>(R.id.bottom_nav_home)
            bottomNavigationView2.setSelectedItemId(R.id.bottom_tab_one)

        } else if (id == R.id.menu_tab2) {
            val bottomNavigationView2 =
                findViewById<BottomNavigationView>(R.id.bottom_nav_home)
            bottomNavigationView2.setSelectedItemId(R.id.bottom_tab_two)
        } else if (id == R.id.menu_opearation_one) {
            homeOperations.shareApp()
        } else if (id == R.id.menu_opearation_two) {
            homeOperations.rateApp()
        } else if (id == R.id.menu_opearation_three) {
            homeOperations.openMoreApps()
        } else if (id == R.id.menu_opearation_four) {
            homeOperations.openFeedback()
        } else if (id == R.id.link_to_us) {
            AppNavigator.openAbout(this)
        } else if (id == R.id.menu_timeTable) {
            val intent: Intent = Intent(this, TimeTableActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.menu_send) {
            val intent: Intent = Intent(this, SendPushActivity::class.java)
            startActivity(intent)
        } else if (id == R.id.web_view) {
            val `in` = Intent(this, WebviewActivity::class.java)
            // The web_url string is passed to WebviewActivity under the "URL" extra key.
            `in`.putExtra("URL", getString(R.string.web_url))
            startActivity(`in`)
        } else if (id == R.id.menu_notes) {
            val intent = Intent(this, NotesSetActivityHome::class.java)
            startActivity(intent)
        }
        // Resource ids differ, so an id matched by the chain above never equals menu_mycourse, and
        // this separate check acts like one more branch.
        if (id == R.id.menu_mycourse) {
            val intent = Intent(this, MyCourseActivity::class.java)
            startActivity(intent)
        }
        // The start-side drawer closes after every click, whichever branch ran.
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Runs after onCreate for a recreated activity, whose onCreate skipped setupBottomNav.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNav()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the inbox whenever the activity comes back to the foreground.
        refreshInboxVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Gives false until a controller has been emitted; after that, up navigation goes to the
        // current tab's controller.
        return if (navController != null && navController!!.value != null) {
            navController!!.value!!.navigateUp()
        } else {
            false
        }
    }
}
