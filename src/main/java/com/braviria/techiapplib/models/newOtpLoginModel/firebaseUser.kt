/*
 * Carries only a success flag, without the message of CallBackModel.
 */
package com.braviria.techiapplib.models.newOtpLoginModel

import androidx.annotation.Keep

@Keep
data class firebaseUser(
    val isSuccess: Boolean,
)
