/*
 * Pairs category and set document ids with an import name and course title.
 */
package com.braviria.techiapplib.v2ConvertBackup

import androidx.annotation.Keep

@Keep
data class CourseCatLinkedModel(
    var catDocId: String = "",
    var setDocId: String = "",
    var importName:String="",
    var titleCourse:String=""
)
