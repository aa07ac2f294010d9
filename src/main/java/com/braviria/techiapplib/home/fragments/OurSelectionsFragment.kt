/*
 * Shows a list of home banners read from the Firestore collection "data_selections_banner" in
 * ascending "order_by" order, with a JSON copy kept through SessionPrefs. onCreateView inflates
 * the layout once and starts the Firestore query. onViewCreated then fills the list from the
 * cached JSON, but only while the list is still empty. A successful query replaces the list in
 * place, rewrites the cache and calls bindRecycler. bindRecycler builds the adapter once over that
 * same list and afterwards only notifies it; banner clicks do anything only for admins.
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
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braviria.techiapplib.R
import com.braviria.techiapplib.admin.AdminHomeBannerActivity
import com.braviria.techiapplib.admin.HomeBannerAdapter
import com.braviria.techiapplib.models.admin.HomeBannerModel
import com.braviria.techiapplib.util.AppUtils
import com.braviria.techiapplib.util.SessionPrefs

class OurSelectionsFragment : Fragment() {

    /**
     * Assigned in onCreate, which runs before onViewCreated reads the cache through it.
     */
    private lateinit var sharedPrefManager: SessionPrefs
    /**
     * The view and adapter outlive view re-creation; onCreateView inflates again only while either
     * is null, and onDetach clears both.
     */
    private var rootView: View? = null
    private var bannerAdapter: HomeBannerAdapter? = null
    /**
     * The adapter holds this very list instance, so updates clear and refill it instead of
     * assigning a new list; otherwise notifyDataSetChanged would show stale rows.
     */
    var banners: ArrayList<HomeBannerModel>? = null

    private val firestore = FirebaseFirestore.getInstance()
    val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // When the fragment returns after a loaded visit, both fields are set, so the old view is
        // reused and no new query runs. If the query never bound an adapter, the layout is
        // inflated and fetched again.
        if (rootView == null || bannerAdapter == null) {
            rootView = inflater.inflate(R.layout.fragment_our_shelections, container, false)
            fetchBanners()
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        rootView = null
        bannerAdapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cache only fills an empty list, so it cannot overwrite banners that a fast Firestore
        // result has already placed.
        loadCachedBanners()
    }

    // ---------------- Cache & Firestore logic ----------------

    private fun loadCachedBanners() {
        // If cache exists, load instantly
        sharedPrefManager.getOfflineSelections().let { cached ->
            if (!cached.isNullOrBlank() && (banners == null || banners!!.isEmpty())) {
                // The TypeToken keeps the element type HomeBannerModel, which Gson cannot recover
                // from the erased ArrayList class.
                val type = object : TypeToken<ArrayList<HomeBannerModel>>() {}.type
                val cachedList = gson.fromJson<ArrayList<HomeBannerModel>>(cached, type)
                if (!cachedList.isNullOrEmpty()) {
                    if (banners == null) banners = ArrayList()
                    banners!!.clear()
                    banners!!.addAll(cachedList)
                    bindRecycler()
                }
            }
        }
    }

    private fun fetchBanners() {
        firestore.collection("data_selections_banner")
            .orderBy("order_by")
            .get()
            .addOnSuccessListener { snapshot ->
                if (snapshot != null && !snapshot.isEmpty) {
                    // Results are sorted ascending by the "order_by" field. An empty snapshot
                    // leaves both the list and the cache unchanged.
                    val list = snapshot.toObjects(HomeBannerModel::class.java)
                    if (banners == null) banners = ArrayList()
                    banners!!.clear()
                    banners!!.addAll(list)

                    // Cache the new data
                    val json = gson.toJson(banners)
                    // The cache stores the whole list as JSON, which loadCachedBanners reads back
                    // on a later visit.
                    sharedPrefManager.setOfflineSelections(json)

                    bindRecycler()
                }
            }
            // Failures are ignored
            .addOnFailureListener { }
    }

    private fun bindRecycler() {
        // Nothing is bound until either the cache or Firestore has produced a list.
        val list = banners ?: return

        if (bannerAdapter == null) {
            // With no view yet, the adapter stays null, so the next onCreateView inflates and
            // queries again.
            val root = rootView ?: return
            bannerAdapter = HomeBannerAdapter(
                list,
                false,
                object : HomeBannerAdapter.HomeBannerListener {
                    override fun onBannerClick(model: HomeBannerModel) {
                        // For non-admin users a click does nothing.
                        if (AppUtils.isAdmin) {
                            // Admins open the banner in the admin screen
                            val intent = Intent(activity, AdminHomeBannerActivity::class.java)
                            intent.putExtra("Home_Banner", model)
                            startActivity(intent)
                        }
                    }
                }
            )


            val layoutManager = LinearLayoutManager(activity)
            // The retained rootView is used, so binding works even when the Firestore callback arrives without a current view.
            root.findViewById<RecyclerView>(R.id.recyclerViewHome).layoutManager = layoutManager
            root.findViewById<RecyclerView>(R.id.recyclerViewHome).adapter = bannerAdapter
        } else {
            // The adapter already references the refilled list, so a refresh is enough.
            bannerAdapter?.notifyDataSetChanged()
        }
    }
}
