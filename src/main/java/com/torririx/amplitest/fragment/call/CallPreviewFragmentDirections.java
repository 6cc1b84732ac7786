/*
 * Builds the two navigation requests that leave the call preview screen. One goes to the video
 * call screen and carries a Result, a user token and two on/off flags; the other goes to an error
 * dialog and carries an AlertErrorModel. Both constructors are private, so the static factory
 * methods are the only way to create either request. Each request keeps its values in a private
 * map, rejects null for required values when they are set, and in getArguments turns the map into
 * a Bundle, filling in true for any flag left unset. getActionId ties each request to its
 * navigation action resource.
 */
package com.torririx.amplitest.fragment.call;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brataza.amplitest.R;
import com.torririx.amplitest.model.appointments.Result;
import com.torririx.amplitest.model.error.AlertErrorModel;

import java.io.Serializable;
import java.util.HashMap;

public class CallPreviewFragmentDirections {
  /**
   * Private, and nothing else here needs an instance, so callers only reach the static factories.
   */
  private CallPreviewFragmentDirections() {
  }

  /**
   * Both arguments are required; a null for either throws IllegalArgumentException from the
   * constructor, so no request is returned.
   */
  @NonNull
  public static ActionCallPreviewFragmentToVideoCallFragment actionCallPreviewFragmentToVideoCallFragment(
      @NonNull Result roomData, @NonNull String userToken) {
    return new ActionCallPreviewFragmentToVideoCallFragment(roomData, userToken);
  }

  @NonNull
  public static ActionCallPreviewFragmentToErrorDialogFragment actionCallPreviewFragmentToErrorDialogFragment(
      @NonNull AlertErrorModel errorAlertData) {
    // The single model argument is required and checked for null by the constructor.
    return new ActionCallPreviewFragmentToErrorDialogFragment(errorAlertData);
  }

  public static class ActionCallPreviewFragmentToVideoCallFragment implements NavDirections {
    /**
     * Keyed by argument name. It holds roomData and userToken from construction on, while
     * micActive and camActive appear only once their setters run. A raw map lets values of
     * different types share it.
     */
    private final HashMap arguments = new HashMap();

    private ActionCallPreviewFragmentToVideoCallFragment(@NonNull Result roomData,
        @NonNull String userToken) {
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      // roomData is stored before userToken is checked, but a null userToken still aborts the
      // constructor, so no half-filled request escapes.
      arguments.put("roomData", roomData);
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      arguments.put("userToken", userToken);
    }

    @NonNull
    public ActionCallPreviewFragmentToVideoCallFragment setRoomData(@NonNull Result roomData) {
      if (roomData == null) {
        throw new IllegalArgumentException("Argument \"roomData\" is marked as non-null but was passed a null value.");
      }
      arguments.put("roomData", roomData);
      return this;
    }

    @NonNull
    public ActionCallPreviewFragmentToVideoCallFragment setUserToken(@NonNull String userToken) {
      if (userToken == null) {
        throw new IllegalArgumentException("Argument \"userToken\" is marked as non-null but was passed a null value.");
      }
      arguments.put("userToken", userToken);
      return this;
    }

    @NonNull
    public ActionCallPreviewFragmentToVideoCallFragment setMicActive(boolean micActive) {
      arguments.put("micActive", micActive);
      return this;
    }

    @NonNull
    public ActionCallPreviewFragmentToVideoCallFragment setCamActive(boolean camActive) {
      arguments.put("camActive", camActive);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Keys present in the map are copied; the two flags get an entry whether or not they were
      // set.
      Bundle __result = new Bundle();
      if (arguments.containsKey("roomData")) {
        Result roomData = (Result) arguments.get("roomData");
        // The write method is chosen from Result's class at runtime. Parcelable wins over
        // Serializable, and a type that is neither throws UnsupportedOperationException when the
        // Bundle is built, not when the request is created. The constructor and setter reject
        // null, so roomData is not null here and the choice rests on the class alone.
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
      // An unset flag is written as true, so the receiving screen sees true unless setMicActive or
      // setCamActive was called with false.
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
    public Result getRoomData() {
      return (Result) arguments.get("roomData");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserToken() {
      return (String) arguments.get("userToken");
    }

    /**
     * An unset key gives the default, true, as getArguments writes it.
     */
    @SuppressWarnings("unchecked")
    public boolean getMicActive() {
      return !arguments.containsKey("micActive") || (boolean) arguments.get("micActive");
    }

    @SuppressWarnings("unchecked")
    public boolean getCamActive() {
      return !arguments.containsKey("camActive") || (boolean) arguments.get("camActive");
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

      // The class check above guarantees this cast succeeds.
      ActionCallPreviewFragmentToVideoCallFragment that = (ActionCallPreviewFragmentToVideoCallFragment) object;
      if (arguments.containsKey("roomData") != that.arguments.containsKey("roomData")) {
        return false;
      }
      // The value comparison tolerates null on either side.
      if (getRoomData() != null ? !getRoomData().equals(that.getRoomData()) : that.getRoomData() != null) {
        return false;
      }
      if (arguments.containsKey("userToken") != that.arguments.containsKey("userToken")) {
        return false;
      }
      if (getUserToken() != null ? !getUserToken().equals(that.getUserToken()) : that.getUserToken() != null) {
        return false;
      }
      // Key presence is compared before the value. A request on which setMicActive(true) was
      // called is therefore not equal to one where it was never called, even though both read and
      // write true.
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
      // The action id is fixed for this class, so after the class check this never differs; it
      // keeps equality tied to the destination.
      if (getActionId() != that.getActionId()) {
          return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Starts at 1 and folds in each field with multiplier 31, adding 1 for a true flag and 0 for
      // false; int overflow simply wraps. Key presence is not hashed, so requests that equals
      // tells apart only by presence share a hash.
      result = 31 * result + (getRoomData() != null ? getRoomData().hashCode() : 0);
      result = 31 * result + (getUserToken() != null ? getUserToken().hashCode() : 0);
      result = 31 * result + (getMicActive() ? 1 : 0);
      result = 31 * result + (getCamActive() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the resolved flag values, so an unset flag shows as true.
      return "ActionCallPreviewFragmentToVideoCallFragment(actionId=" + getActionId() + "){"
          + "roomData=" + getRoomData()
          + ", userToken=" + getUserToken()
          + ", micActive=" + getMicActive()
          + ", camActive=" + getCamActive()
          + "}";
    }

    @Override
    public int getActionId() {
      // Resource id of the navigation action to the video call screen, used by equals, hashCode
      // and toString as well.
      return R.id.action_callPreviewFragment_to_videoCallFragment;
    }
  }

  public static class ActionCallPreviewFragmentToErrorDialogFragment implements NavDirections {
    /**
     * Holds only errorAlertData, which the constructor always stores.
     */
    private final HashMap arguments = new HashMap();

    private ActionCallPreviewFragmentToErrorDialogFragment(@NonNull AlertErrorModel errorAlertData) {
      if (errorAlertData == null) {
        throw new IllegalArgumentException("Argument \"errorAlertData\" is marked as non-null but was passed a null value.");
      }
      arguments.put("errorAlertData", errorAlertData);
    }

    @NonNull
    public ActionCallPreviewFragmentToErrorDialogFragment setErrorAlertData(
        @NonNull AlertErrorModel errorAlertData) {
      if (errorAlertData == null) {
        throw new IllegalArgumentException("Argument \"errorAlertData\" is marked as non-null but was passed a null value.");
      }
      arguments.put("errorAlertData", errorAlertData);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("errorAlertData")) {
        AlertErrorModel errorAlertData = (AlertErrorModel) arguments.get("errorAlertData");
        // Same runtime choice as for roomData: Parcelable if AlertErrorModel implements it, else
        // Serializable, else UnsupportedOperationException when getArguments runs.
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
    @NonNull
    public AlertErrorModel getErrorAlertData() {
      return (AlertErrorModel) arguments.get("errorAlertData");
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

      ActionCallPreviewFragmentToErrorDialogFragment that = (ActionCallPreviewFragmentToErrorDialogFragment) object;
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
      // Folds the model's hash, or 0 for null, and the action id into the result with multiplier
      // 31.
      result = 31 * result + (getErrorAlertData() != null ? getErrorAlertData().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCallPreviewFragmentToErrorDialogFragment(actionId=" + getActionId() + "){"
          + "errorAlertData=" + getErrorAlertData()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_callPreviewFragment_to_errorDialogFragment;
    }
  }
}
