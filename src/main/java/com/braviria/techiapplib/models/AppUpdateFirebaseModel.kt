package com.braviria.techiapplib.models

import androidx.annotation.Keep

/**
 * The Firestore document app_info/app_update. An installed version code below current_ver gets
 * the update dialog with title and msg; the update is mandatory when current_ver equals
 * minimum_ver.
 */
@Keep
data class AppUpdateFirebaseModel(
    var title: String? = null,
    var msg: String? = null,
    var current_ver: Int = 0,
    var minimum_ver: Int = 0
)
