/*
 * Stores itself in a static field at construction, so utility code can reach the Application.
 */
package com.braviria.techiapplib.util

import android.app.Application

class AppController : Application() {
    init {
        instance = this
    }

    companion object {
        private var instance: AppController? = null

        fun getInstance(): AppController {
            return instance as AppController
        }
    }

}
