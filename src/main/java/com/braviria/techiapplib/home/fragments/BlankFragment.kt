/*
 * Shows one fixed layout with no behaviour, keeping the inflated view in rootView from the first
 * onCreateView until onDetach so later calls return the same View.
 */
package com.braviria.techiapplib.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.braviria.techiapplib.ResourceIdsSecondary

class BlankFragment : Fragment() {
    private var rootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (rootView==null) {
            rootView = inflater.inflate(ResourceIdsSecondary.fragment_blank, container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        // Only calls super, so the cached rootView outlives the view.
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the cache here means a reattached fragment inflates its layout again.
        rootView = null
    }


}
