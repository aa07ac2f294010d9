/*
 * Shows three download tabs, Videos, PDF and Downloading, in a ViewPager linked to a TabLayout.
 * onCreateView inflates the layout, and onViewCreated builds the pager adapter the first time.
 * Once the adapter exists, onCreateView returns the same root view, whose pager still holds that
 * adapter. A later onViewCreated then only calls notifyDataSetChanged.
 */
package com.braviria.techiapplib.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.braviria.techiapplib.DownloadsFragment
import com.braviria.techiapplib.DownloadsFragment2
import com.braviria.techiapplib.OfflineContentFragment
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.course.user_home.TabPagerAdapter

class MyDownlodsFragment : Fragment() {
    private var rootView: View? = null
    private var tabAdapter: TabPagerAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This class never clears rootView or tabAdapter, so both last as long as the fragment
        // instance.
        if (rootView == null || tabAdapter == null) {
            rootView = inflater.inflate(ResourceIdsSecondary.fragmentMyDownloads, container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (tabAdapter == null) {
            setupTabs()
        } else {
            tabAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupTabs() {
        // The tab fragments are managed by this fragment's child manager, not the activity's
        // fragment manager.
        tabAdapter = TabPagerAdapter(childFragmentManager)
        // Tabs appear in the order they are added. These titles become the tab labels through
        // setupWithViewPager.
        tabAdapter?.addFragment(DownloadsFragment(), "Videos")
        tabAdapter?.addFragment(OfflineContentFragment(), "PDF")
        tabAdapter?.addFragment(DownloadsFragment2(), "Downloading")
        requireView().findViewById<ViewPager>(ResourceIdsPrimary.viewPagerLiveClass).adapter = tabAdapter
        // Links the tab strip to the pager, so tapping a tab and swiping the pager stay in step.
        requireView().findViewById<TabLayout>(ResourceIdsPrimary.tabLayout).setupWithViewPager(
            requireView().findViewById<ViewPager>(ResourceIdsPrimary.viewPagerLiveClass)
        )
    }

}
