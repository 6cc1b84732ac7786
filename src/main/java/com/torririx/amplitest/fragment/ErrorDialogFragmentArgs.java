/*
 * Carries the error dialog's single required argument, an AlertErrorModel stored under the key
 * "errorAlertData". Instances come from fromBundle or fromSavedStateHandle, which both reject a
 * missing or null value, or from the nested Builder. toBundle and toSavedStateHandle write the
 * value back out, choosing the Parcelable or Serializable form by the model class. All state sits
 * in one map keyed by argument name, and equals, hashCode and toString read it through the getter.
 */
package com.torririx.amplitest.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.torririx.amplitest.model.error.AlertErrorModel;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class ErrorDialogFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; only the "errorAlertData" key is ever written, here and
   * in the Builder.
   */
  private final HashMap arguments = new HashMap();

  private ErrorDialogFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @SuppressLint("NullableCollection")
  private ErrorDialogFragmentArgs(@NotNull HashMap argumentsMap) {
    // Copies the entries, so later puts on the Builder that supplied the map do not change this
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static ErrorDialogFragmentArgs fromBundle(@NotNull Bundle bundle) {
    ErrorDialogFragmentArgs __result = new ErrorDialogFragmentArgs();
    // Sets the class loader before reading, so the bundle can unpack the model class when it was
    // stored as Parcelable or Serializable.
    bundle.setClassLoader(ErrorDialogFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("errorAlertData")) {
      // This checks the class, not the value, so for a given model class the same branch is taken
      // on every call.
      if (Parcelable.class.isAssignableFrom(AlertErrorModel.class) || Serializable.class.isAssignableFrom(AlertErrorModel.class)) {
        @SuppressWarnings("unchecked")
        AlertErrorModel errorAlertData = (AlertErrorModel) bundle.get("errorAlertData");
        if (errorAlertData == null) {
          throw new IllegalArgumentException("Argument \"errorAlertData\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("errorAlertData", errorAlertData);
      } else {
        throw new UnsupportedOperationException(AlertErrorModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // There is no default value, so a bundle without the key always throws here.
      throw new IllegalArgumentException("Required argument \"errorAlertData\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static ErrorDialogFragmentArgs fromSavedStateHandle(
      @SuppressLint("NonNullableMutableLiveData") @NotNull SavedStateHandle savedStateHandle) {
    ErrorDialogFragmentArgs __result = new ErrorDialogFragmentArgs();
    // Unlike fromBundle, this does no class-loader setup and no Parcelable or Serializable check;
    // the handle is read as it is.
    if (savedStateHandle.contains("errorAlertData")) {
      AlertErrorModel errorAlertData = (AlertErrorModel) savedStateHandle.get("errorAlertData");
      if (errorAlertData == null) {
        throw new IllegalArgumentException("Argument \"errorAlertData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("errorAlertData", errorAlertData);
    } else {
      throw new IllegalArgumentException("Required argument \"errorAlertData\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public AlertErrorModel getErrorAlertData() {
    // Every creation path shown stores a non-null value under this key, so this returns the model
    // given at creation.
    return (AlertErrorModel) arguments.get("errorAlertData");
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // With no stored value the bundle comes back empty, and fromBundle would then reject it as
    // missing.
    if (arguments.containsKey("errorAlertData")) {
      AlertErrorModel errorAlertData = (AlertErrorModel) arguments.get("errorAlertData");
      // Parcelable is tried first, so a model that is both Parcelable and Serializable is stored
      // as Parcelable. A null value also takes this branch, because casting null succeeds.
      if (Parcelable.class.isAssignableFrom(AlertErrorModel.class) || errorAlertData == null) {
        __result.putParcelable("errorAlertData", (Parcelable) Parcelable.class.cast(errorAlertData));
      } else if (Serializable.class.isAssignableFrom(AlertErrorModel.class)) {
        __result.putSerializable("errorAlertData", (Serializable) Serializable.class.cast(errorAlertData));
      } else {
        throw new UnsupportedOperationException(AlertErrorModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @RequiresApi(
      api = Build.VERSION_CODES.JELLY_BEAN_MR2
  )
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but writes into a fresh SavedStateHandle, with the same Parcelable-first
    // choice.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("errorAlertData")) {
      AlertErrorModel errorAlertData = (AlertErrorModel) arguments.get("errorAlertData");
      if (Parcelable.class.isAssignableFrom(AlertErrorModel.class) || errorAlertData == null) {
        __result.set("errorAlertData", (Parcelable) Parcelable.class.cast(errorAlertData));
      } else if (Serializable.class.isAssignableFrom(AlertErrorModel.class)) {
        __result.set("errorAlertData", (Serializable) Serializable.class.cast(errorAlertData));
      } else {
        throw new UnsupportedOperationException(AlertErrorModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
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
    ErrorDialogFragmentArgs that = (ErrorDialogFragmentArgs) object;
    // Key presence is compared before values, so an instance lacking the key never equals one that
    // holds it.
    if (arguments.containsKey("errorAlertData") != that.arguments.containsKey("errorAlertData")) {
      return false;
    }
    if (getErrorAlertData() != null ? !getErrorAlertData().equals(that.getErrorAlertData()) : that.getErrorAlertData() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in the model hash: a model hash of 5 gives 31 * 1 + 5 = 36, and a null
    // model gives 31.
    result = 31 * result + (getErrorAlertData() != null ? getErrorAlertData().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ErrorDialogFragmentArgs{" +
        "errorAlertData=" + getErrorAlertData() +
        "}";
  }

  @SuppressWarnings("unused")
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(ErrorDialogFragmentArgs original) {
      // Copies the entries, so changes to this Builder never reach the original instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NotNull AlertErrorModel errorAlertData) {
      if (errorAlertData == null) {
        throw new IllegalArgumentException("Argument \"errorAlertData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("errorAlertData", errorAlertData);
    }

    @NotNull
    public ErrorDialogFragmentArgs build() {
      // The constructor copies the map, so setting a new value after build does not affect
      // instances already built.
      ErrorDialogFragmentArgs result = new ErrorDialogFragmentArgs(arguments);
      return result;
    }

    @NotNull
    public Builder setErrorAlertData(@NotNull AlertErrorModel errorAlertData) {
      if (errorAlertData == null) {
        throw new IllegalArgumentException("Argument \"errorAlertData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("errorAlertData", errorAlertData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public AlertErrorModel getErrorAlertData() {
      return (AlertErrorModel) arguments.get("errorAlertData");
    }
  }
}
