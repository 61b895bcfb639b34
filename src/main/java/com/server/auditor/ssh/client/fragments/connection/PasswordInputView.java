/*
 * Shows the password step of the connection flow and hands the typed password to the presenter.
 * setupListeners wires both buttons and the field's keyboard action, and it should run before the
 * step is used. showStep clears the field, renders a message naming the host and sets whether
 * save-and-continue is shown. Either button sends the raw text to the presenter, then masks the
 * field and replaces its content with MaskUtils.getMask for the same length. enableInput clears
 * the field again, so that mask is gone once input reopens.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.PasswordFormBinding;

import androidx.core.text.HtmlCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import utils.MaskUtils;

public final class PasswordInputView implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.PasswordStep> {
    private final PasswordFormBinding binding;
    private final NewConnectionFlowPresenter presenter;

    public PasswordInputView(PasswordFormBinding binding, NewConnectionFlowPresenter presenter) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
        binding.continueButton.setOnClickListener(v -> onSecretSubmitClick());
        binding.saveAndContinueButton.setOnClickListener(v -> onSecretSaveClick());
        binding.passwordInputField.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    public void disableInput() {
        // Disabling leaves the field's text in place, whether it is masked or not.
        binding.passwordInputLayout.setEnabled(false);
    }

    @Override
    public void enableInput() {
        // Clearing before enabling means the user never starts typing after the masked value from
        // the previous submit.
        binding.passwordInputField.setText(null);
        binding.passwordInputLayout.setEnabled(true);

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
    public void showStep(NewConnectionFlowDialog.ConnectionStep.PasswordStep step) {
        // The host title is escaped and substituted first, then the whole string is rendered with
        // legacy HTML rules.
        String content = binding.getRoot().getContext().getString(R.string.connection_flow_host_password_request, TextUtils.htmlEncode(step.getHostTitle()));
        // The field is cleared on every showing, so a password typed for an earlier host does not
        // carry over.
        binding.passwordInputField.setText(null);
        binding.messageText.setText(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // The keyboard handler reads this visibility: while it is visible, Enter presses
        // save-and-continue instead of continue.
        binding.saveAndContinueButton.setVisibility(step.isSaveButtonVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void withInputField(Function1<? super TextInputEditText, Unit> callback) {
        callback.invoke(binding.passwordInputField);

    }

    private void onSecretSubmitClick() {
        // The presenter gets the typed text before the field is masked and overwritten.
        presenter.onPasswordContinueClicked(String.valueOf(binding.passwordInputField.getText()));
        binding.passwordInputField.setTransformationMethod(new PasswordTransformationMethod());
        // The transformation method only changes drawing, so this read still returns the typed
        // text: a 12-character password is replaced by getMask(12).
        CharSequence text = binding.passwordInputField.getText();
        binding.passwordInputField.setText(text != null ? MaskUtils.getMask(text.length()) : null);
    }

    private void onSecretSaveClick() {
        presenter.onPasswordSaveAndContinueClicked(String.valueOf(binding.passwordInputField.getText()));
        binding.passwordInputField.setTransformationMethod(new PasswordTransformationMethod());
        CharSequence text = binding.passwordInputField.getText();
        binding.passwordInputField.setText(text != null ? MaskUtils.getMask(text.length()) : null);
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
                // performClick runs the same listener as a tap, so the presenter call and the
                // masking happen here as well.
                binding.saveAndContinueButton.performClick();
            } else {
                binding.continueButton.performClick();
            }
            // Consuming the action stops the editor from also applying its own default.
            return true;
        }

        return false;
    }
}
