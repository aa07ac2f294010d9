/*
 * Maps a user record to and from Firestore documents, where default values give the no-argument
 * constructor Firestore needs and a null createTimestamp is set by the server on write.
 */
package com.braviria.techiapplib.v2ConvertBackup

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import com.braviria.techiapplib.models.newOtpLoginModel.CouponInfo
import java.util.Date

/**
 * PropertyName keeps the stored keys as isAdmin and isActive, which the is-prefixed getters would
 * otherwise map to admin and active.
 */
@Keep
data class UsersListModelV1(
    var firstName: String = "",
    var lastName: String = "",
    var email: String = "",
    var mobile_number: String = "",
    var user_id: String = "",
    var update_date: String = "",


    var couponInfo: CouponInfo? = null,

    var device_id: String = "",
    @get:PropertyName("isAdmin") @set:PropertyName("isAdmin")
    var isAdmin: Boolean = false,
    @get:PropertyName("isActive") @set:PropertyName("isActive")
    var isActive: Boolean = true,

    @ServerTimestamp
    var createTimestamp: Date? = null

)
