package com.braviria.techiapplib.util

import android.graphics.Bitmap
import kotlin.math.roundToInt

fun Bitmap.resizeByHeight(targetHeightPx: Int): Bitmap {

    // Original dimensions
    val originalWidth = width
    val originalHeight = height

    // Aspect ratio = original h/w
    val aspectRatio = originalHeight.toFloat() / originalWidth

    // New width that preserves aspect ratio
    val targetWidthPx = (targetHeightPx / aspectRatio).roundToInt()

    // Scale the bitmap
    return Bitmap.createScaledBitmap(this, targetWidthPx, targetHeightPx, false)
}
