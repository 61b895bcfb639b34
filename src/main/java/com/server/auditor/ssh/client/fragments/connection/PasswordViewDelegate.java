/*
 * Shows a password prompt whose title comes from the step, and exposes its field to callers
 * through withInputField. Pressing send, or Done or Enter on the keyboard, submits the typed text
 * to the presenter and then masks the field; skip calls onSkipClicked. showStep clears the field,
 * and the input toggles enable or disable the whole input layout.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;

import kotlin.Unit;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.PasswordBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import utils.MaskUtils;

public final class PasswordViewDelegate implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.PasswordStep> {
    private final PasswordBinding binding;
    private final NewConnectionFlowPresenter presenter;

    public PasswordViewDelegate(
            @NonNull PasswordBinding binding,
            @NonNull NewConnectionFlowPresenter presenter
    ) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
        binding.sendPasswordButton.setOnClickListener(v -> {
            // The text is read and submitted before the field is masked, so the presenter receives
            // what was typed, not the mask.
            String typedPassword = String.valueOf(binding.interactiveInputField.getText());
            presenter.submitInteractiveInput(typedPassword);
            // With this transformation method set, whatever the field holds from here on is drawn
            // as dots.
            binding.interactiveInputField.setTransformationMethod(new PasswordTransformationMethod());
            // Replace the typed text with a mask of the same length
            CharSequence text = binding.interactiveInputField.getText();
            binding.interactiveInputField.setText(text != null ? MaskUtils.getMask(text.length()) : null);
        });

        binding.skipNowButton.setOnClickListener(v -> presenter.onSkipClicked());

        binding.interactiveInputField.setOnEditorActionListener((v, actionId, event) -> {
            // Only the key-down half of a hardware key event is acted on, so one Enter press
            // submits once rather than on both down and up.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            // DONE submits, and so does 0, which covers unspecified actions such as a hardware
            // Enter. Other actions keep their default, such as moving focus.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                // performClick reuses the send button's listener, so keyboard and button
                // submissions take the same path.
                binding.sendPasswordButton.performClick();
                return true;
            }

            return false;
        });
    }

    @Override
    public void showStep(@NonNull NewConnectionFlowDialog.ConnectionStep.PasswordStep step) {
        binding.interactiveInputFieldTitle.setText(step.getTitle());
        // Clearing the field drops any mask left from an earlier submission before the user types
        // again.
        binding.interactiveInputField.setText(null);
    }

    @Override
    public void withInputField(@NonNull Function1<? super TextInputEditText, Unit> callback) {
        callback.invoke(binding.interactiveInputField);
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        ConnectionStepViewDefaults.defaultSetEditButtonVisible(this, isVisible);
    }

    @Override
    public void disableInput() {
        binding.interactiveInputLayout.setEnabled(false);
    }

    @Override
    public void runWhenReady(@NonNull Function0<Unit> callback) {
        ConnectionStepViewDefaults.defaultRunCallback(this, callback);
    }

    @Override
    public void enableInput() {
        binding.interactiveInputLayout.setEnabled(true);
    }
}
