/*
 * Builds the home screen: a toolbar with a navigation drawer, a bottom navigation bar whose five
 * tabs each use their own navigation graph, and an inbox action in the options menu. onCreate
 * builds the drawer every time but builds the bottom navigation only on a fresh start, and
 * onRestoreInstanceState builds it for a recreated activity. The LiveData controller returned by
 * NavigationHelper drives refreshInboxVisibility, which shows the inbox action only while the
 * container's first child is a HomeFragment. Drawer items select a bottom tab, call homeOperations
 * or start another activity, and the drawer then closes.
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

class HomePerfect : UpdateCheckActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Shown as the inbox badge text; nothing in this class changes it, so the badge always reads
     * "50".
     */
    private var inboxCount: Int = 50
    /**
     * Assigned in setupBottomNav; until NavigationHelper posts a controller its value is null,
     * which onSupportNavigateUp checks for.
     */
    private var navController: LiveData<NavController>? = null
    private var inboxLayout: RelativeLayout? = null
    private var database: AppDatabase? = null
    private var fragmentContainer:FrameLayout?=null

    /**
     * Calls navigateToPrimary only when the HomeFragment is the current child, and hides the inbox
     * action in either case.
     */
    override fun onHomeReady() {
        val fragment = findHomeFragment()
        fragment?.navigateToPrimary()
        inboxLayout?.visibility = View.GONE
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_bottom_nav)


        database = AppDatabase.getInstance(applicationContext)
        fragmentContainer = findViewById(R.id.fragment_container)
        // onCreate runs before onRestoreInstanceState, which calls setupBottomNav itself, so this
        // guard keeps the bottom navigation from being built twice for a recreated activity.
        if (savedInstanceState == null) {
            setupBottomNav()
        }
        // The toolbar, drawer toggle and header are rebuilt on every creation, whether restored or
        // not.
        setupDrawer()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)

        val menuItemInbox = menu.findItem(R.id.action_home_inbox)
        val actionView = menuItemInbox.getActionView()
        // The inbox action view must contain inbox_layout and tv_inbox_count, or these non-null
        // assertions throw. Until this runs, inboxLayout is null and refreshInboxVisibility
        // changes nothing.
        inboxLayout = actionView!!.findViewById(R.id.inbox_layout)
        val inboxCountTV = inboxLayout?.findViewById<TextView>(R.id.tv_inbox_count)!!
        // String concatenation turns the Int into text, so with the fixed count the badge shows
        // "50".
        inboxCountTV.setText("" + inboxCount)


        // The tap only acts while the HomeFragment is the current child; on any other tab
        // findHomeFragment returns null and nothing happens.
        inboxLayout?.setOnClickListener {

            val fragment = findHomeFragment()
            fragment?.navigateToSecondary()


        }

        return super.onCreateOptionsMenu(menu)
    }

    // Returns the first child of the nav host in the container when it is the HomeFragment
    private fun findHomeFragment(): HomeFragment? {
        // If the container holds no fragment, the safe-call chain yields null. If the fragment has
        // no children, get(0) throws IndexOutOfBoundsException, which the catch turns into a null
        // result.
        try {
            val fragment: Fragment? =
                supportFragmentManager.findFragmentById(R.id.fragment_container)

            val navHostFragment: Fragment? = fragment?.childFragmentManager?.fragments?.get(0)
            // Any other child type, such as another tab's fragment, falls through to null.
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
        // setSupportActionBar must run first, or supportActionBar is null and this assertion
        // throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // Registering the toggle lets it follow drawer slides. syncState then matches its
        // indicator to whether the drawer is open or closed right now.
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        val navView: NavigationView = findViewById(R.id.nav_view)
        // Header 0 must contain nav_name, nav_email and avtaar_image. The name and email are
        // reread from sharedPrefManager each time the drawer is set up.
        val headerView = navView.getHeaderView(0)
        val tvName = headerView.findViewById<TextView>(R.id.nav_name)
        val tvEmail = headerView.findViewById<TextView>(R.id.nav_email)
        val imgView = headerView.findViewById<ImageView>(R.id.avtaar_image)
        tvName.text = sharedPrefManager.getUserName()
        tvEmail.text = sharedPrefManager.getUserEmail()
        val imageUrl = sharedPrefManager.getUserPhotoUrl()
        if (imageUrl != null) {
            // URLs of five characters or fewer are skipped. For example, the 3-character "abc"
            // leaves the layout's own image, while a longer URL is loaded through Glide.
            if (imageUrl.length > 5) {
                // Crops the image to a circle. The launcher icon shows while loading and again if
                // the load fails.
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
     * NavigationHelper receives the graphs in tab order, the shared fragment_container and the
     * launching intent, and returns the current controller as LiveData.
     */
    private fun setupBottomNav() {
        //Bottom nav
        val navGraphIds = listOf(
            R.xml.nav_graph_first_tab,
            R.xml.nav_graph_second_tab,
            R.xml.nav_graph_third_tab,
            R.xml.nav_graph_fourth_tab,
            R.xml.nav_graph_fifth_tab
        )


        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_nav_home)

        // Setup the bottom navigation view with a list of navigation graphs
        val controller = NavigationHelper.setupWithNavController(
            bottomNavigationView, navGraphIds,
            supportFragmentManager, R.id.fragment_container, intent
        )
        // Every controller the LiveData emits, for example after a tab switch, triggers a delayed
        // inbox refresh. Observing with this activity as owner ends the updates when the activity
        // is destroyed.
        controller.observe(this) { navController ->
            refreshInboxVisibility()

        }

        // Keeping the LiveData lets onSupportNavigateUp use whichever tab's controller is current.
        navController = controller
    }


    /**
     * Posts the check 400 ms ahead on the calling thread's looper, so it sees the fragments as
     * they are at that moment rather than at the call. The inbox action is VISIBLE when
     * findHomeFragment finds a HomeFragment and GONE otherwise. The catch covers only the posting;
     * the delayed body runs later, outside it.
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
        // Returns early if the layout has no nav_view. If either menu item is missing, the safe
        // call skips it.
        val navView: NavigationView = findViewById(R.id.nav_view) ?: return

        val item = navView.menu.findItem(R.id.web_view)
        // Both items use the shared AppUtils.isAdmin flag; the isActive argument is not
        // read.
        item?.isVisible = AppUtils.isAdmin

        val itemSend = navView.menu.findItem(R.id.menu_send)
        itemSend?.isVisible = AppUtils.isAdmin
    }

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // Ids are compared in order. An id that matches none starts nothing, but the drawer still
        // closes and true is returned, so the click counts as handled.
        val id = menuItem.itemId
        if (id == R.id.menu_home) {
            // Setting the selected item switches the bottom bar the same way a tap on that tab
            // would.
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
            // WebviewActivity receives the address under the "URL" extra key, taken from the
            // web_url string resource.
            `in`.putExtra("URL", getString(R.string.web_url))
            startActivity(`in`)
        } else if (id == R.id.menu_notes) {
            val intent = Intent(this, NotesSetActivityHome::class.java)
            startActivity(intent)
        } else if (id == R.id.menu_mycourse) {
            val intent = Intent(this, MyCourseActivity::class.java)
            startActivity(intent)
        }
        // Closes the start-side drawer after any choice, including one that launches an activity.
        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * For a recreated activity this runs after onCreate, which skipped setupBottomNav, so the
     * bottom navigation is built here instead.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNav()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks the inbox each time the activity returns to the foreground, for example after a
        // launched activity finishes.
        refreshInboxVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false until a controller has been emitted. After that, the current tab's
        // controller handles up navigation.
        return if (navController != null && navController!!.value != null) {
            navController!!.value!!.navigateUp()
        } else {
            false
        }
    }
}
