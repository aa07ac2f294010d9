/*
 * Shows pages of posts from WordpressClient in a RecyclerView and asks for the next page as the
 * user scrolls. posts is made in onCreate and handed to PostAdapter, so each response is appended
 * to that same list and followed by notifyDataSetChanged. onViewCreated builds the adapter,
 * fetches page one while posts is empty and attaches an EndlessScrollListener. Its loadMoreItems
 * raises pageNumber and fetches again. The loading flag is cleared on success or failure, and a
 * failed page steps pageNumber back so that the next scroll asks for it again.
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
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.currentAffairs.adapter.PostAdapter
import com.braviria.techiapplib.models.WordpressRestAPI.PostData
import com.braviria.techiapplib.network.WordpressClient
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity
import com.braviria.techiapplib.util.EndlessScrollListener
import com.braviria.techiapplib.util.SessionPrefs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsFragment : Fragment() {
    private var rootView: View? = null
    private var adapter: PostAdapter? = null
    /**
     * Set only by loadMoreItems; the first fetch runs without it.
     */
    private var loading = false
    private var posts: ArrayList<PostData>? = null
    private var layoutManager: LinearLayoutManager? = null
    private var sharedPrefManager: SessionPrefs? = null
    private val pageSize = 25
    /**
     * Starts at 1. Only loadMoreItems raises it, and only the failure path lowers it.
     */
    private var pageNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPrefManager = SessionPrefs(context)
        // Lives as long as the fragment instance, not the view, which lets a new view show the
        // posts already loaded.
        posts = ArrayList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null || adapter == null) {
            rootView = inflater.inflate(ResourceIdsSecondary.fragmentNews, container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        rootView = null
        // The next onViewCreated then builds a new adapter around the kept posts.
        adapter = null
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        setupAdapter()
        // The first page comes with the first view; a view made again shows the posts loaded.
        if (posts.isNullOrEmpty()) fetchPosts()

     layoutManager?.let {
         requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_news)?.addOnScrollListener(
             object : EndlessScrollListener(it) {
                 override fun loadMoreItems() {
                     // isLoading reports this flag back to the scroll listener until the response
                     // or failure clears it.
                     loading = true
                     pageNumber+=1
                     fetchPosts()
                 }

                 override fun isLoading(): Boolean {
                     return loading
                 }

                 override fun isLastPage(): Boolean {
                     // No page is ever reported as the last one.
                     return false
                 }
             })
     }
    }

    // Appends the posts of pageNumber, in the language of the settings, as CurrentAffairsHomeNew
    // asks for them.
    private fun fetchPosts() {
        // Any stored value other than "hindi", in any letter case, asks for English. For "Hindi",
        // isInEnglish is false.
        val isInEnglish = !sharedPrefManager!!.getCartJson().equals("hindi", ignoreCase = true)
        WordpressClient.currentAffairsPosts(isInEnglish, pageSize, pageNumber).enqueue(object : Callback<ArrayList<PostData>> {
            override fun onFailure(call: Call<ArrayList<PostData>>, t: Throwable) {
                // Undoes the raise from loadMoreItems, so a failed page 3 returns pageNumber to 2
                // and the next scroll asks for 3 again. Page 1 stays at 1.
                if (pageNumber > 1) pageNumber -= 1
                loading = false
            }

            override fun onResponse(call: Call<ArrayList<PostData>>, response: Response<ArrayList<PostData>>) {
                // A response without a body, such as an HTTP error, appends nothing but still
                // clears loading.
                response.body()?.let { posts?.addAll(it) }
                // adapter is null after onDetach; the posts are still kept in the list.
                adapter?.notifyDataSetChanged()
                loading = false
            }
        })
    }

    private fun setupAdapter(){
        if (adapter == null){
            // The adapter gets the posts list itself, so appending to posts is what fills the
            // screen.
            adapter = PostAdapter(posts,
                object : PostAdapter.OnPostClickListener{
                    override fun onPostClick(data: PostData) {
                        val intent = Intent(context, CurrentAffairDisplayActivity::class.java)
                        // Title and content are passed as their rendered strings; a missing one is
                        // sent as null.
                        intent.putExtra("TITLE", data.title?.rendered)
                        intent.putExtra("CONTENT", data.content?.rendered)
                        startActivity(intent)
                    }

                })
            layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_news).layoutManager =
                layoutManager
            requireView().findViewById<RecyclerView>(ResourceIdsPrimary.recycler_view_news).adapter = adapter
        } else {
            adapter?.notifyDataSetChanged()
        }
    }
}
