/*
 * Shows a paged list of news-style records fetched with Retrofit, choosing the endpoint from the
 * "NewsType" intent extra: 0 news, 1 jobs, any other value GK. onCreate wires the views and starts
 * the first request only when a network is connected, while the refresh button and the swipe
 * gesture both go through reloadNews, which resets to page 0. Each response either starts a fresh
 * list on page 0 or appends to it, then onNewsLoaded builds the adapter or notifies it. Scrolling
 * down to the end requests the next page while hasMore is true.
 */
package com.braviria.techiapplib.currentAffairs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.currentAffairs.adapter.NewsAdapter;
import com.braviria.techiapplib.models.currentAffairs.DataNews;
import com.braviria.techiapplib.models.currentAffairs.ReciveNewsModel;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsListActivity extends BaseActivity {
    RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ShimmerFrameLayout shimmerLayout;
    private LinearLayoutManager layoutManager;
SessionPrefs settings;
    /**
     * Set from the server's left_rec count after each response with data, and cleared before a
     * next-page request so further scroll events do not queue a duplicate request.
     */
    private Boolean hasMore = false;
    /**
     * Zero-based page sent with each request; 0 also tells onResponse and onNewsLoaded to replace
     * the list and adapter instead of appending.
     */
    private int page = 0;
    private int newsType = 0;
    private int visibleItemCount, totalItemCount, firstVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityNewsList);
        newsType = getIntent().getIntExtra("NewsType", 0);
        settings = new SessionPrefs(getApplicationContext());
        refreshLayout = findViewById(ResourceIdsPrimary.swipeRefreshLayout);
        shimmerLayout = findViewById(ResourceIdsPrimary.shimmerLayout);
        recyclerView = findViewById(ResourceIdsPrimary.recyclerView);

        ImageView backView = findViewById(ResourceIdsPrimary.backButton);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        ImageView searchView = findViewById(ResourceIdsPrimary.refreshButton);
        searchView.setVisibility(View.VISIBLE);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                reloadNews();
            }
        });

        // Offline, nothing is requested here, and the shimmer keeps showing until a later reload
        // gets a response or a failure.
        if (AppNavigator.isNetworkConnected(getApplicationContext())) {

            refreshNews();
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadNews();
            }
        });

        // attach the recyclerview scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls check for more pages. firstVisibleItem receives the
                // attached child count and visibleItemCount the first visible position, so their
                // sum reaching the item count means the last item is on screen: 8 children
                // starting at position 62 of 70 gives 70 >= 70 and loads page + 1. layoutManager
                // is created in onNewsLoaded together with the adapter, before there are any items
                // to scroll.
                if (dy > 0) {
                    firstVisibleItem = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.findFirstVisibleItemPosition();

                    if (hasMore && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                        hasMore = false;
                        page = page + 1;
                        refreshNews();
                    }
                }
            }
        });
    }

    /**
     * Restarts from page 0. Offline, only a toast is shown and the spinner is not started.
     */
    private void reloadNews() {
        if (AppNavigator.isNetworkConnected(getApplicationContext())) {
            refreshLayout.setRefreshing(true);
            // page must be reset before refreshNews, because the request sends it and the callback
            // uses page 0 to drop the old list.
            page = 0;
            refreshNews();
        } else {
            Toast.makeText(this, StringRes.noInternet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Recreated when page 0 arrives and extended by each later page.
     */
    ArrayList<DataNews> news;

    private void refreshNews() {
        ApiService apiService = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<ReciveNewsModel> call;
        // last argument: 1 for Hindi content, 0 otherwise
        if (newsType == 0) {
            call = apiService.getNews("API_KEY_PLACEHOLDER", getString(StringRes.appIdentifier), 70, page, settings.getCartJson().equalsIgnoreCase("hindi")?1:0);
        } else if (newsType == 1) {
            call = apiService.getJobs("API_KEY_PLACEHOLDER", getString(StringRes.appIdentifier), 70, page, settings.getCartJson().equalsIgnoreCase("hindi")?1:0);
        } else
            call = apiService.getGK("API_KEY_PLACEHOLDER", getString(StringRes.appIdentifier), 70, page, settings.getCartJson().equalsIgnoreCase("hindi")?1:0);
        call.enqueue(new Callback<ReciveNewsModel>() {
            @Override
            public void onResponse(Call<ReciveNewsModel> call, Response<ReciveNewsModel> response) {
                // A null body or null data leaves the list, page and hasMore unchanged, but still
                // falls through to stop the shimmer and the spinner below.
                if (response.body() != null) {
                    if (response.body().getData() != null) {
                        if (page == 0) {
                            news = new ArrayList<>();
                        }
                        news.addAll(response.body().getData());
                        // For example, left_rec 0 on the last page sets hasMore false, so no more
                        // scroll-triggered requests follow until a reload.
                        hasMore = response.body().getLeft_rec() > 0;
                        onNewsLoaded();
                    }
                }
                // Runs for every response, including error codes with no body, so the loading
                // indicators are switched off after any reply.
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ReciveNewsModel> call, Throwable t) {
                shimmerLayout.stopShimmer();
                shimmerLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Created on the first load and on every page-0 load; later pages only notify it.
     */
    private NewsAdapter adapter;

    /**
     * Page 0 (a new list) gets a new adapter; later pages were appended to the shown list. A tap
     * opens the record's news_url in WebviewActivity.
     */
    private void onNewsLoaded() {
        if (adapter != null && page > 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        // A new layout manager is made each time a new adapter is set, and it is the one the
        // scroll listener reads.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsAdapter(news, new NewsAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(DataNews item) {
                Intent intent = new Intent(NewsListActivity.this, WebviewActivity.class);
                intent.putExtra("URL", item.getNews_url());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        // The shimmer animation is paused while the activity is not in the foreground and
        // restarted in onResume.
        shimmerLayout.stopShimmer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerLayout.startShimmer();
    }
}
