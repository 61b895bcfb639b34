/*
 * Carries one required AuthResponseModel navigation argument, taken from an Android Bundle by
 * fromBundle and stored in a private map keyed by name. The private constructor leaves fromBundle
 * as the only factory; it throws when the key is absent or its value is null. equals, hashCode and
 * toString all read the value back through getAuthResponseModel.
 */
package app.navigation.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import java.io.Serializable;
import java.util.HashMap;

public class UnsyncedPersonalDataScreenArgs implements NavArgs {
  /**
   * Name-to-value map; after fromBundle it holds exactly the authResponseModel entry.
   */
  private final HashMap arguments = new HashMap();

  private UnsyncedPersonalDataScreenArgs() {
  }

  @SuppressWarnings("unchecked")
  public static UnsyncedPersonalDataScreenArgs fromBundle(Bundle bundle) {
    UnsyncedPersonalDataScreenArgs __result = new UnsyncedPersonalDataScreenArgs();
    // Lets the Bundle unmarshal the app's AuthResponseModel class before it is read.
    bundle.setClassLoader(UnsyncedPersonalDataScreenArgs.class.getClassLoader());
    // A missing key throws IllegalArgumentException; there is no default value.
    if (bundle.containsKey("authResponseModel")) {
      // Type guard: if AuthResponseModel is neither Parcelable nor Serializable, a present key
      // throws UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(AuthResponseModel.class) || Serializable.class.isAssignableFrom(AuthResponseModel.class)) {
        AuthResponseModel authResponseModel = (AuthResponseModel) bundle.get("authResponseModel");
        // A present but null value is rejected as well, so the getter never returns null on a
        // built instance.
        if (authResponseModel == null) {
          throw new IllegalArgumentException("Argument \"authResponseModel\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("authResponseModel", authResponseModel);
      } else {
        throw new UnsupportedOperationException(AuthResponseModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"authResponseModel\" is missing and does not have an android:defaultValue");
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
    UnsyncedPersonalDataScreenArgs that = (UnsyncedPersonalDataScreenArgs) object;
    // Both sides from fromBundle hold the key, so the model comparison below decides equality.
    if (arguments.containsKey("authResponseModel") != that.arguments.containsKey("authResponseModel")) {
      return false;
    }
    // Null-safe check that delegates to AuthResponseModel.equals.
    if (getAuthResponseModel() != null ? !getAuthResponseModel().equals(that.getAuthResponseModel()) : that.getAuthResponseModel() != null) {
      return false;
    }
    return true;
  }

  @Override
  public String toString() {
    return "UnsyncedPersonalDataScreenArgs{"
        + "authResponseModel=" + getAuthResponseModel()
        + "}";
  }

  public AuthResponseModel getAuthResponseModel() {
    // Cast from the raw map; the value was checked as non-null in fromBundle.
    return (AuthResponseModel) arguments.get("authResponseModel");
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Equals 31 plus the model's hash, e.g. 31 + 5 = 36 for a model hashing to 5, so it agrees
    // with equals.
    result = 31 * result + (getAuthResponseModel() != null ? getAuthResponseModel().hashCode() : 0);
    return result;
  }
}
