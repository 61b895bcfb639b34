package com.server.auditor.ssh.client.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** A bar that fills with a password's strength, from 0 (weakest) to 4. */
class PasswordStrengthView(context: Context, attrs: AttributeSet?) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 4
    }

    fun setStrength(strength: Int) {
        progress = strength
    }
}
