/*
 * Intermediate screen between the payment choice and coupon entry. Its pay button forwards the
 * TestSetId, courseId and TEST_NAME extras to CouponDialog and then closes itself; the Amount
 * extra it receives is not passed on.
 */
package com.braviria.techiapplib.testBraviRia.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;

public class ImageDialog extends BaseActivity implements View.OnClickListener {
    private Button payButton;
    private String testSetId, courseId, testName;

    private void readIntentExtras() {
        testSetId = getIntent().getStringExtra("TestSetId");
        courseId = getIntent().getStringExtra("courseId");
        testName = getIntent().getStringExtra("TEST_NAME");
    }

    private void bindViews() {
        payButton = (Button) findViewById(ResourceIdsPrimary.pay_button);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == payButton) {
            Intent intent = new Intent(this, CouponDialog.class);
            intent.putExtra("TestSetId", testSetId);
            intent.putExtra("courseId", courseId);
            intent.putExtra("TEST_NAME", testName);
            // CouponDialog is started without a request code, so its result is not delivered back.
            // Finishing this screen is what returns control to ChoosePayment's onActivityResult.
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.image_dialog);
        bindViews();
        readIntentExtras();
    }
}
