/*
 * Holds an imported user's name, email, mobile and creation time as strings.
 */
package com.braviria.techiapplib.models.backup

import androidx.annotation.Keep

@Keep
data class ImportUsersModel(
    var name: String ="",
    var email: String ="",
    var mobile: String ="",
    var user_created_at: String =""
)
