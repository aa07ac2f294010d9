/*
 * A listener whose selection callback does nothing, so purchase rows only display data.
 */
package com.braviria.techiapplib.admin

import com.braviria.techiapplib.models.paymentGatway.PaymentDetailsFirebase

object EmptyItemClickListener : PaymentDetailsAdapter.PaymentDetailsListener {
    override fun onPaymentSelected(firebase: PaymentDetailsFirebase) {

    }
}
