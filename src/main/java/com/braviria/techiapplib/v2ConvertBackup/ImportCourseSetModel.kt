/*
 * Holds one imported row of user, course, price and validity data with its linked set and category
 * document ids.
 */
package com.braviria.techiapplib.v2ConvertBackup

import androidx.annotation.Keep

/**
 * Only created_at is nullable; every other field defaults to an empty string.
 */
@Keep
data class ImportCourseSetModel(
    var user_mix_details: String = "",
    var name: String = "",
    var email: String = "",
    var undefined: String = "",
    var mobile: String = "",
    var price: String = "",
    var course: String = "",
    var course_category: String = "",
    var validity: String = "",
    var created_at: String? = null,
    var set_document_id:String="",
    var cat_document_id:String="",
    var pdf: String = ""
)
