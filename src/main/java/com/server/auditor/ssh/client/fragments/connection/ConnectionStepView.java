/*
 * Defines the contract that each connection-flow step view implements, typed by the step it
 * renders, along with shared default bodies. Delegates that build their adapters in setupListeners
 * need it called before showStep or the input toggles. Every default in ConnectionStepViewDefaults
 * does nothing: it changes no view and never invokes the callback it receives, so a delegate that
 * forwards to one leaves that hook inert.
 */
package com.server.auditor.ssh.client.fragments.connection;

import androidx.annotation.NonNull;

import kotlin.Unit;

import com.google.android.material.textfield.TextInputEditText;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * T ties each implementation to one step subtype, so showStep receives that subtype without a
 * cast.
 */
public interface ConnectionStepView<T extends NewConnectionFlowDialog.ConnectionStep> {
    void setupListeners();

    void showStep(@NonNull T step);

    void setEditButtonVisible(boolean isVisible);

    void enableInput();

    void disableInput();

    void runWhenReady(@NonNull Function0<Unit> callback);

    void withInputField(@NonNull Function1<? super TextInputEditText, Unit> callback);

    final class ConnectionStepViewDefaults {
        public static <T extends NewConnectionFlowDialog.ConnectionStep> void defaultEnable(ConnectionStepView<? super T> delegate) {
            // do nothing
        }

        public static <T extends NewConnectionFlowDialog.ConnectionStep> void defaultDisable(ConnectionStepView<? super T> delegate) {
            // do nothing
        }

        public static <T extends NewConnectionFlowDialog.ConnectionStep> void defaultRunCallback(
                ConnectionStepView<? super T> delegate,
                @NonNull Function0<Unit> callback
        ) {
            // do nothing
        }

        public static <T extends NewConnectionFlowDialog.ConnectionStep> void defaultWithInputField(
                ConnectionStepView<? super T> delegate,
                @NonNull Function1<? super TextInputEditText, Unit> callback
        ) {
            // do nothing
        }

        public static <T extends NewConnectionFlowDialog.ConnectionStep> void defaultSetEditButtonVisible(ConnectionStepView<? super T> delegate, boolean isVisible) {
            // do nothing
        }
    }
}
