/*
 * Builds the NavDirections for the four actions that leave the support home screen. Each factory
 * creates an Action with the action's id and chains put once per argument. put throws
 * IllegalArgumentException at once on null, and getArguments later turns the stored values into a
 * Bundle under the same keys.
 */
package com.torririx.amplitest.fragment.support;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brataza.amplitest.R;
import com.torririx.amplitest.model.support.number.Result;
import com.torririx.amplitest.model.support.section.Content;

import java.util.HashMap;

/**
 * The four navigation actions leaving the support home screen. Each returned object carries its
 * action id and its arguments, every one of them required and non-null.
 */
public class SupportHomeFragmentDirections {
  /**
   * Private, because the class only offers static factories.
   */
  private SupportHomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSupportHomeFragmentToBookAppointmentFragment(
      @NonNull String token, @NonNull Result supportNumber) {
    return new Action(R.id.action_supportHomeFragment_to_bookAppointmentFragment)
        .put("token", token).put("supportNumber", supportNumber);
  }

  @NonNull
  public static NavDirections actionSupportHomeFragmentToCallSupportDialogFragment(
      @NonNull String noPrefixNumber, @NonNull String prefix, @NonNull String splittedNumber) {
    return new Action(R.id.action_supportHomeFragment_to_callSupportDialogFragment)
        .put("noPrefixNumber", noPrefixNumber).put("prefix", prefix).put("splittedNumber", splittedNumber);
  }

  @NonNull
  public static NavDirections actionSupportHomeFragmentToFAQFragment(@NonNull String title,
      @NonNull Content[] contents) {
    // The keys "title" and "contents" are the ones FAQFragment reads from its arguments.
    return new Action(R.id.action_supportHomeFragment_to_FAQFragment)
        .put("title", title).put("contents", contents);
  }

  @NonNull
  public static NavDirections actionSupportHomeFragmentToExternalSupportFragment(
      @NonNull Content[] externalSupportContentList, @NonNull String title) {
    return new Action(R.id.action_supportHomeFragment_to_externalSupportFragment)
        .put("externalSupportContentList", externalSupportContentList).put("title", title);
  }

  /**
   * Keeps arguments in a map until getArguments is called, so each call builds a new Bundle.
   */
  private static class Action implements NavDirections {
    private final HashMap<String, Object> arguments = new HashMap<>();
    private final int actionId;

    private Action(int actionId) {
      this.actionId = actionId;
    }

    /**
     * Returns this so that calls chain; a later put with the same name replaces the earlier value.
     */
    private Action put(String name, Object value) {
      if (value == null) {
        throw new IllegalArgumentException("Argument \"" + name + "\" is marked as non-null but was passed a null value.");
      }
      arguments.put(name, value);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      for (String name : arguments.keySet()) {
        Object value = arguments.get(name);
        // Chooses the Bundle method by runtime type: String as a string, Content[] as a Parcelable
        // array, and anything else cast to the support-number Result. The factories pass only
        // these three types.
        if (value instanceof String) {
          __result.putString(name, (String) value);
        } else if (value instanceof Content[]) {
          __result.putParcelableArray(name, (Content[]) value);
        } else {
          __result.putParcelable(name, (Result) value);
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return actionId;
    }

    @Override
    public boolean equals(Object object) {
      // Two actions are equal when their ids match and their Bundles print the same text. hashCode
      // uses the id alone, which stays consistent because equal actions share an id.
      return object instanceof Action && ((Action) object).actionId == actionId
          && ((Action) object).getArguments().toString().equals(getArguments().toString());
    }

    @Override
    public int hashCode() {
      return actionId;
    }
  }
}
