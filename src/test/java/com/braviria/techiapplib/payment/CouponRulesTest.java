/*
 * Sends typed coupon codes through the test-set and course coupon dialogs, then checks the toast
 * and the coupon document left on the server. Coupons are stored through coupon in PaymentHost and
 * read back with couponNow. Each refusal is therefore shown both by the message and by used
 * staying false.
 */
package com.braviria.techiapplib.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.braviria.techiapplib.R;
import com.braviria.techiapplib.course.CouponDialogCourse;
import com.braviria.techiapplib.testBraviRia.payment.CouponDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A coupon is refused, and left unused, when it is unknown, switched off, for another set or course, or too short. */
public class CouponRulesTest extends PaymentHost {

    /** What ImageDialog sends for test set 7. */
    private String tryTestSetCoupon(String typed) throws Exception {
        // TestSetId 7 is the set each coupon's setId is compared with; the helper waits one second
        // of real time for the server round trip before reading the toast.
        Activity dialog = start(CouponDialog.class, new Intent(app, CouponDialog.class).putExtra("TestSetId", "7")
                .putExtra("TEST_NAME", "CHSL Mock Test 1")).get();
        type(dialog, R.id.coupon_input, typed);
        dialog.findViewById(R.id.apply_button).performClick();
        waitReal(1000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        assertEquals("Invalid Coupon Code", tryTestSetCoupon("NOSUCH001"));
    }

    @Test
    public void switchedOffCodeIsRefused() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        // The code and set match, but enabled is false, and that gives the same message as an
        // unknown code.
        coupon("OFFSET701", "{\"integerValue\":\"7\"}", false, false);
        assertEquals("Invalid Coupon Code", tryTestSetCoupon("OFFSET701"));
        assertFalse(couponNow("OFFSET701").get("used").getAsBoolean());
    }

    @Test
    public void codeOfAnotherTestSetIsRefused() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        coupon("SETTHREE1", "{\"integerValue\":\"3\"}", true, false);
        // The typed code has dashes, yet the expected message is the one for a found coupon of
        // another set, not for an unknown code. So the test expects the dashes to be dropped
        // before the lookup, and the set 3 versus 7 mismatch to refuse it.
        assertEquals("Coupon Code Not Valid For This Test", tryTestSetCoupon("SET-THR-EE1"));
        assertFalse(couponNow("SETTHREE1").get("used").getAsBoolean());
    }

    @Test
    public void shortCodeIsNotSent() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        coupon("SHORTCODE", "{\"integerValue\":\"7\"}", true, false);
        // Without its dashes the typed text is SHORTCOD, eight letters, one short of the stored
        // nine. The expected message is neither of the server refusals, and the coupon stays
        // unused.
        assertEquals("Enter a valid coupon code", tryTestSetCoupon("SHO-RTC-OD"));
        assertFalse(couponNow("SHORTCODE").get("used").getAsBoolean());
    }

    @Test
    public void codeOfAnotherCourseIsRefused() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        // Here the coupon's setId is a string course id, compared with the CourseId extra
        // course-9.
        coupon("COURSE005", "{\"stringValue\":\"course-5\"}", true, false);
        Activity dialog = start(CouponDialogCourse.class,
                new Intent(app, CouponDialogCourse.class).putExtra("CourseId", "course-9")).get();
        type(dialog, R.id.coupon_code_input, "COURSE005");
        dialog.findViewById(R.id.apply_coupon_button).performClick();
        waitReal(1000);
        assertEquals("Coupon Code Not Valid For This Test", ShadowToast.getTextOfLatestToast());
        assertFalse(couponNow("COURSE005").get("used").getAsBoolean());
    }
}
