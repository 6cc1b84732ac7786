/*
 * Carries the two required arguments of the book-appointment screen, a String under "token" and a
 * support-number Result under "supportNumber", in a private map, and moves them between that map
 * and a Bundle or SavedStateHandle. fromBundle and fromSavedStateHandle fill the map and throw
 * IllegalArgumentException when a key is missing or mapped to null. toBundle and
 * toSavedStateHandle write back whichever keys the map holds, under the same names. Builder keeps
 * its own map, seeded from an existing instance or from both values, and build copies that map
 * into a new instance, so later builder changes never reach it.
 */
package com.torririx.amplitest.fragment.appointments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.torririx.amplitest.model.support.number.Result;

import java.io.Serializable;
import java.util.HashMap;

public class BookAppointmentFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name, holding a String under "token" and a Result under
   * "supportNumber"; the getters cast on read, so any other type stored under either key only
   * shows up as a ClassCastException there.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static factories, which fill the map themselves after construction.
   */
  private BookAppointmentFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private BookAppointmentFragmentArgs(HashMap argumentsMap) {
    // Copies the entries rather than keeping the builder's map, so editing the builder after
    // build() does not alter this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static BookAppointmentFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BookAppointmentFragmentArgs __result = new BookAppointmentFragmentArgs();
    // Set before any read so that a stored Result can be recreated with this app's classes when
    // the bundle is unmarshalled.
    bundle.setClassLoader(BookAppointmentFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("token")) {
      String token;
      token = bundle.getString("token");
      if (token == null) {
        throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("token", token);
    } else {
      throw new IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("supportNumber")) {
      // This tests the declared Result type, not the stored value: if Result implemented neither
      // interface, a bundle that does contain the key would still fail with
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(Result.class) || Serializable.class.isAssignableFrom(Result.class)) {
        // A key that is present but mapped to null passes containsKey and is caught by the null
        // check that follows.
        Result supportNumber = (Result) bundle.get("supportNumber");
        if (supportNumber == null) {
          throw new IllegalArgumentException("Argument \"supportNumber\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("supportNumber", supportNumber);
      } else {
        throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"supportNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static BookAppointmentFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BookAppointmentFragmentArgs __result = new BookAppointmentFragmentArgs();
    // The handle holds live objects, so unlike fromBundle there is no class loader to set and no
    // interface check before the get.
    if (savedStateHandle.contains("token")) {
      String token;
      token = savedStateHandle.get("token");
      if (token == null) {
        throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("token", token);
    } else {
      throw new IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("supportNumber")) {
      Result supportNumber;
      supportNumber = savedStateHandle.get("supportNumber");
      if (supportNumber == null) {
        throw new IllegalArgumentException("Argument \"supportNumber\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("supportNumber", supportNumber);
    } else {
      throw new IllegalArgumentException("Required argument \"supportNumber\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getToken() {
    // Returns null only when the key is absent, which neither factory and no Builder path allows;
    // a value of the wrong type throws ClassCastException here.
    return (String) arguments.get("token");
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public Result getSupportNumber() {
    return (Result) arguments.get("supportNumber");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Keys missing from the map are skipped, so the Bundle can hold fewer entries than expected,
    // and fromBundle would then reject it.
    Bundle __result = new Bundle();
    if (arguments.containsKey("token")) {
      String token = (String) arguments.get("token");
      __result.putString("token", token);
    }
    if (arguments.containsKey("supportNumber")) {
      Result supportNumber = (Result) arguments.get("supportNumber");
      // A null value takes the Parcelable branch whatever the declared type, because casting null
      // through Parcelable.class never fails and putParcelable stores it as null.
      if (Parcelable.class.isAssignableFrom(Result.class) || supportNumber == null) {
        __result.putParcelable("supportNumber", (Parcelable) Parcelable.class.cast(supportNumber));
      } else if (Serializable.class.isAssignableFrom(Result.class)) {
        __result.putSerializable("supportNumber", (Serializable) Serializable.class.cast(supportNumber));
      } else {
        throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Uses the same key names that fromSavedStateHandle reads, so a handle built here from a full
    // map reads back into an equal instance.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("token")) {
      String token = (String) arguments.get("token");
      __result.set("token", token);
    }
    if (arguments.containsKey("supportNumber")) {
      Result supportNumber = (Result) arguments.get("supportNumber");
      if (Parcelable.class.isAssignableFrom(Result.class) || supportNumber == null) {
        __result.set("supportNumber", (Parcelable) Parcelable.class.cast(supportNumber));
      } else if (Serializable.class.isAssignableFrom(Result.class)) {
        __result.set("supportNumber", (Serializable) Serializable.class.cast(supportNumber));
      } else {
        throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    BookAppointmentFragmentArgs that = (BookAppointmentFragmentArgs) object;
    // Presence is compared before value, so an instance lacking the key and one mapping it to null
    // are not equal, even though both getters return null.
    if (arguments.containsKey("token") != that.arguments.containsKey("token")) {
      return false;
    }
    if (getToken() != null ? !getToken().equals(that.getToken()) : that.getToken() != null) {
      return false;
    }
    if (arguments.containsKey("supportNumber") != that.arguments.containsKey("supportNumber")) {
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
    // Seed 1 and multiplier 31 fold the two hashes in order. For example, with both values null
    // the result is 31 * (31 * 1 + 0) + 0 = 961, and equal instances always match because both
    // sides read through the same getters.
    result = 31 * result + (getToken() != null ? getToken().hashCode() : 0);
    result = 31 * result + (getSupportNumber() != null ? getSupportNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BookAppointmentFragmentArgs{"
        + "token=" + getToken()
        + ", supportNumber=" + getSupportNumber()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries of the given instance, so the two maps are separate while the token
     * String and Result objects themselves are shared.
     */
    public Builder(BookAppointmentFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String token, @NonNull Result supportNumber) {
      if (token == null) {
        throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("token", token);
      if (supportNumber == null) {
        throw new IllegalArgumentException("Argument \"supportNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("supportNumber", supportNumber);
    }

    @NonNull
    public BookAppointmentFragmentArgs build() {
      // Each call yields a fresh instance with its own copy of the current entries, so one builder
      // can produce several differing argument objects.
      BookAppointmentFragmentArgs result = new BookAppointmentFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setToken(@NonNull String token) {
      if (token == null) {
        throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("token", token);
      return this;
    }

    @NonNull
    public Builder setSupportNumber(@NonNull Result supportNumber) {
      if (supportNumber == null) {
        throw new IllegalArgumentException("Argument \"supportNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("supportNumber", supportNumber);
      return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public String getToken() {
      return (String) arguments.get("token");
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public Result getSupportNumber() {
      return (Result) arguments.get("supportNumber");
    }
  }
}
