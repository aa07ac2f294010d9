/*
 * Lists the videos of one YouTube channel one page at a time and loads the next page when the user
 * scrolls to the bottom. onCreate reads the API key and channel ID from intent extras and finishes
 * if either is missing. loadVideos sends searchVideos with fixed arguments plus the key, the
 * channel ID and the current pageToken. A successful page is appended to videoItems, and
 * showVideos either builds the adapter or notifies it. The scroll listener and the response
 * callbacks share canLoadMore and pageToken: the listener clears the flag before each request, and
 * a callback sets it again only when a usable next-page token exists, so only one page request is
 * in flight at a time.
 */
package com.braviria.techiapplib.videoYoutubeBraviRia;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.videos.Items;
import com.braviria.techiapplib.models.videos.ResponceVideo;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.network.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YoutubeVideoActivty  extends BaseActivity {

    ArrayList<Items> videoItems;
    YoutubeVideoAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * These scroll figures are recomputed on every downward scroll and are read only by the scroll
     * listener.
     */
    int firstVisiblePosition, visibleCount, totalCount;

    /**
     * Gates paging. It starts false and becomes true only after a callback sees a next-page token
     * longer than two characters after trimming.
     */
    private boolean canLoadMore = false;
    /**
     * The empty string requests the first page. After each 200 response it holds that response's
     * nextPageToken, which can be null when there is no further page.
     */
    private String pageToken = "";
    private String apiKey, channelId;

    private void loadVideos()
    {
        // The progress indicator is shown before the request is queued, and both callbacks end
        // with dismissProgress, so it never stays up.
        showProgress();
        RetrofitClient.getRetrofit().create(ApiService.class)
                .searchVideos("date", "snippet", "50", apiKey, channelId, pageToken).enqueue(new Callback<ResponceVideo>() {
            @Override
            public void onResponse(Call<ResponceVideo> call, Response<ResponceVideo> response) {
                Gson gson = new Gson();


                Log.e("jordan_res", gson.toJson(response.code()));
                Log.e("jordan_err", gson.toJson(call.request()));
                Log.e("jordan", gson.toJson(response.body()));
                // Only HTTP 200 adds items. A 200 response with a null or empty item list adds
                // nothing and leaves canLoadMore false, which stops paging.
                if (response.code() == 200) {
                    if (response.body().getItems() != null) {
                        if (!response.body().getItems().isEmpty()) {
                            if (videoItems == null) {
                                videoItems = new ArrayList<>();
                            }
                            // The token advances before the items are appended, so the next scroll
                            // asks for the page after this one. For example, a six-character token
                            // sets canLoadMore to true, while a null token or one of two or fewer
                            // characters leaves it false and this page is the last.
                            pageToken = response.body().getNextPageToken();
                            if (response.body().getItems() != null) {
                                if (!response.body().getItems().isEmpty()) {
                                    if (pageToken != null) {
                                        if (pageToken.trim().length() > 2) {
                                            canLoadMore = true;
                                        }
                                    }
                                }
                            }
                            // New items are appended rather than replacing the list. The adapter
                            // holds this same list, so notifying it shows all pages loaded so far.
                            videoItems.addAll(response.body().getItems());
                            showVideos();
                        }
                    }
                } else {
                    // A refused page is asked for again on the next scroll.
                    canLoadMore = pageToken != null && pageToken.trim().length() > 2;
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ResponceVideo> call, Throwable t) {
                Log.e("jordan", t.toString());
                // A failed page is asked for again on the next scroll.
                canLoadMore = pageToken != null && pageToken.trim().length() > 2;
                dismissProgress();
            }
        });
    }

    private void showVideos()
    {
        // Nothing happens while there are no videos. The first call with data builds the adapter
        // and layout manager, and every later call, whatever the token, only notifies the existing
        // adapter.
        if (videoItems != null) {
            if (!videoItems.isEmpty()) {
                if (adapter != null) {
                    if (pageToken != null) {
                        if (pageToken.trim().length() > 2) {
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                adapter = new YoutubeVideoAdapter(videoItems);
                // The scroll listener reads this field. A RecyclerView cannot scroll before this
                // manager and the adapter are attached, so the listener never sees it null.
                layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityYoutubeVideo);

        apiKey = getIntent().getStringExtra("Youtube_APIKey");
        channelId = getIntent().getStringExtra("Youtube_ChannelId");

        // If either extra is missing, the activity finishes before any view setup or request. The
        // return keeps loadVideos from running with a null key or channel.
        if (apiKey == null || channelId == null) {
            finish();
            Toast.makeText(YoutubeVideoActivty.this, "Unable To Recive Key/Channel", Toast.LENGTH_SHORT).show();
            return;
        }

        ImageView toolbarBackButton = findViewById(ResourceIdsPrimary.backButton);

        toolbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(ResourceIdsPrimary.videoList);

        // The token is reset so the first request fetches page one.
        pageToken = "";
        loadVideos();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) // only for scroll down
                {
                    // The bottom is reached when the first visible index plus the number of
                    // visible rows reaches the total. For example, with first 45, 5 visible and
                    // total 50, 45 + 5 >= 50 triggers a load.
                    visibleCount = layoutManager.getChildCount();
                    totalCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        if (visibleCount + firstVisiblePosition >= totalCount) {
                            // The flag is cleared before loading, so further scroll events that
                            // arrive before the response cannot start a second request.
                            canLoadMore = false;
                            loadVideos();
                        }
                    }
                }
            }
        });
    }
}
