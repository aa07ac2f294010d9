package com.braviria.techiapplib.models

import androidx.annotation.Keep

/**
 * The comment settings of one video, the document comments/{videoId}: whether comments are shown
 * at all, and whether only the admin's comments are listed.
 */
@Keep
data class CommentAdminPropModel(
    var commentEnabled: Boolean = false,
    var adminCommentOnly: Boolean = false
)
