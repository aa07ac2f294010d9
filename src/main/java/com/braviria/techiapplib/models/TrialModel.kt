package com.braviria.techiapplib.models

import androidx.annotation.Keep

/**
 * One record of trial_history_v2: who started the one-day trial, on which device. Looked up by
 * device_id and by mobile_number (without "+91") before another trial is offered.
 */
@Keep
data class TrialModel(
    var user_name: String = "",
    var device_id: String = "",
    var mobile_number: String = "",
    var user_id: String = ""
)
