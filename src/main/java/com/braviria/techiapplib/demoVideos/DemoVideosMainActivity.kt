/*
 * Lists demo videos from the Firestore collection "data_demo_videos", ordered by "order_by", in a
 * RecyclerView, with a shimmer placeholder while the query runs. onCreate wires the buttons and
 * then starts the load. A successful query refills videos and calls showVideos, which builds the
 * adapter on the first call and only refreshes it afterward. When AppUtils.isAdmin is set, an add
 * button appears. Both adding and editing open AdminVideoHomeActivity with "IS_DEMO" set to true,
 * while tapping a video opens the player intent built by AppNavigator with the "DEMO" tag.
 */
package com.braviria.techiapplib.demoVideos

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.admin.videos.AdminVideoHomeActivity
import com.braviria.techiapplib.admin.videos.VideoAdapter
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.util.AppNavigator
import com.braviria.techiapplib.util.AppUtils

class DemoVideosMainActivity : BaseActivity(){
    /**
     * The same list instance is handed to the adapter. loadVideos refills it in place with clear
     * and addAll instead of assigning a new list.
     */
    var videos: ArrayList<VideoModel>? = null
    private var adapter: VideoAdapter? = null

    private fun loadVideos(){
        // The shimmer starts before the query, and both the success and failure listeners stop and
        // hide it.
        val shimmerFrameLayout = findViewById<ShimmerFrameLayout>(ResourceIdsPrimary.shimmer_view_container)
        shimmerFrameLayout!!.startShimmer()
        shimmerFrameLayout!!.setVisibility(View.VISIBLE)

        val collection = firestore.collection("data_demo_videos")
        // Firestore sorts ascending by default and leaves out documents that lack the "order_by"
        // field.
        val query = collection.orderBy("order_by")
        query.get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
            override fun onSuccess(queryDocumentSnapshots: QuerySnapshot) {
                // An empty result only shows a toast and leaves any earlier list untouched.
                if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty) {
                    val objects = queryDocumentSnapshots.toObjects(
                        VideoModel::class.java
                    )
                    // The list is created on the first non-empty result, so showVideos returns
                    // early until data has arrived.
                    if (videos == null) {
                        videos = ArrayList()
                    }
                    videos?.clear()
                    videos?.addAll(objects)
                    showVideos()
                } else {
                    showToast("No Data Found!")
                }
                shimmerFrameLayout!!.stopShimmer()
                shimmerFrameLayout!!.setVisibility(View.GONE)
            }
        })
            .addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    e.printStackTrace()
                    showToast("Could not load videos. Please try again.")
                    shimmerFrameLayout!!.stopShimmer()
                    shimmerFrameLayout!!.setVisibility(View.GONE)
                }
            })
    }

    private fun setupButtons(){
        if (AppUtils.isAdmin){
            val mAdd = findViewById<ImageView>(ResourceIdsPrimary.ivAdd)
            mAdd!!.visibility = View.VISIBLE

            val addBtn = findViewById<ImageView>(ResourceIdsPrimary.ivAdd)
            addBtn!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent(
                        this@DemoVideosMainActivity,
                        AdminVideoHomeActivity::class.java
                    )
                    // "IS_DEMO" tells the admin screen that the new video belongs to the demo set.
                    intent.putExtra("IS_DEMO", true)
                    startActivity(intent)
                }
            })
        } else {
            val mAdd = findViewById<ImageView>(ResourceIdsPrimary.ivAdd)
            mAdd!!.visibility = View.GONE
        }

        val mBack = findViewById<ImageView>(ResourceIdsPrimary.ivBack)
        mBack!!.setOnClickListener {
            finish()
        }
    }

    private fun showVideos() {
        if (videos == null) return
        // The first call creates the adapter and attaches it with a vertical layout. Later calls
        // only notify it, because the adapter already holds the refilled list.
        if (adapter == null) {
            adapter = VideoAdapter(videos!!, AppUtils.isAdmin!!,
                object : VideoAdapter.VideoListener {
                    override fun onVideoClick(homeBannerModel: VideoModel) {
                        // The player intent is built from the clicked model's id, live flag, type
                        // and title, tagged "DEMO".
                        val intent = AppNavigator.buildPlayerIntent(
                            this@DemoVideosMainActivity,
                            homeBannerModel.video_id,
                            homeBannerModel.is_live,
                            "DEMO",
                            homeBannerModel.video_type,
                            homeBannerModel.title
                        )
                        startActivity(intent)
                    }

                    override fun onVideoEdit(videoModel: VideoModel) {
                        val intent = Intent(this@DemoVideosMainActivity, AdminVideoHomeActivity::class.java)
                        // The model goes in the "Home_Banner" extra, so the admin screen opens it
                        // for editing instead of adding a new video.
                        intent.putExtra("Home_Banner", videoModel)
                        intent.putExtra("IS_DEMO", true)
                        startActivity(intent)
                    }
                })
            val layoutManager =
                LinearLayoutManager(applicationContext)
            val recyclerView =
                findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_demo_videos)
            recyclerView!!.setLayoutManager(layoutManager)
            recyclerView.setAdapter(adapter)
        } else {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsSecondary.activity_demo_videos_main)

        // The buttons are set up before the load starts, so the back button works while the query
        // is still running.
        setupButtons()
        loadVideos()
    }
}
