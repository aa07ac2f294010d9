/*
 * Shows the questions of a finished test one at a time, with each question's options, solution,
 * instructions and marks, and the correct option highlighted. onCreate picks a section id, either
 * the first entry of the "SectionData" intent extra or the first key of
 * AppNavigator.questionsByKey. loadSection then takes that section's question list and builds an
 * index of where each named section starts. Next/previous buttons, the numbered grid and the
 * horizontal section list all set currentIndex and call showCurrentQuestion, which renders the
 * question through loadHtml. The shared state is questions, currentIndex and isEnglish; the
 * language switch changes isEnglish and re-renders the same question.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.R;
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

/**
 * Handles clicks for the navigation buttons and the expand/collapse icons itself, so onClick tells
 * them apart by comparing view identity.
 */
public class TestSolnActivity extends BaseActivity implements View.OnClickListener {

    WebView questionWebView, solutionWebView;
    RecyclerView questionGridView;
    TextView statusView1, statusView2, statusView3, statusView4;
    Switch languageSwitch;

    ClickableWebView option1WebView, option2WebView, option3WebView, option4WebView;
    TextView previousButton, nextButton, questionNumberText;
    WebView instructionsWebView;
    LinearLayout instructionsLayout;
    RelativeLayout statusLayout1, statusLayout2, statusLayout3, statusLayout4;
    View answerPanel;
    ImageView collapseIcon, expandIcon;
    /**
     * The list currently shown; null until loadSection finds a non-empty list, which is why the
     * navigation buttons check it before use.
     */
    ArrayList<QueDataTest> questions;
    /**
     * Question lists keyed by the numeric section id, taken as-is from
     * AppNavigator.questionsByKey.
     */
    HashMap<Integer, ArrayList<QueDataTest>> questionsBySection;
    ArrayList<DataItemSection> sectionData;

    /**
     * Position in questions of the displayed question; every navigation path writes it before
     * calling showCurrentQuestion.
     */
    int currentIndex = 0;
    /**
     * Chooses which language's fields are rendered; it starts from the saved preference and may be
     * flipped by showCurrentQuestion when the chosen language has no question text.
     */
    private boolean isEnglish = true;
    /**
     * Index in sectionNames of the section last scrolled to, so the section list scrolls only when
     * the section changes.
     */
    private int currentSectionIndex = 0;
    private TextView marksText;
    QuestionNumberAdapter questionGridAdapter;

    private SessionPrefs preferences;
    RecyclerView sectionListView;
    TopicAdapter sectionAdapter;
    /**
     * Maps each section name to the index of its first question in questions, kept in first-seen
     * order.
     */
    LinkedHashMap<String, Integer> sectionIndexMap;
    private ArrayList<String> sectionNames;

    /**
     * Keeps the icons opposite to the panel: when the panel is shown only the collapse icon is
     * visible, and when it is hidden only the expand icon is visible.
     */
    private void setAnswerPanelVisible(boolean visible) {
        if (visible) {
            answerPanel.setVisibility(View.VISIBLE);
            collapseIcon.setVisibility(View.VISIBLE);
            expandIcon.setVisibility(View.GONE);
        } else {
            answerPanel.setVisibility(View.GONE);
            collapseIcon.setVisibility(View.GONE);
            expandIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the id has no list or the list is empty, nothing is rendered and questions keeps its
     * previous value.
     */
    private void loadSection(int sectionId) {
        questions = questionsBySection.get(sectionId);

        if (questions != null && !questions.isEmpty()) {
            buildSectionIndex();
            showCurrentQuestion();
            setupQuestionGrid();
        }
    }

    /**
     * Example: section names A, A, B, A at indexes 0 to 3 give {A=0, B=2}. The later A at index 3
     * is not recorded, and questions with a null name are skipped.
     */
    private void buildSectionIndex() {
        sectionIndexMap = new LinkedHashMap<>();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getSec_name() == null) {
                continue;
            }
            if (!sectionIndexMap.containsKey(questions.get(i).getSec_name())) {
                sectionIndexMap.put(questions.get(i).getSec_name(), i);
            }
        }

        setupSectionList();
    }

    /**
     * Must run before setupLanguageSwitch and loadSection, which use these views. The WebViews get
     * a transparent background so the layout behind them shows through.
     */
    private void bindViews() {
        languageSwitch = findViewById(R.id.languageSwitch);
        questionGridView = findViewById(R.id.questionGridView);
        marksText = findViewById(R.id.mark_text);

        questionWebView = findViewById(R.id.questionWebView);
        solutionWebView = findViewById(R.id.solutionWebView);
        option1WebView = findViewById(R.id.option1WebView);
        option2WebView = findViewById(R.id.option2WebView);
        option3WebView = findViewById(R.id.option3WebView);
        option4WebView = findViewById(R.id.option4WebView);
        questionWebView.setBackgroundColor(Color.TRANSPARENT);
        solutionWebView.setBackgroundColor(Color.TRANSPARENT);
        option1WebView.setBackgroundColor(Color.TRANSPARENT);
        option2WebView.setBackgroundColor(Color.TRANSPARENT);
        option3WebView.setBackgroundColor(Color.TRANSPARENT);
        option4WebView.setBackgroundColor(Color.TRANSPARENT);

        statusView1 = findViewById(R.id.statusView1);
        statusView2 = findViewById(R.id.statusView2);
        statusView3 = findViewById(R.id.statusView3);
        statusView4 = findViewById(R.id.statusView4);
        sectionListView = findViewById(R.id.sectionListView);

        statusLayout1 = findViewById(R.id.option1Layout);
        statusLayout2 = findViewById(R.id.option2Layout);
        statusLayout3 = findViewById(R.id.option3Layout);
        statusLayout4 = findViewById(R.id.option4Layout);
        instructionsLayout = findViewById(R.id.instructionsLayout);
        instructionsWebView = findViewById(R.id.instructionsWebView);
        questionNumberText = findViewById(R.id.question_num_text);
        nextButton = findViewById(R.id.NextButton);
        previousButton = findViewById(R.id.previousButton);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        answerPanel = findViewById(R.id.answerPanel);
        collapseIcon = findViewById(R.id.collapseIcon);
        expandIcon = findViewById(R.id.expand_icon);
        expandIcon.setOnClickListener(this);
        collapseIcon.setOnClickListener(this);
        questionWebView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    /**
     * Null text is treated as empty. Parser.unescapeEntities turns stored entities such as
     * &lt;p&gt; back into markup so they render as HTML.
     */
    private void loadHtml(WebView webView, String text) {
        String decoded = Parser.unescapeEntities(text == null ? "" : text, false);
        // Loading about:blank first clears the previous question's page before the new one is
        // loaded into the same view.
        webView.destroyDrawingCache();
        webView.loadUrl("about:blank");
        // The style rule scales images down to the view width and keeps their aspect ratio.
        String finalText = "<style>img{display: inline; height: auto; max-width: 100%;}</style>"
                + "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<html><head>"
                + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "</head><body>" + fixImageUrls(decoded) +
                "</body></html>";
        // A null base URL means relative image paths are not resolved against the server, which is
        // why fixImageUrls rewrites them first.
        webView.loadDataWithBaseURL(null, finalText, "text/html", "utf-8", null);
    }

    /**
     * replaceAll treats its second argument as a replacement pattern, so a '$' or '\' in the base
     * URL or course name would be interpreted rather than copied.
     */
    private String fixImageUrls(String html) {
        if (html == null || html.isEmpty()) {
            return html;
        }
        String baseUrl = BaseUrlClient.uploadsUrl;
        // The first rewrite swaps the server-relative uploads prefix for BaseUrlClient.uploadsUrl.
        // The second puts AppNavigator.selectedCourseName in front of /question_uploads paths.
        return html.replaceAll("<img src=\"/user/frontend/web/uploads", "<img src=\"" + baseUrl)
                .replaceAll("src=\"/question_uploads", "src=\"" + AppNavigator.selectedCourseName + "/question_uploads");
    }

    /**
     * Values 1 to 4 turn that option's circle green and the other three grey. Any other value
     * matches no case and leaves the previous question's colours in place.
     */
    private void setStatusColors(int correctOption) {

        switch (correctOption) {
            case 1:
                statusView1.setBackground(getResources().getDrawable(R.drawable.circle_green));
                statusView2.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                statusView3.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                statusView4.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                break;

            case 2:
                statusView1.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                statusView2.setBackground(getResources().getDrawable(R.drawable.circle_green));
                statusView3.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                statusView4.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                break;

            case 3:
                statusView1.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                statusView2.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                statusView3.setBackground(getResources().getDrawable(R.drawable.circle_green));
                statusView4.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                break;

            case 4:
                statusView1.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                statusView2.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                statusView3.setBackground(getResources().getDrawable(R.drawable.circle_medium_grey));
                statusView4.setBackground(getResources().getDrawable(R.drawable.circle_green));
                break;
        }


    }

    /**
     * Tapping a number also collapses the answer panel, which the next and previous buttons do not
     * do.
     */
    private void setupQuestionGrid() {

        questionGridAdapter = new QuestionNumberAdapter(questions, position -> {
            currentIndex = position;
            showCurrentQuestion();
            setAnswerPanelVisible(false);
        });
        questionGridView.setHasFixedSize(true);
        // Six numbers per row, so 20 questions fill three full rows and two cells of a fourth.
        questionGridView.setLayoutManager(new GridLayoutManager(this, 6));
        questionGridView.setAdapter(questionGridAdapter);
    }

    /**
     * With one section or none, the list is not built and sectionAdapter stays null, which makes
     * showCurrentQuestion skip section highlighting.
     */
    private void setupSectionList() {
        if (sectionIndexMap.size() <= 1) {
            return;
        }
        sectionNames = new ArrayList<>();

        for (String sectionName : sectionIndexMap.keySet()) {
            sectionNames.add(sectionName);
        }

        sectionAdapter = new TopicAdapter(sectionNames, sectionName -> {
            // Jumps to the first question of the tapped section, using the index recorded by
            // buildSectionIndex.
            currentIndex = sectionIndexMap.get(sectionName);
            showCurrentQuestion();
        });

        sectionListView.setHasFixedSize(true);
        sectionListView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        );
        sectionListView.setAdapter(sectionAdapter);
    }


    /**
     * Reads questions.get(currentIndex), so questions must be non-null and currentIndex within
     * range.
     */
    private void showCurrentQuestion() {
        QueDataTest q = questions.get(currentIndex);
        String question;
        if (isEnglish) {
            question = q.getQuestion_english();
        } else {
            question = q.getQuestion_hindi();
        }
        String otherQuestion = isEnglish ? q.getQuestion_hindi() : q.getQuestion_english();
        // Flips the language only when the chosen text is blank and the other language's text
        // exists. With both blank no flip happens, which stops the recursive call from flipping
        // back and forth.
        if ((question == null || question.trim().isEmpty())
                && otherQuestion != null && !otherQuestion.trim().isEmpty()) {
            String languageMsg;
            if (isEnglish) {
                languageSwitch.setText("See in English");
            } else {
                languageSwitch.setText("See in Hindi");
            }
            isEnglish = !isEnglish;
            // Changing the checked state also fires the listener from setupLanguageSwitch, which
            // sets isEnglish to the opposite of the checked value and renders again, so both
            // agree.
            languageSwitch.setChecked(!isEnglish);
            languageMsg = isEnglish ? "English" : "Hindi";
            showToast("Test Only Available in " + languageMsg, Toast.LENGTH_LONG);
            showCurrentQuestion();
        }
        loadHtml(questionWebView, isEnglish ? q.getQuestion_english() : q.getQuestion_hindi());
        String solution;
        if (isEnglish) {
            solution = q.getSolution_eng();
        } else {
            solution = q.getSolution_hin();
        }

        // If the solution in the chosen language is blank, it falls back to whichever language has
        // a solution. If both are present but the chosen one is only whitespace, it stays as is.
        if (solution == null || solution.trim().isEmpty()) {

            if (q.getSolution_hin() == null || q.getSolution_hin().isEmpty()) {
                solution = q.getSolution_eng();
            } else if (q.getSolution_eng() == null || q.getSolution_eng().isEmpty()) {
                solution = q.getSolution_hin();
            }
        }

        loadHtml(solutionWebView, solution);
        loadHtml(option1WebView, isEnglish ? q.getOption_1_english() : q.getOption_1_hindi());
        loadHtml(option2WebView, isEnglish ? q.getOption_2_english() : q.getOption_2_hindi());
        loadHtml(option3WebView, isEnglish ? q.getOption_3_english() : q.getOption_3_hindi());
        loadHtml(option4WebView, isEnglish ? q.getOption_4_english() : q.getOption_4_hindi());

        // The correct option is always highlighted, because this screen shows solutions rather
        // than taking answers.
        setStatusColors(q.getOption_correct());

        // The displayed number is one-based: currentIndex 0 shows the question string followed by
        // 1.
        questionNumberText.setText(getString(R.string.question) + (currentIndex + 1));


        if (q.getInstructions() != null && q.getInstructions().trim().length() > 0) {
            instructionsLayout.setVisibility(View.VISIBLE);
            loadHtml(instructionsWebView, q.getInstructions());
        } else {
            instructionsLayout.setVisibility(View.GONE);
        }


        // Example: a positive mark of "4" and a negative mark of "1" display "Marks : 4,-1". When
        // the positive mark is empty, the text is left unchanged.
        if (q.getPostiveMark() != null && q.getPostiveMark().length() > 0) {
            marksText.setText("Marks : " + q.getPostiveMark() + ",-" + q.getNegativeMark());
        }

        if (sectionAdapter != null) {
            sectionAdapter.setSelectedTopic(q.getSec_name());
            for (int i = 0; i < sectionNames.size(); i++) {
                // The currentSectionIndex check means the list is scrolled only when the question's
                // section differs from the last one handled.
                if (sectionNames.get(i).equalsIgnoreCase(q.getSec_name()) && currentSectionIndex != i) {
                    sectionListView.smoothScrollToPosition(i);
                    currentSectionIndex = i;
                }
            }
        }

    }

    /**
     * A preference value equal to "hindi", ignoring case, starts the screen in Hindi with the
     * switch checked. Any other value starts it in English.
     */
    private void setupLanguageSwitch() {

        if (preferences.getCartJson().equalsIgnoreCase("hindi")) {
            isEnglish = false;
            languageSwitch.setChecked(true);
            languageSwitch.setText("See in English");
        } else {
            this.isEnglish = true;
            languageSwitch.setText("See in Hindi");
        }
        // Checked means Hindi. The label always names the language the user can switch to.
        languageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isEnglish = !isChecked;
            if (isChecked) {
                languageSwitch.setText("See in English");
            } else {
                languageSwitch.setText("See in Hindi");
            }
            showCurrentQuestion();
        });
    }

    @Override
    public void onClick(View v) {
        if (v == nextButton) {

            if (questions == null) return;

            // Example: with 10 questions and currentIndex 9, 10 > 10 is false, so the
            // last-question toast is shown instead of moving.
            if (questions.size() > currentIndex + 1) {
                currentIndex++;
                showCurrentQuestion();
            } else {
                Toast.makeText(this, R.string.already_last_question, Toast.LENGTH_SHORT).show();
            }

        } else if (v == previousButton) {

            if (questions == null) return;

            if (currentIndex - 1 >= 0) {
                currentIndex--;
                showCurrentQuestion();
            } else {
                Toast.makeText(this, R.string.first_question, Toast.LENGTH_SHORT).show();
            }

        } else if (v == expandIcon) {
            setAnswerPanelVisible(true);

        } else if (v == collapseIcon) {
            setAnswerPanelVisible(false);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_soln);
        preferences = new SessionPrefs(getApplicationContext());
        sectionData = (ArrayList<DataItemSection>) getIntent().getSerializableExtra("SectionData");
        questionsBySection = AppNavigator.questionsByKey;
        bindViews();
        setupLanguageSwitch();
        int key = 0;
        // The first branch runs only when both the section list and the question map have entries,
        // and it takes the first section's id.
        if (!(sectionData != null && !sectionData.isEmpty() && questionsBySection != null && !questionsBySection.isEmpty())) {

            // A non-null section list that failed the check above (an empty list, or an empty map)
            // ends setup with no question shown.
            if (sectionData != null) {
                return;
            }

            if (questionsBySection == null || questionsBySection.isEmpty()) {
                return;
            } else {
                // Reached only when no section list was passed but the map has entries; the first
                // key in the map's iteration order is used.
                key = (int) AppNavigator.questionsByKey.keySet().toArray()[0];
            }

        } else {
            // The id is a string and is parsed as an int to match the map's keys, so a non-numeric
            // id throws NumberFormatException.
            key = Integer.parseInt(sectionData.get(0).getId());
        }
        loadSection(key);
    }

    /**
     * Only delegates to the superclass; no WebView or adapter is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only delegates to the superclass; the question is not re-rendered on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


}
