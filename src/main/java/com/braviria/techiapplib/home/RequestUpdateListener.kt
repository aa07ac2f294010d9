/*
 * Passed to Fetch's enqueue as the success callback; it receives the queued Request and does
 * nothing with it.
 */
package com.braviria.techiapplib.home

import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.Func

// File: RequestUpdateListener.kt
internal object RequestUpdateListener : Func<Request> {
    override fun call(updatedRequest: Request) {
    }
}
