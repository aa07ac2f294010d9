/*
 * Checks three quiz rules on Maths Quiz 1 of set 2, a two-question quiz that mathsQuiz opens: Next
 * needs an answer and only the first pick counts, closing with the cross leaves nothing to resume,
 * and the quiz ends itself when its time runs out.
 */
package com.braviria.techiapplib.testquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.quizBraviRia.activity.CatActivity;
import com.braviria.techiapplib.quizBraviRia.activity.QuizResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules a quiz rests on: one answer a question before moving on, leaving without saving, running out of time. */
public class QuizRulesTest extends TestQuizHost {

    /**
     * Logs the user in, opens the quiz list of set 2 and starts Maths Quiz 1; returns the quiz
     * screen.
     */
    private Activity mathsQuiz() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        Activity quizzes = open(CatActivity.class, new Intent(app, CatActivity.class).putExtra("SetID", "2"));
        row(quizzes.findViewById(R.id.catList), "Maths Quiz 1").findViewById(R.id.categoryButton).performClick();
        return follow();
    }

    @Test
    public void nextNeedsAnAnswerAndTheFirstAnswerCounts() throws Exception {
        Activity quiz = mathsQuiz();
        click(quiz, R.id.next_button);
        assertEquals("Please select an option first", ShadowToast.getTextOfLatestToast());
        // Next without an answer shows a toast and stays on question 1 of 2.
        assertEquals("1/2", text(quiz, R.id.progress_text));

        click(quiz, R.id.option1_text);          // wrong (144 is option 2)
        click(quiz, R.id.option2_text);          // a second pick changes nothing
        click(quiz, R.id.next_button);
        click(quiz, R.id.finish_text);
        Activity result = follow();
        waitReal(500);
        RecyclerView summary = result.findViewById(R.id.recycler_view);
        // The score keeps the first, wrong pick: one wrong and none correct.
        assertEquals("1", text(row(summary, "Wrong"), R.id.valueText));
        assertEquals("0", text(row(summary, "Correct"), R.id.valueText));
    }

    @Test
    public void closingWithTheCrossLeavesNothingToResume() throws Exception {
        Activity quiz = mathsQuiz();
        click(quiz, R.id.option2_text);
        click(quiz, R.id.close_icon);
        Activity quizzes = back();
        // After the cross the button shows Start again, unlike leaving through submit, which saves
        // progress.
        assertEquals("Start", text(row(quizzes.findViewById(R.id.catList), "Maths Quiz 1"), R.id.categoryButton));
    }

    @Test
    public void runningOutOfTimeEndsTheQuiz() throws Exception {
        Activity quiz = mathsQuiz();
        click(quiz, R.id.option2_text);
        // The quiz has two minutes: at 60 seconds nothing has started, and at 121 seconds in all
        // the result screen is started with the quiz's CatId and the quiz screen finishes.
        idle(60_000);
        assertNull("still running after one of its two minutes", nextStarted());
        idle(61_000);
        Intent result = nextStarted();
        assertEquals(QuizResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2", result.getStringExtra("CatId"));
        assertTrue(quiz.isFinishing());
    }
}
