/*
 * Carries one course entry's listing, pricing and purchase flags as a parcelable value.
 */
package com.braviria.techiapplib.models.backup

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every field has a default, so no-argument construction works; MRP and discountedPrice are
 * strings defaulting to "0".
 */
@Parcelize
data class CourseListModelV1 (
    var title: String = "",
    var image_url: String = "",
    var addedDate : String = "",
    var id : String = "",
    var MRP: String = "0",
    var discountedPrice: String = "0",
    var isPaid: Boolean = false,
    var isEnabled: Boolean = true,
    var isPaymentActivate: Boolean =  true,
    var orderBy: Int = 1,
    var isPurchased: Boolean = false): Parcelable
