/*
 * Fetches posts through the WordPress client 20 at a time into one list, which a single
 * PostAdapter shows. refreshPosts, called on start, on the right action icon and on pull to
 * refresh, asks for page 1, and that page replaces the list. The scroll listener asks for page +
 * 1, which is appended. Every request goes through fetchPosts: isLoading blocks a second page
 * request while one runs, page and pageCount stop the paging at the server's last page, and
 * fetchGeneration lets only the newest request change the list.
 */
package com.braviria.techiapplib.wordpressBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.contentadapters.PostAdapter;
import com.braviria.techiapplib.models.PostModel;
import com.braviria.techiapplib.models.Posts;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.network.WordpressClient;
import com.braviria.techiapplib.util.AppNavigator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the posts of the WordPress category given by the String extra "CatId" (as
 * WordpressCatListActivity passes it), page by page as the list is scrolled down. A tapped post
 * opens WordpressPostDetailActivity with the post as the Serializable extra "PostData".
 */
public class WordpressPostListActivity extends BaseActivity {
    RecyclerView recyclerView;
    private PostAdapter adapter;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;

    ArrayList<Posts> posts = new ArrayList<>();

    String categoryId = "";
    private final String postsPerPage = "20";
    /**
     * The last page loaded (0 before the first) and the page count the server reported.
     */
    private int page = 0;
    /**
     * Because this starts at 1, the scroll listener can still ask for page 1 when the first load
     * has not succeeded, since 0 < 1.
     */
    private int pageCount = 1;
    private boolean isLoading = false;
    /**
     * Every fetchPosts call raises this; each answer keeps the value from when it was asked.
     */
    private int fetchGeneration = 0;

    private void fetchPosts(final int pageToLoad)
    {
        final int generation = ++fetchGeneration;
        isLoading = true;
        if (pageToLoad > 1) {
            showProgress();
        }
        WordpressClient.getRetrofit().create(ApiService.class)
                .getCategoryPosts(categoryId, postsPerPage, String.valueOf(pageToLoad))
                .enqueue(new Callback<PostModel>() {
            @Override
            public void onResponse(Call<PostModel> call, Response<PostModel> response) {
                // Example: page 2 is in flight when the user pulls to refresh. Page 1 raises the
                // generation, so the late page 2 answer returns here instead of appending to the
                // list that page 1 is about to replace.
                if (generation != fetchGeneration) {
                    return;
                }
                if (response.body() != null && response.body().getPosts() != null) {
                    // Page 1 replaces the list, later pages are appended.
                    if (pageToLoad == 1) {
                        // The list is cleared only after a usable answer, so a failed refresh
                        // leaves the old rows on screen.
                        posts.clear();
                    }
                    // The rows show imageURL: the medium thumbnail of each post, when it has one.
                    for (Posts post : response.body().getPosts()) {
                        if (post.getThumbnail_images() != null && post.getThumbnail_images().getMedium() != null) {
                            post.setImageURL(post.getThumbnail_images().getMedium().getUrl());
                        }
                    }
                    posts.addAll(response.body().getPosts());
                    // page moves only here, so after a failure or an answer without posts the next
                    // scroll to the end asks for the same page again.
                    page = pageToLoad;
                    // When the page count is missing, the previous one is kept. Example: the
                    // server reports 3 pages and page 2 is loaded, so reaching the last row
                    // fetches page 3; once page is 3, page < pageCount stops further requests.
                    if (response.body().getPages() != null) {
                        pageCount = response.body().getPages();
                    }
                    showPosts();
                }
                // An answer without posts still unlocks paging and stops both spinners.
                isLoading = false;
                refreshLayout.setRefreshing(false);
                dismissProgress();
            }

            @Override
            public void onFailure(Call<PostModel> call, Throwable t) {
                if (generation != fetchGeneration) {
                    return;
                }
                isLoading = false;
                refreshLayout.setRefreshing(false);
                dismissProgress();
            }
        });
    }

    private void showPosts()
    {
        // The adapter is made on the first answer with posts and wraps the posts list itself, so
        // later loads change that list in place and only notify. The divider is added in the same
        // branch, so it is added once.
        if (adapter == null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(),
                    DividerItemDecoration.VERTICAL));
            adapter = new PostAdapter(posts, new PostAdapter.OnPostClickListener() {
                @Override
                public void onPostClick(Posts post) {
                    Intent intent = new Intent(WordpressPostListActivity.this, WordpressPostDetailActivity.class);
                    intent.putExtra("PostData", post);
                    startActivity(intent);
                }
            }, false);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshPosts()
    {
        // When offline, nothing is fetched and the rows stay as they are.
        if (AppNavigator.isNetworkConnected(getApplicationContext())) {
            refreshLayout.setRefreshing(true);
            fetchPosts(1);
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(WordpressPostListActivity.this, StringRes.noInternet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityPostList);

        categoryId = getIntent().getStringExtra("CatId");

        refreshLayout = findViewById(ResourceIdsPrimary.swipeRefresh);

        ImageView backButton = findViewById(ResourceIdsPrimary.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(ResourceIdsPrimary.recyclerView);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // Loads the next page once the last post comes into view, until the last page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The check only runs on downward scrolls, and it is true once the last row is at
                // least partly in view.
                if (dy > 0 && !isLoading && page < pageCount
                        && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    if (AppNavigator.isNetworkConnected(getApplicationContext())) {
                        fetchPosts(page + 1);
                    }
                }
            }
        });

        ImageView rightActionIcon = findViewById(ResourceIdsPrimary.rightActionButton);
        rightActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPosts();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPosts();
            }
        });

        // The first load runs last, after refreshLayout is found, because refreshPosts and the
        // fetch callbacks use it.
        refreshPosts();
    }
}
