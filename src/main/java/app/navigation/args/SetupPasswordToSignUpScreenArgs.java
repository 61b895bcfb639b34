/*
 * Holds four navigation arguments for a screen, read out of an Android Bundle by fromBundle into a
 * private map keyed by argument name. The constructor is private, so fromBundle is the only way to
 * build an instance, and it rejects a Bundle that lacks any key or carries a null authentication
 * model. Getters cast map entries back to their types. equals, hashCode and toString are all built
 * on those getters, so two instances compare equal when every argument matches.
 */
package app.navigation.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.models.account.AuthenticationModel;

import java.io.Serializable;
import java.util.HashMap;

public class SetupPasswordToSignUpScreenArgs implements NavArgs {
  /**
   * Raw map from argument name to boxed value. The int and boolean getters unbox by casting, so a
   * key absent here would make them throw NullPointerException; fromBundle puts all four keys.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private so that instances come only from fromBundle.
   */
  private SetupPasswordToSignUpScreenArgs() {
  }

  @SuppressWarnings("unchecked")
  public static SetupPasswordToSignUpScreenArgs fromBundle(Bundle bundle) {
    SetupPasswordToSignUpScreenArgs __result = new SetupPasswordToSignUpScreenArgs();
    // Gives the Bundle the app's class loader so it can unmarshal the AuthenticationModel read
    // below.
    bundle.setClassLoader(SetupPasswordToSignUpScreenArgs.class.getClassLoader());
    // Every argument is required and checked in declaration order, so the exception names the
    // first absent key.
    if (bundle.containsKey("featureType")) {
      int featureType;
      featureType = bundle.getInt("featureType");
      __result.arguments.put("featureType", featureType);
    } else {
      throw new IllegalArgumentException("Required argument \"featureType\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("authenticationModel")) {
      // Passes only when AuthenticationModel implements Parcelable or Serializable; otherwise a
      // present key still throws UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(AuthenticationModel.class) || Serializable.class.isAssignableFrom(AuthenticationModel.class)) {
        // bundle.get returns Object, so a stored value of another type fails here with
        // ClassCastException.
        AuthenticationModel authenticationModel = (AuthenticationModel) bundle.get("authenticationModel");
        // A key that is present but holds null is rejected just like a missing key.
        if (authenticationModel == null) {
          throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("authenticationModel", authenticationModel);
      } else {
        throw new UnsupportedOperationException(AuthenticationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"authenticationModel\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("needCreateTrialAccount")) {
      boolean needCreateTrialAccount;
      needCreateTrialAccount = bundle.getBoolean("needCreateTrialAccount");
      __result.arguments.put("needCreateTrialAccount", needCreateTrialAccount);
    } else {
      throw new IllegalArgumentException("Required argument \"needCreateTrialAccount\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("needSyncKeysAndPasswords")) {
      boolean needSyncKeysAndPasswords;
      needSyncKeysAndPasswords = bundle.getBoolean("needSyncKeysAndPasswords");
      __result.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
    } else {
      throw new IllegalArgumentException("Required argument \"needSyncKeysAndPasswords\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SetupPasswordToSignUpScreenArgs that = (SetupPasswordToSignUpScreenArgs) object;
    // Key presence is compared before each value; instances from fromBundle hold all four keys, so
    // these checks pass and the value comparisons decide.
    if (arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
      return false;
    }
    if (getFeatureType() != that.getFeatureType()) {
      return false;
    }
    if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
      return false;
    }
    // Null-safe comparison that delegates to AuthenticationModel.equals when this side is
    // non-null.
    if (getAuthenticationModel() != null ? !getAuthenticationModel().equals(that.getAuthenticationModel()) : that.getAuthenticationModel() != null) {
      return false;
    }
    if (arguments.containsKey("needCreateTrialAccount") != that.arguments.containsKey("needCreateTrialAccount")) {
      return false;
    }
    if (getNeedCreateTrialAccount() != that.getNeedCreateTrialAccount()) {
      return false;
    }
    if (arguments.containsKey("needSyncKeysAndPasswords") != that.arguments.containsKey("needSyncKeysAndPasswords")) {
      return false;
    }
    if (getNeedSyncKeysAndPasswords() != that.getNeedSyncKeysAndPasswords()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Multiply-by-31 fold with booleans as 1 or 0; e.g. featureType 2, null model, true, false
    // gives 33, 1023, 31714, 983134.
    result = 31 * result + getFeatureType();
    result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
    result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
    result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SetupPasswordToSignUpScreenArgs{"
        + "featureType=" + getFeatureType()
        + ", authenticationModel=" + getAuthenticationModel()
        + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
        + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
        + "}";
  }

  public AuthenticationModel getAuthenticationModel() {
    // HashMap.get yields null only when the key is absent, which never happens for instances built
    // by fromBundle.
    return (AuthenticationModel) arguments.get("authenticationModel");
  }

  public int getFeatureType() {
    // Unboxes the Integer that autoboxing stored in fromBundle.
    return (int) arguments.get("featureType");
  }

  @SuppressWarnings("unchecked")
  public boolean getNeedCreateTrialAccount() {
    return (boolean) arguments.get("needCreateTrialAccount");
  }

  @SuppressWarnings("unchecked")
  public boolean getNeedSyncKeysAndPasswords() {
    return (boolean) arguments.get("needSyncKeysAndPasswords");
  }
}
