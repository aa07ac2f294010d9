/*
 * Shows three batch cards and turns taps into navigation: the second card goes to the home
 * destination, and the third goes there too unless the host package name equals one fixed value,
 * in which case it calls onCourseSelected with a course key. The inflated view is cached in
 * rootView from the first onCreateView until onDetach, so a recreated view returns the same View
 * object.
 */
package com.braviria.techiapplib.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary

class BatchFragment : Fragment() {
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) rootView = inflater.inflate(ResourceIdsSecondary.fragment_batch, container, false)
        return rootView
    }

    /**
     * Only calls super, so rootView survives the view's destruction and is reused by the next
     * onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing here lets a reattached fragment inflate a new layout.
        rootView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the first card has no action
        requireView().findViewById<CardView>(ResourceIdsPrimary.cardBatchOne).setOnClickListener { }
        // Listeners are set on every onViewCreated, replacing those on the cached view.
        requireView().findViewById<CardView>(ResourceIdsPrimary.cardBatchTwo).setOnClickListener { navigateHome() }
        requireView().findViewById<CardView>(ResourceIdsPrimary.cardBatchThree).setOnClickListener {
            // With no activity the nullable equals returns false, so the tap falls through to
            // navigateHome.
            if (activity?.packageName.equals("com.braviria.carrierManthan"))
                onCourseSelected("englishbyexampletutor")
            else navigateHome()
        }
    }

    private fun navigateHome() {
        // Uses the NavController of the navigation host that contains this fragment.
        NavHostFragment.findNavController(this).navigate(ResourceIdsPrimary.homeDestination)
    }

    private fun onCourseSelected(course: String) {
    }
}
