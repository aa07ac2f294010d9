/*
 * Holds one imported course record as flat strings. Every field defaults to empty except
 * created_at, which may be null; @Keep stops shrinking from removing or renaming it.
 */
package com.braviria.techiapplib.models.backup

import androidx.annotation.Keep

@Keep
data class ImportCourseSetModel(
    var user_mix_details: String  ="",
    var name: String  ="",
    var email: String  ="",
    var undefined: String  ="",
    var mobile: String  ="",
    var price: String  ="",
    var course: String  ="",
    var course_category: String  ="",
    var validity: String  ="",
    var created_at: String ?=null,
    var set_document_id: String  ="",
    var cat_document_id: String  ="",
    var pdf: String  =""
)
