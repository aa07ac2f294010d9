/*
 * Holds a set document id, import name and course title, all required.
 */
package com.braviria.techiapplib.v2ConvertBackup

import androidx.annotation.Keep

@Keep
data class CourseSetLinkedModel(
    var setDocId: String,
    var importName: String,
    var titleCourse: String
)
