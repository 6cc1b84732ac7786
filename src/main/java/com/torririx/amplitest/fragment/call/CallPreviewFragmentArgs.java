/*
 * Carries two required arguments for the call preview screen, a Result under "roomData" and a
 * String under "userToken", and converts them to and from a Bundle or a SavedStateHandle. The
 * factories check roomData first, then userToken, and throw IllegalArgumentException on the first
 * one that is missing or null, so every instance they return holds both. In a Bundle, Result
 * travels as Parcelable if its class implements that interface, and as Serializable otherwise. If
 * it implements neither, converting it throws UnsupportedOperationException. The Builder starts
 * from two values or from an existing instance, and build copies its map.
 */
package com.torririx.amplitest.fragment.call;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.torririx.amplitest.model.appointments.Result;

import java.io.Serializable;
import java.util.HashMap;

public class CallPreviewFragmentArgs implements NavArgs {
  /**
   * Maps argument name to value; the copying constructor and the Builder both putAll into maps of
   * their own, so no map is shared between objects.
   */
  private final HashMap arguments = new HashMap();

  private CallPreviewFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CallPreviewFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CallPreviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CallPreviewFragmentArgs __result = new CallPreviewFragmentArgs();
    // Sets the loader before bundle.get so a stored Result can be unmarshalled with this class's
    // loader.
    bundle.setClassLoader(CallPreviewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("roomData")) {
      Result roomData;
      // Decided on the Result class, not on the value, so every call takes the same branch;
      // bundle.get returns the stored object and the cast restores it as Result.
      if (Parcelable.class.isAssignableFrom(Result.class)
          || Serializable.class.isAssignableFrom(Result.class)) {
        roomData = (Result) bundle.get("roomData");
      } else {
        throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("roomData", roomData);
    } else {
      throw new IllegalArgumentException("Required argument \"roomData\" is missing and does not have an android:defaultValue");
    }
    // Read only after roomData passed its checks, so a bundle missing both keys reports roomData
    // as the missing one.
    if (bundle.containsKey("userToken")) {
      String userToken;
      userToken = bundle.getString("userToken");
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userToken", userToken);
    } else {
      throw new IllegalArgumentException("Required argument \"userToken\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CallPreviewFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CallPreviewFragmentArgs __result = new CallPreviewFragmentArgs();
    if (savedStateHandle.contains("roomData")) {
      Result roomData;
      // Unlike fromBundle, there is no Parcelable or Serializable check; the handle returns the
      // stored object and the assignment casts it to Result.
      roomData = savedStateHandle.get("roomData");
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("roomData", roomData);
    } else {
      throw new IllegalArgumentException("Required argument \"roomData\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("userToken")) {
      String userToken;
      userToken = savedStateHandle.get("userToken");
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userToken", userToken);
    } else {
      throw new IllegalArgumentException("Required argument \"userToken\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Result getRoomData() {
    return (Result) arguments.get("roomData");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getUserToken() {
    return (String) arguments.get("userToken");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("roomData")) {
      Result roomData = (Result) arguments.get("roomData");
      // Parcelable wins when Result implements both interfaces. A null roomData also takes this
      // branch, and Parcelable.class.cast passes null through unchanged.
      if (Parcelable.class.isAssignableFrom(Result.class) || roomData == null) {
        __result.putParcelable("roomData", (Parcelable) Parcelable.class.cast(roomData));
      } else if (Serializable.class.isAssignableFrom(Result.class)) {
        __result.putSerializable("roomData", (Serializable) Serializable.class.cast(roomData));
      } else {
        throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("userToken")) {
      String userToken = (String) arguments.get("userToken");
      // Written under the key fromBundle reads, so fromBundle can read back what toBundle wrote.
      __result.putString("userToken", userToken);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("roomData")) {
      Result roomData = (Result) arguments.get("roomData");
      // Same Parcelable-first choice as toBundle, so the handle stores roomData typed the way a
      // Bundle would.
      if (Parcelable.class.isAssignableFrom(Result.class) || roomData == null) {
        __result.set("roomData", (Parcelable) Parcelable.class.cast(roomData));
      } else if (Serializable.class.isAssignableFrom(Result.class)) {
        __result.set("roomData", (Serializable) Serializable.class.cast(roomData));
      } else {
        throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("userToken")) {
      String userToken = (String) arguments.get("userToken");
      __result.set("userToken", userToken);
    }
    return __result;
  }

  @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
  @Override
  public boolean equals(@Nullable Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    CallPreviewFragmentArgs that = (CallPreviewFragmentArgs) object;
    // Checks presence and null-safe equality of roomData, then of userToken. It relies on Result's
    // own equals, so unless Result overrides it, only the same Result object compares equal.
    if (arguments.containsKey("roomData") != that.arguments.containsKey("roomData")) {
      return false;
    }
    if (getRoomData() != null ? !getRoomData().equals(that.getRoomData()) : that.getRoomData() != null) {
      return false;
    }
    if (arguments.containsKey("userToken") != that.arguments.containsKey("userToken")) {
      return false;
    }
    if (getUserToken() != null ? !getUserToken().equals(that.getUserToken()) : that.getUserToken() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Computes 31 * (31 * 1 + hash(roomData)) + hash(userToken), with missing values counting 0;
    // if both are absent the result is 31 * 31 = 961.
    result = 31 * result + (getRoomData() != null ? getRoomData().hashCode() : 0);
    result = 31 * result + (getUserToken() != null ? getUserToken().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // roomData is printed with Result's own toString.
    return "CallPreviewFragmentArgs{"
        + "roomData=" + getRoomData()
        + ", userToken=" + getUserToken()
        + "}";
  }

  /**
   * Mutable builder whose getters show pending values; build hands its map to the copying
   * constructor.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(CallPreviewFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Result roomData, @NonNull String userToken) {
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("roomData", roomData);
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userToken", userToken);
    }

    @NonNull
    public CallPreviewFragmentArgs build() {
      // The private constructor copies this map, so later setRoomData or setUserToken calls do not
      // reach an instance already built.
      CallPreviewFragmentArgs result = new CallPreviewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setRoomData(@NonNull Result roomData) {
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("roomData", roomData);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setUserToken(@NonNull String userToken) {
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userToken", userToken);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Result getRoomData() {
      return (Result) arguments.get("roomData");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserToken() {
      return (String) arguments.get("userToken");
    }
  }
}
