/*
 * Builds a fixed three-row home screen: row 0 is a self-advancing banner pager read from cached
 * JSON in SessionPrefs, row 1 a horizontal list of tests, and row 2 a vertical list of news items
 * with see-more links. The view type equals the position, so onCreateViewHolder picks each row's
 * layout and holder from the position, and onBindViewHolder casts back to the matching holder.
 * Taps never act here; they leave through the constructor callbacks carrying a test id, a news
 * title and link, a banner index or nothing. The banner row owns a Timer that each bind of row 0
 * replaces and onDetachedFromRecyclerView cancels.
 */
package com.braviria.techiapplib.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.braviria.techiapplib.BannerPagerAdapter
import com.braviria.techiapplib.GlideHelper
import com.braviria.techiapplib.ResourceIdsPrimary
import com.braviria.techiapplib.ResourceIdsSecondary
import com.braviria.techiapplib.models.ReciveBanner
import com.braviria.techiapplib.models.homeModel.NewsItem
import com.braviria.techiapplib.models.homeModel.ResponseHomeModel
import com.braviria.techiapplib.models.homeModel.TestItem
import com.braviria.techiapplib.util.SessionPrefs
import java.util.Timer
import java.util.TimerTask

/**
 * beansList supplies the test and news lists; the four callbacks receive every tap the rows
 * produce.
 */
class HomeAdapter(
    private val beansList: ResponseHomeModel,
    val onClickTest: (String) -> Unit,
    private val onClickCurrentAffairs: (String, String) -> Unit,
    val onClickBanner: (Int) -> Unit,
    private val onCurrentAffairsClickMore: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled again on every onCreateViewHolder and read with !! in onBindViewHolder, which
     * RecyclerView only calls on a holder it has already created.
     */
    private var context: Context? = null
    private var prefs: SessionPrefs? = null
    private var gson: Gson? = null

    /**
     * currentPosition is the page the timer last moved to and bannerCount the size of the last
     * parsed banner list; together they drive the wrap-around in the Update runnable.
     */
    var currentPosition = 0
    var bannerCount = 0
    private var sliderTimer: Timer? = null
    /**
     * Both are in milliseconds: the first step comes 5 s after scheduling, then one every 5 s.
     */
    private val sliderDelay = 5000L
    private val sliderPeriod = 5000L

    override fun getItemCount(): Int {
        // Always three rows, so positions, and therefore view types, are only ever 0, 1 and 2.
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        // Giving each position its own view type means a holder built for one row is never
        // recycled into another.
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = parent.context
        prefs = SessionPrefs(parent.context)
        gson = Gson()
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(ResourceIdsSecondary.row_home_slider, parent, false)
                SliderViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(ResourceIdsSecondary.row_home_test, parent, false)
                TestViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(ResourceIdsSecondary.row_home_news, parent, false)
                CurrentAffairsViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(ResourceIdsSecondary.row_home_news, parent, false)
                CurrentAffairsViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(ResourceIdsSecondary.row_news, parent, false)
                NewsViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val holder = holder as SliderViewHolder

            // init slider images
            val sliderJsonString = prefs!!.getOfflineSliders()
            sliderJsonString?.let{
                val receivedSliders = gson!!.fromJson(it, ReciveBanner::class.java)
                receivedSliders.data?.let{
                    // bannerCount only changes when data is present; a missing list leaves the
                    // previous count.
                    bannerCount = it.size
                }
                val sliderList = receivedSliders.data
                if (sliderList != null && sliderList.isNotEmpty()) {
                    // The second argument makes the tabs refresh from the pager's adapter, so the
                    // indicator picks up the adapter set just below.
                    holder.getTabLayout().setupWithViewPager(holder.getSliderPager(), true)

                    val bannerPagerAdapter = BannerPagerAdapter(context, sliderList, object: BannerPagerAdapter.OnBannerClickListener{
                        override fun onBannerClicked(position: Int) {
                            // The banner's index within sliderList is passed straight to
                            // onClickBanner.
                            onClickBanner(position)
                        }
                    })
                    holder.getSliderPager().adapter = bannerPagerAdapter

                    /*After setting the adapter use the timer */
                    val handler = android.os.Handler()
                    val Update = Runnable {
                        // Wraps to the first page after the last: with bannerCount 3 the pager
                        // shows 0, 1, 2, 0, …; with 1 it stays on 0.
                        if (currentPosition == bannerCount - 1) {
                            currentPosition = 0
                        } else {
                            currentPosition += 1
                        }
                        holder.getSliderPager().setCurrentItem(currentPosition, true)
                    }
                    // Cancelling before replacing keeps a rebind of row 0 from leaving a second
                    // timer that also moves the pager.
                    sliderTimer?.cancel()
                    sliderTimer = Timer() // This will create a new Thread
                    sliderTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            handler.post(Update)
                        }
                    }, sliderDelay, sliderPeriod)
                } else {
                    // A missing or empty list hides only the pager; the tab layout keeps its
                    // visibility.
                    holder.getSliderPager().visibility = View.GONE
                }
            }
        }
        else if(position == 1) {
            val holder = holder as TestViewHolder

            // init test list
            beansList.test?.let {
                // Only the tapped test's id is passed on to onClickTest.
                val testAdapter = TestItemAdapter(it, object: TestItemAdapter.OnTestItemClickListener{
                    override fun onItemClick(item: TestItem) {
                        onClickTest(item.id)
                    }
                })

                // Tests scroll sideways inside the vertically scrolling home list.
                holder.getRecyclerView().layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                holder.getRecyclerView().adapter = testAdapter
            }
        }
        else if(position == 2) {
            val holder = holder as CurrentAffairsViewHolder

            // init current affairs list
            beansList.news?.let { news ->
                holder.getRecyclerView().layoutManager = LinearLayoutManager(context)
                // An inline adapter over the news list; each row is an inner NewsViewHolder that
                // binds one item.
                holder.getRecyclerView().adapter = object : RecyclerView.Adapter<NewsViewHolder>() {
                    override fun getItemCount(): Int = news.size

                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder =
                        NewsViewHolder(LayoutInflater.from(parent.context).inflate(ResourceIdsSecondary.row_news, parent, false))

                    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) = holder.bind(news[position])
                }
            }
            // Both links are wired even when news is null, and both call the same callback with no
            // arguments.
            holder.getSeeMore().setOnClickListener { onCurrentAffairsClickMore() }
            holder.getSeeAllSide().setOnClickListener { onCurrentAffairsClickMore() }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops the timer thread so it no longer posts page changes; clearing the field lets the
        // next bind of row 0 start a fresh one.
        sliderTimer?.cancel()
        sliderTimer = null
    }

    // Slider ViewHolder Class
    inner class SliderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val sliderPager: ViewPager
        private val tabLayout: TabLayout
        init {
            // Views are looked up once per holder and then served by the getters below.
            this.sliderPager = itemView.findViewById(ResourceIdsPrimary.home_slider)
            this.tabLayout = itemView.findViewById(ResourceIdsPrimary.tab_layout)
        }
        fun getSliderPager(): ViewPager{
            return sliderPager
        }
        fun getTabLayout(): TabLayout{
            return tabLayout
        }
    }

    // Test ViewHolder Class
    inner class TestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val testRecycler: RecyclerView
        private val title: TextView

        init {
            this.testRecycler = itemView.findViewById(ResourceIdsPrimary.recycler_view_test)
            this.title = itemView.findViewById(ResourceIdsPrimary.tvTitleFix)
        }

        fun getRecyclerView(): RecyclerView{
            return  testRecycler
        }
    }

    // Current affairs ViewHolder Class
    inner class CurrentAffairsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Uses the same view ids for the list and title as TestViewHolder, plus the two see-more
         * links.
         */
        private val testRecycler: RecyclerView
        private val titleFix: TextView
        private val seeMore: TextView
        private val seeAllSide: TextView

        init {
            this.testRecycler = itemView.findViewById(ResourceIdsPrimary.recycler_view_test)
            this.titleFix = itemView.findViewById(ResourceIdsPrimary.tvTitleFix)
            this.seeMore = itemView.findViewById(ResourceIdsPrimary.tvSeeMore)
            this.seeAllSide = itemView.findViewById(ResourceIdsPrimary.tvSeeAllSide)
        }

        fun getRecyclerView(): RecyclerView{
            return testRecycler
        }
        fun getSeeMore(): TextView{
            return seeMore
        }
        fun getSeeAllSide(): TextView{
            return seeAllSide
        }
    }

    /**
     * Inner so that bind can reach the adapter's onClickCurrentAffairs callback.
     */
    inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView
        private val source: TextView
        private val date: TextView
        private val image: ImageView
        init{
            this.title = itemView.findViewById(ResourceIdsPrimary.tvTitile)
            this.image = itemView.findViewById(ResourceIdsPrimary.imageNews)
            this.source = itemView.findViewById(ResourceIdsPrimary.tvSource)
            this.date = itemView.findViewById(ResourceIdsPrimary.tvDate)
        }

        // A tap hands the title and the news link on as the post's content.
        fun bind(item: NewsItem) {
            title.text = item.title
            source.text = item.source
            date.text = item.dateNews
            // The image at item.imageUrl is loaded through GlideHelper with the row's own context.
            GlideHelper.with(itemView.context).load(item.imageUrl).into(image)
            itemView.setOnClickListener { onClickCurrentAffairs(item.title, item.newsUrl) }
        }
    }
}
