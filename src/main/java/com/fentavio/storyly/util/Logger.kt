/*
 * Sends error and info messages to Android's log under one shared tag.
 */
package com.fentavio.storyly.util

import android.util.Log

internal object Logger {
    private const val TAG = "[Storyly]"

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }
}
