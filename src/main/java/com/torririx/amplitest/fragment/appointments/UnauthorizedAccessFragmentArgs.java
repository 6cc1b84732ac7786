/*
 * Carries the single required string argument "support_number" for the unauthorized-access screen
 * in a private map, and converts it to and from a Bundle or a SavedStateHandle. The static
 * factories check that the key is present and non-null before filling the map, so every instance
 * they return holds a value. The Builder keeps the same rule through its constructor and setter.
 * toBundle and toSavedStateHandle write under the same key the factories read, so a round trip
 * rebuilds an instance that compares equal.
 */
package com.torririx.amplitest.fragment.appointments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class UnauthorizedAccessFragmentArgs implements NavArgs {
  /**
   * Maps argument name to value; equals and the to-methods use containsKey to tell an absent key
   * apart from a stored value.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Starts empty; only the two factories call it, and they fill the map themselves.
   */
  private UnauthorizedAccessFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private UnauthorizedAccessFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnauthorizedAccessFragmentArgs fromBundle(@NonNull Bundle bundle) {
    UnauthorizedAccessFragmentArgs __result = new UnauthorizedAccessFragmentArgs();
    // Sets this class's loader on the bundle before any value is read from it.
    bundle.setClassLoader(UnauthorizedAccessFragmentArgs.class.getClassLoader());
    // A missing key and a null value both throw IllegalArgumentException because the argument has
    // no default; an empty Bundle, for example, fails at the else branch.
    if (bundle.containsKey("support_number")) {
      String supportNumber;
      supportNumber = bundle.getString("support_number");
      if (supportNumber == null) {
        throw new IllegalArgumentException("Argument \"support_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("support_number", supportNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"support_number\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static UnauthorizedAccessFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    UnauthorizedAccessFragmentArgs __result = new UnauthorizedAccessFragmentArgs();
    // Same presence and null checks as fromBundle, but reading from the handle, where no class
    // loader needs setting.
    if (savedStateHandle.contains("support_number")) {
      String supportNumber;
      supportNumber = savedStateHandle.get("support_number");
      if (supportNumber == null) {
        throw new IllegalArgumentException("Argument \"support_number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("support_number", supportNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"support_number\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSupportNumber() {
    // Returns null only if the map lacks the key, which no instance built by the factories or by
    // the string Builder constructor can do.
    return (String) arguments.get("support_number");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("support_number")) {
      String supportNumber = (String) arguments.get("support_number");
      __result.putString("support_number", supportNumber);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("support_number")) {
      String supportNumber = (String) arguments.get("support_number");
      __result.set("support_number", supportNumber);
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
    UnauthorizedAccessFragmentArgs that = (UnauthorizedAccessFragmentArgs) object;
    // Compares presence of the key first, then the values with a null-safe equals; two instances
    // that both lack the key are equal.
    if (arguments.containsKey("support_number") != that.arguments.containsKey("support_number")) {
      return false;
    }
    if (getSupportNumber() != null ? !getSupportNumber().equals(that.getSupportNumber()) : that.getSupportNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in the value with multiplier 31; a missing value adds 0, giving 31,
    // which agrees with equals treating two missing values as equal.
    result = 31 * result + (getSupportNumber() != null ? getSupportNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UnauthorizedAccessFragmentArgs{"
        + "supportNumber=" + getSupportNumber()
        + "}";
  }

  /**
   * Mutable builder with its own map; build copies that map, so one Builder can produce several
   * independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(UnauthorizedAccessFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String supportNumber) {
      // Checked at runtime because the @NonNull annotation alone does not stop a null from being
      // passed.
      if (supportNumber == null) {
        throw new IllegalArgumentException("Argument \"support_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("support_number", supportNumber);
    }

    @NonNull
    public UnauthorizedAccessFragmentArgs build() {
      UnauthorizedAccessFragmentArgs result = new UnauthorizedAccessFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSupportNumber(@NonNull String supportNumber) {
      if (supportNumber == null) {
        throw new IllegalArgumentException("Argument \"support_number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("support_number", supportNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSupportNumber() {
      return (String) arguments.get("support_number");
    }
  }
}
