/*
 * Pairs a set's document id with an import name and a course title.
 */
package com.braviria.techiapplib.models.backup

import androidx.annotation.Keep

@Keep
data class CourseSetLinkedModel (
    var setDocId: String,
    var importName: String,
    var titleCourse: String,
)
