/*
 * Shows home banners read from the Firestore collection home_banner_v2, sorted by order_by, in a
 * list, and keeps a Gson JSON copy in SessionPrefs so banners can appear before Firestore answers.
 * onCreateView starts the Firestore read and onViewCreated then loads the cache; either source
 * refills the one banners list and calls updateAdapter, which creates HomeBannerAdapter once and
 * afterwards only reattaches or notifies it. Each non-empty Firestore result overwrites the cache.
 * Tapping a banner opens the admin editing screen only when AppUtils.isAdmin is set.
 */
package com.braviria.techiapplib.home.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braviria.techiapplib.R
import com.braviria.techiapplib.admin.AdminHomeBannerActivity
import com.braviria.techiapplib.admin.HomeBannerAdapter
import com.braviria.techiapplib.models.admin.HomeBannerModel
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionPrefs

class HomeFragmentBanners : Fragment() {

    /**
     * The list the adapter is built on; it is cleared and refilled in place instead of being
     * replaced.
     */
    private var banners: ArrayList<HomeBannerModel>? = null
    private var adapter: HomeBannerAdapter? = null
    private var recyclerView: RecyclerView? = null

    // Firestore instance using KTX
    private val firestore = Firebase.firestore
    private var rootView: View? = null

    /**
     * lateinit, so onCreate must run before any cache read or write.
     */
    private lateinit var sharedPrefManager: SessionPrefs

    // Gson instance for the banner cache
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A kept view is reused only if an adapter exists too; otherwise the layout is inflated
        // again and Firestore queried again.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false)
            fetchBannersFromFirestore()
        }
        return rootView
    }

    /**
     * Clearing the adapter makes the next updateAdapter build a new one; banners itself is kept.
     */
    override fun onDetach() {
        super.onDetach()
        rootView=null
        adapter=null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = rootView?.findViewById(R.id.rv)


        // Runs after the Firestore read was started, so cached banners can fill the list while
        // that read is still pending.
        loadBannersFromCache()
    }

    // =========================================================
    // 1. CACHE LOADING LOGIC (Local Gson)
    // =========================================================
    private fun loadBannersFromCache() {
        try {
            // Check if we have data saved
            val jsonCallback = sharedPrefManager.offlineBanners

            // The cache is skipped when blank, and also when banners already holds items, so a
            // Firestore result that arrived first is not replaced by older cached data.
            if (!jsonCallback.isNullOrBlank()) {
                if (banners.isNullOrEmpty()) {

                    val type = object : TypeToken<ArrayList<HomeBannerModel>>() {}.type
                    // The TypeToken keeps the element type for Gson; malformed JSON throws, is
                    // caught below, and leaves the list as it was.
                    val cachedBanners: ArrayList<HomeBannerModel>? = gson.fromJson(sharedPrefManager.offlineBanners, type)

                    if (!cachedBanners.isNullOrEmpty()) {
                        if (banners == null) banners = ArrayList()
                        banners?.clear()
                        banners?.addAll(cachedBanners)
                        updateAdapter()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // =========================================================
    // 2. FIRESTORE FETCH LOGIC
    // =========================================================
    private fun fetchBannersFromFirestore() {

        // Reads the whole collection once, in ascending order_by order.
        firestore.collection("home_banner_v2")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener { documents ->
                if (documents != null && !documents.isEmpty) {
                    val completeList = documents.toObjects(HomeBannerModel::class.java)

                    // Update UI Variable
                    if (banners == null) banners = ArrayList()
                    banners?.clear()
                    banners?.addAll(completeList)

                    // Cache the banners in shared prefs
                    val jsonToSave = gson.toJson(banners)
                    // Saving the list just shown lets the next start display these banners from
                    // the cache.
                    sharedPrefManager.setOfflineBanners(jsonToSave)


                    updateAdapter()
                }
            }
            .addOnFailureListener {
                // Failures are ignored
            }
    }

    // Helper to avoid code duplication
    private fun updateAdapter() {
        // Looks the list view up again in case it was not assigned yet when this runs.
        if (recyclerView == null) {
            recyclerView = rootView?.findViewById(R.id.rv)
        }

        // Safety check
        if (banners == null) return

        // The first call creates the adapter and layout manager. Later calls attach the existing
        // adapter to a new list view if needed, or else notify it.
        if (adapter == null) {
            // The adapter receives the banners list itself; later refills of that list are
            // followed by notifyDataSetChanged rather than a new adapter.
            adapter = HomeBannerAdapter(banners!!, false, object : HomeBannerAdapter.HomeBannerListener {
                override fun onBannerClick(model: HomeBannerModel) {
                    // Taps by non-admin users do nothing.
                    if (AppUtils.isAdmin) {
                        val intent = Intent(activity, AdminHomeBannerActivity::class.java)
                        intent.putExtra("Home_Banner", model)
                        startActivity(intent)
                    }
                }
            })
            val mLayoutManager = LinearLayoutManager(activity)
            recyclerView?.layoutManager = mLayoutManager
            recyclerView?.adapter = adapter
        } else if (recyclerView != null && recyclerView?.adapter !== adapter) {
            recyclerView?.layoutManager = LinearLayoutManager(activity)
            recyclerView?.adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }
}
