/*
 * Holds one href string; @Keep stops the shrinker from renaming or removing it.
 */
package com.braviria.techiapplib.thirdPartyCurrentAffairs

import androidx.annotation.Keep

@Keep
data class WpAttachment(
    val href: String
)
