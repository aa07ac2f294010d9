/*
 * Runs a timed multiple-choice quiz for the one category named in the launching Intent. Questions
 * come from the server, which also refreshes the local cache for that category. When resuming,
 * offline or after a failed request, they come from the database instead. Both paths end in
 * startQuiz, which shows the current question and builds the countdown. Each answer is written to
 * the database on a single background worker. The Activity, the timer and SessionPrefs share
 * currentIndex and remainingTime, so a saved position and time can be restored later. Reaching the
 * end, the timer running out or the finish control stores state and opens QuizResultActivity with
 * the same category id.
 */
package com.braviria.techiapplib.quizBraviRia.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.braviria.techiapplib.AppDatabase;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.DrawableRes;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.testBraviRia.util.ClickableWebView;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.CountdownTimer;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for the option views, the next button and the finish and submit
 * controls; onClick tells them apart by view id or by reference.
 */
public class QuizActivity extends BaseActivity implements View.OnClickListener {

    TextView option1View, option2View, option3View, option4View;
    ClickableWebView option1Web, option2Web, option3Web, option4Web;
    TextView submitButton;
    CountdownTimer timer;
    TextView timerText;
    WebView questionWeb;
    TextView finishView;
    SessionPrefs quizStorage;
    Button resultButton;
    ReadMoreTextView explanationText;
    LinearLayout explanationLayout;
    /**
     * Shared by the network callback, the database task and the UI code; fetchQuestions replaces
     * the reference, while loadFromDatabase refills the same list in place.
     */
    List<QueDataQuiz> questions = new ArrayList<>();
    ImageView icon1, icon2, icon3, icon4;
    /**
     * Executor instance to run the tasks in a background thread.
     */
    final Executor executor = newWorkerExecutor();

    /**
     * Single worker thread that ends itself once idle, so a finished screen leaves no thread.
     */
    private static Executor newWorkerExecutor() {
        // One core thread, one maximum thread and an unbounded queue make queued tasks run one at
        // a time in submission order, which the delete-then-insert sequence in fetchQuestions
        // relies on.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
    private RelativeLayout questionLayout;
    private TextView progressText;
    String categoryId;
    /**
     * currentIndex counts the questions already shown, so it is one past the index on screen:
     * showing index 2 leaves it at 3. correctOption is the 1-based number of the right choice for
     * that question, and correctCount is kept only in memory.
     */
    int currentIndex = 0, correctOption = 0, correctCount = 0;
    /**
     * resumed gates timer tick handling and is true between onResume and onPause; answered blocks
     * a second choice and the next button until an option is picked.
     */
    Boolean resumed = false, answered = false;
    /**
     * Both values are in milliseconds. timeLimit is replaced from the intent in onCreate and from
     * saved state on resume, while remainingTime keeps this default until the first visible tick
     * updates it.
     */
    private long timeLimit = 10 * 60 * 1000L;
    private long remainingTime = 10 * 60 * 1000L;
    private AppDatabase database;

    /**
     * Method to get questions from API
     */
    private void fetchQuestions() {
        // A missing body or a transport failure falls back to the cached questions, so the quiz
        // can still start without the server.
        showProgress();
        ApiService request = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<QuizResponse> call = request.getQuizTestByCatId(categoryId);
        call.enqueue(new Callback<QuizResponse>() {

            @Override
            public void onResponse(Call<QuizResponse> call, Response<QuizResponse> response) {

                if (response.body() == null) {
                    dismissProgress();
                    loadFromDatabase(-1, false);
                    return;
                }
                if (response.body().getQuestions() != null) {
                    questions.clear();
                    // The list reference is replaced by the server's list, so the clear above only
                    // empties the old list object.
                    questions = response.body().getQuestions();

                    // A non-empty list replaces the cached set for this category: it is deleted and
                    // then refilled. Both tasks go to the single-thread executor, so the delete always
                    // runs before the insert. An empty list from the server falls back to whatever is
                    // cached in the database.
                    if (questions != null && !questions.isEmpty()) {
                        deleteSavedQuiz();
                        QueDataQuiz[] test = new QueDataQuiz[questions.size()];
                        QueDataQuiz[] savedQuestions = questions.toArray(test);
                        saveQuestions(savedQuestions);
                        // The quiz starts straight from the in-memory list; the cache writes
                        // queued above finish on the worker independently of it.
                        startQuiz(-1, false);
                    } else
                        loadFromDatabase(-1, false);

                } else {
                    // A body without a data list closes the screen and shows the server's msg
                    // text.
                    finish();
                    Toast.makeText(QuizActivity.this, "Error : " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<QuizResponse> call, Throwable t) {
                dismissProgress();
                loadFromDatabase(-1, false);
            }
        });
    }

    /**
     * Runs the category query off the main thread and, when rows exist, refills questions in place
     * before passing priority and resume on to startQuiz. categoryId must parse as an integer, or
     * Integer.parseInt throws.
     */
    private void loadFromDatabase(final int priority, final Boolean resume) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                if (database.quizDao().countByCategory(Integer.parseInt(categoryId)) > 0) {
                    if (!questions.isEmpty()) {
                        questions.clear();
                    }
                    questions.addAll(database.quizDao().getByCategory(Integer.parseInt(categoryId)));
                    return true;
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean loaded) {
                super.onPostExecute(loaded);
                if (loaded) {
                    startQuiz(priority, resume);
                } else {
                    // With no cached rows nothing starts and only a toast appears; the screen
                    // stays open.
                    Toast.makeText(QuizActivity.this, StringRes.no_questions_available, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();

    }

    /**
     * A stored priority other than -1 means a position was saved for this category, so the quiz
     * resumes from the cache at that position. Otherwise it uses the server when a network is
     * reported and falls back to the cache when none is.
     */
    private void loadQuiz() {
        if (quizStorage.getPriority(categoryId) != -1) {
            loadFromDatabase(quizStorage.getPriority(categoryId), true);
        } else {
            if (AppNavigator.isNetworkConnected(getApplicationContext()))
                fetchQuestions();
            else
                loadFromDatabase(-1, false);
        }
    }

    /**
     * Clears the WebView, then rewrites relative upload image paths to the absolute uploads base.
     * For example, <img src="/user/frontend/web/uploads/a.png"> becomes <img
     * src="uploadsUrl/a.png">, where uploadsUrl is the configured base. The fragment is then
     * wrapped in a minimal HTML document declared as UTF-8. replaceAll treats its first argument
     * as a regular expression.
     */
    private void loadHtml(WebView view, String htmlString) {
        view.destroyDrawingCache();
        view.loadUrl("about:blank");
        htmlString = htmlString.replaceAll("<img src=\"/user/frontend/web/uploads", "<img src=\"" + BaseUrlClient.uploadsUrl);
        String head = "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />";
        String finalData = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<html><head>" + head + "</head><body>" + htmlString + "</body></html>";
        view.loadData(finalData, "text/html; charset=utf-8", "UTF-8");
    }

    /**
     * Shows the current question and starts the countdown timer
     *
     */
    private void startQuiz(int position, Boolean resumed) {
        // A saved position equals currentIndex after that question was shown, so subtracting one
        // shows it again. A saved 3 sets currentIndex to 2, shows the third question and leaves
        // currentIndex at 3. Positions of 0 or -1 keep the current value.
        if (position > 0) {
            currentIndex = position - 1;
        }
        questionLayout.setVisibility(View.VISIBLE);
        showQuestion(currentIndex);

        // On resume the countdown length becomes the time saved for this category instead of the
        // limit from the intent.
        if (resumed) {
            timeLimit = quizStorage.getQuizRemainingTime(categoryId);
        }
        // A new timer is built from timeLimit on each call; it is resumed here only if it reports
        // itself paused.
        createTimer();
        if (timer != null && timer.isPaused()) {
            timer.resume();
        }
    }

    /**
     * Resets the four option backgrounds and result icons, renders the question and its options,
     * and advances currentIndex. An index past the end saves state with the flag false and opens
     * the results. An empty list does nothing.
     */
    private void showQuestion(int questionIndex) {
        answered = false;
        if (questions != null && !questions.isEmpty()) {
            if (questions.size() > questionIndex) {
                icon1.setVisibility(View.GONE);
                icon2.setVisibility(View.GONE);
                icon3.setVisibility(View.GONE);
                icon4.setVisibility(View.GONE);

                option1View.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_option));
                option2View.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_option));
                option3View.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_option));
                option4View.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_option));

                QueDataQuiz question = questions.get(questionIndex);
                loadHtml(questionWeb, question.getQuestionText());
                loadHtml(option1Web, question.getOption1());
                loadHtml(option2Web, question.getOption2());
                loadHtml(option3Web, question.getOption3());
                loadHtml(option4Web, question.getOption4());
                correctOption = question.getOptionCorrect();
                // The explanation row appears only for a non-blank solution, and its HTML is
                // turned into styled text.
                if (question.getSolution() != null && question.getSolution().trim().length() > 0) {
                    explanationLayout.setVisibility(View.VISIBLE);
                    explanationText.setText(Html.fromHtml(question.getSolution()));
                } else {
                    explanationLayout.setVisibility(View.GONE);
                }
                currentIndex++;
                // Shows the 1-based position: after the first question of a 10-question list the
                // text reads 1/10.
                progressText.setText(currentIndex + "/" + questions.size());
            } else {
                quizStorage.saveQuizState(categoryId, false, currentIndex, remainingTime);
                Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                intent.putExtra("CatId", categoryId);
                startActivity(intent);
                finish();
            }
        }
    }

    private void createTimer() {
        // Counts down from timeLimit with a tick every 1000 ms.
        timer = new CountdownTimer(timeLimit, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive while the screen is paused are ignored, so remainingTime and
                // the label keep the last value shown.
                if (resumed) {
                    remainingTime = millisUntilFinished;
                    // Formats the time as mm:ss, with minutes wrapped at 60; 125000 ms gives
                    // 02:05.
                    String time_seconds = String.format(Locale.getDefault(),
                            "%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                    % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                    % TimeUnit.MINUTES.toSeconds(1));
                    timerText.setText(time_seconds);
                }
            }

            @Override
            public void onFinish() {
                // Running out of time ends the quiz the same way as passing the last question.
                quizStorage.saveQuizState(categoryId, false, currentIndex, remainingTime);
                Intent intent = new Intent(QuizActivity.this, QuizResultActivity.class);
                intent.putExtra("CatId", categoryId);
                startActivity(intent);
                finish();
            }
        };
    }

    /**
     * Records the first choice for the question on screen, reveals the right answer and marks the
     * pick wrong if it differs. Later taps are ignored until showQuestion clears answered.
     */
    private void selectOption(int optionClicked) {
        if (answered) {
        } else {
            answered = true;
            // showQuestion has already advanced currentIndex, so the question on screen is at
            // currentIndex - 1.
            saveAnswer(questions.get(currentIndex - 1).getId(), optionClicked);
            if (optionClicked == correctOption) {
                correctCount += 1;
            }

            // The correct option's icon is revealed whatever was picked, as long as correctOption
            // is between 1 and 4; any other value shows no icon. The cast needs the drawable just
            // set to be Animatable.
            if (correctOption == 1) {
                icon1.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_icon_correct));
                icon1.setImageResource(DrawableRes.ic_correct_anim);
                icon1.setVisibility(View.INVISIBLE);
                icon1.setVisibility(View.VISIBLE);
                ((Animatable) icon1.getDrawable()).start();
            } else if (correctOption == 2) {
                icon2.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_icon_correct));
                icon2.setImageResource(DrawableRes.ic_correct_anim);
                icon2.setVisibility(View.INVISIBLE);
                icon2.setVisibility(View.VISIBLE);
                ((Animatable) icon2.getDrawable()).start();
            } else if (correctOption == 3) {
                icon3.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_icon_correct));
                icon3.setImageResource(DrawableRes.ic_correct_anim);
                icon3.setVisibility(View.INVISIBLE);
                icon3.setVisibility(View.VISIBLE);
                ((Animatable) icon3.getDrawable()).start();
            } else if (correctOption == 4) {
                icon4.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_icon_correct));
                icon4.setImageResource(DrawableRes.ic_correct_anim);
                icon4.setVisibility(View.INVISIBLE);
                icon4.setVisibility(View.VISIBLE);
                ((Animatable) icon4.getDrawable()).start();
            }

            // Only a wrong pick gets a second icon, because a correct pick is already marked by
            // the block above.
            if (optionClicked == 1) {
                if (optionClicked != correctOption) {
                    icon1.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_icon_wrong));
                    icon1.setImageResource(DrawableRes.ic_wrong_anim);
                    icon1.setVisibility(View.INVISIBLE);
                    icon1.setVisibility(View.VISIBLE);
                    ((Animatable) icon1.getDrawable()).start();
                }
            } else if (optionClicked == 2) {
                if (optionClicked != correctOption) {
                    icon2.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_icon_wrong));
                    icon2.setImageResource(DrawableRes.ic_wrong_anim);
                    icon2.setVisibility(View.INVISIBLE);
                    icon2.setVisibility(View.VISIBLE);
                    ((Animatable) icon2.getDrawable()).start();
                }
            } else if (optionClicked == 3) {
                if (optionClicked != correctOption) {
                    icon3.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_icon_wrong));
                    icon3.setImageResource(DrawableRes.ic_wrong_anim);
                    icon3.setVisibility(View.INVISIBLE);
                    icon3.setVisibility(View.VISIBLE);
                    ((Animatable) icon3.getDrawable()).start();
                }
            } else if (optionClicked == 4) {
                if (optionClicked != correctOption) {
                    icon4.setBackground(ContextCompat.getDrawable(getApplicationContext(), DrawableRes.bg_icon_wrong));
                    icon4.setImageResource(DrawableRes.ic_wrong_anim);
                    icon4.setVisibility(View.INVISIBLE);
                    icon4.setVisibility(View.VISIBLE);
                    ((Animatable) icon4.getDrawable()).start();
                }

            }
        }
    }

    /**
     * Runs on the single worker, so it follows any delete queued earlier; nothing is written if
     * the array or the database is null.
     */
    private void saveQuestions(final QueDataQuiz[] testArray) {
        if (testArray != null && database != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    database.quizDao().insertQuestions(testArray);
                }
            });
        }
    }

    /**
     * Removes the cached rows for the category so a fresh server list is not mixed with old ones.
     */
    private void deleteSavedQuiz() {
        if (database == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.quizDao().deleteByCategory(Integer.parseInt(categoryId));
            }
        });
    }

    private void readIntentExtras() {
        // The Time extra is in minutes and is converted to milliseconds, so 15 gives 900000; a
        // missing extra gives 0.
        timeLimit = getIntent().getIntExtra("Time", 0) * 60 * 1000;
        categoryId = getIntent().getStringExtra("CatId");
    }

    /**
     * Stores the chosen option against the question id in the background; the result screen later
     * reads these selections.
     */
    private void saveAnswer(final int questionId, final int answerId) {
        if (database == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                database.quizDao().updateSelectedOption(questionId, answerId);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Saves the position and time with the flag set to true before leaving, as the submit
        // control does.
        quizStorage.saveQuizState(categoryId, true, currentIndex, remainingTime);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Each option can be tapped on its WebView, matched by id, or on its TextView, matched by
        // reference.
        if (v.getId() == ResourceIdsPrimary.option1_web || v == option1View) {
            selectOption(1);
        } else if (v.getId() == ResourceIdsPrimary.option2_web || v == option2View) {
            selectOption(2);
        } else if (v.getId() == ResourceIdsPrimary.option3_web || v == option3View) {
            selectOption(3);
        } else if (v.getId() == ResourceIdsPrimary.option4_web || v == option4View) {
            selectOption(4);
        } else if (v.getId() == ResourceIdsPrimary.finish_text) {
            // The finish control ends the quiz early: state is saved with the flag false and the
            // results open.
            quizStorage.saveQuizState(categoryId, false, currentIndex, remainingTime);
            Intent intent = new Intent(this, QuizResultActivity.class);
            intent.putExtra("CatId", categoryId);
            startActivity(intent);
            finish();
        } else if (v.getId() == ResourceIdsPrimary.submit_text) {
            // The submit control saves with the flag true and closes without showing results.
            quizStorage.saveQuizState(categoryId, true, currentIndex, remainingTime);
            finish();
        } else if (v.getId() == ResourceIdsPrimary.next_button) {
            // Advancing needs an answer first; showQuestion gets currentIndex as it stands because
            // it already points at the next question.
            if (answered) {
                showQuestion(currentIndex);
            } else {
                Toast.makeText(QuizActivity.this, StringRes.select_option_first, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activity_quiz);
        // The database, the intent extras and quizStorage are all set before loadQuiz, which
        // depends on each of them.
        database = AppDatabase.getInstance(getApplicationContext());
        readIntentExtras();
        quizStorage = new SessionPrefs(getApplicationContext());
        ImageView close = findViewById(ResourceIdsPrimary.close_icon);
        // The close icon finishes without saving quiz state.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set here so ticks from a timer created before onResume still update the label.
        resumed = true;
        currentIndex = 0;

        // Without a category id no views are bound and nothing is loaded.
        if (categoryId != null) {
            questionLayout = findViewById(ResourceIdsPrimary.quiz_layout);

            progressText = findViewById(ResourceIdsPrimary.progress_text);
            questionWeb = findViewById(ResourceIdsPrimary.question_web);
            option1Web = findViewById(ResourceIdsPrimary.option1_web);
            option2Web = findViewById(ResourceIdsPrimary.option2_web);
            option3Web = findViewById(ResourceIdsPrimary.option3_web);
            option4Web = findViewById(ResourceIdsPrimary.option4_web);
            option1View = findViewById(ResourceIdsPrimary.option1_text);
            option2View = findViewById(ResourceIdsPrimary.option2_text);
            option3View = findViewById(ResourceIdsPrimary.option3_text);
            option4View = findViewById(ResourceIdsPrimary.option4_text);
            icon1 = findViewById(ResourceIdsPrimary.option1_icon);
            icon2 = findViewById(ResourceIdsPrimary.option2_icon);
            icon3 = findViewById(ResourceIdsPrimary.option3_icon);
            icon4 = findViewById(ResourceIdsPrimary.option4_icon);
            timerText = findViewById(ResourceIdsPrimary.timer_text);
            finishView = findViewById(ResourceIdsPrimary.finish_text);
            submitButton = findViewById(ResourceIdsPrimary.submit_text);
            resultButton = findViewById(ResourceIdsPrimary.next_button);

            explanationLayout = findViewById(ResourceIdsPrimary.explanation_layout);
            explanationText = findViewById(ResourceIdsPrimary.explanation_text);


            resultButton.setOnClickListener(this);
            questionWeb.setOnClickListener(this);
            option1Web.setOnClickListener(this);
            option2Web.setOnClickListener(this);
            option3Web.setOnClickListener(this);
            option4Web.setOnClickListener(this);

            option1View.setOnClickListener(this);
            option2View.setOnClickListener(this);
            option3View.setOnClickListener(this);
            option4View.setOnClickListener(this);
            finishView.setOnClickListener(this);
            submitButton.setOnClickListener(this);

            loadQuiz();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops tick handling and pauses the countdown so time does not run while the screen is
        // hidden.
        resumed = false;
        if (timer != null && !timer.isPaused()) {
            timer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (timer != null && timer.isPaused()) {
            timer.resume();
        }
    }
}
