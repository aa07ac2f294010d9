/*
 * Data model holding a set document id, import name and course title.
 */
package com.braviria.techiapplib.v2ConvertBackup

import androidx.annotation.Keep

@Keep
data class SetLinkedModel(
    var setDocId: String = "",
    var importName: String = "",
    var titleCourse: String = ""
)
