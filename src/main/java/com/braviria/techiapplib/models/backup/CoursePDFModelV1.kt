/*
 * Carries one course PDF's title, URL, ids and visibility flags as a parcelable value.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * By default an entry is enabled, not free, with orderBy 1.
 */
@Parcelize
data class CoursePDFModelV1 (
    var title: String = "",
    var subTitle: String  = "",
    var pdfUrl : String = "",
    var addedDate : String = "",
    var pdfName : String = "",
    var pdfId : String = "",
    var enable: Boolean = true,
    var free: Boolean = false,
    var orderBy: Int = 1
): Parcelable
