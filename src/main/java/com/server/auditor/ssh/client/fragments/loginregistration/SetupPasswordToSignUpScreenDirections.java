/*
 * Builds the navigation requests that leave the password setup screen. One request carries no
 * arguments. The other puts an integer and a boolean into a map, then copies them into a Bundle
 * under fixed keys. A navigation controller reads getActionId for the route and getArguments for
 * the destination's inputs. Equality and hashing cover the stored values plus the action id, so
 * two requests built from the same inputs compare equal.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.util.HashMap;

public class SetupPasswordToSignUpScreenDirections {
    @NonNull
    public static NavDirections actionToAboutTermiusEncryptionScreen() {
        // No arguments travel with this action, so the library's argument-less NavDirections is
        // enough.
        return new ActionOnlyNavDirections(R.id.action_setupPasswordToSignUpScreen_to_aboutTermiusEncryptionScreen);
    }

    @NonNull
    public static ToSignInChooserScreenAction actionToSignInChooserScreen(
        int featureType, boolean needSyncKeysAndPasswords
    ) {
        return new ToSignInChooserScreenAction(featureType, needSyncKeysAndPasswords);
    }

    public static class ToSignInChooserScreenAction implements NavDirections {
        /**
         * Raw map from argument name to boxed value. The constructor fills both keys, so every
         * getter below finds its entry and the unboxing casts never meet null.
         */
        private final HashMap arguments = new HashMap();

        private ToSignInChooserScreenAction(
            int featureType, boolean needSyncKeysAndPasswords
        ) {
            this.arguments.put("featureType", featureType);
            this.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // The key strings must match the argument names the destination reads. Each value is
            // copied with the typed put method for its primitive kind.
            Bundle __outBundle = new Bundle();
            if (this.arguments.containsKey("featureType")) {
                __outBundle.putInt("featureType", ((int) this.arguments.get("featureType")));
            }
            if (this.arguments.containsKey("needSyncKeysAndPasswords")) {
                __outBundle.putBoolean("needSyncKeysAndPasswords", ((boolean) this.arguments.get("needSyncKeysAndPasswords")));
            }
            return __outBundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_setupPasswordToSignUpScreen_to_signInChooserScreen;
        }

        @SuppressWarnings("unchecked")
        public int getFeatureType() {
            return (int) this.arguments.get("featureType");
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
            ToSignInChooserScreenAction that = (ToSignInChooserScreenAction)object;
            // Presence is compared before value, so an absent key on one side cannot match a
            // stored value on the other. With this constructor both keys are always present, so
            // these checks always pass.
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
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Example: featureType 2 and needSyncKeysAndPasswords true give 31*(31*(31+2)+1) =
            // 31744 before the last step. That step multiplies by 31 and adds the action id.
            result = 31 * result + getFeatureType();
            result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionSetupPasswordToSignUpScreenToSignInChooserScreen(actionId=" + getActionId() + "){"
                + "featureType=" + getFeatureType()
                + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
                + "}";
        }
    }
}
