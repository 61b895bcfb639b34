/*
 * Shows the passphrase step of the connection flow and sends what the user types to the presenter.
 * setupListeners must run first: it wires the continue and save-and-continue buttons and the
 * keyboard action of the field. showStep clears the field and sets the title, the hint and whether
 * save-and-continue is shown. The keyboard handler reads that visibility to choose which button to
 * press. Either button passes the raw text to the presenter, then turns on password masking and
 * replaces the field's content with MaskUtils.getMask for the same length.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.PassphraseFormBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import utils.MaskUtils;

public final class PassphraseInputView implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.PassphraseStep> {
    private final PassphraseFormBinding binding;
    private final NewConnectionFlowPresenter presenter;
    public PassphraseInputView(PassphraseFormBinding binding, NewConnectionFlowPresenter presenter) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
        binding.continueButton.setOnClickListener(v->onSecretSubmitClick());
        binding.saveAndContinueButton.setOnClickListener(v->onSecretSaveClick());
        binding.passphraseInputField.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    public void showStep(NewConnectionFlowDialog.ConnectionStep.PassphraseStep step) {
        // Clearing the field removes text from an earlier showing of this step, including a mask
        // left by a submit, before new input starts.
        binding.passphraseInputField.setText(null);
        binding.titleText.setText(step.getTitle());
        binding.hintText.setText(step.getHint());
        // This visibility also steers the keyboard handler: while it is visible, Enter presses
        // save-and-continue instead of continue.
        binding.saveAndContinueButton.setVisibility(step.isSaveButtonVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void withInputField(Function1<? super TextInputEditText, Unit> callback) {
        callback.invoke(binding.passphraseInputField);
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
    public void enableInput() {
        // Only the input layout is toggled; the two buttons keep whatever enabled state they had.
        binding.passphraseInputLayout.setEnabled(true);

    }

    @Override
    public void disableInput() {
        binding.passphraseInputLayout.setEnabled(false);
    }

    private void onSecretSubmitClick() {
        // The presenter gets the text as typed, before masking changes the field.
        presenter.onPassphraseContinueClicked(String.valueOf(binding.passphraseInputField.getText()));
        binding.passphraseInputField.setTransformationMethod(new PasswordTransformationMethod());
        // A transformation method changes only how the text is drawn, so this read still returns
        // the typed text, and its length sizes the mask: a 7-character passphrase becomes
        // getMask(7).
        CharSequence text = binding.passphraseInputField.getText();
        binding.passphraseInputField.setText(text != null ? MaskUtils.getMask(text.length()) : null);
    }

    private void onSecretSaveClick() {
        presenter.onPassphraseSaveAndContinueClicked(String.valueOf(binding.passphraseInputField.getText()));
        binding.passphraseInputField.setTransformationMethod(new PasswordTransformationMethod());
        CharSequence text = binding.passphraseInputField.getText();
        binding.passphraseInputField.setText(text != null ? MaskUtils.getMask(text.length()) : null);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Key-up events are ignored so one hardware Enter submits once. DONE or 0 (IME_NULL)
        // submits; other actions keep their default, such as moving focus.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            boolean isSaveButtonVisible = binding.saveAndContinueButton.getVisibility() == View.VISIBLE;
            if (isSaveButtonVisible) {
                // performClick runs the listener set in setupListeners, so Enter does exactly what
                // a tap does, presenter call and masking included.
                binding.saveAndContinueButton.performClick();
            } else {
                binding.continueButton.performClick();
            }
            // Returning true consumes the action, so the editor does not also run its own default
            // for it.
            return true;
        }

        return false;
    }
}
