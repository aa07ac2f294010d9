/*
 * Shows an admin layout and keeps the PaymentDetailsFirebase object that the launching intent
 * passed under the "PaymentDetails" extra.
 */
package com.braviria.techiapplib.admin;

import android.content.Intent;
import android.os.Bundle;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase;

public final class AddStudentToCourse extends BaseActivity {

    //region Private

    private PaymentDetailsFirebase paymentDetails;

    //endregion

    //region Override

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activity_add_student_to_course);
        Intent intent = getIntent();
        // The value is null when the intent has no extra under this key, and the key must match
        // the one the launching code used when it put the object.
        paymentDetails = intent.getParcelableExtra("PaymentDetails");
    }

    //endregion
}
