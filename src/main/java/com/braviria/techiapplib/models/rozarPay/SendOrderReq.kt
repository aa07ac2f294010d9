/*
 * Order request body: an Int amount plus currency and receipt strings.
 */
package com.braviria.techiapplib.models.rozarPay

data class SendOrderReq(
    var amount : Int,
    var currency : String,
    var receipt : String
)
