/*
 * Reads the video list once from one of two Firestore collections, ordered by "order_by", and
 * shows it in a RecyclerView. Results are copied into one list that is shared with a VideoAdapter.
 * The first successful load creates that adapter, and any later load only notifies it. Tapping a
 * row builds a player intent through AppNavigator. Editing a row opens AdminVideoHomeActivity with
 * the model and the demo flag.
 */
package com.braviria.techiapplib.admin.videos

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.util.AppNavigator

/**
 * Lists videos from Firestore, sorted by the "order_by" field. The IS_DEMO extra decides which
 * collection is read.
 */
class ViewVideoHomeActivity : BaseActivity() {
    /**
     * This instance is the one handed to VideoAdapter, so loads clear and refill it in place and
     * the adapter's reference keeps pointing at the current data.
     */
    private var videos: ArrayList<VideoModel>? = null
    private var isDemo = false
    private var adapter: VideoAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_video_home)

        // This must be read before loadVideos, because it picks the collection: true reads
        // "data_demo_videos", and a missing extra gives false and reads "home_videos_v2".
        isDemo = intent.getBooleanExtra("IS_DEMO", false)
        loadVideos()
        // The add button opens the editor with no extras, while the edit path in populateList
        // passes the model and IS_DEMO.
        this.findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            val intent = Intent(this@ViewVideoHomeActivity, AdminVideoHomeActivity::class.java)
            startActivity(intent)
        }

        this.findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
    }

    fun loadVideos() {
        firestore.collection(if (isDemo) "data_demo_videos" else "home_videos_v2")
            .orderBy("order_by").get().addOnSuccessListener(object : OnSuccessListener<QuerySnapshot?> {
                override fun onSuccess(querySnapshot: QuerySnapshot?) {
                    // A null or empty result only shows a toast, so a list from an earlier load
                    // stays on screen unchanged.
                    if (querySnapshot == null || querySnapshot.isEmpty) {
                        showToast("No Data Found")
                    } else {
                        val videoList = querySnapshot.toObjects(VideoModel::class.java)
                        if (videos == null) {
                            videos = ArrayList()
                        }
                        // Clearing and refilling, rather than assigning a new list, keeps the
                        // instance the adapter already holds.
                        videos!!.clear()
                        videos!!.addAll(videoList)
                        populateList()
                    }
                    // The progress dialog is dismissed on both the empty and non-empty paths, and
                    // on failure below.
                    dismissProgress()
                }
            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(it: Exception) {
                    showToast("Error :" + it.localizedMessage)
                    dismissProgress()
                }
            })
    }


    private fun populateList() {
        if (videos == null) {
            return
        }
        // On the first call the adapter is built around the shared list and attached to the
        // RecyclerView; later calls only notify it, which works because the list was changed in
        // place.
        if (adapter == null) {
            adapter =
                VideoAdapter(videos!!, true, object : VideoAdapter.VideoListener {
                    override fun onVideoClick(videoModel: VideoModel) {
                        // The player gets the video id, live flag, type and title, plus the fixed
                        // label "Home".
                        val intent = AppNavigator.buildPlayerIntent(this@ViewVideoHomeActivity, videoModel.video_id, videoModel.is_live, "Home", videoModel.video_type, videoModel.title)
                        startActivity(intent)
                    }

                    override fun onVideoEdit(videoModel: VideoModel) {
                        val intent = Intent(this@ViewVideoHomeActivity, AdminVideoHomeActivity::class.java)
                        // The model goes under "Home_Banner" together with the current demo flag,
                        // so the editor is told which collection this row came from.
                        intent.putExtra("Home_Banner", videoModel)
                        intent.putExtra("IS_DEMO", isDemo)
                        startActivity(intent)
                    }
                })
            val linearLayoutManager: RecyclerView.LayoutManager?
            linearLayoutManager = LinearLayoutManager(applicationContext)
            val videoList = findViewById<RecyclerView>(R.id.listHomeBanner)
            videoList.layoutManager = linearLayoutManager
            videoList.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
    }
}
