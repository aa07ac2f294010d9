/*
 * Maps a user's Firestore document to a data class; every property has a default, which gives the
 * no-argument constructor Firestore needs to deserialize it.
 */
package com.braviria.techiapplib.models.newOtpLoginModel

import androidx.annotation.Keep
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

/**
 * PropertyName on both accessors keeps the stored fields named is_admin and is_active; created_at
 * is filled by the server when written as null, and documentId receives the document's id.
 */
@Keep
data class UserInfo(
    var first_name: String = "",
    var last_name: String = "",
    var email: String = "",
    var mobile_number: String = "",
    var user_id: String = "",
    var updated_at: Date? = null,
    @get:PropertyName("is_admin")
    @set:PropertyName("is_admin")
    var is_admin: Boolean = false,
    @get:PropertyName("is_active")
    @set:PropertyName("is_active")
    var is_active: Boolean = true,
    var device_id: String = "",
    var fcm_token: String = "",
    var download_count: Int = 0,

    @ServerTimestamp
    var created_at: Date? = null,
    var trial_started_at: String? = "",
    @DocumentId
    var documentId: String? = null

)
