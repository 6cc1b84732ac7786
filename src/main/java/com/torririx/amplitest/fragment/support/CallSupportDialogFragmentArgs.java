/*
 * Holds the three string arguments for the call-support dialog in one map keyed by argument name,
 * and converts them to and from a Bundle or a SavedStateHandle. fromBundle and
 * fromSavedStateHandle check that each key is present and non-null and throw
 * IllegalArgumentException otherwise, so any instance they return holds all three values. Builder
 * either starts from the three required values or copies an existing instance, lets callers
 * replace values one at a time, and build() copies its map into a new instance. toBundle and
 * toSavedStateHandle write under the same key names the readers expect, so their output can be
 * read back.
 */
package com.torririx.amplitest.fragment.support;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CallSupportDialogFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to String value; because it is untyped, every getter casts what it
   * reads.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two factory methods, which fill the map right after construction or throw.
   */
  private CallSupportDialogFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CallSupportDialogFragmentArgs(HashMap argumentsMap) {
    // putAll copies the builder's entries, so later setter calls on that Builder do not change an
    // instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CallSupportDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CallSupportDialogFragmentArgs __result = new CallSupportDialogFragmentArgs();
    // Sets this class's loader on the bundle before any value is read, so unparcelled values
    // resolve against the app's classes.
    bundle.setClassLoader(CallSupportDialogFragmentArgs.class.getClassLoader());
    // Keys are checked in a fixed order (noPrefixNumber, prefix, splittedNumber), and the first
    // failure throws, so later keys are not examined. A key that is present but holds null is
    // rejected just as a missing key is, only with a different message.
    if (bundle.containsKey("noPrefixNumber")) {
      String noPrefixNumber;
      noPrefixNumber = bundle.getString("noPrefixNumber");
      if (noPrefixNumber == null) {
        throw new IllegalArgumentException("Argument \"noPrefixNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("noPrefixNumber", noPrefixNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"noPrefixNumber\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("prefix")) {
      String prefix;
      prefix = bundle.getString("prefix");
      if (prefix == null) {
        throw new IllegalArgumentException("Argument \"prefix\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("prefix", prefix);
    } else {
      throw new IllegalArgumentException("Required argument \"prefix\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("splittedNumber")) {
      String splittedNumber;
      splittedNumber = bundle.getString("splittedNumber");
      if (splittedNumber == null) {
        throw new IllegalArgumentException("Argument \"splittedNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("splittedNumber", splittedNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"splittedNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CallSupportDialogFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CallSupportDialogFragmentArgs __result = new CallSupportDialogFragmentArgs();
    // Applies the same rules as fromBundle to a SavedStateHandle; get is generic, so a stored
    // value that is not a String fails with ClassCastException at this assignment rather than with
    // IllegalArgumentException.
    if (savedStateHandle.contains("noPrefixNumber")) {
      String noPrefixNumber;
      noPrefixNumber = savedStateHandle.get("noPrefixNumber");
      if (noPrefixNumber == null) {
        throw new IllegalArgumentException("Argument \"noPrefixNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("noPrefixNumber", noPrefixNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"noPrefixNumber\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("prefix")) {
      String prefix;
      prefix = savedStateHandle.get("prefix");
      if (prefix == null) {
        throw new IllegalArgumentException("Argument \"prefix\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("prefix", prefix);
    } else {
      throw new IllegalArgumentException("Required argument \"prefix\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("splittedNumber")) {
      String splittedNumber;
      splittedNumber = savedStateHandle.get("splittedNumber");
      if (splittedNumber == null) {
        throw new IllegalArgumentException("Argument \"splittedNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("splittedNumber", splittedNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"splittedNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getNoPrefixNumber() {
    // Every construction path stores all three keys with non-null values, so the getters never
    // return null for a built instance.
    return (String) arguments.get("noPrefixNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getPrefix() {
    return (String) arguments.get("prefix");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSplittedNumber() {
    return (String) arguments.get("splittedNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // The containsKey guards always pass for instances made by this class, so the bundle always
    // receives all three strings under their argument names.
    Bundle __result = new Bundle();
    if (arguments.containsKey("noPrefixNumber")) {
      String noPrefixNumber = (String) arguments.get("noPrefixNumber");
      __result.putString("noPrefixNumber", noPrefixNumber);
    }
    if (arguments.containsKey("prefix")) {
      String prefix = (String) arguments.get("prefix");
      __result.putString("prefix", prefix);
    }
    if (arguments.containsKey("splittedNumber")) {
      String splittedNumber = (String) arguments.get("splittedNumber");
      __result.putString("splittedNumber", splittedNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle for SavedStateHandle, using the same keys that fromSavedStateHandle reads.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("noPrefixNumber")) {
      String noPrefixNumber = (String) arguments.get("noPrefixNumber");
      __result.set("noPrefixNumber", noPrefixNumber);
    }
    if (arguments.containsKey("prefix")) {
      String prefix = (String) arguments.get("prefix");
      __result.set("prefix", prefix);
    }
    if (arguments.containsKey("splittedNumber")) {
      String splittedNumber = (String) arguments.get("splittedNumber");
      __result.set("splittedNumber", splittedNumber);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    // Compares key presence and then value for each argument in turn and stops at the first
    // mismatch; hashCode combines the same three values, so equal instances hash equally.
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CallSupportDialogFragmentArgs that = (CallSupportDialogFragmentArgs) object;
    if (arguments.containsKey("noPrefixNumber") != that.arguments.containsKey("noPrefixNumber")) {
      return false;
    }
    if (getNoPrefixNumber() != null ? !getNoPrefixNumber().equals(that.getNoPrefixNumber()) : that.getNoPrefixNumber() != null) {
      return false;
    }
    if (arguments.containsKey("prefix") != that.arguments.containsKey("prefix")) {
      return false;
    }
    if (getPrefix() != null ? !getPrefix().equals(that.getPrefix()) : that.getPrefix() != null) {
      return false;
    }
    if (arguments.containsKey("splittedNumber") != that.arguments.containsKey("splittedNumber")) {
      return false;
    }
    if (getSplittedNumber() != null ? !getSplittedNumber().equals(that.getSplittedNumber()) : that.getSplittedNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the three string hashes with multiplier 31, starting from 1. For example, values "a",
    // "b", "c" (hashes 97, 98, 99) give 31*1+97=128, then 31*128+98=4066, then 31*4066+99=126145.
    result = 31 * result + (getNoPrefixNumber() != null ? getNoPrefixNumber().hashCode() : 0);
    result = 31 * result + (getPrefix() != null ? getPrefix().hashCode() : 0);
    result = 31 * result + (getSplittedNumber() != null ? getSplittedNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CallSupportDialogFragmentArgs{"
        + "noPrefixNumber=" + getNoPrefixNumber()
        + ", prefix=" + getPrefix()
        + ", splittedNumber=" + getSplittedNumber()
        + "}";
  }

  /**
   * Mutable counterpart used to assemble or change arguments before build(); it keeps its own map,
   * separate from any instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(CallSupportDialogFragmentArgs original) {
      // Copies every entry of an existing instance, so a caller can change one value and keep the
      // others.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull String noPrefixNumber, @NonNull String prefix,
        @NonNull String splittedNumber) {
      // Each value is stored before the next one is checked, so a null in a later parameter throws
      // after the earlier entries are already in this builder's map.
      if (noPrefixNumber == null) {
        throw new IllegalArgumentException("Argument \"noPrefixNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("noPrefixNumber", noPrefixNumber);
      if (prefix == null) {
        throw new IllegalArgumentException("Argument \"prefix\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("prefix", prefix);
      if (splittedNumber == null) {
        throw new IllegalArgumentException("Argument \"splittedNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("splittedNumber", splittedNumber);
    }

    @NonNull
    public CallSupportDialogFragmentArgs build() {
      // The new instance copies the map, so this builder can keep being changed and reused for
      // further builds.
      CallSupportDialogFragmentArgs result = new CallSupportDialogFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setNoPrefixNumber(@NonNull String noPrefixNumber) {
      // Replaces the stored value and returns this builder so calls can be chained; null is
      // rejected before the map is touched.
      if (noPrefixNumber == null) {
        throw new IllegalArgumentException("Argument \"noPrefixNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("noPrefixNumber", noPrefixNumber);
      return this;
    }

    @NonNull
    public Builder setPrefix(@NonNull String prefix) {
      if (prefix == null) {
        throw new IllegalArgumentException("Argument \"prefix\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("prefix", prefix);
      return this;
    }

    @NonNull
    public Builder setSplittedNumber(@NonNull String splittedNumber) {
      if (splittedNumber == null) {
        throw new IllegalArgumentException("Argument \"splittedNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("splittedNumber", splittedNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getNoPrefixNumber() {
      // Reads the builder's current value; after either constructor every key is set, so the cast
      // result is non-null.
      return (String) arguments.get("noPrefixNumber");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPrefix() {
      return (String) arguments.get("prefix");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSplittedNumber() {
      return (String) arguments.get("splittedNumber");
    }
  }
}
