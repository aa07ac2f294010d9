/*
 * Loads a channel's videos page by page through Retrofit and shows them in a RecyclerView.
 * onCreate reads the API key and channel id from string resources, and onCreateView inflates the
 * layout, resets the page token, fetches the first page and attaches a scroll listener. Each
 * successful response appends to the shared items list and stores the next page token. That token
 * decides both whether scrolling may load more and whether showVideos rebuilds the adapter or only
 * refreshes it. onDetach drops the view and adapter, so the next onCreateView starts over.
 */
package com.braviria.techiapplib.home.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.models.videos.Items
import com.braviria.techiapplib.models.videos.ResponceVideo
import com.braviria.techiapplib.network.RetrofitClient
import com.braviria.techiapplib.network.ApiService
import com.braviria.techiapplib.videoYoutubeBraviRia.YoutubeVideoAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class VideoFragment : Fragment() {

    private var adapter: YoutubeVideoAdapter? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Overwritten on every downward scroll and read only inside that same scroll check.
     */
    private var firstVisibleItem: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var items: ArrayList<Items>? = null
    private var rootView: View? = null
    /**
     * Gates the scroll listener: cleared before each request and set again only from a response or
     * failure.
     */
    private var canLoadMore: Boolean = true
    /**
     * Empty for the first page, then holds the token from the last successful response; sent with
     * every request.
     */
    private var pageToken = ""

    /**
     * Filled in onCreate; if either is blank, onCreateView shows a toast but still sends the
     * request.
     */
    private var apiKey = ""
    private var channelId = ""

    private fun fetchVideos() {
        (activity as BaseActivity).showProgress()
        val api = RetrofitClient.getRetrofit().create(ApiService::class.java)
        val call: Call<ResponceVideo> = api.searchVideos(
                "date",
                "snippet",
                "50",
                apiKey,
                channelId,
                pageToken
        )
        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread.
        call.enqueue(object : Callback<ResponceVideo> {

            override fun onResponse(call: Call<ResponceVideo>, response: Response<ResponceVideo>) {
                if (response.code() == 200) {
                    // Missing or empty items leave the list and adapter unchanged, as do non-200
                    // codes; an empty page also ends the loading of more.
                    if (response.body()!!.getItems() != null && !response.body()!!.getItems().isEmpty()) {

                        if (items == null) {
                            items = ArrayList()
                        }

                        // The next request asks for the page after this one; the last page has no token.
                        pageToken = response.body()!!.nextPageToken ?: ""
                        // More loading is re-enabled only for a token longer than two characters
                        // after trimming; a null nextPageToken becomes "", so canLoadMore stays
                        // false and scrolling fetches nothing further.
                        canLoadMore = false
                        response.body()!!.getItems()?.let {
                            if (response.body()!!.getItems().isNotEmpty() && pageToken.isNotBlank()) {
                                if (pageToken.trim().length > 2) {
                                    canLoadMore = true
                                }
                            }
                        }
                        // The adapter is built over this same list, so appending here is what
                        // notifyDataSetChanged in showVideos later shows.
                        items!!.addAll(response.body()!!.getItems())
                        showVideos()

                    }

                } else {
                    // A refused page is asked for again on the next scroll.
                    canLoadMore = pageToken.trim().length > 2
                }
                (activity as? BaseActivity)?.dismissProgress()
            }


            override fun onFailure(call: Call<ResponceVideo>, t: Throwable) {
                Log.e("jdoe", t.toString())
                // A failed page is asked for again on the next scroll.
                canLoadMore = pageToken.trim().length > 2
                (activity as? BaseActivity)?.dismissProgress()
            }
        })
    }

    private fun attachScrollListener() {
        rootView?.findViewById<RecyclerView>(R.id.recycler_view_video)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.childCount
                    totalItemCount = mLayoutManager.itemCount
                    firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition()
                    // Example: 10 rows visible, first visible at position 40, 50 in total gives 10
                    // + 40 >= 50, so the next page is requested.
                    if (canLoadMore && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        // Cleared before the request so further scroll events during it send no
                        // duplicate fetch.
                        canLoadMore = false
                        fetchVideos()
                    }
                }
            }
        })
    }

    private fun showVideos() {
        if (items != null && items!!.isNotEmpty()) {
            // An existing adapter is only refreshed while a page token is set; otherwise the list is rebuilt
            if (adapter == null || pageToken.trim().length <= 2) {
                adapter = YoutubeVideoAdapter(items!!)
                // The field is replaced on each rebuild, so the scroll listener always measures
                // the manager that is attached.
                mLayoutManager = LinearLayoutManager(context)
                rootView?.findViewById<RecyclerView>(R.id.recycler_view_video)?.layoutManager = mLayoutManager
                rootView?.findViewById<RecyclerView>(R.id.recycler_view_video)?.adapter = adapter
            } else {
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelId = getString(R.string.youtubeChannelId)
        apiKey = getString(R.string.youtubeApiKey)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A retained view with an adapter is returned as is, without a new request; only a missing
        // view or adapter causes a fresh inflate and fetch.
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(R.layout.activity_recyclerview_youtube, container, false)
            if (apiKey.isBlank() || channelId.isBlank()) {
                Toast.makeText(context, "Unable To Recive Key/Channel", Toast.LENGTH_SHORT).show()
            }
            // The first request must start from the first page.
            pageToken=""
            fetchVideos()
            attachScrollListener()
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // items is not cleared here, so after the view is rebuilt the first page is appended to
        // what was already loaded.
        rootView = null
        adapter = null
    }

}
