/*
 * Lists the home videos in a RecyclerView. The list is filled from a JSON copy in SessionPrefs and
 * refreshed by a Firestore query sorted by order_by. onCreateView inflates the layout and starts
 * the fetch, and onViewCreated loads the cached list. Both write into the shared videos list and
 * call setupRecyclerView. That method builds VideoAdapter around the list itself the first time a
 * view is present. After that, refills only need notifyDataSetChanged. A successful fetch also
 * rewrites the cache for the next visit.
 */
package com.braviria.techiapplib.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.reflect.TypeToken
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.admin.videos.VideoAdapter
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.SessionPrefs

class HomeFragmentVideo:Fragment() {
    private var rootView: View? = null
    private var videoAdapter: VideoAdapter? = null
    private lateinit var sharedPrefManager: SessionPrefs
    /**
     * Handed by reference to VideoAdapter, so while the adapter lives this list must be cleared
     * and refilled, never replaced.
     */
    var videos: ArrayList<VideoModel>? = null
    private val firestore = Firebase.firestore
    val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null || videoAdapter == null) {
            rootView = inflater.inflate(ResourceIdsSecondary.fragmentHomeVideo, container, false)
            fetchVideos()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        rootView = null
        videoAdapter = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        loadOfflineVideos()
    }

    private fun fetchVideos() {
        firestore.collection("home_videos_v2").orderBy("order_by").get()
            .addOnSuccessListener { snapshot ->
                if (snapshot != null && !snapshot.isEmpty) {
                    // A null or empty snapshot leaves both the list and the cache untouched.
                    val list = snapshot.toObjects(VideoModel::class.java)
                    if (videos == null) videos = ArrayList()
                    videos?.clear()
                    videos?.addAll(list)
                    // Cache the videos so they can be shown before the next fetch completes
                    val videoJson = gson.toJson(videos)
                    sharedPrefManager.offlineVideos = videoJson
                    // This can run after the view is gone; setupRecyclerView checks for a view
                    // before it builds an adapter.
                    setupRecyclerView()
                }
            }
            .addOnFailureListener {
                it.stackTrace
            }
    }

    private fun loadOfflineVideos() {
        val videoJson = sharedPrefManager.offlineVideos
        // The cache is read only while videos is null or empty, so a fetched list is not
        // overwritten.
        if (!videoJson.isNullOrBlank() && (videos.isNullOrEmpty())) {
            val type = object : TypeToken<ArrayList<VideoModel>>() {}.type
            val offlineVideos = gson.fromJson<ArrayList<VideoModel>>(
                sharedPrefManager.offlineVideos, type
            )
            if (!offlineVideos.isNullOrEmpty()) {
                if (videos == null) videos = ArrayList()
                videos?.clear()
                videos?.addAll(offlineVideos)
                setupRecyclerView()
            }
        }
    }


    private fun setupRecyclerView() {
        // With no list there is nothing to show.
        val videoList = videos?: return
        if (videoAdapter == null) {
            // With no view, the adapter stays null so that a later call can build it.
            if (view == null) return
            videoAdapter = VideoAdapter(videoList, false,
                object : VideoAdapter.VideoListener {
                    override fun onVideoClick(homeBannerModel: VideoModel) {
                        // Opens the player for the tapped video. It passes the video's URL, live
                        // flag, type and title, with the Home_TAB label.
                        val intent = AppNavigator.buildPlayerIntent(activity, homeBannerModel.video_url,
                            homeBannerModel.is_live, "Home_TAB", homeBannerModel.video_type,
                            homeBannerModel.title)
                        startActivity(intent)
                    }

                })
            val linearLayStandard = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recyclerViewHome).layoutManager = linearLayStandard
            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recyclerViewHome).adapter = videoAdapter
        } else {
            // The adapter already holds the videos list, so after a refill it only needs a redraw.
            videoAdapter?.notifyDataSetChanged()
        }
    }



}
