/*
 * Reads and writes the single required argument of the booked-support screen, an appointment
 * Result stored under "bookedAppointment". fromBundle and fromSavedStateHandle build an instance
 * and throw IllegalArgumentException when the key is missing or mapped to null. toBundle and
 * toSavedStateHandle write the value back under the same key, choosing Parcelable or Serializable
 * storage from the declared Result type. Builder keeps a separate map, seeded from an existing
 * instance or from one appointment, and build copies it into a new instance.
 */
package com.torririx.amplitest.fragment.appointments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.torririx.amplitest.model.appointments.Result;

import java.io.Serializable;
import java.util.HashMap;

public class BookedSupportFragmentArgs implements NavArgs {
  /**
   * Raw map with a single key; getBookedAppointment casts the stored object to Result on read.
   */
  private final HashMap arguments = new HashMap();

  private BookedSupportFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private BookedSupportFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries, so the built instance does not follow later builder edits.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static BookedSupportFragmentArgs fromBundle(@NonNull Bundle bundle) {
    BookedSupportFragmentArgs __result = new BookedSupportFragmentArgs();
    // Must come before bundle.get, so the stored appointment is unmarshalled with this app's class
    // loader.
    bundle.setClassLoader(BookedSupportFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("bookedAppointment")) {
      // A check on the type, not the value: if Result were neither Parcelable nor Serializable,
      // this branch would fail even with the key present.
      if (Parcelable.class.isAssignableFrom(Result.class) || Serializable.class.isAssignableFrom(Result.class)) {
        Result bookedAppointment = (Result) bundle.get("bookedAppointment");
        if (bookedAppointment == null) {
          throw new IllegalArgumentException("Argument \"bookedAppointment\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("bookedAppointment", bookedAppointment);
      } else {
        throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"bookedAppointment\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static BookedSupportFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    BookedSupportFragmentArgs __result = new BookedSupportFragmentArgs();
    if (savedStateHandle.contains("bookedAppointment")) {
      Result bookedAppointment;
      // get returns the object already held in the handle; this path does no unmarshalling and no
      // interface check.
      bookedAppointment = savedStateHandle.get("bookedAppointment");
      if (bookedAppointment == null) {
        throw new IllegalArgumentException("Argument \"bookedAppointment\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("bookedAppointment", bookedAppointment);
    } else {
      throw new IllegalArgumentException("Required argument \"bookedAppointment\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Result getBookedAppointment() {
    // Returns the value stored by a factory or Builder, both of which refuse null.
    return (Result) arguments.get("bookedAppointment");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("bookedAppointment")) {
      Result bookedAppointment = (Result) arguments.get("bookedAppointment");
      // Parcelable takes precedence when Result implements both interfaces; a null value is also
      // routed here, since casting null cannot fail.
      if (Parcelable.class.isAssignableFrom(Result.class) || bookedAppointment == null) {
        __result.putParcelable("bookedAppointment", (Parcelable) Parcelable.class.cast(bookedAppointment));
      } else if (Serializable.class.isAssignableFrom(Result.class)) {
        __result.putSerializable("bookedAppointment", (Serializable) Serializable.class.cast(bookedAppointment));
      } else {
        throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Writes the same key that fromSavedStateHandle reads, so a round trip gives an equal
    // instance.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("bookedAppointment")) {
      Result bookedAppointment = (Result) arguments.get("bookedAppointment");
      if (Parcelable.class.isAssignableFrom(Result.class) || bookedAppointment == null) {
        __result.set("bookedAppointment", (Parcelable) Parcelable.class.cast(bookedAppointment));
      } else if (Serializable.class.isAssignableFrom(Result.class)) {
        __result.set("bookedAppointment", (Serializable) Serializable.class.cast(bookedAppointment));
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
    BookedSupportFragmentArgs that = (BookedSupportFragmentArgs) object;
    // Presence is checked first, so an instance lacking the key never equals one that holds it.
    if (arguments.containsKey("bookedAppointment") != that.arguments.containsKey("bookedAppointment")) {
      return false;
    }
    if (getBookedAppointment() != null ? !getBookedAppointment().equals(that.getBookedAppointment()) : that.getBookedAppointment() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With appointment hash h this is 31 * 1 + h, so equal appointments always give equal hashes.
    result = 31 * result + (getBookedAppointment() != null ? getBookedAppointment().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "BookedSupportFragmentArgs{"
        + "bookedAppointment=" + getBookedAppointment()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(BookedSupportFragmentArgs original) {
      // Copies the entries only; the Result object itself stays shared with the given instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Result bookedAppointment) {
      // Rejects null up front, so every path into build starts with the required appointment
      // stored.
      if (bookedAppointment == null) {
        throw new IllegalArgumentException("Argument \"bookedAppointment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookedAppointment", bookedAppointment);
    }

    @NonNull
    public BookedSupportFragmentArgs build() {
      // Returns a new instance on each call, each with its own copy of the entries.
      BookedSupportFragmentArgs result = new BookedSupportFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setBookedAppointment(@NonNull Result bookedAppointment) {
      if (bookedAppointment == null) {
        throw new IllegalArgumentException("Argument \"bookedAppointment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookedAppointment", bookedAppointment);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Result getBookedAppointment() {
      return (Result) arguments.get("bookedAppointment");
    }
  }
}
