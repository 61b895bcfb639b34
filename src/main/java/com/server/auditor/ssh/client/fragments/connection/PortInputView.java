/*
 * Shows the port step of the connection flow: a port field plus a title field, checked as the user
 * types and sent to the presenter together. showStep fills both fields, sets the save button's
 * visibility and attaches a fresh watcher. On each edit, that watcher turns the error and both
 * buttons on or off. Either button first detaches that watcher, then passes the port text and the
 * title text, as typed, to the presenter. The keyboard action is wired to the title field, and
 * Enter there presses the visible button if it is enabled.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.PortFormBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import app.logging.AppLogger;

public final class PortInputView implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.PortStep> {
    private final PortFormBinding binding;
    private final NewConnectionFlowPresenter presenter;
    /**
     * Holds only the watcher from the latest showStep, and the click handlers remove this one. It
     * is null until showStep runs.
     */
    private TextWatcher portTextWatcher;

    public PortInputView(PortFormBinding binding, NewConnectionFlowPresenter presenter) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
        binding.continueButton.setOnClickListener(v -> onPortSubmitClick());
        binding.saveAndContinueButton.setOnClickListener(v -> onPortSaveClick());
        // Keyboard submission is listened for on the title field, not on the port field.
        binding.titleInputField.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    public void enableInput() {
        binding.portInputLayout.setEnabled(true);
    }

    @Override
    public void disableInput() {
        binding.portInputLayout.setEnabled(false);
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        ConnectionStepViewDefaults.defaultSetEditButtonVisible(this, isVisible);
    }

    @Override
    public void runWhenReady(Function0<Unit> callback) {
        ConnectionStepViewDefaults.defaultRunCallback(this, callback);
    }

    @Override
    public void showStep(NewConnectionFlowDialog.ConnectionStep.PortStep step) {
        // An empty port leaves whatever the field already holds instead of clearing it.
        if (!step.getPort().isEmpty()) {
            binding.portInputField.setText(step.getPort());
        }
        // The title is always overwritten, even with an empty value.
        binding.titleInputField.setText(step.getTitle());
        binding.saveAndContinueButton.setVisibility(step.isSaveButtonVisible() ? View.VISIBLE : View.GONE);
        portTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // toIntOrNull gives null for empty, non-numeric or beyond-Int text, and below
                    // that null counts as 0. So "70000" shows the error and disables both buttons,
                    // while "", "abc" or "99999999999" clear the error and enable them; "-1" also
                    // passes.
                    Integer result = StringsKt.toIntOrNull(String.valueOf(s));
                    // ports above 65535 are rejected and block both buttons
                    if ((result != null ? result : 0) > 65535) {
                        binding.portInputLayout.setError(binding.getRoot().getContext().getString(R.string.error_incorrect_port));
                        binding.continueButton.setEnabled(false);
                        binding.saveAndContinueButton.setEnabled(false);
                    } else {
                        binding.portInputLayout.setError(null);
                        binding.continueButton.setEnabled(true);
                        binding.saveAndContinueButton.setEnabled(true);
                    }
                } catch (NumberFormatException e) {
                    // This branch only logs and clears the error; the buttons keep their last
                    // state.
                    AppLogger.INSTANCE.d(e);
                    binding.portInputLayout.setError(null);
                }
            }
        };

        // The watcher is added after the fields are filled, so the preset port is not checked and
        // the buttons keep their earlier enabled state until the first edit.
        binding.portInputField.addTextChangedListener(portTextWatcher);
    }

    private void onPortSubmitClick() {
        // Detaching first ends validation for this showing; the next showStep attaches a new
        // watcher.
        binding.portInputField.removeTextChangedListener(portTextWatcher);
        // Both values go through as raw strings; this view checks nothing beyond the watcher's
        // limit.
        presenter.onPortContinueClicked(String.valueOf(binding.portInputField.getText()), String.valueOf(binding.titleInputField.getText()));
    }

    private void onPortSaveClick() {
        binding.portInputField.removeTextChangedListener(portTextWatcher);
        presenter.onPortSaveAndContinueClicked(String.valueOf(binding.portInputField.getText()), String.valueOf(binding.titleInputField.getText()));
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // DONE submits, and so does 0, IME_NULL, which a hardware Enter reports. Other actions
        // keep their default, such as moving focus.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            // Save-and-continue wins when it is shown. A button that a port above 65535 disabled
            // is not pressed. performClick runs the normal click listener, so the watcher is
            // removed and the presenter is called just as on a tap.
            boolean isSaveButtonVisible = binding.saveAndContinueButton.getVisibility() == View.VISIBLE;
            if (isSaveButtonVisible) {
                if (binding.saveAndContinueButton.isEnabled()) binding.saveAndContinueButton.performClick();
            } else if (binding.continueButton.isEnabled()) {
                binding.continueButton.performClick();
            }
            // True is returned even when the matching button is disabled, so Enter is consumed and
            // nothing is sent rather than falling back to the editor's default.
            return true;
        }

        return false;
    }

    @Override
    public void withInputField(Function1<? super TextInputEditText, Unit> callback) {
        // Callers get the port field, not the title field.
        callback.invoke(binding.portInputField);
    }
}
