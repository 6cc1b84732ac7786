/*
 * Holds the arguments the video call screen receives and moves them between a Bundle, a
 * SavedStateHandle and an in-memory map. fromBundle and fromSavedStateHandle read and check
 * incoming values: roomData and userToken must be present and non-null or an
 * IllegalArgumentException is thrown, while a missing micActive or camActive becomes true.
 * toBundle and toSavedStateHandle write the map back out under the same keys. The Builder
 * assembles or edits a set of arguments, and build copies it into a new instance.
 */
package com.torririx.amplitest.fragment.call;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.torririx.amplitest.model.appointments.Result;

import java.io.Serializable;
import java.util.HashMap;

public class VideoCallFragmentArgs implements NavArgs {
  /**
   * Filled only by fromBundle, fromSavedStateHandle or Builder.build. After either static reader
   * it holds all four keys.
   */
  private final HashMap arguments = new HashMap();

  private VideoCallFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private VideoCallFragmentArgs(HashMap argumentsMap) {
    // putAll copies the builder's entries into this instance's own map, so later builder changes
    // do not reach an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VideoCallFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VideoCallFragmentArgs __result = new VideoCallFragmentArgs();
    // Set before reading so the Bundle can rebuild a Parcelable roomData with this class's loader.
    bundle.setClassLoader(VideoCallFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("roomData")) {
      // Checks Result's class before reading, so an unsupported type fails with
      // UnsupportedOperationException instead of at the cast below.
      if (!Parcelable.class.isAssignableFrom(Result.class) && !Serializable.class.isAssignableFrom(Result.class)) {
        throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Result roomData = (Result) bundle.get("roomData");
      // A key that is present but null is rejected just like a missing key, which is what lets
      // getRoomData promise a non-null result.
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("roomData", roomData);
    } else {
      throw new IllegalArgumentException("Required argument \"roomData\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("userToken")) {
      String userToken = bundle.getString("userToken");
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userToken", userToken);
    } else {
      throw new IllegalArgumentException("Required argument \"userToken\" is missing and does not have an android:defaultValue");
    }
    // An absent flag defaults to true, matching what toBundle writes for an unset flag. For
    // example, a Bundle holding only roomData and userToken yields micActive true and camActive
    // true.
    if (bundle.containsKey("micActive")) {
      boolean micActive = bundle.getBoolean("micActive");
      __result.arguments.put("micActive", micActive);
    } else {
      __result.arguments.put("micActive", true);
    }
    if (bundle.containsKey("camActive")) {
      boolean camActive = bundle.getBoolean("camActive");
      __result.arguments.put("camActive", camActive);
    } else {
      __result.arguments.put("camActive", true);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VideoCallFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    VideoCallFragmentArgs __result = new VideoCallFragmentArgs();
    // Applies the same rules as fromBundle: the required keys must be present and non-null, and
    // the flags default to true.
    if (savedStateHandle.contains("roomData")) {
      Result roomData = savedStateHandle.get("roomData");
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("roomData", roomData);
    } else {
      throw new IllegalArgumentException("Required argument \"roomData\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("userToken")) {
      String userToken = savedStateHandle.get("userToken");
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userToken", userToken);
    } else {
      throw new IllegalArgumentException("Required argument \"userToken\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("micActive")) {
      // The value is unboxed from the handle's stored object.
      boolean micActive = savedStateHandle.get("micActive");
      __result.arguments.put("micActive", micActive);
    } else {
      __result.arguments.put("micActive", true);
    }
    if (savedStateHandle.contains("camActive")) {
      boolean camActive = savedStateHandle.get("camActive");
      __result.arguments.put("camActive", camActive);
    } else {
      __result.arguments.put("camActive", true);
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
  public boolean getMicActive() {
    // The cast unboxes the stored Boolean; both static readers always store a value for this key.
    return (boolean) arguments.get("micActive");
  }

  @SuppressWarnings("unchecked")
  public boolean getCamActive() {
    return (boolean) arguments.get("camActive");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("roomData")) {
      Result roomData = (Result) arguments.get("roomData");
      // Picks putParcelable or putSerializable from Result's runtime type, mirroring the check in
      // fromBundle, and throws UnsupportedOperationException if neither fits.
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
      __result.putString("userToken", userToken);
    }
    // Writes true for a flag the map lacks, so a Builder that never set a flag still yields true
    // in the Bundle.
    if (arguments.containsKey("micActive")) {
      boolean micActive = (boolean) arguments.get("micActive");
      __result.putBoolean("micActive", micActive);
    } else {
      __result.putBoolean("micActive", true);
    }
    if (arguments.containsKey("camActive")) {
      boolean camActive = (boolean) arguments.get("camActive");
      __result.putBoolean("camActive", camActive);
    } else {
      __result.putBoolean("camActive", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Builds a fresh handle with the same keys, the same Parcelable-or-Serializable choice and the
    // same true defaults as toBundle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("roomData")) {
      Result roomData = (Result) arguments.get("roomData");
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
    if (arguments.containsKey("micActive")) {
      boolean micActive = (boolean) arguments.get("micActive");
      __result.set("micActive", micActive);
    } else {
      __result.set("micActive", true);
    }
    if (arguments.containsKey("camActive")) {
      boolean camActive = (boolean) arguments.get("camActive");
      __result.set("camActive", camActive);
    } else {
      __result.set("camActive", true);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("RedundantIfStatement")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    VideoCallFragmentArgs that = (VideoCallFragmentArgs) object;
    // Key presence is compared before the value. Instances from fromBundle or fromSavedStateHandle
    // always hold all four keys, so for them this reduces to comparing values.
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
    if (arguments.containsKey("micActive") != that.arguments.containsKey("micActive")) {
      return false;
    }
    if (getMicActive() != that.getMicActive()) {
      return false;
    }
    if (arguments.containsKey("camActive") != that.arguments.containsKey("camActive")) {
      return false;
    }
    if (getCamActive() != that.getCamActive()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in each field with multiplier 31, counting true as 1 and false as 0.
    // With hashes of 0 for roomData and userToken and both flags true, the result steps through
    // 31, 961, 29792 and ends at 923553.
    result = 31 * result + (getRoomData() != null ? getRoomData().hashCode() : 0);
    result = 31 * result + (getUserToken() != null ? getUserToken().hashCode() : 0);
    result = 31 * result + (getMicActive() ? 1 : 0);
    result = 31 * result + (getCamActive() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the four arguments in the same order that equals and hashCode use.
    return "VideoCallFragmentArgs{"
        + "roomData=" + getRoomData()
        + ", userToken=" + getUserToken()
        + ", micActive=" + getMicActive()
        + ", camActive=" + getCamActive()
        + "}";
  }

  public static final class Builder {
    /**
     * A map separate from the one in any VideoCallFragmentArgs; edits here reach an instance only
     * through build.
     */
    private final HashMap arguments = new HashMap();

    public Builder(VideoCallFragmentArgs original) {
      // Copies the original's entries, so changes made through this builder leave the original
      // untouched; original itself is dereferenced and must not be null.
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
    public VideoCallFragmentArgs build() {
      // Each call makes a new instance with its own copy of the map, so one builder can produce
      // several independent argument sets.
      VideoCallFragmentArgs result = new VideoCallFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRoomData(@NonNull Result roomData) {
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("roomData", roomData);
      return this;
    }

    @NonNull
    public Builder setUserToken(@NonNull String userToken) {
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userToken", userToken);
      return this;
    }

    @NonNull
    public Builder setMicActive(boolean micActive) {
      // Overwrites any value copied from an original instance.
      this.arguments.put("micActive", micActive);
      return this;
    }

    @NonNull
    public Builder setCamActive(boolean camActive) {
      this.arguments.put("camActive", camActive);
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

    @SuppressWarnings("unchecked")
    public boolean getMicActive() {
      // Returns the value stored by setMicActive or copied from the original instance.
      return (boolean) arguments.get("micActive");
    }

    @SuppressWarnings("unchecked")
    public boolean getCamActive() {
      return (boolean) arguments.get("camActive");
    }
  }
}
