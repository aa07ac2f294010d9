/*
 * Lists courses in a two-column grid and opens HomeActivityTest for the tapped course. onCreate
 * wires the back button and calls loadCourses, which toasts when offline and otherwise calls
 * fetchCourses. That request's callback stores the returned list and calls showCourses to build
 * the adapter and grid. Nothing is cached, so offline the grid stays empty.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.f0.adapter.CourseAdapter;
import com.braviria.techiapplib.models.testModel.DataItemCourse;
import com.braviria.techiapplib.models.testModel.ResponseCourse;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.GridSpacingDecoration;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseActivity extends BaseActivity {

    RecyclerView recyclerView;
    CourseAdapter adapter;
    /**
     * Replaced outright by the server's list; the empty list set in loadCourses is never
     * displayed.
     */
    ArrayList<DataItemCourse> courses;
    GridLayoutManager layoutManager;
    SessionPrefs sessionManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activity_cat);
        sessionManager = new SessionPrefs(getApplicationContext());
        findViewById(ResourceIdsPrimary.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(ResourceIdsPrimary.recycler_view);
        loadCourses();
    }


    /**
     * No refresh happens here; courses are fetched once per onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Success needs a 200 with a non-empty data list. Any other response toasts the generic error,
     * and a network failure only hides the progress.
     */
    private void fetchCourses() {
        showProgress();
        ApiService service = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<ResponseCourse> call = service.getCourse("YOUR_COURSE_ACCESS_KEY");

        call.enqueue(new Callback<ResponseCourse>() {
            @Override
            public void onResponse(@NonNull Call<ResponseCourse> call,
                                   @NonNull Response<ResponseCourse> response) {
                if (response.code() == 200 && response.body() != null && response.body().getData() != null&&!response.body().getData().isEmpty()) {
                    courses = response.body().getData();
                    showCourses();
                }  else{
                    Toast.makeText(CourseActivity.this, getString(StringRes.error_message), Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseCourse> call, @NonNull Throwable t) {
                dismissProgress();
            }

        });
    }

    /**
     * The offline check happens once; the screen does not retry when the connection returns.
     */
    private void loadCourses() {
        courses = new ArrayList<>();
        if (!AppNavigator.isNetworkConnected(getApplicationContext())) {
           Toast.makeText(this,"Internet Error",Toast.LENGTH_SHORT).show();
        } else {
            fetchCourses();
        }
    }

    /**
     * Does nothing for an empty list. It runs at most once per activity instance, after the single
     * fetch, so the layout manager and spacing decoration are set up once.
     */
    private void showCourses() {
        if (courses != null && !courses.isEmpty()) {
            adapter = new CourseAdapter(courses,new CourseAdapter.OnCourseClickListener() {
                @Override
                public void onCourseClick(DataItemCourse course) {

                    Intent intent = new Intent(CourseActivity.this,HomeActivityTest.class);
                    // The id goes under "courseId", the key HomeActivityTest reads; that screen
                    // closes at once when the key is missing.
                    intent.putExtra("courseId",course.getId());
                    startActivity(intent);
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            int spacing = AppUtils.dpToPx(10);
            recyclerView.addItemDecoration(new GridSpacingDecoration(
                    2, spacing, true));
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);
            recyclerView.setAdapter(adapter);
        }
    }

}
