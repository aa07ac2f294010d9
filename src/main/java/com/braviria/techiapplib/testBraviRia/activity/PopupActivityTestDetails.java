/*
 * Shows a test's popup message in a WebView and loads its questions so that Start can launch
 * TestActivity. onCreate reads the category id, time and message from the intent; with a category
 * id it binds views and calls loadSections. Depending on the section list, questions load for the
 * whole category under key 0 or per section under each section id. Start is wired only after
 * loading succeeds. Start then publishes the question map through AppNavigator.questionsByKey and
 * passes the sections, time limit, name and category id to TestActivity.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.testModel.DataItemSection;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.models.testModel.ResponseSection;
import com.braviria.techiapplib.models.testModel.TestQuestionModel;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupActivityTestDetails extends BaseActivity implements View.OnClickListener{
    Button startButton,closeButton;
    String catId=null,popupMsg=null;
    ArrayList<QueDataTest> questions;
    /**
     * Questions keyed by section id, or by 0 for the whole-category load; null until a non-empty
     * list arrives.
     */
    HashMap<Integer,ArrayList<QueDataTest>> questionsBySection;
    /**
     * Milliseconds: a Time extra of 30 minutes gives 30*60*1000 = 1,800,000.
     */
    private long timeLimit;
    ArrayList<DataItemSection> sections;
    private SessionPrefs sessionManager;
    private WebView webView;
    private String testName;
    /**
     * Per-section requests still outstanding; set to the section count and lowered by each
     * response or failure.
     */
    private int pendingSections;
    /**
     * True once any section response carried a data list; Start is enabled after the last section
     * only if this is set.
     */
    private boolean sectionDataArrived;
    /**
     * Loads every question of the category in one request, using the category id as the argument.
     */
    private void loadQuestions(String sectionId) {
        showProgress();
        ApiService service = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<TestQuestionModel> call = service.getTestByCatId(
                "YOUR_TEST_ACCESS_KEY",
                sectionId);
        call.enqueue(new Callback<TestQuestionModel>() {
            @Override
            public void onResponse(@NonNull Call<TestQuestionModel> call,
                                   @NonNull Response<TestQuestionModel> response) {
                if (response.body() != null && response.body().getData() != null ) {
                    // Start is wired only once questions arrive. questionsBySection stays null
                    // until a non-empty list comes in.
                    startButton.setOnClickListener(PopupActivityTestDetails.this);
                    questions = response.body().getData();
                    if (questions != null && !questions.isEmpty()) {
                        questionsBySection = new HashMap<>();
                        questionsBySection.put(0, questions);
                    }
                }  else{
                    // Shows the server's msg when a body exists, otherwise the HTTP status
                    // message.
                    Toast.makeText(PopupActivityTestDetails.this, "Error : "+(response.body() != null ? response.body().getMsg() : response.message()), Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(@NonNull Call<TestQuestionModel> call, @NonNull Throwable t) {
                dismissProgress();
            }

        });
    }

    /**
     * Loads one section's questions and files them under the section id parsed as an int, so a
     * non-numeric id makes Integer.parseInt throw.
     */
    private void loadSectionQuestions(String sectionId) {
        showProgress();
        ApiService service = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<TestQuestionModel> call = service.getTestBySectionId(
                "YOUR_TEST_ACCESS_KEY",
                sectionId);
        call.enqueue(new Callback<TestQuestionModel>() {
            @Override
            public void onResponse(@NonNull Call<TestQuestionModel> call,
                                   @NonNull Response<TestQuestionModel> response) {
                if (response.body() != null && response.body().getData() != null ) {
                    sectionDataArrived = true;
                    questions = response.body().getData();
                    if (questions != null && !questions.isEmpty()) {
                        if (questionsBySection == null) {
                            questionsBySection = new HashMap<>();
                        }
                        // A section with an empty list gets no entry, and a repeated id overwrites
                        // the earlier one.
                        questionsBySection.put(Integer.parseInt(sectionId), questions);
                    }
                }  else{
                    Toast.makeText(PopupActivityTestDetails.this, "Error : "+(response.body() != null ? response.body().getMsg() : response.message()), Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
                // onSectionDone runs on success, on an error body and on failure, so the pending
                // count still reaches zero when a section fails.
                onSectionDone();
            }

            @Override
            public void onFailure(@NonNull Call<TestQuestionModel> call, @NonNull Throwable t) {
                dismissProgress();
                onSectionDone();
            }

        });
    }

    /**
     * With three sections the count goes 3, 2, 1, 0; Start is wired at 0 only if at least one
     * section delivered data.
     */
    private void onSectionDone() {
        pendingSections--;
        if (pendingSections == 0 && sectionDataArrived) {
            startButton.setOnClickListener(this);
        }
    }

    /**
     * A non-empty section list starts per-section loading, and a single section whose id is "0"
     * also loads the category's questions. Any other response loads by category. A network failure
     * only hides the progress, leaving Start unwired.
     */
    private void loadSections() {
        showProgress();
        ApiService service = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<ResponseSection> call = service.getSection(
                "YOUR_SECTION_ACCESS_KEY", catId);
        call.enqueue(new Callback<ResponseSection>() {
            @Override
            public void onResponse(@NonNull Call<ResponseSection> call,
                                   @NonNull Response<ResponseSection> response) {
                dismissProgress();
                if (response.code() == 200 && response.body() != null && response.body().getData() != null && !response.body().getData().isEmpty()) {
                    sections = response.body().getData();

                    if (sections != null && !sections.isEmpty() && sections.size() == 1 && sections.get(0).getId().equalsIgnoreCase("0")) {
                        loadQuestions(catId);
                    }
                    loadAllSectionQuestions();
                } else {
                    loadQuestions(catId);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseSection> call, @NonNull Throwable t) {
                dismissProgress();
            }
        });

    }

    /**
     * Only Close is wired here; Start stays inert until questions load.
     */
    private void bindViews() {
        webView=findViewById(ResourceIdsPrimary.web);
        startButton=findViewById(ResourceIdsPrimary.start_button);
        closeButton=findViewById(ResourceIdsPrimary.close_button);
        closeButton.setOnClickListener(this);
    }

    /**
     * Clears the previous page, rewrites relative upload image paths to the absolute uploads URL,
     * and loads the message in a minimal UTF-8 HTML page. The rewrite is needed because loadData
     * content has no base URL to resolve relative paths against.
     */
    private void showPopupMessage() {
        webView.destroyDrawingCache();
        webView.loadUrl("about:blank");
        String usr_string=popupMsg.replaceAll("<img src=\"/user/frontend/web/uploads","<img src=\""+ BaseUrlClient.uploadsUrl);
        StringBuilder buf=new StringBuilder();
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        buf.append("<html><head>");
        buf.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />");
        buf.append("</head><body>");
        buf.append(usr_string);
        buf.append("</body></html>");
        String fontString=buf.toString();
        webView.loadData(fontString, "text/html; charset=utf-8", "UTF-8");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activity_popup_test_details);
        // Drops any question map left from an earlier test on entry.
        if (AppNavigator.questionsByKey != null) {
            AppNavigator.questionsByKey = null;
        }
        sessionManager = new SessionPrefs(getApplicationContext());
        testName = getIntent().getStringExtra("TEST_NAME");
        catId = getIntent().getStringExtra("CatId");
        // The int minutes are multiplied before widening to long, giving the millisecond limit
        // passed as "Time".
        timeLimit = getIntent().getIntExtra("Time",0)*60*1000;
        popupMsg=getIntent().getStringExtra("PopupMsg");
        if (catId != null) {
            bindViews();
            loadSections();
        }
        if (popupMsg != null) {
            showPopupMessage();
        }
    }
    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // Marks the category id in SessionPrefs before handing over to the test.
            sessionManager.markFlag(catId);
            // Questions travel through this static field, not the intent. The popup then finishes,
            // so Back from the test does not return to it.
            AppNavigator.questionsByKey = questionsBySection;

            Intent intent = new Intent(PopupActivityTestDetails.this, TestActivity.class);
            intent.putExtra("Time", timeLimit);
                intent.putExtra("SectionData", sections);
            intent.putExtra("TEST_NAME", testName);
            intent.putExtra("CatId", catId);
                startActivity(intent);
            finish();
        }
        else if (v == closeButton) {
            finish();
        }
    }
    /**
     * Starts one request per section, all at once, and finishes the popup when there are no
     * sections.
     */
    private void loadAllSectionQuestions() {
        if (sections != null && !sections.isEmpty()) {
            pendingSections = sections.size();
            for (DataItemSection section : sections) {
                loadSectionQuestions(section.getId());
            }
        } else {
            finish();
        }
    }
}
