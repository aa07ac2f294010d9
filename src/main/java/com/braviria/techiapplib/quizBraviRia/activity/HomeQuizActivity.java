/*
 * Lists quiz sets, showing a cached copy from the local database and replacing it with the
 * server's list when that arrives. onCreate creates the empty sets list, starts loadSetsFromDb on
 * a background task and, when online, runs fetchSets. Both paths fill that same list and call
 * showSets, which builds the adapter once and only refreshes it after that. A successful reply
 * queues a wipe of the stored sets and then an insert of the new ones on the single-thread
 * executor, so the cache holds the latest reply. Tapping a set opens CatActivity with the set's id
 * as "SetID".
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.testModel.SetsDataTest;
import com.braviria.techiapplib.models.testModel.TestSetsModel;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.quiz.adapter.SetsAdapter;
import com.braviria.techiapplib.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeQuizActivity extends BaseActivity {

    RecyclerView recyclerView;
    List<SetsDataTest> sets;
    SetsAdapter adapter;
    /**
     * Set from AppDatabase.getInstance in onCreate; saveSets and clearSavedSets skip their work
     * while it is null.
     */
    private AppDatabase database;
    /**
     * One worker thread, shared by all instances, runs database writes in the order they were queued. So the deleteAll from
     * clearSavedSets always finishes before the insert from saveSets.
     */
    static final Executor executor = Executors.newFixedThreadPool(1);

    /**
     * A null array is skipped. The insert runs on the executor after any clear queued earlier, so
     * calling clearSavedSets first replaces the stored rows.
     */
    private void saveSets(SetsDataTest[] sets) {
        if (sets != null && database != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    database.setsDao().insertSets(sets);
                }
            });
        }
    }

    private void clearSavedSets() {
        if (database == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.setsDao().deleteAll();
            }
        });
    }

    /**
     * The count is read first so that an empty table yields null instead of an empty list, and
     * onPostExecute treats null as "show progress".
     */
    private void loadSetsFromDb() {
        new AsyncTask<Void, Void, List<SetsDataTest>>() {
            @Override
            protected List<SetsDataTest> doInBackground(Void... voids) {
                // null when nothing is cached yet, so progress is shown until the network load ends
                int count = database.setsDao().getCount();
                Log.e("Jordan P", "C  " + count);

                if (count <= 0) {
                    return null;
                }
                return new ArrayList<>(database.setsDao().getAll());
            }

            @Override
            protected void onPostExecute(List<SetsDataTest> cached) {
                super.onPostExecute(cached);
                if (cached == null) {
                    showProgress();
                } else if (sets.isEmpty()) {
                    // Sets already loaded from the network are newer than the cache.
                    sets.addAll(cached);
                }
                // Called in both branches. With no cache and no network reply yet, the list is
                // empty, showSets does nothing and progress stays visible until fetchSets ends.
                showSets();
            }
        }.execute();
    }

    /**
     * Requests the sets for this app by its package name. onResponse and onFailure both dismiss
     * progress, so the indicator ends even when the cache was empty and the call fails.
     */
    private void fetchSets() {
        ApiService api = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<TestSetsModel> call = api.getQuizSets(getPackageName());
        call.enqueue(new Callback<TestSetsModel>() {
            @Override
            public void onResponse(Call<TestSetsModel> call, Response<TestSetsModel> response) {
                // Success is decided by the body's flag, not by the HTTP status code.
                if (response.body() != null && response.body().getSuccess()) {
                    sets.clear();
                    sets.addAll(response.body().getData());
                    // Queued before saveSets below, so the stored table ends up holding exactly
                    // this reply's sets.
                    clearSavedSets();
                    // The array is sized to the list, so toArray fills this array itself; for 5
                    // sets the DAO receives a 5-element array.
                    SetsDataTest[] dataSets = new SetsDataTest[sets.size()];
                    SetsDataTest[] setDataTests = sets.toArray(dataSets);
                    saveSets(setDataTests);
                    showSets();
                } else {
                    Toast.makeText(HomeQuizActivity.this, StringRes.loadFailed, Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<TestSetsModel> call, Throwable t) {
                Log.e("Error ", t.getMessage());
                dismissProgress();
            }
        });
    }

    /**
     * Progress is dismissed only when there is something to show; an empty list leaves that to
     * fetchSets' callbacks.
     */
    private void showSets() {
        if (sets != null && !sets.isEmpty()) {
            if (adapter == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                adapter = new SetsAdapter(sets, new SetsAdapter.OnSetClickListener() {
                    @Override
                    public void onSetClick(SetsDataTest a) {
                        Intent intent = new Intent(HomeQuizActivity.this, CatActivity.class);
                        // The id is passed as a String, the form CatActivity reads back with
                        // getStringExtra.
                        intent.putExtra("SetID",String.valueOf(a.getId()));
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            dismissProgress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityHomeQuiz);
        database = AppDatabase.getInstance(this.getApplicationContext());
        recyclerView = findViewById(ResourceIdsPrimary.setList);
        ImageView back = findViewById(ResourceIdsPrimary.backButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created before either load starts, because both the database task and the network
        // callback add to it.
        sets = new ArrayList<>();
        loadSetsFromDb();
        if (AppNavigator.isNetworkConnected(this.getApplicationContext())) {
            fetchSets();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
