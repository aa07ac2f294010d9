/*
 * Shows the score for one quiz category, built from the cached questions and the options chosen
 * during the quiz. onCreate reads the category id and configures the gauge. loadResult then counts
 * attempted, correct and wrong rows on a background thread into a QuizScore. On the main thread
 * the gauge moves to the percent correct of all questions, and a list of labelled values is filled
 * in. A missing id or an empty result ends with a toast.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.anastr.speedviewlib.SpeedView;
import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ColorRes;
import com.braviria.techiapplib.KeyValueAdapter;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.KeyValueModel;

import java.util.ArrayList;
import java.util.List;

public class QuizResultActivity extends BaseActivity {

    ArrayList<KeyValueModel> summaryItems;
    RecyclerView recyclerView;
    SpeedView speedView;
    Button closeButton;
    private String categoryId;
    private AppDatabase database;

    /**
     * Progress is shown before the query and dismissed in both outcomes of onPostExecute.
     */
    private void loadResult() {
        new AsyncTask<Void, Void, QuizResultActivity.QuizScore>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgress();
            }

            @Override
            protected QuizScore doInBackground(Void... voids) {
                // categoryId must parse as an integer; a null or empty result yields null, which
                // leads to the no-result toast.
                List<QueDataQuiz> questions = database.quizDao().getResultByCategory(Integer.parseInt(categoryId));

                if (questions == null || questions.isEmpty()) {
                    return null;
                } else {
                    QuizScore score = new QuizScore();
                    score.setTotal(questions.size());
                    int unanswered = 0;
                    int correct = 0;
                    int wrong = 0;

                    for (QueDataQuiz question :
                            questions) {
                        // Only rows with attempted status equal to 1 are counted. The counter named
                        // unanswered tallies these and is stored as answered. An attempted row
                        // whose selected option differs from the correct one counts as wrong.
                        if (question.getAttemptedStatus() == 1) {
                            unanswered += 1;
                            if (question.getSelectedOption() == question.getOptionCorrect()) {
                                correct += 1;
                            } else {
                                wrong += 1;
                            }
                        }
                    }
                    score.setAnswered(unanswered);
                    // Unanswered is derived, not counted: 10 questions with 6 attempted gives 4.
                    score.setUnanswered(score.getTotal() - unanswered);
                    score.setCorrect(correct);
                    score.setWrong(wrong);
                    return score;
                }
            }

            @Override
            protected void onPostExecute(QuizScore score) {
                super.onPostExecute(score);
                if (score == null) {
                    dismissProgress();
                    Toast.makeText(QuizResultActivity.this, StringRes.no_result_found, Toast.LENGTH_SHORT).show();
                } else {
                    // The gauge shows the percent of all questions, so unanswered ones lower the
                    // reading; its maximum is 100, set in setupViews.
                    speedView.speedTo(score.getCorrectPercentOfTotal());
                    // Seven labelled rows are built in display order and handed to the adapter.
                    summaryItems = new ArrayList<>();
                    KeyValueModel totalModel = new KeyValueModel(getString(StringRes.total_questions), String.valueOf(score.getTotal()));
                    summaryItems.add(totalModel);
                    KeyValueModel answeredModel = new KeyValueModel(getString(StringRes.answered), String.valueOf(score.getAnswered()));
                    summaryItems.add(answeredModel);
                    KeyValueModel correctModel = new KeyValueModel(getString(StringRes.correct), String.valueOf(score.getCorrect()));
                    summaryItems.add(correctModel);
                    KeyValueModel unansweredModel = new KeyValueModel(getString(StringRes.unanswered), String.valueOf(score.getUnanswered()));
                    summaryItems.add(unansweredModel);
                    KeyValueModel wrongModel = new KeyValueModel(getString(StringRes.wrong), String.valueOf(score.getWrong()));
                    summaryItems.add(wrongModel);
                    KeyValueModel percentOfAnsweredModel = new KeyValueModel(getString(StringRes.correct_percent_of_answered), String.valueOf(score.getCorrectPercentOfAnswered()));
                    summaryItems.add(percentOfAnsweredModel);
                    KeyValueModel percentOfTotalModel = new KeyValueModel(getString(StringRes.correct_percent_of_total), String.valueOf(score.getCorrectPercentOfTotal()));
                    summaryItems.add(percentOfTotalModel);
                    setupRecyclerView();
                    dismissProgress();
                }
            }
        }.execute();
    }

    private void readIntentExtras() {
        categoryId = getIntent().getStringExtra("CatId");
    }

    private void setupViews() {
        recyclerView = findViewById(ResourceIdsPrimary.recycler_view);
        speedView = findViewById(ResourceIdsPrimary.speed_view);
        speedView.setMarkColor(getResources().getColor(ColorRes.gauge_mark));
        speedView.setCenterCircleColor(getResources().getColor(ColorRes.gauge_center));
        speedView.setLowSpeedColor(getResources().getColor(ColorRes.gauge_low));
        speedView.setMediumSpeedColor(getResources().getColor(ColorRes.gauge_medium));
        speedView.setHighSpeedColor(getResources().getColor(ColorRes.gauge_high));
        // A range of 0 to 100 matches the percentages that QuizScore returns.
        speedView.setMaxSpeed(100);
        speedView.setUnit(getString(StringRes.percent_unit));
        speedView.setWithTremble(false);
        closeButton = findViewById(ResourceIdsPrimary.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does nothing when there are no rows; each call adds another divider decoration.
     */
    private void setupRecyclerView() {
        if (summaryItems != null && !summaryItems.isEmpty()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setLayoutManager(linearLayoutManager);
            KeyValueAdapter keyValueAdapter = new KeyValueAdapter(summaryItems);
            recyclerView.setAdapter(keyValueAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activity_quiz_result);
        readIntentExtras();
        // Without the category id there is nothing to query, so the screen closes after the toast.
        if (categoryId == null) {
            Toast.makeText(this, "Unable to get Data", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            database = AppDatabase.getInstance(getApplicationContext());
            setupViews();
            loadResult();
        }

    }

    /**
     * Holder filled in doInBackground. The caller must set unanswered from total and answered,
     * because nothing here computes it.
     */
    public class QuizScore {
        int total;
        int answered;
        int unanswered;
        int correct;
        int wrong;

        public int getAnswered() {
            return answered;
        }

        public int getCorrect() {
            return correct;
        }

        /**
         * The integer division happens before the conversion to float, so results are whole
         * numbers: 7 correct of 9 answered gives 700 / 9 = 77, returned as 77.0. Zero answered
         * returns 0 instead of dividing by zero.
         */
        public float getCorrectPercentOfAnswered() {
            if (answered == 0) {
                return 0;
            } else {
                return ((correct * 100) / answered);
            }
        }

        /**
         * Rounds down the same way but against the total, so 7 of 10 gives 70.0; a total of 0
         * returns 0.
         */
        public float getCorrectPercentOfTotal() {
            if (total == 0) {
                return 0;
            } else {
                return ((correct * 100) / total);
            }
        }

        public int getTotal() {
            return total;
        }

        public int getUnanswered() {
            return unanswered;
        }

        public int getWrong() {
            return wrong;
        }

        public void setAnswered(int answered) {
            this.answered = answered;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUnanswered(int unanswered) {
            this.unanswered = unanswered;
        }

        public void setWrong(int wrong) {
            this.wrong = wrong;
        }
    }

}
