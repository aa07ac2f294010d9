/*
 * Pairs rendered text with a protected flag; @Keep stops the shrinker from renaming it.
 */
package com.braviria.techiapplib.thirdPartyCurrentAffairs

import androidx.annotation.Keep

@Keep
data class Content(
    val `protected`: Boolean,
    val rendered: String
)
