/*
 * Holds one user record with snake_case keys for Firestore mapping; defaults supply the
 * no-argument constructor, and a null updated_at or created_at is filled with the server's time on
 * write.
 */
package com.braviria.techiapplib.models.backup

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.ServerTimestamp
import java.util.Date

@Keep
data class UsersV2(
    var first_name: String = "",
    var last_name: String = "",
    var email: String = "",
    var mobile_number: String = "",
    var user_id: String = "",
    @ServerTimestamp var updated_at: Date? = null,
    @get:PropertyName("is_admin") @set:PropertyName("is_admin") var is_admin: Boolean = false,
    @get:PropertyName("is_active") @set:PropertyName("is_active") var is_active: Boolean = true,
    var device_id: String = "",
    var fcm_token: String = "",
    var download_count: Int = 0,
    @ServerTimestamp var created_at: Date? = null,
    var trial_started_at: String? = "",
)
