package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProgressButton extends View {

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class ButtonState {
    }
}
