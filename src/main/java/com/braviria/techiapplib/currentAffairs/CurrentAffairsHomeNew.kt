/*
 * Lists current-affairs posts from WordpressClient and pages through them as the user scrolls.
 * onCreate builds the adapter, attaches the scroll listener, sets the language switch from saved
 * preferences and loads page 1. PagingScrollListener calls fetchPosts for the next page, and each
 * successful response appends to posts and refreshes the shared adapter. The isLoading flag blocks
 * overlapping page requests, and languageGeneration lets a response that was requested before a
 * language toggle be discarded. Tapping a post opens CurrentAffairDisplayActivity with its
 * rendered title and content.
 */
package com.braviria.techiapplib.currentAffairs

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.braviria.techiapplib.BaseActivity
import com.braviria.techiapplib.R
import com.braviria.techiapplib.currentAffairs.adapter.PostAdapter
import com.braviria.techiapplib.models.WordpressRestAPI.PostData
import com.braviria.techiapplib.network.WordpressClient
import com.braviria.techiapplib.thirdPartyCurrentAffairs.CurrentAffairDisplayActivity
import com.braviria.techiapplib.util.EndlessScrollListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CurrentAffairsHomeNew : BaseActivity() {

    private var newsAdapter : PostAdapter?= null
    private var layoutManager : LinearLayoutManager ?= null
    /**
     * Set true by the scroll listener before a request and reset in both callbacks, so no further
     * page is asked for while one is in flight.
     */
    private var isLoading : Boolean = false

    var posts : ArrayList<PostData>?= null

    /**
     * Holds the last page that loaded successfully, not the one currently requested; a language
     * toggle resets it to 1.
     */
    private var pageNumber = 1

    private val pageSize = 25

    /**
     * Incremented on every switch toggle; each request captures the current value, so a reply is
     * ignored if the language changed while it was pending.
     */
    private var languageGeneration = 0

    class PagingScrollListener(private val manager : LinearLayoutManager,
                               private val cahn: CurrentAffairsHomeNew
    ) : EndlessScrollListener(manager
    ) {
        /**
         * Always reports more pages, so paging continues for as long as requests succeed and
         * return posts.
         */
        override fun isLastPage(): Boolean {
            return false
        }

        override fun isLoading(): Boolean {
            return cahn.isLoading
        }

        override fun loadMoreItems() {
            cahn.isLoading = true
            // Asks for the page after the last successful one, in the language the switch shows.
            // pageNumber advances only in onResponse, so a failed page is requested again on the
            // next scroll.
            cahn.fetchPosts(
                cahn.findViewById<Switch>(R.id.switch_language).isChecked,
                cahn.pageNumber+1
            )
        }
    }

    /**
     * setupNewsAdapter must run first, because the scroll listener is attached only when
     * layoutManager is already set; if it were still null, no paging listener would be added.
     */
    private fun setupListeners() {
        findViewById<ImageView>(R.id.ivAdd).visibility = View.GONE

        layoutManager?.let {
            findViewById<RecyclerView>(R.id.recycler_view_news)?.addOnScrollListener(
                PagingScrollListener(
                    it, this
                )
            )
        }
        findViewById<ImageView>(R.id.current_affair_main_back).setOnClickListener {
            finish()
        }
    }

    private fun fetchPosts(isInEnglish: Boolean, pageIndex: Int) {
        // Page 1 replaces the list: clearing posts and then notifying empties the screen at once,
        // and the shimmer covers the first load, while later pages use the progress dialog
        // instead.
        if (pageIndex == 1 ){
            posts?.clear()
            setupNewsAdapter()
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.VISIBLE
            findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
        }else
            showProgress()
        val call = WordpressClient.currentAffairsPosts(isInEnglish, 28, pageIndex)
        // Example: page 1 is requested with generation 0, the user toggles the switch so the value
        // becomes 1, and the older reply then fails the check in onResponse and is dropped.
        val generation = languageGeneration

        call.enqueue(object : Callback<ArrayList<PostData>>{
            override fun onFailure(call: Call<ArrayList<PostData>>, t: Throwable) {
                Log.e("CurrentAffairsFailed",t.localizedMessage)
                showToast("Unable To Load Data\nPlease Restart App")
                // The shimmer is only started for page-1 requests, so this hides it only after a
                // first-page load.
                if (findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).isShimmerStarted){
                    findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
                    findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
                }
                isLoading = false
                dismissProgress()
            }

            override fun onResponse(
                call: Call<ArrayList<PostData>>,
                response: Response<ArrayList<PostData>>
            ) {
                // A response requested before the last language switch is ignored.
                if (generation != languageGeneration) return
                // An empty or missing body leaves pageNumber unchanged; if pageNumber is 2 and
                // page 3 returns 20 posts, pageNumber becomes 3 and 20 rows are appended.
                if (response.body()!=null && !response.body()!!.isNullOrEmpty()){
                    pageNumber = pageIndex
                    posts?.addAll(response.body()!!)
                    setupNewsAdapter()
                }else{
                    Log.e("CurrentAffairsFailed","Res Code : ${response.code()}")
                    showToast("Unable To Load Data\nPlease Try Again")
                }
                if (findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).isShimmerStarted){
                    findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).stopShimmer()
                    findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).visibility = View.GONE
                }
                isLoading = false
                dismissProgress()
            }
        })
    }

    private fun setupNewsAdapter() {
        // The adapter is created once around the posts list, which is only ever cleared or
        // appended to, so later calls just notify it.
        if (newsAdapter == null){
            newsAdapter = PostAdapter(posts,object : PostAdapter.OnPostClickListener{
                override fun onPostClick(t: PostData) {
                    val intent = Intent(
                            applicationContext,
                            CurrentAffairDisplayActivity::class.java
                    )
                    // Extras are read from the rendered fields through safe calls, so a post
                    // without a title or content passes null for that extra.
                    intent.putExtra("TITLE",t.title?.rendered)
                    intent.putExtra(
                            "CONTENT",
                            t.content?.rendered
                    )
                    startActivity(
                            intent
                    )

                }
            })
            layoutManager = LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(R.id.recycler_view_news).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.recycler_view_news).adapter = newsAdapter
        }else{
            newsAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_current_affairs_main)
        posts = ArrayList()
        setupNewsAdapter()
        setupListeners()

        // The switch starts checked only when sharedPrefManager.getCartJson() equals "english";
        // its state selects the language of every later request.
        findViewById<Switch>(R.id.switch_language).isChecked = (sharedPrefManager.getCartJson() == "english")
        fetchPosts(findViewById<Switch>(R.id.switch_language).isChecked, pageNumber)
        // Toggling the language starts over from page 1 and bumps languageGeneration so that
        // pending replies in the old language are ignored.
        findViewById<Switch>(R.id.switch_language).setOnCheckedChangeListener { buttonView, isChecked ->
            languageGeneration++
            pageNumber = 1
            fetchPosts(isChecked, 1)
        }
    }
}
