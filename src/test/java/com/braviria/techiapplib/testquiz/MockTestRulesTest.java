/*
 * Checks the rules the mock-test screens keep, each test adding its own data with addOnce and
 * opening a screen straight from an Intent. The set screen, built by setScreen with a set id and
 * price, shows Unlock, Start or Unavailable on each test according to its paid state and the
 * user's coupon, and leaves a withdrawn test out. Other tests check that a logged-out user is sent
 * to login, that the instructions screen starts nothing until the questions are loaded, that only
 * the first section of a test is scored and solved, and that each course keeps its own sets
 * offline. startTest and submitFirstOption carry a test from its instructions to its result
 * screen.
 */
package com.braviria.techiapplib.testquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.testBraviRia.activity.CatActivity;
import com.braviria.techiapplib.testBraviRia.activity.HomeActivityTest;
import com.braviria.techiapplib.testBraviRia.activity.PopupActivityTestDetails;
import com.braviria.techiapplib.testBraviRia.activity.TestActivity;
import com.braviria.techiapplib.testBraviRia.activity.TestSolnActivity;
import com.braviria.techiapplib.testBraviRia.payment.ChoosePayment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The rules a mock test rests on: which tests open, which section is scored, what stays on hand offline. */
public class MockTestRulesTest extends TestQuizHost {

    /**
     * Set 2 is the paid set whose test "CHSL Mock Test 1" the tests below use.
     */
    private static final String SET_2 = "2";

    /**
     * Builds the set screen's Intent; price is passed as PaymentPrice and comes back below as the
     * payment Amount.
     */
    private Intent setScreen(String setId, String price) {
        return new Intent(app, CatActivity.class).putExtra("SetID", setId)
                .putExtra("PaymentMsg", "<p>Buy for Rs <braviria-price></p>").putExtra("PaymentPrice", price);
    }

    /**
     * Adds two more tests to set 2: id 96 with is_paid 2 and id 97 with is_paid -1; the tests
     * below show the first as Unlock, or Unavailable once the set is unlocked, and hide the
     * second.
     */
    private void paidSetHasMoreTests() {
        addOnce("test_categories", "{\"id\":96,\"set_id\":2,\"title\":\"CHSL Mock Test 2\",\"description\":\"Coming soon\","
                + "\"time\":15,\"is_paid\":2,\"msg_popup\":\"\"}");
        addOnce("test_categories", "{\"id\":97,\"set_id\":2,\"title\":\"CHSL Withdrawn\",\"description\":\"Hidden\","
                + "\"time\":15,\"is_paid\":-1,\"msg_popup\":\"\"}");
    }

    /**
     * Without a coupon each paid test shows Unlock, and its button opens ChoosePayment with the
     * set id as TestSetId and the set price as Amount.
     */
    @Test
    public void paidTestsStayLockedAndLeadToPayment() throws Exception {
        paidSetHasMoreTests();
        loggedInUser("9000011111", "user-9", "");
        Activity tests = open(CatActivity.class, setScreen(SET_2, "199"));
        RecyclerView grid = tests.findViewById(R.id.recycler_view);
        // Two rows, CHSL Mock Test 1 and test 96; test 97, with is_paid -1, is left out.
        assertEquals("the withdrawn test is hidden", 2, grid.getChildCount());
        assertEquals("Unlock", text(row(grid, "CHSL Mock Test 1"), R.id.actionButton));
        assertEquals("Unlock", text(row(grid, "CHSL Mock Test 2"), R.id.actionButton));

        row(grid, "CHSL Mock Test 1").findViewById(R.id.actionButton).performClick();
        Intent payment = nextStarted();
        assertEquals(ChoosePayment.class.getName(), payment.getComponent().getClassName());
        assertEquals(SET_2, payment.getStringExtra("TestSetId"));
        assertEquals("199", payment.getStringExtra("Amount"));
    }

    /**
     * coupon("BTESTSET2", 2) ties the code to set 2; redeeming it through the payment screens
     * unlocks the set's regular paid test but leaves test 96 Unavailable.
     */
    @Test
    public void redeemedCouponOfTheSetUnlocksItsPaidTests() throws Exception {
        paidSetHasMoreTests();
        coupon("BTESTSET2", 2);
        loggedInUser("9811122233", "user-7", "");
        Activity tests = open(CatActivity.class, setScreen(SET_2, "199"));
        RecyclerView grid = tests.findViewById(R.id.recycler_view);
        row(grid, "CHSL Mock Test 1").findViewById(R.id.actionButton).performClick();
        // The coupon path runs through three screens: the coupon option, the pay button, then the
        // coupon dialog where the code is typed.
        click(follow(), R.id.coupon_option);
        click(follow(), R.id.pay_button);
        Activity couponDialog = follow();
        ((EditText) couponDialog.findViewById(R.id.coupon_input)).setText("BTESTSET2");
        click(couponDialog, R.id.apply_button);
        // The redemption is given a full second of real time before the set screen is checked.
        waitReal(1000);

        // The set screen is taken back and its grid looked up again, since its rows now show the
        // unlocked state.
        tests = backTo(CatActivity.class);
        grid = tests.findViewById(R.id.recycler_view);
        assertEquals("Start", text(row(grid, "CHSL Mock Test 1"), R.id.actionButton));
        assertEquals("Unavailable", text(row(grid, "CHSL Mock Test 2"), R.id.actionButton));
        row(grid, "CHSL Mock Test 2").findViewById(R.id.actionButton).performClick();
        // An Unavailable test starts nothing when clicked.
        assertNull(nextStarted());
        row(grid, "CHSL Mock Test 1").findViewById(R.id.actionButton).performClick();
        Intent opened = nextStarted();
        assertEquals(PopupActivityTestDetails.class.getName(), opened.getComponent().getClassName());
        // Start opens the instructions with the test's category id, "3" for CHSL Mock Test 1, as
        // CatId.
        assertEquals("3", opened.getStringExtra("CatId"));
    }

    /**
     * No user is logged in here, so tapping a free test shows a toast and starts the login screen
     * by its action, the package name plus ".login".
     */
    @Test
    public void loggedOutUserIsSentToLogin() throws Exception {
        Activity tests = open(CatActivity.class, setScreen("1", "0"));
        row(tests.findViewById(R.id.recycler_view), "CGL Mock Test 1").findViewById(R.id.actionButton).performClick();
        assertEquals("Please login first", ShadowToast.getTextOfLatestToast());
        assertEquals(app.getPackageName() + ".login", nextStarted().getAction());
    }

    /**
     * Start is tried twice: once after create() only, before any questions are loaded, and once
     * after the activity is resumed and given time to load them.
     */
    @Test
    public void startWaitsForTheQuestions() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        Intent details = new Intent(app, PopupActivityTestDetails.class).putExtra("CatId", "1").putExtra("Time", 10)
                .putExtra("TEST_NAME", "CGL Mock Test 1").putExtra("PopupMsg", "<p>Instructions</p>");
        ActivityController<PopupActivityTestDetails> controller = Robolectric.buildActivity(PopupActivityTestDetails.class, details).create();
        PopupActivityTestDetails popup = controller.get();
        popup.findViewById(R.id.start_button).performClick();
        // A null from nextStarted means the click started no activity.
        assertNull("nothing starts before the questions are in", nextStarted());

        controller.start().resume().visible();
        waitReal(700);
        popup.findViewById(R.id.start_button).performClick();
        Intent test = nextStarted();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        // The Time extra of 10 minutes reaches TestActivity in milliseconds: 10 × 60 × 1000 =
        // 600000.
        assertEquals(600_000L, test.getLongExtra("Time", 0));
    }

    /** A logged-in user opens the instructions of test category catId and starts the test. */
    private Activity startTest(String catId, String name) throws Exception {
        loggedInUser("9876543210", "user-1", "");
        open(PopupActivityTestDetails.class, new Intent(app, PopupActivityTestDetails.class).putExtra("CatId", catId)
                .putExtra("Time", 5).putExtra("TEST_NAME", name).putExtra("PopupMsg", ""));
        // The last screen opened is the instructions just launched, with 5 minutes and an empty
        // message; clicking its Start gives the test screen.
        click(screens.getLast().get(), R.id.start_button);
        return follow();
    }

    /** Picks the first option of the question shown, submits and confirms; the result screen. */
    private Activity submitFirstOption(Activity test) throws Exception {
        click(test, R.id.option1_layout);
        click(test, R.id.submit_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return follow();
    }

    /**
     * A question with only options and marks, no question text or solution, must still be shown
     * and scored, and its solution screen must open and stay open.
     */
    @Test
    public void aQuestionWithoutTextOrSolutionIsTakenAndSolved() throws Exception {
        addOnce("test_sections", "{\"id\":\"5\",\"cat_id\":\"96\",\"section_name\":\"Figures\",\"status\":\"1\"}");
        addOnce("test_questions", "{\"id\":311,\"cat_id\":96,\"section_id\":5,\"sec_name\":\"Figures\","
                + "\"option_1_english\":\"A\",\"option_2_english\":\"B\",\"option_3_english\":\"C\",\"option_4_english\":\"D\","
                + "\"option_correct\":1,\"positive_mark\":\"1\",\"negative_mark\":\"0\"}");
        Activity test = startTest("96", "Figures");
        assertTrue(test instanceof TestActivity);

        Activity result = submitFirstOption(test);
        // Option 1 is the correct one at a positive mark of 1, so picking it scores 1.0.
        assertEquals("Obtain Marks : 1.0", text(result, R.id.obtainMarksText));
        click(result, R.id.viewSolutionButton);
        Activity solutions = follow();
        assertTrue(solutions instanceof TestSolnActivity);
        // The solution screen does not finish itself on a question with no solution text.
        assertFalse(solutions.isFinishing());
    }

    @Test
    public void resultAndSolutionsShowTheSectionThatWasTaken() throws Exception {
        // Sections 3 and 17: the test runs the first one (3); the question map lists key 17 first.
        addOnce("test_sections", "{\"id\":\"3\",\"cat_id\":\"95\",\"section_name\":\"English\",\"status\":\"1\"}");
        addOnce("test_sections", "{\"id\":\"17\",\"cat_id\":\"95\",\"section_name\":\"Maths\",\"status\":\"1\"}");
        addOnce("test_questions", "{\"id\":301,\"cat_id\":95,\"section_id\":3,\"sec_name\":\"English\",\"question_english\":\"<p>Synonym of big</p>\","
                + "\"option_1_english\":\"large\",\"option_2_english\":\"small\",\"option_3_english\":\"thin\",\"option_4_english\":\"short\","
                + "\"option_correct\":1,\"solution_eng\":\"<p>Large means big.</p>\",\"positive_mark\":\"1\",\"negative_mark\":\"0.5\"}");
        // Two Maths questions, 302 and 303, in the second section, which must not count toward the
        // result.
        for (int id = 302; id <= 303; id++) {
            addOnce("test_questions", "{\"id\":" + id + ",\"cat_id\":95,\"section_id\":17,\"sec_name\":\"Maths\",\"question_english\":\"<p>2 + 2</p>\","
                    + "\"option_1_english\":\"3\",\"option_2_english\":\"4\",\"option_3_english\":\"5\",\"option_4_english\":\"6\","
                    + "\"option_correct\":2,\"solution_eng\":\"<p>Four.</p>\",\"positive_mark\":\"1\",\"negative_mark\":\"0.5\"}");
        }
        Activity test = startTest("95", "Mixed");
        assertTrue(page(test, R.id.question_web_view).contains("Synonym of big"));

        Activity result = submitFirstOption(test);
        // Only the first section's single question is counted, so the total is 1 and the right
        // first option gives 1.0; the two Maths questions add neither to the total nor to the
        // marks.
        assertEquals("Total Questions : 1", text(result, R.id.totalQuestionsText));
        assertEquals("Obtain Marks : 1.0", text(result, R.id.obtainMarksText));
        click(result, R.id.viewSolutionButton);
        assertTrue(page(follow(), R.id.solutionWebView).contains("Large means big"));
    }

    /**
     * Both courses are visited online first; offline, course 1 must show its own two sets and none
     * of course 2's.
     */
    @Test
    public void eachCourseKeepsItsOwnSetsOffline() throws Exception {
        loggedInUser("9876543210", "user-1", "");
        open(HomeActivityTest.class, new Intent(app, HomeActivityTest.class).putExtra("courseId", "1"));
        open(HomeActivityTest.class, new Intent(app, HomeActivityTest.class).putExtra("courseId", "2"));

        // After offline(), the course 1 screen still lists the sets from its online visit.
        offline();
        Activity ssc = open(HomeActivityTest.class, new Intent(app, HomeActivityTest.class).putExtra("courseId", "1"));
        RecyclerView sets = ssc.findViewById(R.id.recycler_view);
        assertEquals(2, sets.getChildCount());
        assertTrue(TestQuizHost.shows(sets, "SSC CGL Free Mock Series"));
        assertFalse(TestQuizHost.shows(sets, "RRB NTPC Practice Set"));
    }
}
