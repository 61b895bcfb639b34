package app.logging

import android.util.Log

/**
 * Writes the app's messages and caught exceptions to the Android log.
 */
object AppLogger {
    private const val TAG = "Termius"

    val instance: AppLogger
        get() = this

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun logException(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    /** Writes a caught exception that needs no attention to the debug log. */
    fun d(throwable: Throwable) {
        Log.d(TAG, throwable.message, throwable)
    }
}
