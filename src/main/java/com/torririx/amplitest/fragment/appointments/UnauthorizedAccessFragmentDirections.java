/*
 * Builds the navigation action from the unauthorized-access screen to the call-support dialog,
 * carrying three required strings: noPrefixNumber, prefix and splittedNumber. The constructor is
 * private, so the static factory is the only way to create the action. It rejects any null
 * argument, and the chained setters keep that rule when a value is replaced. The navigation
 * library reads getActionId for the destination and getArguments for a Bundle holding the three
 * strings under their own names.
 */
package com.torririx.amplitest.fragment.appointments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brataza.amplitest.R;

import java.util.HashMap;

/**
 * Holds only the static factory; the private constructor prevents instances.
 */
public class UnauthorizedAccessFragmentDirections {
  private UnauthorizedAccessFragmentDirections() {
  }

  @NonNull
  public static ActionUnauthorizedAccessFragmentToCallSupportDialogFragment actionUnauthorizedAccessFragmentToCallSupportDialogFragment(
      @NonNull String noPrefixNumber, @NonNull String prefix, @NonNull String splittedNumber) {
    return new ActionUnauthorizedAccessFragmentToCallSupportDialogFragment(noPrefixNumber, prefix, splittedNumber);
  }

  public static class ActionUnauthorizedAccessFragmentToCallSupportDialogFragment implements NavDirections {
    /**
     * Maps argument name to value; the constructor fills all three keys and setters only overwrite
     * them, so the containsKey checks below always find every key.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Checks and stores each value in turn; if prefix is null, noPrefixNumber is already stored,
     * but the exception means no half-filled instance is returned.
     */
    private ActionUnauthorizedAccessFragmentToCallSupportDialogFragment(
        @NonNull String noPrefixNumber, @NonNull String prefix, @NonNull String splittedNumber) {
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
    @SuppressWarnings("unchecked")
    public ActionUnauthorizedAccessFragmentToCallSupportDialogFragment setNoPrefixNumber(
        @NonNull String noPrefixNumber) {
      if (noPrefixNumber == null) {
        throw new IllegalArgumentException("Argument \"noPrefixNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("noPrefixNumber", noPrefixNumber);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionUnauthorizedAccessFragmentToCallSupportDialogFragment setPrefix(
        @NonNull String prefix) {
      if (prefix == null) {
        throw new IllegalArgumentException("Argument \"prefix\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("prefix", prefix);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionUnauthorizedAccessFragmentToCallSupportDialogFragment setSplittedNumber(
        @NonNull String splittedNumber) {
      if (splittedNumber == null) {
        throw new IllegalArgumentException("Argument \"splittedNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("splittedNumber", splittedNumber);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Builds a fresh Bundle on every call and copies each present value under its own key, so
      // the dialog reads the strings as "noPrefixNumber", "prefix" and "splittedNumber".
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
    public String getNoPrefixNumber() {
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
    public int getActionId() {
      // Resource id of this action; it is part of equals and hashCode even though every instance
      // of this class returns the same value.
      return R.id.action_unauthorizedAccessFragment_to_callSupportDialogFragment;
    }

    @SuppressWarnings({"unchecked", "SimplifiableIfStatement"})
    @Override
    public boolean equals(Object object) {
      // Compares presence and then value of each argument in declaration order, null-safe, and
      // finally the action id; the first mismatch returns false.
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionUnauthorizedAccessFragmentToCallSupportDialogFragment that = (ActionUnauthorizedAccessFragmentToCallSupportDialogFragment) object;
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the three values in order with multiplier 31, then adds the action id. Because of
      // the ordering, swapping the values of prefix and noPrefixNumber generally gives a different
      // hash. Missing values count as 0.
      int result = 1;
      result = 31 * result + (getNoPrefixNumber() != null ? getNoPrefixNumber().hashCode() : 0);
      result = 31 * result + (getPrefix() != null ? getPrefix().hashCode() : 0);
      result = 31 * result + (getSplittedNumber() != null ? getSplittedNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id followed by all three values, in declaration order.
      return "ActionUnauthorizedAccessFragmentToCallSupportDialogFragment(actionId=" + getActionId() + "){"
          + "noPrefixNumber=" + getNoPrefixNumber()
          + ", prefix=" + getPrefix()
          + ", splittedNumber=" + getSplittedNumber()
          + "}";
    }
  }
}
