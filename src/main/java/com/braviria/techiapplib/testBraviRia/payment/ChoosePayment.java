/*
 * Shows a payment prompt for one test. It reads the test details from the launching intent, fills
 * the price into an HTML message and renders that message in a WebView. It then offers two
 * options: a card option that only shows a toast, and a coupon option that opens ImageDialog with
 * the test details. onCreate must bind the views before reading the extras, because reading the
 * extras also renders the message. When the launched screen returns, this activity finishes
 * whatever the result.
 */
package com.braviria.techiapplib.testBraviRia.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.util.SessionPrefs;

public class ChoosePayment extends BaseActivity implements View.OnClickListener {
    /**
     * paymentMessage stays null when the PaymentMsg extra is absent, and in that case nothing is
     * rendered.
     */
    private String testName, courseId, paymentMessage = null;
    String amount, testSetId;
    CardView cardPayOption, couponOption;
    WebView paymentWebView;

    SessionPrefs session;

    private void readIntentExtras() {
        testName = getIntent().getStringExtra("TEST_NAME");
        courseId = getIntent().getStringExtra("courseId");
        amount = getIntent().getStringExtra("Amount");
        testSetId = getIntent().getStringExtra("TestSetId");

        paymentMessage = getIntent().getStringExtra("PaymentMsg");
        if (paymentMessage != null) {
            // Every <braviria-price> token becomes the amount, so "Pay <braviria-price> now" with
            // Amount "199" turns into "Pay 199 now".
            paymentMessage = paymentMessage.replaceAll("<braviria-price>", String.valueOf(amount));
        }
        showPaymentHtml();
    }


    private void bindViews() {
        ImageView closeBtn = findViewById(ResourceIdsPrimary.close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cardPayOption = findViewById(ResourceIdsPrimary.card_pay_option);
        couponOption = findViewById(ResourceIdsPrimary.coupon_option);
        paymentWebView = (WebView) findViewById(ResourceIdsPrimary.payment_web_view);

        cardPayOption.setOnClickListener(this);
        couponOption.setOnClickListener(this);
    }

    private void showPaymentHtml() {
        // Rendering needs both the view and the message; if either is missing, the WebView is left
        // untouched.
        if (paymentWebView != null && paymentMessage != null) {
            // Clearing the cache and loading a blank page first drops whatever the WebView showed
            // before, so the new message appears on its own.
            paymentWebView.destroyDrawingCache();
            paymentWebView.loadUrl("about:blank");

            // Relative upload paths in the message are made absolute so the images load
            paymentMessage = paymentMessage.replaceAll("<img src=\"/user/frontend/web/uploads", "<img src=\"" + BaseUrlClient.uploadsUrl);
            // The message is wrapped in a full document that declares UTF-8, matching the charset
            // passed to loadData below.
            String htmlContent = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head>" + "<body>" + paymentMessage + "</body></html>";

            paymentWebView.loadData(htmlContent, "text/html; charset=utf-8", "UTF-8");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        hideKeyboard();
        // This activity closes on any return from the coupon flow, whether the result is OK or
        // cancelled.
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == cardPayOption) {
            Toast.makeText(this, StringRes.card_payment_message, Toast.LENGTH_SHORT).show();
        } else if (view == couponOption) {
            Intent intent = new Intent(this, ImageDialog.class);
            intent.putExtra("TestSetId", testSetId);
            intent.putExtra("Amount", amount);
            intent.putExtra("courseId", courseId);
            intent.putExtra("TEST_NAME", testName);
            // Request code 1 routes the return to onActivityResult, which does not look at the
            // code.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.choose_payment);
        session = new SessionPrefs(getApplicationContext());
        bindViews();
        readIntentExtras();
    }
}
