/*
 * Checks two ways the payment screen refuses to charge: the gateway switched off in its settings,
 * and an order amount below one rupee. Each test arms Checkout with a payment id, so a checkout
 * that did open would succeed. The assertions then show that nothing was bought.
 */
package com.braviria.techiapplib.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braviria.keytosucessapp.PaymentActivity;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;
import com.braviria.techiapplib.util.AppNavigator;
import com.razorpay.Checkout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The payment screen takes no money unless the gateway is on and an order of at least 1 INR is made. */
public class CheckoutRulesTest extends PaymentHost {

    /**
     * Clears the canned payment id so it cannot carry into the next test.
     */
    @After
    public void noPaymentLeftOver() {
        Checkout.answerPaidForTest(null);
    }

    /** What LiveClassCatActivity sends for a category at this price. */
    private Intent categoryPayment(double price) {
        // The intent uses the app's ".payment" action rather than a class, so it resolves the way
        // the app's own request does; the price is in rupees.
        return new Intent(app.getPackageName() + ".payment").putExtra("PaymentDetailsNew",
                new PaymentDetailsFirebase("set-1", "", "category", "cat-1", "Reasoning", MOBILE, "", price, "", true,
                        null, null, null, "", ""));
    }

    @Test
    public void gatewayTurnedOffTakesNoPayment() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        gateway(false);
        int ordersBefore = orders().size();
        // pay_NEVER would let a checkout succeed if the screen reached one; the unchanged order
        // count and the empty history show it never did.
        Checkout.answerPaidForTest("pay_NEVER");
        ActivityController<PaymentActivity> screen = pay(categoryPayment(299));
        assertEquals("Payment Not Activated", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        assertEquals(ordersBefore, orders().size());
        assertTrue(stored("purchase_category_history_v2").isEmpty());
    }

    @Test
    public void orderUnderOneRupeeIsRefusedAndNothingIsBought() throws Exception {
        loggedInUser(MOBILE, "user-1", "");
        gateway(true);
        Checkout.answerPaidForTest("pay_NEVER");
        // 0.5 rupees is 50 paise, under the one-rupee minimum, so no order id comes back.
        pay(categoryPayment(0.5));
        assertEquals("Unable To Create Order Id", ShadowToast.getTextOfLatestToast());
        // Extra real time gives any late purchase write a chance to land before the history is
        // checked.
        waitReal(2500);
        assertTrue(stored("purchase_category_history_v2").isEmpty());
        assertFalse(AppNavigator.hasCategoryAccess("cat-1"));
    }
}
