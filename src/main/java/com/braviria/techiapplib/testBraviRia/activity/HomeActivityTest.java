/*
 * Lists the test sets of one course and opens CatActivity for the tapped set. The course id must
 * arrive in the "courseId" extra; without it the screen toasts and closes before any view work.
 * loadSets reads cached sets from TestDbHelper when offline, or calls fetchSets. fetchSets
 * replaces the course's cached sets with the server's and then showSets builds a vertical list.
 * onResume clears the question map that PopupActivityTestDetails hands on through AppNavigator.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.f0.adapter.TestSetAdapter;
import com.braviria.techiapplib.models.testModel.SetsDataTest;
import com.braviria.techiapplib.models.testModel.TestSetsModel;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.testBraviRia.util.TestDbHelper;
import com.braviria.techiapplib.util.AppNavigator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivityTest extends BaseActivity {
    RecyclerView recyclerView;
    TestSetAdapter adapter;
    ArrayList<SetsDataTest> sets;
    TestDbHelper dbHelper;
    /**
     * Scopes both the request and the cache, so sets of different courses are kept apart in
     * TestDbHelper.
     */
    private String courseId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activity_home_test);

        courseId = getIntent().getStringExtra("courseId");

        if(courseId == null){
            Toast.makeText(this,"Id Missing",Toast.LENGTH_SHORT).show();
            finish();
            // Returning here skips the database, views and back button, so nothing else in
            // onCreate runs on a finishing screen.
            return;
        }

        dbHelper = new TestDbHelper(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(ResourceIdsPrimary.recycler_view);
        loadSets();
        findViewById(ResourceIdsPrimary.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the set list drops any questions left in the shared AppNavigator map by
        // an earlier test.
        if (AppNavigator.questionsByKey != null) {
            AppNavigator.questionsByKey = null;
        }

    }

    private void loadSets() {
        sets = new ArrayList<>();
        // Offline, it shows the sets cached for this course.
        if (!AppNavigator.isNetworkConnected(getApplicationContext())) {
            sets.addAll(dbHelper.getSets(courseId));

            if (sets != null && !sets.isEmpty()) {
                showSets();
            }
        } else {
            fetchSets();
        }
    }

    /**
     * Sends the app's package name with the course id. A body with a true success flag counts as
     * success, whatever the status code.
     */
    private void fetchSets() {
        showProgress();
        ApiService service = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<TestSetsModel> call = service.getSets(
                getPackageName(), courseId
                );

        call.enqueue(new Callback<TestSetsModel>() {
            @Override
            public void onResponse(@NonNull Call<TestSetsModel> call,
                                   @NonNull Response<TestSetsModel> response) {
                if (response.body() != null && response.body().getSuccess()) {
                    ArrayList<SetsDataTest> data = response.body().getData();
                    //to delete previous deleted setsId
                    if (!data.isEmpty()) {
                          // An empty result keeps the old cache, so an offline visit can still
                          // show the previously saved sets.
                          dbHelper.clearSets(courseId);
                    }
                    // Only sets whose status is not -1 are shown and cached; statuses 1, -1 and 0
                    // leave two sets.
                    for (SetsDataTest set : data) {
                        if(set.getStatus() != -1){
                            sets.add(set);
                            dbHelper.saveSet(set, courseId);
                        }
                    }
                    showSets();
                } else{
                    // A false success flag or a missing body shows this toast. A failed call only hides the
                    // progress.
                    Toast.makeText(HomeActivityTest.this, StringRes.sets_load_error, Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(@NonNull Call<TestSetsModel> call, @NonNull Throwable t) {
                dismissProgress();
            }

        });
    }

    /**
     * Builds a new adapter and layout manager each time it gets a non-empty list; an empty list
     * leaves the screen as it was.
     */
    private void showSets() {
        if (sets != null && !sets.isEmpty()) {
            adapter = new TestSetAdapter(sets, this, new TestSetAdapter.OnTestSetClickListener() {
                @Override
                public void onTestSetClick(SetsDataTest set) {
                    Intent intent = new Intent(HomeActivityTest.this, CatActivity.class);
                    // The set's id, payment message and price go to CatActivity, whose paid-test
                    // path needs a non-blank price.
                    intent.putExtra("SetID", String.valueOf(set.getId()));
                    intent.putExtra("PaymentMsg", set.getMsgPayment());
                    intent.putExtra("PaymentPrice", set.getPrice());
                    startActivity(intent);
                }
            });
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
        }

    }
}
