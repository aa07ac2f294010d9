package com.braviria.techiapplib.models.backup

import androidx.annotation.Keep

/**
 * Keeps the class and its property names through code shrinking, so mapping by field name still
 * works after a release build.
 */
@Keep
data class CourseCatLinkedModel (
    var catDocId : String = "", // Category Doc Id
    var setDocId : String = "",// Set Doc Id
    var importName : String = "", // Import Name
    var titleCourse : String = "" // Course Title
)
