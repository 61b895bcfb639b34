/*
 * Runs the biometric step of the connection flow by opening a system biometric prompt over the
 * app's current activity. The prompt is limited to strong biometrics and bound to the crypto
 * object kept in AppStorage. Its outcome goes back to the presenter: success calls
 * onBiometricSucceeded and an error calls onBiometricError, and both first clear the stored crypto
 * object. The step has no fields or buttons of its own, so the enable, disable, edit-button and
 * input-field hooks use the shared no-op defaults, and runWhenReady runs its callback at once.
 */
package com.server.auditor.ssh.client.fragments.connection;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import com.google.android.material.textfield.TextInputEditText;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.app.AppStorage;
import com.server.auditor.ssh.client.presenters.connection.NewConnectionFlowPresenter;

import app.binding.BiometricBinding;

import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BiometricViewDelegate implements ConnectionStepView<NewConnectionFlowDialog.ConnectionStep.BiometricStep> {
    private final BiometricBinding binding;
    private final NewConnectionFlowPresenter presenter;

    public BiometricViewDelegate(
            @NonNull BiometricBinding binding,
            @NonNull NewConnectionFlowPresenter presenter
    ) {
        this.binding = binding;
        this.presenter = presenter;
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void showStep(@NonNull NewConnectionFlowDialog.ConnectionStep.BiometricStep step) {
        // With no current activity the step shows nothing and no presenter callback fires.
        Activity activity = App.Companion.getCurrentActivity();
        if (activity != null) {
            // These callbacks run on the activity's main executor passed below, so the presenter
            // is called on the main thread.
            BiometricPrompt.AuthenticationCallback mAuthenticationCallback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    // The stored crypto object is cleared before the error is reported, so a later
                    // biometric step needs a new one set in AppStorage.
                    AppStorage.getInstance().setCryptoObject(null);
                    presenter.onBiometricError();
                }

                @Override
                public void onAuthenticationFailed() {
                    // One unrecognised attempt does not end authentication: the prompt stays open
                    // for another try, so nothing is reported to the presenter.
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    AppStorage.getInstance().setCryptoObject(null);
                    presenter.onBiometricSucceeded();
                }
            };

            // The cast throws ClassCastException if the current activity is not a
            // FragmentActivity.
            BiometricPrompt biometricPrompt = new BiometricPrompt((FragmentActivity) activity, ContextCompat.getMainExecutor(activity), mAuthenticationCallback);
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(binding.getRoot().getContext().getString(R.string.app_name))
                    .setNegativeButtonText(binding.getRoot().getContext().getString(android.R.string.cancel))
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build();

            // The crypto object must be in AppStorage before this step is shown; if it is null,
            // requireNonNull throws before the prompt opens.
            BiometricPrompt.CryptoObject cryptoObject = AppStorage.getInstance().getCryptoObject();
            Objects.requireNonNull(cryptoObject);
            biometricPrompt.authenticate(promptInfo, cryptoObject);
        }
    }

    @Override
    public void enableInput() {
        ConnectionStepViewDefaults.defaultEnable(this);
    }

    @Override
    public void disableInput() {
        ConnectionStepViewDefaults.defaultDisable(this);
    }

    @Override
    public void runWhenReady(@NonNull Function0<Unit> callback) {
        callback.invoke();
    }

    @Override
    public void setEditButtonVisible(boolean isVisible) {
        ConnectionStepView.ConnectionStepViewDefaults.defaultSetEditButtonVisible(this, isVisible);
    }

    @Override
    public void withInputField(@NonNull Function1<? super TextInputEditText, Unit> callback) {
        ConnectionStepView.ConnectionStepViewDefaults.defaultWithInputField(this, callback);
    }
}
