/*
 * Follows each purchase from the screen a user starts on, through the implicit payment intent and
 * PaymentActivity, then back to the list. Along the way it checks the order sent, the history
 * written and the unlocked state. Checkout.answerPaidForTest decides whether the checkout succeeds
 * and with which payment id, and the @After hook clears it. Screens that must show the new
 * purchase are paused and stopped before paying and restarted afterwards, so they load again. The
 * coupon tests go through the dialogs and check the coupon document on the server after each try.
 */
package com.braviria.techiapplib.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braviria.keytosucessapp.PaymentActivity;
import com.braviria.keytosucessapp.SplashActivity;
import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.CouponDialogCourse;
import com.braviria.techiapplib.course.MyCourseActivity;
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity;
import com.braviria.techiapplib.home.HomeNewActivityLiveClasses;
import com.braviria.techiapplib.home.appWiseHome.HomeAzad;
import com.braviria.techiapplib.testBraviRia.payment.ChoosePayment;
import com.braviria.techiapplib.testBraviRia.payment.CouponDialog;
import com.braviria.techiapplib.testBraviRia.payment.ImageDialog;
import com.braviria.techiapplib.util.AppNavigator;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Paying for a course, a category or a note set, and redeeming a coupon, as a user gets there. */
public class PaymentJourneyTest extends PaymentHost {

    @After
    public void noPaymentLeftOver() {
        Checkout.answerPaidForTest(null);
    }

    @Test
    public void paidCourseStaysLockedWhenThePaymentIsNotMade() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        gateway(true);
        paidCourse("course-9", "SSC CGL Complete", 1999, 999);
        // As in the access price test, the course is reached from the courses tab, selected in
        // code.
        HomeNewActivityLiveClasses home = start(HomeNewActivityLiveClasses.class, new Intent()).get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_nav_home)).setSelectedItemId(R.id.navigation_courses);
        idle(500);
        View course = row(home.findViewById(R.id.recyclerView), 0);
        course.findViewById(R.id.buy_label).performClick();
        // The buy button starts an implicit intent, and resolving it shows that it lands on
        // PaymentActivity.
        Intent payment = nextStarted();
        assertEquals(PaymentActivity.class.getName(),
                app.getPackageManager().resolveActivity(payment, 0).activityInfo.name);

        // No payment id is armed here, so the checkout fails.
        ActivityController<PaymentActivity> screen = pay(payment);
        assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        JsonObject order = orders().get(orders().size() - 1).getAsJsonObject();
        // The order was still created, for the special price 999 in paise: 99900.
        assertEquals(99900, order.get("amount").getAsInt());
        assertTrue(stored("purchase_course_history_v2").isEmpty());
        assertFalse(AppNavigator.hasCourseAccess("course-9"));
        // The row's buy label stays visible because the course is still locked.
        assertEquals(View.VISIBLE, course.findViewById(R.id.buy_label).getVisibility());
    }

    @Test
    public void paidCategoryPurchaseUnlocksIt() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        gateway(true);
        paidCategory("set-1", "cat-1", "Reasoning", 299);
        ActivityController<LiveClassCatActivity> list = start(LiveClassCatActivity.class,
                new Intent(app, LiveClassCatActivity.class).putExtra("SET_ID", "set-1").putExtra("COURSE_NAME", "SSC"));
        idle();
        RecyclerView rows = list.get().findViewById(R.id.recycler_view_pdf_set);
        // The action button on row 0 starts payment for cat-1 at 299.
        row(rows, 0).findViewById(R.id.action_button).performClick();
        Intent payment = nextStarted();
        // Pausing and stopping the list now means that restarting it later shows the purchase.
        list.pause().stop();

        Checkout.answerPaidForTest("pay_TEST0001");
        ActivityController<PaymentActivity> screen = pay(payment);
        assertEquals("Payment Successful pay_TEST0001", ShadowToast.getTextOfLatestToast());
        // After the toast, 2.5 seconds of real time let the purchase record reach Firestore before
        // it is read.
        waitReal(2500);
        assertTrue(screen.get().isFinishing());
        List<DocumentSnapshot> bought = stored("purchase_category_history_v2");
        assertEquals(1, bought.size());
        assertEquals(MOBILE, bought.get(0).getString("mobile_number"));
        assertEquals("cat-1", bought.get(0).getString("category_id"));
        assertEquals(Boolean.TRUE, bought.get(0).getBoolean("is_active"));
        assertEquals("pay_TEST0001", bought.get(0).getString("transaction_id"));
        // Only checks that validity lies more than 360 days ahead, which leaves room around the
        // exact period.
        assertTrue(((Date) bought.get(0).get("validity")).after(new Date(System.currentTimeMillis() + 360 * DAY)));

        list.restart().resume();
        idle();
        // Once bought, the row hides its action button and opens its content with IS_PURCHASED
        // true.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.action_button).getVisibility());
        row(rows, 0).performClick();
        assertTrue(nextStarted().getBooleanExtra("IS_PURCHASED", false));
    }

    @Test
    public void paidNotesPurchaseUnlocksThem() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        gateway(true);
        Map<String, Object> notes = new HashMap<>();
        notes.put("title", "Polity Notes");
        notes.put("is_paid", true);
        notes.put("is_active", true);
        notes.put("price", 400.0);
        notes.put("special_price", 199.0);
        notes.put("order_by", 1);
        // The notes document is written directly, with a special price of 199, the amount paid.
        store.collection("notes_v2").document("notes-1").set(notes);
        ActivityController<HomeAzad> home = start(HomeAzad.class, new Intent());
        ((BottomNavigationView) home.get().findViewById(R.id.bottomNavHome)).setSelectedItemId(R.id.notesTab);
        idle(500);
        startedScreens();
        RecyclerView sets = home.get().findViewById(R.id.recyclerViewListSetHome);
        row(sets, 0).findViewById(R.id.buyButton).performClick();
        Intent payment = nextStarted();
        // Stopped here and restarted after paying, so the row's status is read again.
        home.pause().stop();

        Checkout.answerPaidForTest("pay_TEST0002");
        pay(payment);
        waitReal(2500);
        List<DocumentSnapshot> bought = stored("purchase_notes_history_v2");
        assertEquals("notes-1", bought.get(0).getString("notes_id"));
        // The history also carries notes_title, taken from the notes document.
        assertEquals("Polity Notes", bought.get(0).getString("notes_title"));
        home.restart().resume();
        idle();
        assertEquals("Enrolled", text(row(sets, 0), R.id.status));
    }

    @Test
    public void myCourseListsWhatWasBought() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        // The purchase stays valid for 200 days.
        purchase("purchase_course_history_v2", MOBILE, "course-9", "", 999, true, inDays(200));
        // The splash loads the purchases into AppNavigator before My Courses reads them.
        start(SplashActivity.class, new Intent());
        idle();
        startedScreens();
        Activity mine = start(MyCourseActivity.class, new Intent()).get();
        idle();
        RecyclerView list = mine.findViewById(R.id.listMyCourse);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(row(list, 0), R.id.history_details).startsWith("Valid Till: "));
        // The details line starts with the expiry and ends with the price paid, 999.0 followed by
        // the rupee sign.
        assertTrue(text(row(list, 0), R.id.history_details).endsWith("Price : 999.0\u20b9"));
        row(list, 0).performClick();
        Intent opened = nextStarted();
        assertEquals(LiveClassCatActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a bought course opens its category list, with the course id as SET_ID.
        assertEquals("course-9", opened.getStringExtra("SET_ID"));
    }

    @Test
    public void testSetCouponIsAcceptedOnce() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        coupon("SETSEVEN1", "{\"integerValue\":\"7\"}", true, false);
        // The coupon route runs ChoosePayment, then ImageDialog, then CouponDialog, and each
        // screen is started by hand from the intent the previous one started.
        Activity choose = start(ChoosePayment.class, new Intent(app, ChoosePayment.class).putExtra("TestSetId", "7")
                .putExtra("Amount", "199").putExtra("TEST_NAME", "CHSL Mock Test 1")
                .putExtra("PaymentMsg", "<p>Buy for Rs <braviria-price></p>")).get();
        choose.findViewById(R.id.coupon_option).performClick();
        Activity info = start(ImageDialog.class, nextStarted()).get();
        info.findViewById(R.id.pay_button).performClick();
        Intent couponScreen = nextStarted();
        Activity dialog = start(CouponDialog.class, couponScreen).get();
        type(dialog, R.id.coupon_input, "SETSEVEN1");
        dialog.findViewById(R.id.apply_button).performClick();
        waitReal(1000);
        // A valid coupon is marked used on the server, along with the mobile number and its +91
        // prefix.
        assertEquals("Coupon Code Validate\nUnlocking ....", ShadowToast.getTextOfLatestToast());
        assertTrue(couponNow("SETSEVEN1").get("used").getAsBoolean());
        assertEquals("+91" + MOBILE, couponNow("SETSEVEN1").get("used_by_mobile").getAsString());

        // Reusing the same intent sends the same code for the same set, which is now refused as
        // already used.
        Activity again = start(CouponDialog.class, couponScreen).get();
        type(again, R.id.coupon_input, "SETSEVEN1");
        again.findViewById(R.id.apply_button).performClick();
        waitReal(1000);
        assertEquals("Coupon Code Already Used", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseCouponIsAcceptedOnce() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        // Course coupons carry the course id as a string setId, matched to the CourseId extra.
        coupon("COURSE009", "{\"stringValue\":\"course-9\"}", true, false);
        Intent intent = new Intent(app, CouponDialogCourse.class).putExtra("CourseId", "course-9");
        Activity dialog = start(CouponDialogCourse.class, intent).get();
        type(dialog, R.id.coupon_code_input, "COURSE009");
        dialog.findViewById(R.id.apply_coupon_button).performClick();
        waitReal(1000);
        assertEquals("Coupon Code Validate\nUnlocking ....", ShadowToast.getTextOfLatestToast());
        assertTrue(couponNow("COURSE009").get("used").getAsBoolean());

        // A second try with the same code is refused because the first one marked it used.
        Activity again = start(CouponDialogCourse.class, intent).get();
        type(again, R.id.coupon_code_input, "COURSE009");
        again.findViewById(R.id.apply_coupon_button).performClick();
        waitReal(1000);
        assertEquals("Coupon Code Already Used", ShadowToast.getTextOfLatestToast());
    }
}
