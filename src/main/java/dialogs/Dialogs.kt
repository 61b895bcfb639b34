/*
 * DialogBuilder forwards each step to a wrapped MaterialAlertDialogBuilder and returns itself, so
 * calls chain. ProgressDialogBuilder builds a horizontal spinner-and-text layout in code and wraps
 * it in a dialog that back presses and outside taps cannot close.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** A message dialog built step by step. */
class DialogBuilder(private val builder: MaterialAlertDialogBuilder) {

    /**
     * A null id leaves the wrapped builder's message unset.
     */
    fun setMessage(@StringRes messageId: Int?) = apply { messageId?.let { builder.setMessage(it) } }

    fun setPositiveButton(@StringRes textId: Int, onClick: (DialogInterface, Int) -> Unit) =
        apply { builder.setPositiveButton(textId) { dialog, which -> onClick(dialog, which) } }

    fun show(): AlertDialog = builder.show()
}

/** A dialog that shows a spinner and a message while work is in progress; it cannot be cancelled. */
class ProgressDialogBuilder(private val context: Context) {
    private var messageId = 0

    fun setMessage(@StringRes messageId: Int) = apply { this.messageId = messageId }

    fun create(): Dialog {
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // Padding values are raw pixels, not density-scaled.
            setPadding(48, 48, 48, 48)
            addView(ProgressBar(context))
            // An id of 0 means setMessage was never called, so the text stays empty.
            addView(TextView(context).apply { if (messageId != 0) setText(messageId); setPadding(32, 0, 0, 0) })
        }
        return MaterialAlertDialogBuilder(context).setView(content).setCancelable(false).create()
    }
}
