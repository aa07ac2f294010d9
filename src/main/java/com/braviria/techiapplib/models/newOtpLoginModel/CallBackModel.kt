/*
 * Reports success or failure with a message and an optional user document id.
 */
package com.braviria.techiapplib.models.newOtpLoginModel

import androidx.annotation.Keep

@Keep
data class CallBackModel(
    val isSuccess: Boolean, val msg: String, val userFirebaseDocId: String = ""
)
