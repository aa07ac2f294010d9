/*
 * Shows the categories of one quiz set and opens a quiz for the one tapped. onCreate reads the set
 * id from the "SetID" extra. When it is present and the network is up, loadCats requests that
 * set's categories. A successful, non-empty reply refills cats in place, and showCats builds the
 * adapter and list on its first call and only refreshes them after that. A tap needs a logged-in
 * session, otherwise the login screen opens; with one, QuizActivity starts with the category's id,
 * time and popup message.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.testModel.CatDataTest;
import com.braviria.techiapplib.models.testModel.TestCatModel;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.quiz.adapter.CategoryAdapter;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatActivity extends BaseActivity {

    RecyclerView recyclerView;
    /**
     * loadCats fills this list in place with clear then addAll rather than reassigning it, so the
     * list object handed to the adapter is still the one being updated.
     */
    ArrayList<CatDataTest> cats;
    String quizSetId;
    CategoryAdapter adapter;
    SessionPrefs session;
    String paymentMsg;

    /**
     * Progress is shown before the request and dismissed in both callbacks, so it ends whether the
     * call succeeds, returns an error reply or fails outright; onFailure shows no message.
     */
    private void loadCats() {
        showProgress();
        ApiService braviRiaApi = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<TestCatModel> call = braviRiaApi.getQuizCatBySetId(quizSetId);
        call.enqueue(new Callback<TestCatModel>() {
            @Override
            public void onResponse(Call<TestCatModel> call, Response<TestCatModel> response) {
                // All four checks must pass: a 200 reply with an empty data list goes to the toast
                // branch and leaves cats holding whatever it held before.
                if (response.code() == 200 && response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    cats.clear();
                    cats.addAll(response.body().getData());
                    CatDataTest[] catDataTests = new CatDataTest[cats.size()];
                    showCats();
                } else {
                    // With no body the toast shows only the error prefix, followed by an empty
                    // string.
                    Toast.makeText(CatActivity.this, getString(StringRes.errorPrefix) + (response.body() != null ? response.body().getMsg() : ""), Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<TestCatModel> call, Throwable t) {
                dismissProgress();
            }
        });
    }

    /**
     * The list is created before the network check, so when offline it stays empty, loadCats never
     * runs and nothing is shown or reported.
     */
    private void initCats() {
        cats = new ArrayList<>();
        if (AppNavigator.isNetworkConnected(getApplicationContext())) {
            loadCats();
        }
    }

    /**
     * Does nothing on an empty list. The click listener, layout manager and animator are attached
     * only once, when the adapter is first created.
     */
    private void showCats() {
        if (cats != null && !cats.isEmpty()) {
            if (adapter == null) {
                adapter = new CategoryAdapter(cats, this, new CategoryAdapter.OnCategoryClickListener() {
                    @Override
                    public void onCategoryClick(CatDataTest i) {
                        // Login is checked at tap time, so the outcome follows the session state
                        // at that moment, not when the list was built.
                        if (!session.isLoggedIn()) {
                            Toast.makeText(CatActivity.this, StringRes.loginRequired, Toast.LENGTH_SHORT).show();
                            AppNavigator.openLoginScreen(CatActivity.this);
                        } else {
                            Intent intent = new Intent(CatActivity.this, QuizActivity.class);
                            // The id is sent as a String; time and popup message are passed
                            // exactly as the model returns them.
                            intent.putExtra("CatId", String.valueOf(i.getId()));
                            intent.putExtra("Time", i.getTime());
                            intent.putExtra("PopupMsg", i.getMsgPopup());
                            startActivity(intent);
                        }
                    }
                });
                recyclerView.setNestedScrollingEnabled(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityCat);
        paymentMsg = getIntent().getStringExtra("PaymentMsg");
        session = new SessionPrefs(getApplicationContext());
        ImageView back = findViewById(ResourceIdsPrimary.backButton);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(ResourceIdsPrimary.catList);
        quizSetId = getIntent().getStringExtra("SetID");
        // Without a set id no request is made, and the list stays empty apart from the toast.
        if (quizSetId != null) {
            initCats();
        } else {
            showToast("Unable to get Data", 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null until the first successful load, so this refresh only happens once
        // the list exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
