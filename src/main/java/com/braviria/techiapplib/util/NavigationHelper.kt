package com.braviria.techiapplib.util

import android.content.Intent
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Bottom navigation with one back stack per tab: every navigation graph gets its own
 * NavHostFragment in the container, and a tab switch attaches that host and detaches the others,
 * so each tab keeps its own history.
 *
 * The tab at position i of the bottom navigation menu shows the graph at position i of the list
 * (a menu with fewer items than graphs falls back to the graph's own id). Reselecting a tab pops
 * its stack back to the start destination, Back from another tab returns to the first tab, and a
 * deep link in the intent selects the tab whose graph handles it.
 */
object NavigationHelper {

    /**
     * Returns the NavController of the tab on screen; it changes on every tab switch.
     */
    fun setupWithNavController(
        bottomNavigationView: BottomNavigationView,
        navGraphIds: List<Int>,
        fragmentManager: FragmentManager,
        containerId: Int,
        intent: Intent
    ): LiveData<NavController> {
        // Tab (menu item) id -> tag of the NavHostFragment that holds its graph
        val tabIdToTagMap = SparseArray<String>()
        val selectedNavController = MutableLiveData<NavController>()
        var firstTabId = 0

        navGraphIds.forEachIndexed { index, navGraphId ->
            val fragmentTag = fragmentTag(index)
            val navHostFragment = obtainNavHostFragment(fragmentManager, fragmentTag, navGraphId, containerId)
            val tabId = tabIdAt(bottomNavigationView, index, navHostFragment)

            if (index == 0) {
                firstTabId = tabId
            }
            tabIdToTagMap.put(tabId, fragmentTag)

            // Only the selected tab's host stays attached
            if (bottomNavigationView.selectedItemId == tabId) {
                selectedNavController.value = navHostFragment.navController
                attachNavHostFragment(fragmentManager, navHostFragment, index == 0)
            } else {
                detachNavHostFragment(fragmentManager, navHostFragment)
            }
        }

        var selectedItemTag = tabIdToTagMap.get(bottomNavigationView.selectedItemId)
        val firstFragmentTag = tabIdToTagMap.get(firstTabId)
        var isOnFirstFragment = selectedItemTag == firstFragmentTag

        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            // Fragment transactions are not allowed once the state is saved
            if (fragmentManager.isStateSaved) {
                false
            } else {
                val newlySelectedItemTag = tabIdToTagMap.get(item.itemId)
                if (newlySelectedItemTag == null) {
                    false
                } else {
                    if (selectedItemTag != newlySelectedItemTag) {
                        // Back to the first tab's state: everything above it is dropped
                        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment

                        // The first tab is already on screen after the pop; any other tab takes
                        // its place in a transaction that Back undoes. The pop runs before this
                        // transaction, so the first tab's host is then the only one attached.
                        if (firstFragmentTag != newlySelectedItemTag) {
                            val transaction = fragmentManager.beginTransaction()
                                .attach(selectedFragment)
                                .setPrimaryNavigationFragment(selectedFragment)
                            fragmentManager.findFragmentByTag(firstFragmentTag)?.let { transaction.detach(it) }
                            transaction.addToBackStack(firstFragmentTag)
                                .setReorderingAllowed(true)
                                .commit()
                        }
                        selectedItemTag = newlySelectedItemTag
                        isOnFirstFragment = selectedItemTag == firstFragmentTag
                        selectedNavController.value = selectedFragment.navController
                    }
                    true
                }
            }
        }

        // Reselecting the shown tab pops its stack to the graph's start destination
        bottomNavigationView.setOnNavigationItemReselectedListener { item ->
            val tag = tabIdToTagMap.get(item.itemId)
            val selectedFragment = if (tag == null) null else fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            if (selectedFragment != null) {
                val navController = selectedFragment.navController
                navController.popBackStack(navController.graph.startDestination, false)
            }
        }

        // A deep link selects the tab whose graph handles it
        navGraphIds.forEachIndexed { index, navGraphId ->
            val navHostFragment = obtainNavHostFragment(fragmentManager, fragmentTag(index), navGraphId, containerId)
            val tabId = tabIdAt(bottomNavigationView, index, navHostFragment)
            if (navHostFragment.navController.handleDeepLink(intent) && bottomNavigationView.selectedItemId != tabId) {
                bottomNavigationView.selectedItemId = tabId
            }
        }

        // Back from another tab pops to the first tab: the selection follows it
        fragmentManager.addOnBackStackChangedListener {
            if (!isOnFirstFragment && !isOnBackStack(fragmentManager, firstFragmentTag)) {
                bottomNavigationView.selectedItemId = firstTabId
            }
            // A controller whose host was recreated without a destination is reset to its graph
            selectedNavController.value?.let { controller ->
                if (controller.currentDestination == null) {
                    controller.navigate(controller.graph.id)
                }
            }
        }

        return selectedNavController
    }

    private fun tabIdAt(bottomNavigationView: BottomNavigationView, index: Int, navHostFragment: NavHostFragment): Int {
        val menu = bottomNavigationView.menu
        return if (index < menu.size()) menu.getItem(index).itemId else navHostFragment.navController.graph.id
    }

    private fun detachNavHostFragment(fragmentManager: FragmentManager, navHostFragment: NavHostFragment) {
        fragmentManager.beginTransaction()
            .detach(navHostFragment)
            .commitNow()
    }

    private fun attachNavHostFragment(fragmentManager: FragmentManager, navHostFragment: NavHostFragment, isPrimaryNavFragment: Boolean) {
        fragmentManager.beginTransaction()
            .attach(navHostFragment)
            .apply {
                if (isPrimaryNavFragment) {
                    setPrimaryNavigationFragment(navHostFragment)
                }
            }
            .commitNow()
    }

    private fun obtainNavHostFragment(
        fragmentManager: FragmentManager,
        fragmentTag: String,
        navGraphId: Int,
        containerId: Int
    ): NavHostFragment {
        // A host restored with the activity's state is reused
        val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
        existingFragment?.let { return it }

        val navHostFragment = NavHostFragment.create(navGraphId)
        fragmentManager.beginTransaction()
            .add(containerId, navHostFragment, fragmentTag)
            .commitNow()
        return navHostFragment
    }

    private fun isOnBackStack(fragmentManager: FragmentManager, backStackName: String?): Boolean {
        for (index in 0 until fragmentManager.backStackEntryCount) {
            if (fragmentManager.getBackStackEntryAt(index).name == backStackName) {
                return true
            }
        }
        return false
    }

    private fun fragmentTag(index: Int) = "bottomNavigation#$index"
}
