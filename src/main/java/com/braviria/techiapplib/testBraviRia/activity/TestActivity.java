/*
 * Runs a timed multiple-choice test screen. Questions come grouped by section from the static map
 * AppNavigator.questionsByKey, and one question at a time is shown in WebViews with four options,
 * in English or Hindi. onCreate binds views, sets up the language switch and loads one section
 * into the questions list. Navigation by buttons, the question-number grid or the section strip
 * always sets currentIndex and then calls showCurrentQuestion. That method repaints the question
 * and restores its stored answer through setOptionSelected, which writes the answer state onto the
 * question object and recounts the four status totals. A countdown timer shows the remaining time,
 * and submitting opens ResultActivity.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.DrawableRes;
import com.braviria.techiapplib.PopupReportActivity;
import com.braviria.techiapplib.ResourceIdTripleHolder;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.f0.adapter.QuestionNumberAdapter;
import com.braviria.techiapplib.f0.adapter.TopicAdapter;
import com.braviria.techiapplib.models.testModel.DataItemSection;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.testBraviRia.util.ClickableWebView;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.SessionPrefs;

import org.jsoup.parser.Parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the one click listener for every button, icon, option row and option WebView
 * registered in bindViews; onClick tells them apart by comparing the clicked view against the
 * bound fields.
 */
public class TestActivity extends BaseActivity implements View.OnClickListener {
    
    
    private TextView marksText;
    private TextView answeredCountText;
    private TextView notAnsweredCountText;
    private TextView markedAnsweredCountText;
    private TextView markedUnansweredCountText;
    RecyclerView questionGrid;
    TextView timerText;
    TextView previousButton;
    TextView nextButton;
    TextView submitButton;
    TextView markButton;
    TextView clearButton;
    TextView reportButton;
    View panelView;
    ImageView showPanelIcon;
    ImageView hidePanelIcon;
    ClickableWebView option4WebView;
    ClickableWebView option3WebView;
    LinearLayout instructionsLayout;
    WebView questionWebView;
    TextView questionNumberText;
    WebView instructionsWebView;
    
    ArrayList<DataItemSection> sectionData;
    HashMap<Integer, ArrayList<QueDataTest>> questionsBySection;
    TopicAdapter sectionAdapter;
    Switch languageSwitch;
    RecyclerView sectionList;
    QuestionNumberAdapter questionAdapter;
    TextView optionButton4;
    TextView optionButton3;
    TextView optionButton1;
    TextView optionButton2;
    RelativeLayout option1Layout;
    RelativeLayout option2Layout;
    RelativeLayout option3Layout;
    RelativeLayout option4Layout;
    ClickableWebView option1WebView;
    ClickableWebView option2WebView;
    /**
     * Length of the countdown in milliseconds, read from the "Time" extra with 0 as the default.
     */
    private long remainingTime;
    private CountDownTimer countDownTimer;
    private String testName;
    /**
     * A final field set to a constant is a compile-time constant, so it can serve as the case
     * label in onRequestPermissionsResult.
     */
    private final int writePermissionRequestCode = 1;
    /**
     * The list object held in questionsBySection for the loaded section, not a copy, so answers
     * and marks are written straight onto the objects in the shared map.
     */
    ArrayList<QueDataTest> questions;
    String storageDir = Environment.getExternalStorageDirectory().toString();
    /**
     * Maps each section name to the index in questions of that section's first question;
     * LinkedHashMap keeps names in the order they first appear.
     */
    LinkedHashMap<String, Integer> sectionIndexes;
    /**
     * Zero-based position in questions of the question on screen; every caller of
     * showCurrentQuestion must keep it within the list.
     */
    int currentIndex = 0;
    /**
     * Stays -1 until a question is shown; sent as the "QueId" extra to the report screen.
     */
    private int currentQuestionId = -1;
    private int answeredCount = 0;
    private int notAnsweredCount = 0;
    private int markedAnsweredCount = 0;
    private int markedUnansweredCount = 0;
    private boolean isEnglish = true;
    private SessionPrefs preferences;
    private String pdfFolderName = "PDFBraviRia";
    private ArrayList<String> sectionNames;
    /**
     * Position in the section strip that was last scrolled to; starting at 0 means the first
     * section causes no scroll.
     */
    private int lastSectionIndex = 0;
    
    /**
     * Shows or hides the panel, and swaps the two icons so that only one of show and hide is
     * visible at a time.
     */
    private void setPanelVisible(boolean isVisible) {
        if (isVisible) {
            panelView.setVisibility(View.VISIBLE);
            hidePanelIcon.setVisibility(View.VISIBLE);
            showPanelIcon.setVisibility(View.GONE);
        } else {
            panelView.setVisibility(View.GONE);
            hidePanelIcon.setVisibility(View.GONE);
            showPanelIcon.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * sectionIndex is a key of questionsBySection, not a position in a list; an unknown key
     * returns early and leaves questions and the views unchanged. currentIndex is not touched
     * here, and on the onCreate call it is still 0.
     */
    private void loadSection(int sectionIndex) {
        questions = questionsBySection.get(sectionIndex);
        if (questions == null) {
            return;
        }
        
        // Builds the section strip before showing the question, because showCurrentQuestion
        // highlights the current section only once sectionAdapter exists.
        buildSectionIndexes();
        // An empty section shows nothing and builds no grid. The grid is created after the first
        // showCurrentQuestion, so that first setOptionSelected finds questionAdapter still null
        // and skips the grid refresh.
        if (questions != null && !questions.isEmpty()) {
            showCurrentQuestion();
            setupQuestionGrid();
        }
        
    }
    
    /**
     * Walks the list once and keeps only the first index for each name, skipping null names. For
     * example, names [A, A, B, null, B] give {A=0, B=2}. It then rebuilds the strip from the
     * result.
     */
    private void buildSectionIndexes() {
        sectionIndexes = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getSec_name() != null && !sectionIndexes.containsKey(questions.get(i).getSec_name())) {
                
                sectionIndexes.put(questions.get(i).getSec_name(), i);
            }
        }
        setupSectionList();
    }
    
    /**
     * Has to run before any method that touches the views. The WebViews get transparent
     * backgrounds so the layout behind them shows through.
     */
    private void bindViews() {
        languageSwitch = findViewById(ResourceIdsPrimary.language_switch);
        questionGrid = findViewById(ResourceIdsPrimary.question_grid);
        marksText = findViewById(ResourceIdsPrimary.marks_text);
        questionWebView = findViewById(ResourceIdsPrimary.question_web_view);
        option1WebView = findViewById(ResourceIdsPrimary.option1_web_view);
        option2WebView = findViewById(ResourceIdsPrimary.option2_web_view);
        option3WebView = findViewById(ResourceIdsPrimary.option3_web_view);
        option4WebView = findViewById(ResourceIdsPrimary.option4_web_view);
        questionWebView.setBackgroundColor(Color.TRANSPARENT);
        option1WebView.setBackgroundColor(Color.TRANSPARENT);
        option2WebView.setBackgroundColor(Color.TRANSPARENT);
        option3WebView.setBackgroundColor(Color.TRANSPARENT);
        option4WebView.setBackgroundColor(Color.TRANSPARENT);
        optionButton1 = findViewById(ResourceIdsPrimary.option1_button);
        optionButton2 = findViewById(ResourceIdsPrimary.option2_button);
        optionButton3 = findViewById(ResourceIdsPrimary.option3_button);
        optionButton4 = findViewById(ResourceIdsPrimary.option4_button);
        sectionList = findViewById(ResourceIdsPrimary.section_list);
        answeredCountText = findViewById(ResourceIdsPrimary.answered_count);
        notAnsweredCountText = findViewById(ResourceIdsPrimary.not_answered_count);
        markedAnsweredCountText = findViewById(ResourceIdsPrimary.marked_answered_count);
        markedUnansweredCountText = findViewById(ResourceIdsPrimary.marked_unanswered_count);
        option1Layout = findViewById(ResourceIdsPrimary.option1_layout);
        option2Layout = findViewById(ResourceIdsPrimary.option2_layout);
        option3Layout = findViewById(ResourceIdsPrimary.option3_layout);
        option4Layout = findViewById(ResourceIdsPrimary.option4_layout);
        instructionsLayout = findViewById(ResourceIdsPrimary.instructions_layout);
        instructionsWebView = findViewById(ResourceIdsPrimary.instructions_web_view);
        questionNumberText = findViewById(ResourceIdsPrimary.question_number);
        nextButton = findViewById(ResourceIdsPrimary.next_button);
        previousButton = findViewById(ResourceIdsPrimary.previous_button);
        panelView = findViewById(ResourceIdsPrimary.panel_view);
        hidePanelIcon = findViewById(ResourceIdsPrimary.hide_panel_icon);
        showPanelIcon = findViewById(ResourceIdsPrimary.show_panel_icon);
        timerText = findViewById(ResourceIdsPrimary.timer_text);
        submitButton = findViewById(ResourceIdsPrimary.submit_button);
        markButton = findViewById(ResourceIdsPrimary.mark_button);
        clearButton = findViewById(ResourceIdsPrimary.clear_button);
        reportButton = findViewById(ResourceIdsPrimary.report_button);
        submitButton.setOnClickListener(this);
        markButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        showPanelIcon.setOnClickListener(this);
        hidePanelIcon.setOnClickListener(this);
        option1Layout.setOnClickListener(this);
        option2Layout.setOnClickListener(this);
        option3Layout.setOnClickListener(this);
        option4Layout.setOnClickListener(this);
        option1WebView.setOnClickListener(this);
        option2WebView.setOnClickListener(this);
        option3WebView.setOnClickListener(this);
        option4WebView.setOnClickListener(this);
        // Only the question WebView gets this default encoding; loadHtml passes "utf-8" explicitly
        // for every page anyway.
        questionWebView.getSettings().setDefaultTextEncodingName("utf-8");
    }
    
    
    /**
     * A null html is loaded as an empty body. Entities are unescaped first, so stored text such as
     * "&lt;b&gt;x&lt;/b&gt;" renders as bold x. This must happen before fixImageUrls, whose
     * patterns need real quote characters rather than &quot;.
     */
    private void loadHtml(WebView webView, String html) {
        
        html = Parser.unescapeEntities(html == null ? "" : html, false);
        
        webView.destroyDrawingCache();
        // Loading about:blank first clears the previous question's page before the new content is
        // loaded.
        webView.loadUrl("about:blank");
        // The inline style scales images down to the WebView width while keeping their aspect
        // ratio.
        webView.loadDataWithBaseURL(null, "<style>img{display: inline; height: auto; max-width: 100%;}</style>" + "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                        "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body>" +
                        fixImageUrls(html) +
                        "</body></html>",
                "text/html", "utf-8", null);
    }
    
    /**
     * Values 1 to 4 store that option as the selection, set attempted status 1, refresh the grid
     * and highlight only that button. A value of 0 clears the selection and all highlights. Any
     * other value changes nothing but still recounts. showCurrentQuestion passes the stored
     * selection, so redrawing a question also rewrites its attempted status from that selection.
     */
    private void setOptionSelected(int optionNumber) {
        if (questions == null) {
            return;
        }
        switch (optionNumber) {
            case 1:
                questions.get(currentIndex).setAttemptedStatus(1);
                questions.get(currentIndex).setSelectedOption(1);
                if (questionAdapter != null) {
                    questionAdapter.notifyDataSetChanged();
                }
                optionButton1.setBackground(getResources().getDrawable(DrawableRes.option_selected_background));
                optionButton2.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton3.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton4.setBackground(getResources().getDrawable(DrawableRes.option_background));
                break;
            case 2:
                questions.get(currentIndex).setAttemptedStatus(1);
                questions.get(currentIndex).setSelectedOption(2);
                if (questionAdapter != null) {
                    questionAdapter.notifyDataSetChanged();
                }
                optionButton1.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton2.setBackground(getResources().getDrawable(DrawableRes.option_selected_background));
                optionButton3.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton4.setBackground(getResources().getDrawable(DrawableRes.option_background));
                break;
            case 3:
                questions.get(currentIndex).setAttemptedStatus(1);
                questions.get(currentIndex).setSelectedOption(3);
                if (questionAdapter != null) {
                    questionAdapter.notifyDataSetChanged();
                }
                optionButton1.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton2.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton3.setBackground(getResources().getDrawable(DrawableRes.option_selected_background));
                optionButton4.setBackground(getResources().getDrawable(DrawableRes.option_background));
                break;
            case 4:
                questions.get(currentIndex).setAttemptedStatus(1);
                questions.get(currentIndex).setSelectedOption(4);
                if (questionAdapter != null) {
                    questionAdapter.notifyDataSetChanged();
                }
                optionButton1.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton2.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton3.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton4.setBackground(getResources().getDrawable(DrawableRes.option_selected_background));
                break;
            // This branch does not refresh the grid; the clear button refreshes it before calling
            // here.
            case 0:
                questions.get(currentIndex).setAttemptedStatus(0);
                questions.get(currentIndex).setSelectedOption(0);
                optionButton1.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton2.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton3.setBackground(getResources().getDrawable(DrawableRes.option_background));
                optionButton4.setBackground(getResources().getDrawable(DrawableRes.option_background));
                break;
        }
        // Runs after every branch, so the four totals always match the list after a selection
        // change.
        updateCounts();
    }
    
    // Turns relative upload paths in the question HTML into absolute URLs
    private String fixImageUrls(String html) {
        // Empty or null input comes back unchanged; loadHtml always passes a non-null string.
        if (html == null || html.isEmpty()) return html;
        
        // replaceAll treats both patterns as regular expressions. For example,
        // src="/question_uploads/a.png" becomes src=" + AppNavigator.selectedCourseName +
        // "/question_uploads/a.png". The first pattern matches only the exact "<img src=" form.
        return html
                .replaceAll(
                        "<img src=\"/user/frontend/web/uploads",
                        "<img src=\"" + BaseUrlClient.uploadsUrl
                )
                .replaceAll(
                        "src=\"/question_uploads",
                        "src=\"" + AppNavigator.selectedCourseName + "/question_uploads"
                );
    }
    
    /**
     * Creates a new adapter over the current questions list on each call, in six columns. A tap
     * jumps to that question and closes the panel.
     */
    private void setupQuestionGrid() {
        questionAdapter = new QuestionNumberAdapter(questions, new QuestionNumberAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(int questionNumber) {
                // The adapter's number is used directly as a zero-based index into questions.
                currentIndex = questionNumber;
                showCurrentQuestion();
                setPanelVisible(false);
            }
        });
        questionGrid.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        questionGrid.setLayoutManager(layoutManager);
        
        questionGrid.setAdapter(questionAdapter);
    }
    
    /**
     * The strip is built only when there are at least two distinct section names. Otherwise
     * sectionAdapter stays null and showCurrentQuestion skips section highlighting. A tap on a
     * name jumps to the first question of that section, using sectionIndexes.
     */
    private void setupSectionList() {
        if (sectionIndexes.size() > 1) {
            sectionNames = new ArrayList<>();
            for (String name : sectionIndexes.keySet()) {
                sectionNames.add(name);
                
            }
            sectionAdapter = new TopicAdapter(sectionNames, new TopicAdapter.OnTopicClickListener() {
                @Override
                public void onTopicClick(String sectionName) {
                    currentIndex = sectionIndexes.get(sectionName);
                    showCurrentQuestion();
                }
            });
            
            
            sectionList.setHasFixedSize(true);
            // use a linear layout manager
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            sectionList.setLayoutManager(layoutManager);
            
            sectionList.setAdapter(sectionAdapter);
        }
    }
    
    /**
     * Recounts the whole list from zero, so repeated calls never accumulate. Only markedStatus 1
     * counts as marked and only attemptedStatus 1 counts as answered. For example, questions (mark
     * 0, attempted 1), (mark 1, attempted 0) and (mark 0, attempted 0) give answered 1, not
     * answered 1, marked answered 0 and marked unanswered 1.
     */
    private void updateCounts() {
        answeredCount = 0;
        
        notAnsweredCount = 0;
        markedAnsweredCount = 0;
        markedUnansweredCount = 0;
        
        for (QueDataTest questionData : questions) {
            int mark = questionData.getMarkedStatus();
            int selectedAttemptedStatus = questionData.getAttemptedStatus();
            if (mark != 1) {
                if (selectedAttemptedStatus == 1) {
                    answeredCount++;
                } else {
                    notAnsweredCount++;
                }
            } else {
                if (selectedAttemptedStatus == 1) {
                    markedAnsweredCount++;
                } else {
                    markedUnansweredCount++;
                }
            }
        }
        showCounts();
    }
    
    private void showCounts() {
        answeredCountText.setText(String.valueOf(answeredCount));
        notAnsweredCountText.setText(String.valueOf(notAnsweredCount));
        markedAnsweredCountText.setText(String.valueOf(markedAnsweredCount));
        markedUnansweredCountText.setText(String.valueOf(markedUnansweredCount));
        
    }
    
    /**
     * The navigation and answer branches return early while questions is null, which happens when
     * onCreate loaded no section.
     */
    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            if (questions == null) {
                return;
            }
            // Moves forward only while a next index exists. With 10 questions and currentIndex 9,
            // 10 > 10 is false, so the last-question toast shows.
            if (questions.size() > (currentIndex + 1)) {
                currentIndex++;
                showCurrentQuestion();
            } else {
                Toast.makeText(this, StringRes.last_question_reached, Toast.LENGTH_SHORT).show();
            }
        } else if (view == previousButton) {
            if (questions == null) {
                return;
            }
            if (currentIndex - 1 >= 0) {
                currentIndex--;
                showCurrentQuestion();
            } else {
                Toast.makeText(this, StringRes.first_question_reached, Toast.LENGTH_SHORT).show();
            }
        } else if (view == showPanelIcon) {
            setPanelVisible(true);
        } else if (view == hidePanelIcon) {
            setPanelVisible(false);
        } else if (view == submitButton) {
            showSubmitDialog();
        } else if (view == markButton) {
            if (questions == null) {
                return;
            }
            // Marking keeps the current answer, so the question moves into one of the two marked
            // totals.
            questions.get(currentIndex).setMarkedStatus(1);
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }
            updateCounts();
            Toast.makeText(this, StringRes.question_marked, Toast.LENGTH_SHORT).show();
        } else if (view == clearButton) {
            if (questions == null) {
                return;
            }
            // Clearing resets the selection, attempted status and mark together.
            // setOptionSelected(0) then repaints the buttons and recounts.
            questions.get(currentIndex).setSelectedOption(0);
            questions.get(currentIndex).setAttemptedStatus(0);
            questions.get(currentIndex).setMarkedStatus(0);
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }
            setOptionSelected(0);
        } else if (view == reportButton) {
            Intent intent = new Intent(TestActivity.this, PopupReportActivity.class);
            // Sends the id of the question on screen as a string, and forwards the "CatId" extra
            // of the launching intent unchanged.
            intent.putExtra("QueId", String.valueOf(currentQuestionId));
            intent.putExtra("QueCatId", getIntent().getStringExtra("CatId"));
            startActivity(intent);
            
        } else if (view == option1Layout || view == option1WebView) {
            setOptionSelected(1);
        } else if (view == option2Layout || view == option2WebView) {
            setOptionSelected(2);
        } else if (view == option3Layout || view == option3WebView) {
            setOptionSelected(3);
        } else if (view == option4Layout || view == option4WebView) {
            setOptionSelected(4);
        }
    }
    
    /**
     * If no course name is selected, the screen finishes right after setting its layout, before
     * any view is bound or timer started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activity_test);
        if (AppNavigator.selectedCourseName == null || AppNavigator.selectedCourseName.isEmpty()) {
            finish();
            return;
        }
        preferences = new SessionPrefs(getApplicationContext());
        
        testName = getIntent().getStringExtra("TEST_NAME");
        sectionData = (ArrayList<DataItemSection>) getIntent().getSerializableExtra("SectionData");
        questionsBySection = AppNavigator.questionsByKey;
        bindViews();
        setupLanguageSwitch();
        
        // With section data, the first item's id is parsed as the map key, so it must be a decimal
        // integer string or parseInt throws. Without section data, key 0 is used. A non-null but
        // empty section list loads nothing.
        if (sectionData != null && !sectionData.isEmpty() && questionsBySection != null && !questionsBySection.isEmpty()) {
            loadSection(Integer.parseInt(sectionData.get(0).getId()));
        } else if (sectionData == null) {
            if (questionsBySection != null && !questionsBySection.isEmpty()) {
                loadSection(0);
            }
        }
        // A missing extra gives 0, which still passes the check below, so the timer is started;
        // only a negative value skips it.
        remainingTime = getIntent().getLongExtra("Time", 0L);
        if (remainingTime >= 0) {
            startTimer();
        }
    }
    
    /**
     * A stored value equal to "hindi" in any letter case starts the test in Hindi. setChecked runs
     * before the listener is attached, so it does not trigger a redraw during setup.
     */
    private void setupLanguageSwitch() {
        if (preferences.getCartJson().equalsIgnoreCase("hindi")) {
            isEnglish = false;
            languageSwitch.setChecked(true);
            languageSwitch.setText("See in English");
            
        } else {
            isEnglish = true;
            languageSwitch.setText("See in Hindi");
        }
        languageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means Hindi. Each toggle redraws the current question, which needs a
                // loaded, non-empty questions list.
                isEnglish = !isChecked;
                languageSwitch.setText(isChecked ? "See in English" : "See in Hindi");
                showCurrentQuestion();
            }
        });
    }
    
    /**
     * Ticks once per second. For 3,725,000 ms left, the hours are 1, the minutes 62 % 60 = 2 and
     * the seconds 3725 % 60 = 5, shown as " 1:02:05" (%2d pads with a space). When time runs out,
     * only the label text changes.
     */
    private void startTimer() {
        countDownTimer = new CountDownTimer(remainingTime, 1000) {
            @Override
            public void onTick(long l) {
                String formattedTime = String.format(Locale.getDefault(), "%2d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(l) % 60, TimeUnit.MILLISECONDS.toMinutes(l) % 60, TimeUnit.MILLISECONDS.toSeconds(l) % 60);
                timerText.setText("Time Left\n" + formattedTime);
            }
            
            @Override
            public void onFinish() {
                timerText.setText(StringRes.time_up);
            }
        }.start();
    }
    
    /**
     * Needs a non-empty questions list and currentIndex within it. If the chosen language has no
     * question text but the other one has, this flips isEnglish and the switch label and calls
     * itself again. The
     * switch's checked state is not changed, so its listener is not triggered.
     */
    private void showCurrentQuestion() {
        
        QueDataTest data = questions.get(currentIndex);
        currentQuestionId = data.getId();
        
        String languageSpecificSection = isEnglish ? data.getQuestion_english() : data.getQuestion_hindi();
        // No question text in the chosen language: switch to the other one and show again
        String otherLanguageSection = isEnglish ? data.getQuestion_hindi() : data.getQuestion_english();
        // The recursion stops after one step, because after the flip the chosen language is the
        // one that has text.
        if ((languageSpecificSection == null || languageSpecificSection.trim().isEmpty())
                && otherLanguageSection != null && !otherLanguageSection.trim().isEmpty()) {
            // Uses the old isEnglish before the flip, so the label offers a way back to the
            // language being left.
            languageSwitch.setText(isEnglish ? "See in English" : "See in Hindi");
            isEnglish = !isEnglish;
            showToast("Test Only Available in " + (isEnglish ? "English" : "Hindi"), Toast.LENGTH_LONG);
            showCurrentQuestion();
            return;
        }
        
        loadHtml(questionWebView, isEnglish ? data.getQuestion_english() : data.getQuestion_hindi());
        loadHtml(option1WebView, isEnglish ? data.getOption_1_english() : data.getOption_1_hindi());
        loadHtml(option2WebView, isEnglish ? data.getOption_2_english() : data.getOption_2_hindi());
        loadHtml(option3WebView, isEnglish ? data.getOption_3_english() : data.getOption_3_hindi());
        loadHtml(option4WebView, isEnglish ? data.getOption_4_english() : data.getOption_4_hindi());
        // Shows the one-based number, so currentIndex 0 is displayed as 1.
        questionNumberText.setText(getString(StringRes.question_label) + (currentIndex + 1));
        
        if (data.getInstructions() != null && data.getInstructions().trim().length() > 0) {
            instructionsLayout.setVisibility(View.VISIBLE);
            loadHtml(instructionsWebView, data.getInstructions());
        } else {
            instructionsLayout.setVisibility(View.GONE);
        }
        
        // Restores the stored selection, which repaints the option buttons and recounts the
        // totals.
        setOptionSelected(data.getSelectedOption());
        // When the positive mark is null or empty, the label is not updated and still shows the
        // previous question's marks.
        if (data.getPostiveMark() != null && data.getPostiveMark().length() > 0) {
            marksText.setText("Marks : " + data.getPostiveMark() + ",-" + data.getNegativeMark());
        }
        
        
        // Highlights the question's section by name. The strip scrolls only when the matching
        // position differs from the last one, compared without regard to letter case.
        if (sectionAdapter != null) {
            sectionAdapter.setSelectedTopic(data.getSec_name());
            for (int i = 0; i < sectionNames.size(); i++) {
                String name = sectionNames.get(i);
                if (name.equalsIgnoreCase(data.getSec_name())) {
                    if (lastSectionIndex != i) {
                        sectionList.smoothScrollToPosition(i);
                        lastSectionIndex = i;
                    }
                }
            }
        }
        
    }
    
    /**
     * Yes opens ResultActivity with the same SectionData and closes this screen; No does nothing.
     */
    private void showSubmitDialog() {
        
        AlertDialog.Builder builder;
        // On API 21 and above the dialog uses the themed constructor; older versions use the
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, ResourceIdTripleHolder.alert_dialog_theme);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(StringRes.submit_dialog_title).setMessage(StringRes.submit_dialog_message).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(TestActivity.this, ResultActivity.class);
                        // Passes on the same section list this screen received, which may be null
                        // when the screen was started without it.
                        intent.putExtra("SectionData", sectionData);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                }).setIcon(android.R.drawable.checkbox_on_background)
                .show();
    }
    
    /**
     * Cancels the timer first, so ticks stop updating the label of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case writePermissionRequestCode:
                // An empty result array or a denial of the write permission shows a toast; a grant
                // does nothing further here.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("PDF Downloading Need Write Permission", Toast.LENGTH_LONG);
                }
                break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
