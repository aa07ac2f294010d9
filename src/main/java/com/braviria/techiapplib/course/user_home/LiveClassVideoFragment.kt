/*
 * Shows a course category's videos in a list inside a LiveClassContentActivity host. onCreateView
 * inflates the layout once, checks the host's setId and catId, and starts fetchVideos. fetchVideos
 * reads that category's video documents from Firestore in order_by order and keeps only active
 * ones in listData. updateVideoAdapter then builds the adapter on the first load and refreshes it
 * on later loads. A tap on a video is refused for paid videos when the host says the course is not
 * purchased; otherwise it opens the player through AppNavigator.
 */
package com.braviria.techiapplib.course.user_home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.course.VideoAdapter
import com.braviria.techiapplib.models.pdf.VideoModel
import com.braviria.techiapplib.util.AppNavigator

class LiveClassVideoFragment : Fragment(){
    lateinit var listData : ArrayList<VideoModel>


    private var rootView : View ?= null
    private var adapter : VideoAdapter?= null

    /**
     * Builds the player intent from the host's courseName plus the video's url, live flag, type
     * and title, then starts it; the host must be a LiveClassContentActivity or the cast throws.
     */
    private fun launchVideoPlayer(
        url: String, youtube: Boolean, live: Boolean, videoType: String, title: String
    ) {
        startActivity(
            AppNavigator.buildPlayerIntent(
                activity, url, live, (activity as LiveClassContentActivity).courseName, videoType, title
            )
        )
    }

    private fun updateVideoAdapter() {
        if (adapter == null) {
            adapter = VideoAdapter(
                listData,
                object : VideoAdapter.VideoClickListener {
                    override fun onVideoClick(t: VideoModel) {
                        // A paid video on an unpurchased course shows a toast and returns before
                        // any player is launched; free videos skip this check entirely.
                        if (t.is_paid){
                            if (!(activity as LiveClassContentActivity).isPurchased){
                                (activity as BaseActivity).showToast("You Need To Enroll To This Course")
                                return
                            }
                        }
                        // The type is compared with "youtube" ignoring case, so "YouTube" and
                        // "YOUTUBE" both give true for that argument.
                        launchVideoPlayer(t.video_url,t.video_type.equals("youtube",true),t.is_live,t.video_type,t.title)
                    }
                })
            val layoutManager = LinearLayoutManager(context)
            // Layout manager and adapter are attached only when the adapter is first built; later
            // loads reach the else branch, which only notifies, because the adapter was
            // constructed with the same listData instance that fetchVideos clears and refills in
            // place.
            requireView().findViewById<RecyclerView>(
                R.id.recycler_view_pdf_set
            ).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(
                R.id.recycler_view_pdf_set
            ).adapter = adapter
        } else adapter!!.notifyDataSetChanged()
    }
    /**
     * Both ids are force-unwrapped, so this relies on onCreateView having rejected null or blank
     * ids first; with 5 documents of which 2 have is_active false, the list shows 3 rows in
     * order_by order.
     */
    fun fetchVideos() {
        (activity as BaseActivity).showProgress()
        (activity as LiveClassContentActivity).firestore.collection("courses_v2")
            .document((activity as LiveClassContentActivity).setId!!)
            .collection("category")
            .document((activity as LiveClassContentActivity).catId!!)
            .collection("video").orderBy("order_by")
            .get()
            .addOnSuccessListener {
                // A detached fragment has no host to dismiss progress on, so the result is
                // dropped; a missing view is also dropped, since updateVideoAdapter calls
                // requireView and would throw.
                val host = activity as? BaseActivity ?: return@addOnSuccessListener
                if (view == null) { host.dismissProgress(); return@addOnSuccessListener }
                // While a host is attached, progress is dismissed on every outcome: data loaded, no snapshot, or failure.
                if (it!=null){
                    val listOfData = it.toObjects(VideoModel::class.java)
                    if (this.listData == null)
                        this.listData = ArrayList()
                    else
                        this.listData.clear()
                    for (model in listOfData){
                        if (model.is_active)
                            this.listData.add(model)
                    }
                    updateVideoAdapter()
                }
                else (activity as BaseActivity).showToast("No Data Found")
                (activity as BaseActivity).dismissProgress()
            }.addOnFailureListener {
                val host = activity as? BaseActivity ?: return@addOnFailureListener
                host.showToast("Error :${it.localizedMessage}")
                (activity as BaseActivity).dismissProgress()
            }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // listData must exist before onCreateView runs, because the adapter and fetchVideos both
        // use it.
        listData = ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation and fetching happen only when there is no retained view or no adapter yet;
        // otherwise the earlier rootView is returned and no new query is made.
        if (rootView == null || adapter == null) {
            rootView =
                inflater.inflate(
                    R.layout.fragment_live_class_content_video_list,
                    container, false
                )
            // With a missing or blank set or category id there is nothing to query, so the host is
            // closed after the toast instead of fetching.
            if ((activity as LiveClassContentActivity).setId.isNullOrBlank() || (activity as LiveClassContentActivity).catId.isNullOrBlank()) {
                (activity as BaseActivity).showToast("Unable to get Data")
                activity?.finish()
            } else
                fetchVideos()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
