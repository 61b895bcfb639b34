package uithread

import android.os.Handler
import android.os.Looper

/** Runs [block] on the main thread: at once when called there, else posted to it. */
fun runOnUi(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}
