/*
 * Follows the quiz screens: the drawer or a home tab leads to quiz sets, a set to its quizzes, and
 * a quiz to its result. The longest test answers two of three questions, lets half a minute pass,
 * saves and leaves, then resumes on the same question with the time left and finishes, checking
 * each count on the result summary. Another checks that the set list still shows and opens a set
 * with its id while offline.
 */
package com.braviria.techiapplib.testquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.quizBraviRia.activity.CatActivity;
import com.braviria.techiapplib.quizBraviRia.activity.HomeQuizActivity;
import com.braviria.techiapplib.quizBraviRia.activity.QuizActivity;
import com.braviria.techiapplib.quizBraviRia.activity.QuizHomeActivityNew;
import com.braviria.techiapplib.quizBraviRia.activity.QuizResultActivity;
import com.braviria.techiapplib.home.HomeNewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

/** A user takes a quiz from the drawer, leaves it, comes back to it and finishes it. */
public class QuizJourneyTest extends TestQuizHost {

    @Test
    public void quizIsTakenLeftResumedAndFinished() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        Activity home = launchApp();
        ((NavigationView) home.findViewById(R.id.navView)).getMenu().performIdentifierAction(R.id.navQuiz, 0);
        Activity sets = follow();
        assertTrue(sets instanceof QuizHomeActivityNew);
        row(sets.findViewById(R.id.cat_list), "Daily GK Quiz").performClick();

        CatActivity quizzes = (CatActivity) follow();
        RecyclerView list = quizzes.findViewById(R.id.catList);
        row(list, "GK Quiz 1").findViewById(R.id.categoryButton).performClick();
        Activity quiz = follow();
        assertTrue(quiz instanceof QuizActivity);
        assertEquals("1/3", text(quiz, R.id.progress_text));
        click(quiz, R.id.option2_text);                       // right: Tagore
        // A right pick shows the icon on the picked option only.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.option2_icon).getVisibility());
        assertEquals(View.GONE, quiz.findViewById(R.id.option1_icon).getVisibility());
        click(quiz, R.id.next_button);
        click(quiz, R.id.option1_text);                       // wrong: 26 states
        // A wrong pick shows the icon on the picked option and on option 3 as well.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.option1_icon).getVisibility());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.option3_icon).getVisibility());
        idle(30_000);                                         // half a minute passes
        click(quiz, R.id.submit_text);                        // save and leave
        waitReal(300);
        assertTrue(quiz.isFinishing());

        back();
        // Saved progress turns the quiz's button to Resume.
        assertEquals("Resume", text(row(list, "GK Quiz 1"), R.id.categoryButton));
        row(list, "GK Quiz 1").findViewById(R.id.categoryButton).performClick();
        Activity resumed = follow();
        assertEquals("the question on screen when it was left", "2/3", text(resumed, R.id.progress_text));
        // 3:00 less the 30 seconds gives about 02:30; the pattern accepts 02:20 to 02:39.
        assertTrue("half a minute less than 3:00", text(resumed, R.id.timer_text).matches("02:[23]\\d"));
        click(resumed, R.id.finish_text);

        Activity result = follow();
        assertTrue(result instanceof QuizResultActivity);
        waitReal(500);
        RecyclerView summary = result.findViewById(R.id.recycler_view);
        assertEquals("3", text(row(summary, "Total questions"), R.id.valueText));
        assertEquals("2", text(row(summary, "Answered"), R.id.valueText));
        assertEquals("1", text(row(summary, "Correct"), R.id.valueText));
        assertEquals("1", text(row(summary, "Wrong"), R.id.valueText));
        assertEquals("1", text(row(summary, "Unanswered"), R.id.valueText));
        // One correct out of two answered gives 50.0; the unanswered question is left out of the
        // percentage.
        assertEquals("50.0", text(row(summary, "Correct (% of answered)"), R.id.valueText));
    }

    @Test
    public void quizTabListsTheSets() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        Activity home = open(HomeNewActivity.class, new android.content.Intent());
        BottomNavigationView tabs = home.findViewById(R.id.bottom_nav_home);
        // getItem(1) is the second tab of the bottom navigation, whose list holds the quiz sets.
        tabs.setSelectedItemId(tabs.getMenu().getItem(1).getItemId());
        waitReal(700);
        row(home.findViewById(R.id.recycler_view_cat_list), "Maths Quick Quiz").performClick();
        Activity quizzes = follow();
        assertTrue(quizzes instanceof CatActivity);
        assertTrue(TestQuizHost.shows(quizzes.findViewById(R.id.catList), "Maths Quiz 1"));
    }

    @Test
    public void quizSetsStayOnHandOffline() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        Activity online = open(HomeQuizActivity.class, new android.content.Intent(app, HomeQuizActivity.class));
        // Counting adapter items, not child views, also counts rows the list has not laid out.
        assertEquals(2, ((RecyclerView) online.findViewById(R.id.setList)).getAdapter().getItemCount());
        waitReal(300);

        offline();
        Activity offline = open(HomeQuizActivity.class, new android.content.Intent(app, HomeQuizActivity.class));
        RecyclerView list = offline.findViewById(R.id.setList);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, "Maths Quick Quiz").performClick();
        // Offline, a set row still starts the quiz list with its set id, "2" for Maths Quick Quiz.
        assertEquals("2", nextStarted().getStringExtra("SetID"));
    }
}
