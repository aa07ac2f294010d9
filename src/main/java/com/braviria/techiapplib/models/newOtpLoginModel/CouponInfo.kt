/*
 * Holds a coupon code, date and set id, each defaulting to empty.
 */
package com.braviria.techiapplib.models.newOtpLoginModel

import androidx.annotation.Keep

@Keep
data class CouponInfo(var couponCode: String = "", var date: String = "", var set_id: String = "")
