/*
 * Shows the host-key fingerprint step. The host address, key type and fingerprint from the step
 * are formatted into one HTML message, and the confirm button reports acceptance to the presenter
 * through onFingerprintConfirmed. Enabling and disabling input only toggles that button. The
 * edit-button and input-field hooks use the shared no-op defaults, and runWhenReady runs its
 * callback at once.
 */
package com.server.auditor.ssh.client.fragments.connection;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;

import kotlin.Unit;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.FingerprintBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FingerprintViewDelegate implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.FingerprintStep> {
    private final FingerprintBinding binding;
    private final NewConnectionFlowPresenter presenter;

    public FingerprintViewDelegate(
            @NonNull FingerprintBinding binding,
            @NonNull NewConnectionFlowPresenter presenter
    ) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
        binding.confirmButton.setOnClickListener(v -> presenter.onFingerprintConfirmed());
    }

    @Override
    public void showStep(@NonNull NewConnectionFlowDialog.ConnectionStep.FingerprintStep step) {
        String message = binding.getRoot().getContext().getString(
                R.string.connection_flow_host_fingerprint_request,
                step.getAddress(),
                step.getKeyType(),
                step.getFingerprint()
        );
        // The message is parsed as HTML in legacy mode, so tags in the formatted text become
        // styling rather than literal characters.
        binding.addressFingerprint.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Focusing the confirm button lets a keyboard or directional-pad user accept with a single
        // key press.
        binding.confirmButton.requestFocus();
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        ConnectionStepViewDefaults.defaultSetEditButtonVisible(this, isVisible);
    }

    @Override
    public void disableInput() {
        // Only the confirm button is disabled, which blocks a repeat confirmation while input is
        // off.
        binding.confirmButton.setEnabled(false);
    }

    @Override
    public void enableInput() {
        binding.confirmButton.setEnabled(true);
    }

    @Override
    public void runWhenReady(@NonNull Function0<Unit> callback) {
        callback.invoke();
    }

    @Override
    public void withInputField(@NonNull Function1<? super TextInputEditText, Unit> callback) {
        ConnectionStepView.ConnectionStepViewDefaults.defaultWithInputField(this, callback);
    }
}
