package utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.server.auditor.ssh.client.R
import java.util.Locale

object KeyboardUtils {
    fun showKeyboard(editText: EditText) {
        editText.requestFocus()
        editText.context.getSystemService(InputMethodManager::class.java)?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}

/** Snackbars for a screen's messages: information in the primary colour, errors in the error colour. */
object SnackbarHelper {
    fun showInfo(context: Context, view: View, message: String, duration: Int): Snackbar =
        make(context, view, message, duration, R.color.snackbar_info)

    fun showError(context: Context, view: View, message: String, duration: Int): Snackbar =
        make(context, view, message, duration, R.color.snackbar_error)

    private fun make(context: Context, view: View, message: String, duration: Int, color: Int) =
        Snackbar.make(view, message, duration).setBackgroundTint(ContextCompat.getColor(context, color))
}

object TimeFormatter {
    fun formatMmSs(seconds: Int): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}

/** Text helpers for the sign-up form. */
object HighlightFormatter {

    /** [source] with every span of [spans] laid over the first place where [highlightedHint] stands in it. */
    fun format(source: SpannableStringBuilder, highlightedHint: String, vararg spans: Any): CharSequence {
        val start = source.indexOf(highlightedHint)
        if (start < 0) return source
        spans.forEach { source.setSpan(it, start, start + highlightedHint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        return source
    }
}
