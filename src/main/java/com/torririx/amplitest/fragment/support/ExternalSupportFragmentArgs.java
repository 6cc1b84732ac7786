/*
 * Holds the navigation arguments for the external support screen, an array of Content items and a
 * title, in one map keyed by argument name, and converts them to and from a Bundle or a
 * SavedStateHandle. The two readers throw IllegalArgumentException when either key is missing or
 * null, so any instance they return has both values. Builder starts from both required values or
 * copies an existing instance, accepts replacements, and build() copies its map into a new
 * instance. toBundle writes the array with putParcelableArray and the title with putString, under
 * the keys that fromBundle reads back.
 */
package com.torririx.amplitest.fragment.support;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.torririx.amplitest.model.support.section.Content;

import java.util.Arrays;
import java.util.HashMap;

public class ExternalSupportFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; it holds a Content[] under one key and a String under the
   * other, so the getters cast.
   */
  private final HashMap arguments = new HashMap();

  private ExternalSupportFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ExternalSupportFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries; the Content array itself is shared by reference, not
    // duplicated.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ExternalSupportFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ExternalSupportFragmentArgs __result = new ExternalSupportFragmentArgs();
    // The loader is set before getParcelableArray so the Content elements can be unparcelled with
    // this app's classes.
    bundle.setClassLoader(ExternalSupportFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("externalSupportContentList")) {
      Content[] externalSupportContentList;
      // The bundle returns a Parcelable[], which is copied into a new Content[] of the same
      // length; System.arraycopy throws ArrayStoreException if any element is not a Content. A
      // three-element array gives a Content[3] in the same order.
      Parcelable[] __array = bundle.getParcelableArray("externalSupportContentList");
      if (__array != null) {
        externalSupportContentList = new Content[__array.length];
        System.arraycopy(__array, 0, externalSupportContentList, 0, __array.length);
      } else {
        externalSupportContentList = null;
      }
      // A null from getParcelableArray reaches this check and is rejected with the same message as
      // an explicit null value.
      if (externalSupportContentList == null) {
        throw new IllegalArgumentException("Argument \"externalSupportContentList\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("externalSupportContentList", externalSupportContentList);
    } else {
      throw new IllegalArgumentException("Required argument \"externalSupportContentList\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("title")) {
      String title;
      title = bundle.getString("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ExternalSupportFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ExternalSupportFragmentArgs __result = new ExternalSupportFragmentArgs();
    if (savedStateHandle.contains("externalSupportContentList")) {
      Content[] externalSupportContentList;
      // The stored value is assigned straight to Content[]; a value of another type fails with
      // ClassCastException here.
      externalSupportContentList = savedStateHandle.get("externalSupportContentList");
      if (externalSupportContentList == null) {
        throw new IllegalArgumentException("Argument \"externalSupportContentList\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("externalSupportContentList", externalSupportContentList);
    } else {
      throw new IllegalArgumentException("Required argument \"externalSupportContentList\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("title")) {
      String title;
      title = savedStateHandle.get("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Content[] getExternalSupportContentList() {
    // Returns the stored array itself, so changes a caller makes to its elements show through in
    // this instance.
    return (Content[]) arguments.get("externalSupportContentList");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("externalSupportContentList")) {
      Content[] externalSupportContentList = (Content[]) arguments.get("externalSupportContentList");
      // Stores the array under the key that fromBundle reads back with getParcelableArray.
      __result.putParcelableArray("externalSupportContentList", externalSupportContentList);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.putString("title", title);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // The array reference goes into the handle unchanged, under the same key that
    // fromSavedStateHandle reads.
    if (arguments.containsKey("externalSupportContentList")) {
      Content[] externalSupportContentList = (Content[]) arguments.get("externalSupportContentList");
      __result.set("externalSupportContentList", externalSupportContentList);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.set("title", title);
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
    ExternalSupportFragmentArgs that = (ExternalSupportFragmentArgs) object;
    if (arguments.containsKey("externalSupportContentList") != that.arguments.containsKey("externalSupportContentList")) {
      return false;
    }
    // Arrays use Object.equals, so this check passes only when both instances hold the same array
    // object; the title is compared by string contents.
    if (getExternalSupportContentList() != null ? !getExternalSupportContentList().equals(that.getExternalSupportContentList()) : that.getExternalSupportContentList() != null) {
      return false;
    }
    if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Arrays.hashCode combines the elements' own hash codes in order and yields 0 for a null
    // array.
    result = 31 * result + java.util.Arrays.hashCode(getExternalSupportContentList());
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The array is concatenated through its default Object string, so the output shows the array's
    // type and identity, not its elements.
    return "ExternalSupportFragmentArgs{"
        + "externalSupportContentList=" + getExternalSupportContentList()
        + ", title=" + getTitle()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ExternalSupportFragmentArgs original) {
      // Copies both entries of an existing instance, so one value can be replaced while the other
      // is kept.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull Content[] externalSupportContentList, @NonNull String title) {
      // The array is stored before the title is checked, so a null title throws after the array
      // entry is already in the map.
      if (externalSupportContentList == null) {
        throw new IllegalArgumentException("Argument \"externalSupportContentList\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("externalSupportContentList", externalSupportContentList);
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
    }

    @NonNull
    public ExternalSupportFragmentArgs build() {
      // The instance copies the builder's map, so this builder can be changed and reused after
      // build().
      ExternalSupportFragmentArgs result = new ExternalSupportFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setExternalSupportContentList(@NonNull Content[] externalSupportContentList) {
      if (externalSupportContentList == null) {
        throw new IllegalArgumentException("Argument \"externalSupportContentList\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("externalSupportContentList", externalSupportContentList);
      return this;
    }

    @NonNull
    public Builder setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Content[] getExternalSupportContentList() {
      // After either constructor both keys are set, so this cast result is non-null.
      return (Content[]) arguments.get("externalSupportContentList");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }
  }
}
