/*
 * Describes the two navigation actions that leave the book-appointment screen, each as a
 * NavDirections object pairing a fixed action id from R with the arguments its destination needs.
 * Both action constructors are private, so the static factories here are the way to create them.
 * ActionBookAppointmentFragmentToCallSupportDialogFragment carries three required strings, and
 * ActionBookAppointmentFragmentToBookedSupportFragment carries one required Result from the
 * appointments model, the same type and key that BookedSupportFragmentArgs reads back. Each action
 * keeps its values in a private map, rejects null in its constructor and setters, turns the map
 * into a Bundle in getArguments, and includes its action id in equals and hashCode.
 */
package com.torririx.amplitest.fragment.appointments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.brataza.amplitest.R;
import com.torririx.amplitest.model.appointments.Result;

import java.io.Serializable;
import java.util.HashMap;

public class BookAppointmentFragmentDirections {
  /**
   * Private, so the class serves only as a holder for the static factories.
   */
  private BookAppointmentFragmentDirections() {
  }

  /**
   * Returns a new action on each call; all three strings must be non-null or the constructor
   * throws IllegalArgumentException, and any of them can be replaced afterwards through the
   * chained setters.
   */
  @NonNull
  public static ActionBookAppointmentFragmentToCallSupportDialogFragment actionBookAppointmentFragmentToCallSupportDialogFragment(
      @NonNull String noPrefixNumber, @NonNull String prefix, @NonNull String splittedNumber) {
    return new ActionBookAppointmentFragmentToCallSupportDialogFragment(noPrefixNumber, prefix, splittedNumber);
  }

  @NonNull
  public static ActionBookAppointmentFragmentToBookedSupportFragment actionBookAppointmentFragmentToBookedSupportFragment(
      Result bookedAppointment) {
    return new ActionBookAppointmentFragmentToBookedSupportFragment(bookedAppointment);
  }

  public static class ActionBookAppointmentFragmentToCallSupportDialogFragment implements NavDirections {
    /**
     * Holds "noPrefixNumber", "prefix" and "splittedNumber" as Strings; the constructor stores all
     * three and nothing removes them, so every getter finds its key.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionBookAppointmentFragmentToCallSupportDialogFragment(@NonNull String noPrefixNumber,
        @NonNull String prefix, @NonNull String splittedNumber) {
      // Each argument is checked and stored in turn, so a null in a later position throws after
      // the earlier ones are stored, but the partly filled object is never returned.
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

    /**
     * Setters change this action in place and return it, so calls can be chained before
     * getArguments is read.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionBookAppointmentFragmentToCallSupportDialogFragment setNoPrefixNumber(
        @NonNull String noPrefixNumber) {
      if (noPrefixNumber == null) {
        throw new IllegalArgumentException("Argument \"noPrefixNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("noPrefixNumber", noPrefixNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionBookAppointmentFragmentToCallSupportDialogFragment setPrefix(
        @NonNull String prefix) {
      if (prefix == null) {
        throw new IllegalArgumentException("Argument \"prefix\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("prefix", prefix);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionBookAppointmentFragmentToCallSupportDialogFragment setSplittedNumber(
        @NonNull String splittedNumber) {
      if (splittedNumber == null) {
        throw new IllegalArgumentException("Argument \"splittedNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("splittedNumber", splittedNumber);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // The constructor always stores all three keys, so in practice each string is written; the
      // containsKey guards only matter for a map lacking them.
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

    @Override
    public int getActionId() {
      // Fixed id of this navigation action; because equals and hashCode include it, the id is part
      // of each action's identity, not only its strings.
      return R.id.action_bookAppointmentFragment_to_callSupportDialogFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getNoPrefixNumber() {
      // Marked @NonNull because the constructor and setter never store null under this key.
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionBookAppointmentFragmentToCallSupportDialogFragment that = (ActionBookAppointmentFragmentToCallSupportDialogFragment) object;
      if (arguments.containsKey("noPrefixNumber") != that.arguments.containsKey("noPrefixNumber")) {
        return false;
      }
      // Each argument is compared first by presence and then by String.equals, with a branch that
      // keeps two nulls equal.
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
      // Compared last; for two instances of this class it always matches, since getActionId
      // returns one constant.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With string hashes h1, h2 and h3 and action id a, the result is 923521 + 29791*h1 + 961*h2
      // + 31*h3 + a, computed in int arithmetic, so it may wrap.
      result = 31 * result + (getNoPrefixNumber() != null ? getNoPrefixNumber().hashCode() : 0);
      result = 31 * result + (getPrefix() != null ? getPrefix().hashCode() : 0);
      result = 31 * result + (getSplittedNumber() != null ? getSplittedNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Puts the action id in the text ahead of the arguments, so log output tells the two actions
      // apart.
      return "ActionBookAppointmentFragmentToCallSupportDialogFragment(actionId=" + getActionId() + "){"
          + "noPrefixNumber=" + getNoPrefixNumber()
          + ", prefix=" + getPrefix()
          + ", splittedNumber=" + getSplittedNumber()
          + "}";
    }
  }

  public static class ActionBookAppointmentFragmentToBookedSupportFragment implements NavDirections {
    /**
     * Single entry "bookedAppointment" holding a Result from the appointments model.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionBookAppointmentFragmentToBookedSupportFragment(Result bookedAppointment) {
      // Rejects null here even though the factory parameter is unannotated, so a created action
      // always holds an appointment.
      if (bookedAppointment == null) {
        throw new IllegalArgumentException("Argument \"bookedAppointment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookedAppointment", bookedAppointment);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionBookAppointmentFragmentToBookedSupportFragment setBookedAppointment(
        @NonNull Result bookedAppointment) {
      if (bookedAppointment == null) {
        throw new IllegalArgumentException("Argument \"bookedAppointment\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("bookedAppointment", bookedAppointment);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("bookedAppointment")) {
        Result bookedAppointment = (Result) arguments.get("bookedAppointment");
        // Storage is chosen by the declared Result type: Parcelable if implemented, otherwise
        // Serializable, and a type implementing neither would make every call with the key present
        // throw UnsupportedOperationException. A null value is sent to putParcelable because
        // casting null cannot fail.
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

    @Override
    public int getActionId() {
      // Identifies the navigation action toward the booked-support destination and feeds equals
      // and hashCode.
      return R.id.action_bookAppointmentFragment_to_bookedSupportFragment;
    }

    /**
     * The constructor and setter both refuse null, so in practice this returns the stored
     * appointment.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public Result getBookedAppointment() {
      return (Result) arguments.get("bookedAppointment");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionBookAppointmentFragmentToBookedSupportFragment that = (ActionBookAppointmentFragmentToBookedSupportFragment) object;
      if (arguments.containsKey("bookedAppointment") != that.arguments.containsKey("bookedAppointment")) {
        return false;
      }
      if (getBookedAppointment() != null ? !getBookedAppointment().equals(that.getBookedAppointment()) : that.getBookedAppointment() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With appointment hash h and action id a, the result is 31 * (31 + h) + a, computed in int
      // arithmetic that may wrap.
      result = 31 * result + (getBookedAppointment() != null ? getBookedAppointment().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionBookAppointmentFragmentToBookedSupportFragment(actionId=" + getActionId() + "){"
          + "bookedAppointment=" + getBookedAppointment()
          + "}";
    }
  }
}
