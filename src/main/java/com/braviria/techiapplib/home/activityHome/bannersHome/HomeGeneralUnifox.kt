/*
 * Runs the home screen: a toolbar with a side drawer, bottom tabs driven by a navigation helper,
 * and an inbox button in the options menu. onCreate sets the layout, then sets up navigation (only
 * on a fresh start) and then the toolbar. After a recreation, onRestoreInstanceState sets up
 * navigation instead. Each navigation change and each resume re-checks, after a short delay,
 * whether the nav host's current child is HomeFragment, and shows or hides the inbox button to
 * match. Drawer items either switch the bottom tab or start another activity, and setActive shows
 * or hides the admin items.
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
import com.braviria.techiapplib.admin.AddStudentToCourse
import com.braviria.techiapplib.admin.ViewHomeBannerActivity
import com.braviria.techiapplib.admin.videos.ViewVideoHomeActivity
import com.braviria.techiapplib.course.AddPDFSetActivity
import com.braviria.techiapplib.course.PDFSetActivity
import com.braviria.techiapplib.course.adminPDFNotes.NotesSetActivityHome
import com.braviria.techiapplib.currentAffairs.CurrentAffairsHomeNew
import com.braviria.techiapplib.currentAffairs.WebviewActivity
import com.braviria.techiapplib.home.fragments.HomeFragment
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.NavigationHelper

class HomeGeneralUnifox : UpdateCheckActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * Fixed at 50 and only written into the badge text when the options menu is built; nothing
     * here changes it.
     */
    private var unreadCount = 50

    /**
     * Holds the LiveData returned by NavigationHelper, whose value is the controller of the active
     * tab; it stays null until setupNavController runs.
     */
    private var navController: LiveData<NavController>? = null

    /**
     * Assigned only when the options menu is inflated, so callers that run earlier use safe calls
     * and do nothing.
     */
    private var inboxLayout: RelativeLayout? = null

    private var database: AppDatabase? = null

    private var fragmentContainer: FrameLayout? = null

    /**
     * Created on first lookup. A null result is stored, but the next lookup sees null and calls
     * findViewById again, so missing views are never really cached.
     */
    private var viewCache: HashMap<Int, View?>? = null


    /**
     * Retrieves the top-level HomeFragment from the NavHost container.
     */
    private fun getHomeFragment(): HomeFragment? {
        // Takes the first child fragment of the nav host and returns it only if it is a
        // HomeFragment. An empty child list makes fragmentList[0] throw; that exception is caught
        // and the method returns null.
        try {
            val fragmentManager = supportFragmentManager

            val navHostFragment: Fragment? = fragmentManager.findFragmentById(R.id.nav_host_container)

            val childFragmentManager: FragmentManager? = navHostFragment?.childFragmentManager

            val fragmentList = childFragmentManager?.fragments

            val currentFragment = if (navHostFragment != null && childFragmentManager != null && fragmentList != null) {
                fragmentList[0]
            } else {
                null
            }

            if (currentFragment is HomeFragment) {
                return currentFragment
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Needs setContentView to have run first, because it looks up the toolbar, drawer and
     * navigation view from the layout.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(
            R.id.toolbar
        )
        toolbar.setNavigationIcon(R.drawable.ic_menu)
        toolbar.setTitle(resources.getString(R.string.app_name))
        setSupportActionBar(toolbar)
        val supportActionBar = supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val drawerLayout = findViewById<DrawerLayout>(
            R.id.drawer_layout
        )

        val drawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )

        // syncState makes the toolbar icon match the drawer's current open or closed state; the
        // listener keeps it in step afterwards.
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        val navigationView =
            findViewCached(R.id.nav_view) as NavigationView
        val headerView = navigationView.getHeaderView(0)
        val tvName =
            headerView.findViewById<TextView>(
                R.id.tv_name
            )
        val tvEmail = headerView.findViewById<TextView>(
                R.id.tv_email
            )
        val img =
            headerView.findViewById<ImageView>(
                R.id.iv_profile
            )
        // The !! throws if sharedPrefManager, inherited from UpdateCheckActivity, is null at this
        // point.
        tvName.text = sharedPrefManager!!.userName

        tvEmail.text = sharedPrefManager!!.userMobile

        val userIcon = sharedPrefManager!!.userPhotoUrl

        // A photo URL of five characters or fewer, or a null one, is skipped, so the header keeps
        // the image set in its layout.
        if (userIcon != null && userIcon.length > 5) {
            // Builds one option set: a center crop followed by a circle crop, with the round
            // launcher icon used both while loading and when loading fails.
            val request = RequestOptions().centerCrop()
            val requestWrapper = request as RequestOptions
            val intWrapper1 = CircleCrop()
            val intWrapper2 = RequestOptions.bitmapTransform(intWrapper1)
            val optionsObj = requestWrapper.apply(intWrapper2)
            val opts = optionsObj as RequestOptions
            val androidProps =
                R.mipmap.ic_launcher_round
            val optsWrapper = opts.placeholder(androidProps)
            val reqOpts = (optsWrapper as RequestOptions).error(androidProps)
            val Req2 = reqOpts as RequestOptions

            GlideHelper
                .with(this)
                .load(userIcon)
                .apply(Req2)
                .into(img)
        }

        (findViewCached(R.id.nav_view) as NavigationView)
            .setNavigationItemSelectedListener(this)
    }

    /**
     * There are five navigation graphs, one for each bottom tab, in tab order. NavigationHelper
     * returns LiveData that emits the controller of the selected tab.
     */
    private fun setupNavController() {
        val topLevelDestinations = listOf(
            R.xml.home_nav,
            R.xml.exam_nav,
            R.xml.notice_nav,
            R.xml.course_nav,
            R.xml.profile_nav
        )

        val intent = intent
        val bottomNavigationView = findViewCached(
            R.id.bottom_nav_home
        ) as BottomNavigationView

        val controller = NavigationHelper.setupWithNavController(
            bottomNavigationView,
            topLevelDestinations,
            supportFragmentManager,
            R.id.nav_host_container,
            intent
        )

        // Observing with the activity as lifecycle owner ends the observation when the activity is
        // destroyed; each emitted controller triggers a delayed inbox re-check.
        controller.observe(this) {
            updateInboxVisibility()
        }
        this.navController = controller
    }

    /**
     * If HomeFragment is the current child it is asked to go to its primary screen. The inbox
     * button is hidden either way.
     */
    override fun onHomeReady() {
        val homeFragment = getHomeFragment()
        if (homeFragment != null) {
            homeFragment.navigateToPrimary()
        }
        inboxLayout?.visibility = View.GONE
    }

    /**
     * Visibility of five admin drawer items follows AppUtils.isAdmin; the approve-video item is
     * always hidden. Returns early if the navigation view is not found.
     */
    override fun setActive(
        subscribed: Boolean
    ) {
        val navView = findViewCached(
            R.id.nav_view
        ) as NavigationView? ?: return
        val force = AppUtils.isAdmin
        val menu = navView.menu
        val idOne =
            R.id.nav_admin_approve
        val itemOne = menu.findItem(idOne)
        itemOne?.isVisible = force

        val idTwo = R.id.nav_admin_approve_note
        val itemTwo = menu.findItem(idTwo)
        itemTwo?.isVisible = force

        val idThr =
            R.id.nav_admin_view_banner
        val itemThr = menu.findItem(idThr)
        itemThr?.isVisible = force

        val idTfr =
            R.id.nav_admin_view_video
        val itemTfr =
            menu.findItem(idTfr)
        itemTfr?.isVisible = force

        val idF5 = R.id.nav_admin_view_user
        menu.findItem(idF5)?.isVisible = force

        val idF6 = R.id.nav_admin_approve_video
        menu.findItem(idF6)?.isVisible =
            false
    }

    /**
     * Memoizes findViewById per id, so repeated lookups of the same view skip the view-tree
     * search.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Posts the check 400 ms later on the calling thread's looper. For example, a tab change to
     * the home tab makes the button visible only after that delay, once getHomeFragment finds the
     * HomeFragment.
     */
    fun updateInboxVisibility() {
        try {
            Handler().postDelayed({
                if (getHomeFragment() == null) {
                    inboxLayout?.visibility = View.GONE
                } else {
                    inboxLayout?.visibility = View.VISIBLE
                }
            }, 400)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Setting selectedItemId on the bottom bar switches tabs as a tap would, so the nav-change
     * observer also runs. Any unmatched id opens AvailableSoonActivity. The drawer is then closed
     * and true is returned, which marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.nav_notice -> {
                val view = findViewCached(R.id.bottom_nav_home) as BottomNavigationView
                view.selectedItemId = R.id.action_notice
            }

            R.id.nav_available_soon -> {
                startActivity(Intent(this, AvailableSoonActivity::class.java))
            }

            R.id.nav_current_affairs -> {
                startActivity(Intent(this, CurrentAffairsHomeNew::class.java))
            }

            R.id.nav_home -> {
                val view = findViewCached(R.id.bottom_nav_home) as BottomNavigationView
                view.selectedItemId = R.id.action_home
            }

            R.id.nav_exam -> {
                val view = findViewCached(R.id.bottom_nav_home) as BottomNavigationView
                view.selectedItemId = R.id.action_exam
            }

            R.id.nav_exam_mock_admin -> {
                // The target page comes from a string resource and is passed under the "URL"
                // extra.
                startActivity(Intent(this, WebviewActivity::class.java).putExtra("URL", getString(R.string.morkTestUrl)))
            }

            R.id.nav_course_add -> {
                startActivity(Intent(this, AddPDFSetActivity::class.java))
            }

            R.id.nav_course_manage -> {
                startActivity(Intent(this, PDFSetActivity::class.java))
            }

            R.id.nav_permission -> {
                startActivity(Intent(this, AddStudentToCourse::class.java))
            }

            R.id.nav_exit -> {
                // Finishes this activity and every activity below it in the same task.
                finishAffinity()
            }

            // Opens the same screen as nav_course_manage.
            R.id.nav_admin_approve -> {
                startActivity(Intent(this, PDFSetActivity::class.java))
            }

            R.id.nav_admin_approve_note -> {
                startActivity(Intent(this, NotesSetActivityHome::class.java))
            }

            R.id.nav_admin_view_banner -> {
                startActivity(Intent(this, ViewHomeBannerActivity::class.java))
            }

            R.id.nav_admin_view_video -> {
                startActivity(Intent(this, ViewVideoHomeActivity::class.java))
            }

            R.id.nav_admin_view_user -> {
                startActivity(Intent(this, SendPushActivity::class.java))
            }

            else -> {
                startActivity(Intent(this, AvailableSoonActivity::class.java))
            }
        }
        val drawer = findViewById<DrawerLayout>(
            R.id.drawer_layout
        )
        drawer.closeDrawer(GravityCompat.START)
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(
            R.layout.activity_home_general_unifox
        )

        // Stored in a field but not read anywhere in this class.
        database = AppDatabase.getInstance(this.applicationContext)


        this.fragmentContainer = findViewById(
            R.id.nav_host_container
        )



        // On recreation the helper is set up in onRestoreInstanceState instead, after the fragment
        // state has been restored, so it is not set up twice.
        if (savedInstanceState == null) {
            setupNavController()
        }
        setupToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        val item = menu.findItem(
            R.id.action_home_inbox
        )
        // The inbox view is the menu item's action view. The !! on the badge throws if the layout
        // has no count view.
        val actionView = item.actionView
        this.inboxLayout = actionView.findViewById(
            R.id.inbox_layout
        )

        val badgeView =
            inboxLayout?.findViewById<TextView>(
                R.id.tv_inbox_count
            )
        badgeView!!.text = unreadCount.toString()
        // A tap moves HomeFragment to its secondary screen, and does nothing when HomeFragment is
        // not the current child.
        inboxLayout?.setOnClickListener {
            getHomeFragment()?.navigateToSecondary()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupNavController()
    }


    override fun onResume() {
        super.onResume()
        // Re-checks inbox visibility, since the current child fragment may have changed while the
        // activity was in the background.
        updateInboxVisibility()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns false when navigation has not been set up yet or no controller has been emitted.
        val controller = navController?.value
        return controller?.navigateUp() ?: false
    }
}
