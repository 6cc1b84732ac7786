/*
 * Builds the three navigation actions that leave the appointments home screen. One goes to a
 * support-call dialog with three phone-number strings, one to the error dialog with an
 * AlertErrorModel, and one to a call preview with a Result and a user token. Callers get an action
 * from a static factory, may change its values through chaining setters, and hand it to
 * navigation, which reads getActionId and getArguments. Each action class keeps its values in its
 * own map keyed by argument name and rejects null both at construction and in every setter.
 */
package com.torririx.amplitest.fragment.appointments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.brataza.amplitest.R;
import com.torririx.amplitest.model.appointments.Result;
import com.torririx.amplitest.model.error.AlertErrorModel;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class AppointmentsHomeFragmentDirections {
  /**
   * Private, so the class serves only as a holder for the static factories.
   */
  private AppointmentsHomeFragmentDirections() {
  }

  /**
   * Each factory only forwards to the matching private constructor, which does the null checks.
   */
  @NotNull
  public static ActionAppointmentsHomeFragmentToCallSupportDialogFragment actionAppointmentsHomeFragmentToCallSupportDialogFragment(
      @NotNull String noPrefixNumber, @NotNull String prefix, @NotNull String splittedNumber) {
    return new ActionAppointmentsHomeFragmentToCallSupportDialogFragment(noPrefixNumber, prefix, splittedNumber);
  }

  @NotNull
  public static ActionAppointmentsHomeFragmentToErrorDialogFragment actionAppointmentsHomeFragmentToErrorDialogFragment(
      @NotNull AlertErrorModel errorAlertData) {
    return new ActionAppointmentsHomeFragmentToErrorDialogFragment(errorAlertData);
  }

  @NotNull
  public static ActionAppointmentsHomeFragmentToCallPreviewFragment actionAppointmentsHomeFragmentToCallPreviewFragment(
      @NotNull Result roomData, @NotNull String userToken) {
    return new ActionAppointmentsHomeFragmentToCallPreviewFragment(roomData, userToken);
  }

  /**
   * Action to the support-call dialog; its three String arguments are all required and none may be
   * null.
   */
  @SuppressWarnings("unused")
  public static class ActionAppointmentsHomeFragmentToCallSupportDialogFragment implements NavDirections {
    /**
     * Raw map from argument name to value; after construction it always holds all three keys,
     * because setters only replace values.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAppointmentsHomeFragmentToCallSupportDialogFragment(@NotNull String noPrefixNumber,
        @NotNull String prefix, @NotNull String splittedNumber) {
      // Checks and stores each argument in turn. A null later argument throws after earlier ones
      // are stored, but the half-filled object is never returned.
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

    @SuppressWarnings("unchecked")
    @NotNull
    public ActionAppointmentsHomeFragmentToCallSupportDialogFragment setNoPrefixNumber(
        @NotNull String noPrefixNumber) {
      // Setters validate the same way as the constructor and return this so calls can be chained,
      // for example setPrefix(p).setSplittedNumber(s).
      if (noPrefixNumber == null) {
        throw new IllegalArgumentException("Argument \"noPrefixNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("noPrefixNumber", noPrefixNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public ActionAppointmentsHomeFragmentToCallSupportDialogFragment setPrefix(@NotNull String prefix) {
      if (prefix == null) {
        throw new IllegalArgumentException("Argument \"prefix\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("prefix", prefix);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public ActionAppointmentsHomeFragmentToCallSupportDialogFragment setSplittedNumber(
        @NotNull String splittedNumber) {
      if (splittedNumber == null) {
        throw new IllegalArgumentException("Argument \"splittedNumber\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("splittedNumber", splittedNumber);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Each string is copied into the Bundle under its argument name; Strings need no Parcelable
      // or Serializable choice.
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
    @NotNull
    public String getNoPrefixNumber() {
      return (String) arguments.get("noPrefixNumber");
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public String getPrefix() {
      return (String) arguments.get("prefix");
    }

    @SuppressWarnings("unchecked")
    @NotNull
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
      ActionAppointmentsHomeFragmentToCallSupportDialogFragment that = (ActionAppointmentsHomeFragmentToCallSupportDialogFragment) object;
      // For each argument, key presence is compared first and then the values, using an equals
      // that tolerates null. The action id is checked last, and the getClass test earlier rules
      // out subclasses.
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
      // Folds in the three string hashes and then the action id, multiplying by 31 before each
      // step. For example, hashes 1, 2 and 3 with id 4 give ((31 + 1) * 31 + 2) * 31 + 3 = 30817,
      // then 30817 * 31 + 4 = 955331. Int overflow wraps silently.
      int result = 1;
      result = 31 * result + (getNoPrefixNumber() != null ? getNoPrefixNumber().hashCode() : 0);
      result = 31 * result + (getPrefix() != null ? getPrefix().hashCode() : 0);
      result = 31 * result + (getSplittedNumber() != null ? getSplittedNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAppointmentsHomeFragmentToCallSupportDialogFragment(actionId=" + getActionId() + "){" +
          "noPrefixNumber=" + getNoPrefixNumber() +
          ", prefix=" + getPrefix() +
          ", splittedNumber=" + getSplittedNumber() +
          "}";
    }

    @Override
    public int getActionId() {
      // Fixed resource id for this navigation action; equals and hashCode both include it.
      return R.id.action_appointmentsHomeFragment_to_callSupportDialogFragment;
    }
  }

  @SuppressWarnings("unused")
  public static class ActionAppointmentsHomeFragmentToErrorDialogFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAppointmentsHomeFragmentToErrorDialogFragment(@NotNull AlertErrorModel errorAlertData) {
      if (errorAlertData == null) {
        throw new IllegalArgumentException("Argument \"errorAlertData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("errorAlertData", errorAlertData);
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public ActionAppointmentsHomeFragmentToErrorDialogFragment setErrorAlertData(
        @NotNull AlertErrorModel errorAlertData) {
      if (errorAlertData == null) {
        throw new IllegalArgumentException("Argument \"errorAlertData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("errorAlertData", errorAlertData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("errorAlertData")) {
        AlertErrorModel errorAlertData = (AlertErrorModel) arguments.get("errorAlertData");
        // Uses the same Parcelable-first choice as ErrorDialogFragmentArgs.toBundle; a model that
        // is neither Parcelable nor Serializable makes every call throw.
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
    public AlertErrorModel getErrorAlertData() {
      return (AlertErrorModel) arguments.get("errorAlertData");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionAppointmentsHomeFragmentToErrorDialogFragment that = (ActionAppointmentsHomeFragmentToErrorDialogFragment) object;
      // Compares key presence, then value, then action id in that order, as in the support-call
      // action.
      if (arguments.containsKey("errorAlertData") != that.arguments.containsKey("errorAlertData")) {
        return false;
      }
      if (getErrorAlertData() != null ? !getErrorAlertData().equals(that.getErrorAlertData()) : that.getErrorAlertData() != null) {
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
      // Folds in the model hash and then the action id, multiplying by 31 before each: model hash
      // 5 and id 4 give (31 + 5) * 31 + 4 = 1120.
      result = 31 * result + (getErrorAlertData() != null ? getErrorAlertData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAppointmentsHomeFragmentToErrorDialogFragment(actionId=" + getActionId() + "){" +
          "errorAlertData=" + getErrorAlertData() +
          "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_appointmentsHomeFragment_to_errorDialogFragment;
    }
  }

  @SuppressWarnings("unused")
  public static class ActionAppointmentsHomeFragmentToCallPreviewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionAppointmentsHomeFragmentToCallPreviewFragment(@NotNull Result roomData,
        @NotNull String userToken) {
      // roomData is checked and stored before userToken, so a null roomData throws before the
      // token is looked at.
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("roomData", roomData);
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userToken", userToken);
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public ActionAppointmentsHomeFragmentToCallPreviewFragment setRoomData(@NotNull Result roomData) {
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("roomData", roomData);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public ActionAppointmentsHomeFragmentToCallPreviewFragment setUserToken(@NotNull String userToken) {
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userToken", userToken);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("roomData")) {
        Result roomData = (Result) arguments.get("roomData");
        // Result takes the Parcelable branch when it implements Parcelable and the Serializable
        // branch otherwise; the token that follows is a plain String.
        if (Parcelable.class.isAssignableFrom(Result.class) || roomData == null) {
          __result.putParcelable("roomData", (Parcelable) Parcelable.class.cast(roomData));
        } else if (Serializable.class.isAssignableFrom(Result.class)) {
          __result.putSerializable("roomData", (Serializable) Serializable.class.cast(roomData));
        } else {
          // Reached only when Result implements neither interface, in which case every call
          // throws.
          throw new UnsupportedOperationException(Result.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("userToken")) {
        String userToken = (String) arguments.get("userToken");
          __result.putString("userToken", userToken);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public Result getRoomData() {
      return (Result) arguments.get("roomData");
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public String getUserToken() {
      return (String) arguments.get("userToken");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionAppointmentsHomeFragmentToCallPreviewFragment that = (ActionAppointmentsHomeFragmentToCallPreviewFragment) object;
      // Compares roomData and then userToken, each by key presence and then by value, and finally
      // the action id.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // The order of folding matters: room data hash 2, token hash 3 and id 4 give ((31 + 2) * 31
      // + 3) * 31 + 4 = 31810.
      result = 31 * result + (getRoomData() != null ? getRoomData().hashCode() : 0);
      result = 31 * result + (getUserToken() != null ? getUserToken().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAppointmentsHomeFragmentToCallPreviewFragment(actionId=" + getActionId() + "){" +
          "roomData=" + getRoomData() +
          ", userToken=" + getUserToken() +
          "}";
    }

    @Override
    public int getActionId() {
      // Resource id returned to navigation and also folded into equals and hashCode.
      return R.id.action_appointmentsHomeFragment_to_callPreviewFragment;
    }
  }
}
