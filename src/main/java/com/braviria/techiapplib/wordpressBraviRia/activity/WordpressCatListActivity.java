/*
 * Lists the WordPress categories for the category ID passed in the "CatId" extra, using a local
 * store as the source of what is shown. A network fetch saves each returned category with its
 * position into the store. showCategories then reloads the list from the store for that ID and
 * either builds or refreshes the adapter, so cached categories appear offline and after a failed
 * fetch. Tapping a category opens WordpressPostListActivity with that category's ID. The toolbar's
 * right action button and a swipe gesture both refresh, but only when the device is connected.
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
import com.braviria.techiapplib.contentadapters.CategoryAdapter;
import com.braviria.techiapplib.models.Categories;
import com.braviria.techiapplib.models.CategoryModel;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.network.WordpressClient;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.LanguageHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WordpressCatListActivity extends BaseActivity {
    RecyclerView recyclerView;
    private CategoryAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    ArrayList<Categories> categories;

    /**
     * Created in onCreate before the first fetch or show, because showCategories reads from it
     * without a null check.
     */
    LanguageHelper categoryCache;
    /**
     * The empty default is replaced in onCreate by the "CatId" extra, which is null when the extra
     * is absent. The same value keys both the request and the store lookup.
     */
    String categoryId = "";

    /**
     * changeStatus decides whether the progress indicator is shown. The initial load passes false,
     * and a user refresh passes true.
     */
    private void fetchCategories(final boolean changeStatus)
    {
        if (changeStatus) {
            showProgress();
        }
        WordpressClient.getRetrofit().create(ApiService.class).getCategoryIndex(categoryId).enqueue(new Callback<CategoryModel>() {
            @Override
            public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
                if (response.body() != null) {
                    if (response.body().getCategories() != null) {

                        // Categories are stored only when the body and its list are non-null. Each
                        // is saved with its 0-based position in the response, and the list is
                        // re-shown only after saving.
                        if (categoryCache != null) {
                            int index = 0;
                            for (Categories category : response.body().getCategories()) {
                                categoryCache.saveCategory(category, index);
                                index++;
                            }
                            showCategories();
                        }
                    }
                }
                // Both the swipe spinner and the progress indicator are cleared after every
                // response, including an empty one.
                refreshLayout.setRefreshing(false);

                dismissProgress();
            }

            @Override
            public void onFailure(Call<CategoryModel> call, Throwable t) {
                // On failure the list is redrawn from whatever the store already holds.
                showCategories();
                refreshLayout.setRefreshing(false);

                dismissProgress();
            }
        });
    }

    private void showCategories()
    {
        // The same list instance is cleared and refilled rather than replaced, because the adapter
        // keeps a reference to it and notifyDataSetChanged must see the new contents.
        if (categories == null) {
            categories = new ArrayList<>();
        } else {
            categories.clear();
        }

        categories.addAll(categoryCache.getCategories(categoryId));

        if (categories != null) {
            if (!categories.isEmpty()) {
                // The divider, layout manager and adapter are created only on the first non-empty
                // show. Later calls only notify, so the divider is never added twice.
                if (adapter == null) {
                    DividerItemDecoration topDivider = new DividerItemDecoration(recyclerView.getContext(),
                            DividerItemDecoration.VERTICAL);
                    recyclerView.addItemDecoration(topDivider);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new CategoryAdapter(categories, this, new CategoryAdapter.OnCategoryClickListener() {
                        @Override
                        public void onCategoryClick(Categories category) {
                            Intent intent = new Intent(WordpressCatListActivity.this, WordpressPostListActivity.class);
                            // The ID is sent as a String under "CatId", the same key and type this
                            // activity reads in onCreate.
                            intent.putExtra("CatId", String.valueOf(category.getId()));
                            startActivity(intent);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // When the store is empty and the device is online, progress is shown while a
                // fetch is expected. On first launch, fetchCategories has only been queued when
                // showCategories runs, so its callback's dismissProgress later hides this
                // indicator.
                if (AppNavigator.isNetworkConnected(getApplicationContext())) {
                    showProgress();
                } else {
                    Toast.makeText(WordpressCatListActivity.this, StringRes.noInternet, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void refreshCategories()
    {
        // Without a connection no request is made and only a toast is shown.
        if (AppNavigator.isNetworkConnected(getApplicationContext())) {
            refreshLayout.setRefreshing(true);
            fetchCategories(true);
        } else {
            Toast.makeText(WordpressCatListActivity.this, StringRes.noInternet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityCategoryList);

        categoryId = getIntent().getStringExtra("CatId");

        refreshLayout = findViewById(ResourceIdsPrimary.swipeRefresh);

        ImageView tbar_back = findViewById(ResourceIdsPrimary.backButton);

        tbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        categoryCache = new LanguageHelper(this);

        recyclerView = findViewById(ResourceIdsPrimary.categoryList);

        // The fetch is only queued here. showCategories below runs immediately with stored data,
        // whether or not the device is online.
        if (AppNavigator.isNetworkConnected(getApplicationContext())) {
            fetchCategories(false);
        }

        showCategories();

        ImageView rightActionIcon = findViewById(ResourceIdsPrimary.rightActionButton);
        // The right action button is shown on this screen and acts as a second way to refresh.
        rightActionIcon.setVisibility(View.VISIBLE);
        rightActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCategories();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCategories();
            }
        });
    }


}
