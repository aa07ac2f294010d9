/*
 * Drives the app's mock-test screens end to end under Robolectric, using the TestQuizHost helpers
 * to log a user in, click through views and pick up with follow() the screen each click opened.
 * Each test starts from a different entry point: the tests tab of the bottom navigation, the
 * drawer's courses item, the home list of test sets, or a set screen opened directly with its
 * extras. The longest path goes from a set to a test's instructions, through the test and its
 * submit dialog, to the result and the solutions, and checks the marks shown at each step. Another
 * runs a test in Hindi and sends a question report.
 */
package com.braviria.techiapplib.testquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.home.activityHome.bannersHome.HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome;
import com.braviria.techiapplib.testBraviRia.activity.CatActivity;
import com.braviria.techiapplib.testBraviRia.activity.CourseActivity;
import com.braviria.techiapplib.testBraviRia.activity.HomeActivityTest;
import com.braviria.techiapplib.testBraviRia.activity.PopupActivityTestDetails;
import com.braviria.techiapplib.testBraviRia.activity.ResultActivity;
import com.braviria.techiapplib.testBraviRia.activity.TestActivity;
import com.braviria.techiapplib.testBraviRia.activity.TestSolnActivity;
import com.braviria.techiapplib.util.SessionPrefs;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A user takes a mock test the way the app leads there: home, set, test, instructions, test, result, solutions. */
public class MockTestJourneyTest extends TestQuizHost {

    /**
     * Picking the tests tab shows the course list; a course opens only its own sets, and a free
     * set's test offers Start.
     */
    @Test
    public void coursesOfTheTestsTabLeadToTheirSetsAndTests() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        Activity home = launchApp();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavHome)).setSelectedItemId(R.id.testsTab);
        // The course list is given this pause in real time to fill before its row is clicked.
        waitReal(700);

        row(home.findViewById(R.id.recycler_view_course), "SSC Exams").performClick();
        Activity sets = follow();
        assertTrue(sets instanceof HomeActivityTest);
        RecyclerView setList = sets.findViewById(R.id.recycler_view);
        // Expecting exactly two rows checks that sets of other courses are left out, not just that
        // course 1's sets appear.
        assertEquals("the sets of course 1 only", 2, setList.getChildCount());
        row(setList, "SSC CGL Free Mock Series").performClick();

        Activity tests = follow();
        assertTrue(tests instanceof CatActivity);
        assertEquals("Start", text(row(tests.findViewById(R.id.recycler_view), "CGL Mock Test 1"), R.id.actionButton));
    }

    /**
     * The drawer's courses item opens CourseActivity; picking a course passes its id as the
     * "courseId" extra, "2" for Railway Exams, and the next screen lists that course's sets.
     */
    @Test
    public void drawerCoursesItemListsTheCourses() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        Activity home = open(HomeNewActivityLiveClassesWithoutTestAndVideoPlusNotesWithBannerHome.class, new Intent());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home_courses, 0);
        Activity courses = follow();
        assertTrue(courses instanceof CourseActivity);
        row(courses.findViewById(R.id.recycler_view), "Railway Exams").performClick();
        Activity sets = follow();
        assertEquals("2", sets.getIntent().getStringExtra("courseId"));
        assertTrue(TestQuizHost.shows(sets.findViewById(R.id.recycler_view), "RRB NTPC Practice Set"));
    }

    /**
     * Walks the whole path from the home set list to the solutions and checks the score of a
     * three-question attempt.
     */
    @Test
    public void freeTestFromTheHomeIsScoredAndSolved() throws Exception {
        // A third question in the first section, so one is answered right, one wrong, one skipped.
        addOnce("test_questions", "{\"id\":107,\"cat_id\":1,\"section_id\":1,\"sec_name\":\"Reasoning\",\"instructions\":\"\","
                + "\"question_english\":\"<p>Odd one out: 3, 5, 7, 9</p>\",\"question_hindi\":\"<p>विषम चुनिए: 3, 5, 7, 9</p>\","
                + "\"option_1_english\":\"3\",\"option_1_hindi\":\"3\",\"option_2_english\":\"5\",\"option_2_hindi\":\"5\","
                + "\"option_3_english\":\"7\",\"option_3_hindi\":\"7\",\"option_4_english\":\"9\",\"option_4_hindi\":\"9\","
                + "\"option_correct\":4,\"solution_eng\":\"<p>9 is not prime.</p>\",\"solution_hin\":\"<p>9 अभाज्य नहीं है।</p>\","
                + "\"positive_mark\":\"2.0\",\"negative_mark\":\"0.25\"}");
        loggedInUser("9876543210", "user-1", "");
        Activity home = launchApp();
        waitReal(700);
        RecyclerView homeTests = home.findViewById(R.id.recycler_view_test);
        row(homeTests, "SSC CGL Free Mock Series").performClick();
        waitReal(500);

        Activity tests = follow();
        // The row's action button, not the row itself, opens that test's instructions.
        row(tests.findViewById(R.id.recycler_view), "CGL Mock Test 1").findViewById(R.id.actionButton).performClick();
        Activity instructions = follow();
        assertTrue(instructions instanceof PopupActivityTestDetails);
        assertTrue(page(instructions, R.id.web).contains("4 questions, 10 minutes"));
        click(instructions, R.id.start_button);

        Activity test = follow();
        assertTrue(test instanceof TestActivity);
        assertTrue(page(test, R.id.question_web_view).contains("Find the next number"));
        click(test, R.id.option2_layout);          // right
        click(test, R.id.next_button);
        click(test, R.id.option3_layout);          // wrong
        click(test, R.id.next_button);             // the third is skipped
        // Answered is two because a wrong pick still counts as answered; the third question,
        // passed with Next only, counts as not answered.
        assertEquals("2", text(test, R.id.answered_count));
        assertEquals("1", text(test, R.id.not_answered_count));
        // Submitting asks for confirmation in an AlertDialog, and its positive button must be
        // clicked before the result screen starts.
        click(test, R.id.submit_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity result = follow();
        assertTrue(result instanceof ResultActivity);
        // The total of 6.0 over three questions and the obtained 1.75 show each right answer
        // giving 2.0 and the wrong one taking off 0.25: 2.0 − 0.25 = 1.75, with nothing added for
        // the skipped question.
        assertEquals("Total Questions : 3", text(result, R.id.totalQuestionsText));
        assertEquals("Total Marks : 6.0", text(result, R.id.totalMarksText));
        assertEquals("Obtain Marks : 1.75", text(result, R.id.obtainMarksText));
        assertEquals("Count Attempted : 2", text(result, R.id.attemptedText));
        assertEquals("Count UnAttempted : 1", text(result, R.id.unattemptedText));
        assertEquals("Count Correct Options : 1", text(result, R.id.correctText));
        assertEquals("Count InCorrect Options : 1", text(result, R.id.incorrectText));

        click(result, R.id.viewSolutionButton);
        Activity solutions = follow();
        assertTrue(solutions instanceof TestSolnActivity);
        assertTrue(page(solutions, R.id.solutionWebView).contains("Each number is twice the one before"));
        // Two clicks on Next move from the first solution to the third, the question added at the
        // top of this test.
        click(solutions, R.id.NextButton);
        click(solutions, R.id.NextButton);
        assertTrue(page(solutions, R.id.solutionWebView).contains("9 is not prime"));
    }

    /**
     * Runs the same test in Hindi, switches it to English, marks an answer, jumps with the palette
     * and reports a question, then checks what the report sends.
     */
    @Test
    public void testRunsInHindiWithMarkingPaletteAndReport() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        // The login id is set to the Firebase user's uid; the report's user_id is checked below to
        // be non-empty.
        SessionPrefs prefs = new SessionPrefs(app);
        prefs.setUserLoginId(FirebaseAuth.getInstance().getCurrentUser().getUid());
        // With "hindi" stored under CART_JSONDATA in the "shoppingoutlet" preferences, the test
        // opens in Hindi, as the first question's text checks; commit() writes it before the
        // screen is opened.
        app.getSharedPreferences("shoppingoutlet", 0).edit().putString("CART_JSONDATA", "hindi").commit();
        // The set screen is opened straight from these extras: set 1, no payment message and a
        // price of "0".
        Intent set = new Intent(app, CatActivity.class).putExtra("SetID", "1").putExtra("PaymentMsg", "").putExtra("PaymentPrice", "0");
        Activity tests = open(CatActivity.class, set);
        row(tests.findViewById(R.id.recycler_view), "CGL Mock Test 1").findViewById(R.id.actionButton).performClick();
        click(follow(), R.id.start_button);

        Activity test = follow();
        assertTrue(page(test, R.id.question_web_view).contains("अगली संख्या"));
        // One click on the language switch turns the same question to English.
        test.findViewById(R.id.language_switch).performClick();
        assertTrue(page(test, R.id.question_web_view).contains("Find the next number"));

        click(test, R.id.option1_layout);
        // Answering and then marking counts the question as marked and answered.
        click(test, R.id.mark_button);
        assertEquals("1", text(test, R.id.marked_answered_count));
        click(test, R.id.show_panel_icon);
        RecyclerView palette = test.findViewById(R.id.question_grid);
        // The palette lists questions by number; clicking "2" jumps to the second question, and
        // idle() runs before the page is read so the jump has taken effect.
        row(palette, "2").performClick();
        idle();
        assertTrue(page(test, R.id.question_web_view).contains("CAT is to DBU"));

        // The report belongs to the question on screen, the second one, so the record sent must
        // carry que_id 102 and cat_id 1.
        click(test, R.id.report_button);
        Activity report = follow();
        ((EditText) report.findViewById(R.id.report_input_two)).setText("Wrong options");
        ((EditText) report.findViewById(R.id.report_input_one)).setText("Option B is the same as C");
        click(report, R.id.report_submit);
        waitReal(700);
        assertTrue(report.isFinishing());
        // Only the newest entry of the backend's "reports" records is checked, so earlier records
        // do not affect the assertions.
        JsonElement sent = backend.records("reports").getAsJsonArray().get(backend.records("reports").getAsJsonArray().size() - 1);
        assertEquals("102", sent.getAsJsonObject().get("que_id").getAsString());
        assertEquals("1", sent.getAsJsonObject().get("cat_id").getAsString());
        assertFalse(sent.getAsJsonObject().get("user_id").getAsString().isEmpty());
    }
}
