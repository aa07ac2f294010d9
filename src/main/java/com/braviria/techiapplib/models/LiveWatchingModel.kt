package com.braviria.techiapplib.models

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

/**
 * One viewer of a live video, the document comments/{videoId}/video_watching/{mobile}, present
 * while that user has the player in the foreground.
 */
@Keep
data class LiveWatchingModel(
    var mobile_number: String = "",
    @get:PropertyName("is_watching")
    @set:PropertyName("is_watching")
    var is_watching: Boolean = false
)
