package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.testModel.DataItemSection;
import com.braviria.techiapplib.models.testModel.QueDataTest;
import com.braviria.techiapplib.util.AppNavigator;

import java.util.ArrayList;

public class ResultActivity extends BaseActivity {

    ArrayList<QueDataTest> questions;
    BarData barData;
    BarDataSet dataSet;
    private int attemptedCount = 0;
    private int unattemptedCount = 0;
    private int correctCount = 0;
    private int incorrectCount = 0;
    private float totalMarks = 0;
    private float obtainedMarks = 0;
    private TextView solutionButton;

    BarChart chart;
    TextView totalQuestionsView;
    TextView totalMarksView;
    TextView obtainMarksView;
    TextView attemptedView;
    TextView unattemptedView;
    TextView correctView;
    TextView incorrectView;

    ArrayList<BarEntry> entries;
    ArrayList<String> labels;

    /**
     * Adds to the counter fields without resetting them, so a second call doubles every total. A
     * null list leaves them all at zero.
     */
    private void computeScores() {
        if (questions != null) {
            for (QueDataTest quesDataModel : questions) {
                // unparsable marks fall back to 2 per question and 0.25 penalty
                try {
                    // Every question counts toward the total, whether it was attempted or not.
                    totalMarks += Float.parseFloat(quesDataModel.getPostiveMark());
                } catch (NumberFormatException e) {
                    totalMarks += 2;
                }
                // Only status 1 counts as attempted; any other value counts as unattempted.
                if (quesDataModel.getAttemptedStatus() == 1) {
                    attemptedCount++;
                    if (quesDataModel.getSelectedOption() == quesDataModel.getOption_correct()) {
                        Float scorePerQ;
                        try {
                            scorePerQ = Float.parseFloat(quesDataModel.getPostiveMark());
                        } catch (NumberFormatException e) {
                            scorePerQ = 2f;
                        }
                        correctCount++;
                        obtainedMarks += scorePerQ;
                    } else {
                        Float scorePerQ1;
                        try {
                            scorePerQ1 = Float.parseFloat(quesDataModel.getNegativeMark());
                        } catch (NumberFormatException e) {
                            scorePerQ1 = 0.25f;
                        }
                        incorrectCount++;
                        // A wrong answer subtracts marks, so obtainedMarks can drop below zero.
                        obtainedMarks -= scorePerQ1;
                    }

                } else {
                    unattemptedCount++;
                }

            }
        }
    }

    private void bindViews() {
        chart = (BarChart) findViewById(ResourceIdsPrimary.resultBarChart);
        totalMarksView = (TextView) findViewById(ResourceIdsPrimary.totalMarksText);
        obtainMarksView = (TextView) findViewById(ResourceIdsPrimary.obtainMarksText);
        totalQuestionsView = (TextView) findViewById(ResourceIdsPrimary.totalQuestionsText);
        attemptedView = (TextView) findViewById(ResourceIdsPrimary.attemptedText);
        unattemptedView = (TextView) findViewById(ResourceIdsPrimary.unattemptedText);
        correctView = (TextView) findViewById(ResourceIdsPrimary.correctText);
        incorrectView = (TextView) findViewById(ResourceIdsPrimary.incorrectText);

        solutionButton = (TextView) findViewById(ResourceIdsPrimary.viewSolutionButton);
        solutionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResultActivity.this, TestSolnActivity.class);
                intent.putExtra("SectionData", getIntent().getSerializableExtra("SectionData"));
                startActivity(intent);
            }
        });
    }

    private void computeResults() {
        // Scores must be computed first, because showSummary reads the counters they fill.
        computeScores();
        showSummary();
    }

    /**
     * Requires questions to be non-null and entries to be initialised, even though computeScores
     * tolerates a null list.
     */
    private void showSummary() {
        String totalQues = "<b>Total Questions : </b> " + questions.size();
        totalQuestionsView.setText(Html.fromHtml(totalQues));

        String totalMarksStr = "<b>Total Marks : </b> " + totalMarks;
        totalMarksView.setText(Html.fromHtml(totalMarksStr));

        String obtainedMarksString = "<b>Obtain Marks : </b> " + obtainedMarks;
        obtainMarksView.setText(Html.fromHtml(obtainedMarksString));

        String attemptedStr = "<b>Count Attempted : </b> " + attemptedCount;
        attemptedView.setText(Html.fromHtml(attemptedStr));

        String unattemptedStr = "<b>Count UnAttempted : </b> " + unattemptedCount;
        unattemptedView.setText(Html.fromHtml(unattemptedStr));

        String correctStr = "<b>Count Correct Options : </b> " + correctCount;
        correctView.setText(Html.fromHtml(correctStr));

        String incorrectStr = "<b>Count InCorrect Options : </b> " + incorrectCount;
        incorrectView.setText(Html.fromHtml(incorrectStr));

        // The x-indexes 0 to 3 must match the order of the labels added in populateLabels.
        entries.add(new BarEntry(questions.size(), 0));
        entries.add(new BarEntry(attemptedCount, 1));
        entries.add(new BarEntry(correctCount, 2));
        entries.add(new BarEntry(incorrectCount, 3));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityResult);
        // Takes the list of the section TestActivity ran (the first SectionData id), or, without
        // SectionData, the map's first key; an empty map throws ArrayIndexOutOfBoundsException here.
        ArrayList<DataItemSection> sectionData = (ArrayList<DataItemSection>) getIntent().getSerializableExtra("SectionData");
        questions = AppNavigator.questionsByKey.get(sectionData != null && !sectionData.isEmpty() ? (Object) Integer.parseInt(sectionData.get(0).getId()) : AppNavigator.questionsByKey.keySet().toArray()[0]);
        bindViews();

        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        // Both lists must exist before computeResults and populateLabels, which only append to
        // them.
        entries = new ArrayList<>();
        labels = new ArrayList<>();
        computeResults();

        populateLabels();
        dataSet = new BarDataSet(entries, "Projects");
        barData = new BarData(labels, dataSet);

        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        chart.setData(barData);
        chart.animateY(3000);

    }

    public void populateLabels() {
        labels.add(getString(StringRes.totalQuestionsLabel));
        labels.add(getString(StringRes.attemptedLabel));
        labels.add(getString(StringRes.correctLabel));
        labels.add(getString(StringRes.incorrectLabel));
    }


}
