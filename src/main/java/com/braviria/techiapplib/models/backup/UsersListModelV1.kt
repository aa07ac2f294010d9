/*
 * Holds one user record for Firestore mapping; every property has a default, so the mapper gets
 * the no-argument constructor it requires.
 */
package com.braviria.techiapplib.models.backup

import androidx.annotation.Keep
import com.google.firebase.firestore.ServerTimestamp
import com.braviria.techiapplib.models.newOtpLoginModel.CouponInfo
import java.util.Date

/**
 * Keep stops code shrinking from removing or renaming properties whose names must match the stored
 * keys.
 */
@Keep
data class UsersListModelV1(
    var firstName : String = "",
    var lastName : String = "",
    var email : String = "",
    var mobile_number : String = "",
    var user_id : String = "",
    var update_date : String = "",
    var couponInfo : CouponInfo? =  null,
    var device_id : String = "",
    var isAdmin: Boolean = false,
    var isActive: Boolean = true,
    @ServerTimestamp var createTimestamp : Date? = null
)
