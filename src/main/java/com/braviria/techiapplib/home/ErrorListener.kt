/*
 * Passed to Fetch's enqueue as the error callback; it ignores every error.
 */
package com.braviria.techiapplib.home

import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2core.Func

// File: ErrorListener.kt
internal object ErrorListener : Func<Error> {
    override fun call(error: Error) {
    }
}
