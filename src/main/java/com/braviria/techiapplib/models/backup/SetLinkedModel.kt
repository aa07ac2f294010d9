/*
 * Holds three strings that tie a set document ID to an import name and a course title.
 */
package com.braviria.techiapplib.models.backup

import androidx.annotation.Keep

@Keep
data class SetLinkedModel(
    var setDocId: String="",
    var importName: String="",
    var titleCourse: String=""
) {
    override fun toString(): String {
        return "SetLinkedModel(setDocId=$setDocId, importName=$importName, titleCourse=$titleCourse)"
    }
}
