package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/**
 * A button that shows the progress of its action: default (its own label, enabled), indeterminate
 * (disabled while the action runs) and complete (done).
 */
public class ProgressButton extends MaterialButton {
    private CharSequence defaultText;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultText = getText();
    }

    public void setDefaultButtonState() {
        setEnabled(true);
        setText(defaultText);
    }

    public void setIndeterminateButtonState() {
        setEnabled(false);
        setText(R.string.progress_button_working);
    }

    public void setCompleteButtonState() {
        setEnabled(true);
        setText(R.string.progress_button_done);
    }

    public static class ButtonState {
    }
}
