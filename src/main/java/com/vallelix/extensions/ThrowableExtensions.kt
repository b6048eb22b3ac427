/*
 * Logging helper for errors.
 */
package com.vallelix.extensions

import android.util.Log

fun Throwable.logOrReport(tag: String) {
    // message may be null, and Log.e still records the stack trace.
    Log.e(tag, message, this)
}
