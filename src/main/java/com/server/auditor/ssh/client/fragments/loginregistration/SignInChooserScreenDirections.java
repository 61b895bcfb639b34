/*
 * Builds the navigation requests that leave the sign-in chooser screen. Two targets take no
 * arguments and use the library's argument-less NavDirections. The other three keep their
 * arguments in a private map keyed by argument name and copy them into a Bundle when getArguments
 * is called. The authentication model is refused if null at construction, and it is written as
 * Parcelable or Serializable depending on what its class implements. The sign-up chooser request
 * never stores a trial-account flag and reports true for it, while the password setup request
 * takes that flag from the caller.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.account.AuthenticationModel;

import java.io.Serializable;
import java.util.HashMap;

public class SignInChooserScreenDirections {
    @NonNull
    public static ToUnlockYourTermiusVaultScreenAction actionToUnlockYourTermiusVaultScreen(
        @NonNull AuthenticationModel authenticationModel
    ) {
        // The constructor throws IllegalArgumentException on a null model. The annotation alone
        // would not stop it.
        return new ToUnlockYourTermiusVaultScreenAction(authenticationModel);
    }

    @NonNull
    public static NavDirections actionToSignInEnterEmailScreen() {
        return new ActionOnlyNavDirections(R.id.action_signInChooserScreen_to_signInEnterEmailScreen);
    }

    @NonNull
    public static ToSetupPasswordToSignUpScreenAction actionToSetupPasswordToSignUpScreen(
        int featureType,
        @NonNull AuthenticationModel authenticationModel,
        boolean needCreateTrialAccount,
        boolean needSyncKeysAndPasswords
    ) {
        // Parameter order is passed straight through to the constructor. Swapping the two boolean
        // arguments at a call site still compiles but exchanges the trial-account and sync flags.
        return new ToSetupPasswordToSignUpScreenAction(featureType, authenticationModel, needCreateTrialAccount, needSyncKeysAndPasswords);
    }

    @NonNull
    public static ToSignUpChooserScreenAction actionToSignUpChooserScreen(int featureType, boolean needSyncKeysAndPasswords) {
        // No trial-account flag is taken here, and the destination receives true for it.
        return new ToSignUpChooserScreenAction(featureType, needSyncKeysAndPasswords);
    }

    @NonNull
    public static NavDirections actionToEnterpriseSingleSignOnEnterEmailScreen() {
        return new ActionOnlyNavDirections(R.id.action_signInChooserScreen_to_enterpriseSingleSignOnEnterEmailScreen);
    }

    public static class ToUnlockYourTermiusVaultScreenAction implements NavDirections {
        /**
         * Holds only the model, under the key "authenticationModel".
         */
        private final HashMap arguments = new HashMap();

        private ToUnlockYourTermiusVaultScreenAction(
            @NonNull AuthenticationModel authenticationModel
        ) {
            // This check runs before anything is stored, so an action that exists always holds a
            // non-null model.
            if (authenticationModel == null) {
                throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("authenticationModel", authenticationModel);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("authenticationModel")) {
                AuthenticationModel authenticationModel = (AuthenticationModel) this.arguments.get("authenticationModel");
                // The branch depends on which interfaces the AuthenticationModel class implements,
                // not on the instance. A null value would take the Parcelable path, but the
                // constructor check keeps null out.
                if (Parcelable.class.isAssignableFrom(AuthenticationModel.class) || authenticationModel == null) {
                    __outBundle.putParcelable("authenticationModel", (Parcelable) Parcelable.class.cast(authenticationModel));
                } else if (Serializable.class.isAssignableFrom(AuthenticationModel.class)) {
                    __outBundle.putSerializable("authenticationModel", (Serializable) Serializable.class.cast(authenticationModel));
                } else {
                    // Reached only if the model class implements neither interface. It would then
                    // throw on every call, since the test does not depend on the value.
                    throw new UnsupportedOperationException(AuthenticationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __outBundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_signInChooserScreen_to_unlockYourTermiusVaultScreen;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public AuthenticationModel getAuthenticationModel() {
            // Never null once constructed, because the constructor refuses null.
            return (AuthenticationModel) this.arguments.get("authenticationModel");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ToUnlockYourTermiusVaultScreenAction that = (ToUnlockYourTermiusVaultScreenAction)object;
            if (this.arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
                return false;
            }
            // Models are compared with their class's own equals, so distinct but equal model
            // objects give equal requests. hashCode below uses the model's hashCode to stay
            // consistent with this.
            if (getAuthenticationModel() != null ? !getAuthenticationModel().equals(that.getAuthenticationModel()) : that.getAuthenticationModel() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSignInChooserScreenToUnlockYourTermiusVaultScreen(actionId=" + getActionId() + "){"
                + "authenticationModel=" + getAuthenticationModel()
                + "}";
        }
    }

    public static class ToSignUpChooserScreenAction implements NavDirections {
        /**
         * Holds featureType and needSyncKeysAndPasswords only. Nothing here ever adds
         * needCreateTrialAccount.
         */
        private final HashMap arguments = new HashMap();

        private ToSignUpChooserScreenAction(
            int featureType, boolean needSyncKeysAndPasswords
        ) {
            this.arguments.put("featureType", featureType);
            this.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("featureType")) {
                __outBundle.putInt("featureType", ((int) this.arguments.get("featureType")));
            }
            if (this.arguments.containsKey("needSyncKeysAndPasswords")) {
                __outBundle.putBoolean("needSyncKeysAndPasswords", ((boolean) this.arguments.get("needSyncKeysAndPasswords")));
            }
            // Since the key is never stored, the else branch always runs and the Bundle carries
            // true for needCreateTrialAccount.
            if (this.arguments.containsKey("needCreateTrialAccount")) {
                __outBundle.putBoolean("needCreateTrialAccount", ((boolean) this.arguments.get("needCreateTrialAccount")));
            } else {
                __outBundle.putBoolean("needCreateTrialAccount", true);
            }
            return __outBundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_signInChooserScreen_to_signUpChooserScreen;
        }

        @SuppressWarnings("unchecked")
        public int getFeatureType() {
            return (int) this.arguments.get("featureType");
        }

        @SuppressWarnings("unchecked")
        public boolean getNeedSyncKeysAndPasswords() {
            return (boolean) this.arguments.get("needSyncKeysAndPasswords");
        }

        @SuppressWarnings("unchecked")
        public boolean getNeedCreateTrialAccount() {
            // The constructor never puts this key, so it defaults to true here as in getArguments.
            return !this.arguments.containsKey("needCreateTrialAccount") || (boolean) this.arguments.get("needCreateTrialAccount");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ToSignUpChooserScreenAction that = (ToSignUpChooserScreenAction)object;
            if (this.arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
                return false;
            }
            if (getFeatureType() != that.getFeatureType()) {
                return false;
            }
            if (this.arguments.containsKey("needSyncKeysAndPasswords") != that.arguments.containsKey("needSyncKeysAndPasswords")) {
                return false;
            }
            if (getNeedSyncKeysAndPasswords() != that.getNeedSyncKeysAndPasswords()) {
                return false;
            }
            // Both sides lack this key and both getters return true, so these two checks always
            // pass. Equality rests on the other two arguments and the action id.
            if (this.arguments.containsKey("needCreateTrialAccount") != that.arguments.containsKey("needCreateTrialAccount")) {
                return false;
            }
            if (getNeedCreateTrialAccount() != that.getNeedCreateTrialAccount()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getFeatureType();
            result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
            // getNeedCreateTrialAccount always returns true here and adds 1. Example: featureType
            // 0 and sync false give 31*(31*31+0)+1 = 29792, then 31*29792 = 923552 plus the action
            // id.
            result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSignInChooserScreenToSignUpChooserScreen(actionId=" + getActionId() + "){"
                + "featureType=" + getFeatureType()
                + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
                + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
                + "}";
        }
    }

    public static class ToSetupPasswordToSignUpScreenAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ToSetupPasswordToSignUpScreenAction(
            int featureType,
            @NonNull AuthenticationModel authenticationModel,
            boolean needCreateTrialAccount,
            boolean needSyncKeysAndPasswords
        ) {
            // featureType is stored before the null check. If the check throws, no object is
            // returned, so the partly filled map is never seen.
            this.arguments.put("featureType", featureType);
            if (authenticationModel == null) {
                throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("authenticationModel", authenticationModel);
            // Unlike the sign-up chooser action, the trial-account flag comes from the caller. The
            // Bundle therefore carries exactly the value passed in.
            this.arguments.put("needCreateTrialAccount", needCreateTrialAccount);
            this.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("featureType")) {
                __outBundle.putInt("featureType", ((int) this.arguments.get("featureType")));
            }
            if (this.arguments.containsKey("authenticationModel")) {
                AuthenticationModel authenticationModel = (AuthenticationModel) this.arguments.get("authenticationModel");
                // Same class-based choice as the vault-unlock action. The
                // UnsupportedOperationException below applies only if the model class implements
                // neither interface.
                if (Parcelable.class.isAssignableFrom(AuthenticationModel.class) || authenticationModel == null) {
                    __outBundle.putParcelable("authenticationModel", (Parcelable) Parcelable.class.cast(authenticationModel));
                } else if (Serializable.class.isAssignableFrom(AuthenticationModel.class)) {
                    __outBundle.putSerializable("authenticationModel", (Serializable) Serializable.class.cast(authenticationModel));
                } else {
                    throw new UnsupportedOperationException(AuthenticationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (this.arguments.containsKey("needCreateTrialAccount")) {
                __outBundle.putBoolean("needCreateTrialAccount", ((boolean) this.arguments.get("needCreateTrialAccount")));
            }
            if (this.arguments.containsKey("needSyncKeysAndPasswords")) {
                __outBundle.putBoolean("needSyncKeysAndPasswords", ((boolean) this.arguments.get("needSyncKeysAndPasswords")));
            }
            return __outBundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_signInChooserScreen_to_setupPasswordToSignUpScreen;
        }

        @SuppressWarnings("unchecked")
        public int getFeatureType() {
            return (int) this.arguments.get("featureType");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public AuthenticationModel getAuthenticationModel() {
            return (AuthenticationModel) this.arguments.get("authenticationModel");
        }

        @SuppressWarnings("unchecked")
        public boolean getNeedCreateTrialAccount() {
            // The constructor always stores this key, so the unboxing cast never meets null.
            return (boolean) this.arguments.get("needCreateTrialAccount");
        }

        @SuppressWarnings("unchecked")
        public boolean getNeedSyncKeysAndPasswords() {
            return (boolean) this.arguments.get("needSyncKeysAndPasswords");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ToSetupPasswordToSignUpScreenAction that = (ToSetupPasswordToSignUpScreenAction)object;
            if (this.arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
                return false;
            }
            if (getFeatureType() != that.getFeatureType()) {
                return false;
            }
            if (this.arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
                return false;
            }
            // Uses the model's equals, as in the vault-unlock action. The null arm cannot be
            // taken, because the constructor refuses null.
            if (getAuthenticationModel() != null ? !getAuthenticationModel().equals(that.getAuthenticationModel()) : that.getAuthenticationModel() != null) {
                return false;
            }
            if (this.arguments.containsKey("needCreateTrialAccount") != that.arguments.containsKey("needCreateTrialAccount")) {
                return false;
            }
            if (getNeedCreateTrialAccount() != that.getNeedCreateTrialAccount()) {
                return false;
            }
            if (this.arguments.containsKey("needSyncKeysAndPasswords") != that.arguments.containsKey("needSyncKeysAndPasswords")) {
                return false;
            }
            if (getNeedSyncKeysAndPasswords() != that.getNeedSyncKeysAndPasswords()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + getFeatureType();
            // The model adds its own hashCode, or 0 for null, which the constructor rules out. The
            // four arguments are folded in constructor order before the action id.
            result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
            result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
            result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Includes the model's own toString output.
            return "ActionSignInChooserScreenToSetupPasswordToSignUpScreen(actionId=" + getActionId() + "){"
                + "featureType=" + getFeatureType()
                + ", authenticationModel=" + getAuthenticationModel()
                + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
                + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
                + "}";
        }
    }
}
