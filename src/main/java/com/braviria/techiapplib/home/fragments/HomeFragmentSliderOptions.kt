/*
 * Shows the home banners as an image slider. It fills the slider first from a JSON copy kept in
 * SessionPrefs and then from a Firestore query sorted by order_by. onCreateView inflates the
 * layout and starts the fetch, and onViewCreated loads the cached copy. Both paths write into the
 * shared banners list and call populateSlider, which rebuilds every slide from that list. A
 * successful fetch replaces the list and rewrites the cache, so the next visit starts from those
 * banners.
 */
package com.braviria.techiapplib.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.admin.HomeBannerAdapter
import com.braviria.techiapplib.models.admin.HomeBannerModel
import com.braviria.techiapplib.util.SessionPrefs

class HomeFragmentSliderOptions : Fragment() {
    private var sliderAdapter: HomeBannerAdapter? = null
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Set in onCreate; its offlineBanners string is the JSON cache that the fetch writes and the
     * cached load reads.
     */
    private lateinit var sharedPrefManager: SessionPrefs
    /**
     * Shared by the fetch and the cached load. It stays null until one of them has data, and it is
     * cleared and refilled rather than replaced.
     */
    private var banners: ArrayList<HomeBannerModel>? = null
    private val firestore = Firebase.firestore
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null || sliderAdapter == null) {
            rootView = inflater.inflate(ResourceIdsSecondary.fragmentHomeSliderOptions, container, false)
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
        sliderAdapter = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        recyclerView = rootView?.findViewById(ResourceIdsPrimary.recyclerViewHome)
        loadOfflineBanners()
    }

    private fun fetchBanners() {
        // A failure is ignored, and a null or empty snapshot changes neither the list nor the
        // cache, so any cached slides stay on screen.
        firestore.collection("home_banner_v2")
            .orderBy("order_by")
            .get().addOnSuccessListener { snapshot ->
                if (snapshot != null && !snapshot.isEmpty) {
                    val list = snapshot.toObjects(HomeBannerModel::class.java)
                    if (banners == null) banners = ArrayList()
                    banners?.clear()
                    banners?.addAll(list)
                    // Cache the banners so they can be shown before the next fetch completes
                    val jsonString = gson.toJson(banners)
                    sharedPrefManager.offlineBanners = jsonString
                    // The callback can arrive after the view is gone. populateSlider calls
                    // requireView, which throws without a view.
                    if (view != null) populateSlider()
                }
            }.addOnFailureListener {}
    }

    private fun loadOfflineBanners() {
        // A stored string that Gson cannot read as a banner list is printed, and the slider is
        // left as it was.
        try {
            val bannerJson = sharedPrefManager.offlineBanners
            // The cache is used only while banners is null or empty, so a list already filled by a
            // fetch is kept.
            if (!bannerJson.isNullOrBlank() && (banners.isNullOrEmpty())) {
                val type = object : TypeToken<ArrayList<HomeBannerModel>>() {}.type
                val offlineBanners = gson.fromJson<ArrayList<HomeBannerModel>>(
                    sharedPrefManager.offlineBanners, type
                )
                if (!offlineBanners.isNullOrEmpty()) {
                    if (banners == null) banners = ArrayList()
                    banners?.clear()
                    banners?.addAll(offlineBanners)
                    populateSlider()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun populateSlider() {
        val imageList: ArrayList<SlideModel> = ArrayList()
        // A null list gives zero slides.
        for (banner in banners?:ArrayList()) {
            // Each banner becomes one slide with its image_url, an empty title and FIT scaling, in
            // list order. For example, three banners cached in order_by order give three slides in
            // that order.
            imageList.add(
                SlideModel(
                    banner.image_url,
                    "", ScaleTypes.FIT
                )
            )
        }
        // Needs a view. The fetch path checks for a view first, and the cached path runs from
        // onViewCreated.
        requireView().findViewById<ImageSlider>(ResourceIdsPrimary.imageSlider).setImageList(imageList)
        (activity as BaseActivity).showDebugToast("Adapter SizeImageList ${imageList.size}")
    }
}
