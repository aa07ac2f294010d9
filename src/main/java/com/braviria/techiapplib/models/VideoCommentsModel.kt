/*
 * Holds one comment on a video as a Firestore document; every property has a default, giving the
 * no-argument constructor Firestore needs to read documents back.
 */
package com.braviria.techiapplib.models

import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

data class VideoCommentsModel(
    var userId: String? = "",
    var userMobile: String = "",
    var userName: String = "",
    var commentText: String = "",
    var isEnabled: Boolean = true,
    @ServerTimestamp
    var addedDateTimeStamp: Date? = null,
    var addedDate: String = "",
    var documentId: String = ""
)
