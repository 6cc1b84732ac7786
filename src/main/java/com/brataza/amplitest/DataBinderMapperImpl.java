/*
 * Maps Android layout resource ids to view binding objects for the data binding library, and
 * answers the reverse lookups the library asks for. A layout listed in the tables gets a new
 * binding instance built from its root view, but only after the view's tag matches the expected
 * "layout/<name>_0" string. A static SparseIntArray turns resource ids into small local codes 1 to
 * 23 that drive the switch. Two nested holder classes map tag strings back to resource ids and
 * binding variable ids to names. The mapper also reports the base adapters mapper as a dependency.
 */
package com.brataza.amplitest;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method reads only static tables that are filled once at class load and never changed
 * afterwards, so instances hold no state and any number can coexist.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept to
   * mean "layout not handled by this mapper".
   */
  private static final int LAYOUT_ACTIVITYPERMISSIONS = 1;

  private static final int LAYOUT_ANLSCREENING = 2;

  private static final int LAYOUT_APPOINTMENTSFOOTERVIEW = 3;

  private static final int LAYOUT_APPOINTMENTSHEADERVIEW = 4;

  private static final int LAYOUT_DAILYAGENDADAYCOLUMN = 5;

  private static final int LAYOUT_DAILYAGENDASLOTROW = 6;

  private static final int LAYOUT_DINKEYBOARD = 7;

  private static final int LAYOUT_DISCONNECTEDHEADSETVIEW = 8;

  private static final int LAYOUT_EXTERNALSUPPORTLISTROW = 9;

  private static final int LAYOUT_FAQCARDROW = 10;

  private static final int LAYOUT_FRAGMENTAPPOINTMENTSHOME = 11;

  private static final int LAYOUT_FRAGMENTBOOKEDSUPPORT = 12;

  private static final int LAYOUT_FRAGMENTCALLPREVIEW = 13;

  private static final int LAYOUT_FRAGMENTCUSTOMALERTDIALOG = 14;

  private static final int LAYOUT_FRAGMENTFAQDIALOG = 15;

  private static final int LAYOUT_FRAGMENTPERMISSIONREQUEST = 16;

  private static final int LAYOUT_FRAGMENTUNAUTHORIZEDACCESS = 17;

  private static final int LAYOUT_FRAGMENTVIDEOCALL = 18;

  private static final int LAYOUT_FUTUREAPPOINTMENTCARD = 19;

  private static final int LAYOUT_PASTAPPOINTMENTCARD = 20;

  private static final int LAYOUT_PLACEHOLDERAPPOINTMENTCARD = 21;

  private static final int LAYOUT_ROOMREADYCARD = 22;

  private static final int LAYOUT_SUPPORTLISTROW = 23;

  /**
   * Keyed by R.layout resource id and valued by local code. The capacity of 23 matches the 23 puts
   * below, so the array does not grow while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Each put pairs one resource id with one code. Every code 1 to 23 is used exactly once, so
    // each one reaches exactly one case in the switch of getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permissions, LAYOUT_ACTIVITYPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.anl_screening, LAYOUT_ANLSCREENING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appointments_footer_view, LAYOUT_APPOINTMENTSFOOTERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appointments_header_view, LAYOUT_APPOINTMENTSHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_agenda_day_column, LAYOUT_DAILYAGENDADAYCOLUMN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.daily_agenda_slot_row, LAYOUT_DAILYAGENDASLOTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.din_keyboard, LAYOUT_DINKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.disconnected_headset_view, LAYOUT_DISCONNECTEDHEADSETVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.external_support_list_row, LAYOUT_EXTERNALSUPPORTLISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.faq_card_row, LAYOUT_FAQCARDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_appointments_home, LAYOUT_FRAGMENTAPPOINTMENTSHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_booked_support, LAYOUT_FRAGMENTBOOKEDSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_call_preview, LAYOUT_FRAGMENTCALLPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_custom_alert_dialog, LAYOUT_FRAGMENTCUSTOMALERTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_faq_dialog, LAYOUT_FRAGMENTFAQDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_request, LAYOUT_FRAGMENTPERMISSIONREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_unauthorized_access, LAYOUT_FRAGMENTUNAUTHORIZEDACCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_call, LAYOUT_FRAGMENTVIDEOCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.future_appointment_card, LAYOUT_FUTUREAPPOINTMENTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.past_appointment_card, LAYOUT_PASTAPPOINTMENTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.placeholder_appointment_card, LAYOUT_PLACEHOLDERAPPOINTMENTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.room_ready_card, LAYOUT_ROOMREADYCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.support_list_row, LAYOUT_SUPPORTLISTROW);
  }

  /**
   * Builds the binding for a single root view. It translates layoutId to a local code, checks the
   * view's tag, and constructs the matching BindingImpl. For example, R.layout.faq_card_row maps
   * to code 10, the tag must equal "layout/faq_card_row_0", and the result is a new
   * FaqCardRowBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layoutId yields code 0 and skips straight to the null return, telling the caller
    // this mapper has no binding for that layout.
    if(localizedLayoutId > 0) {
      // The tag is read once, before the switch, so the null check covers all 23 handled layouts
      // alike.
      final Object tag = view.getTag();
      if(tag == null) {
        // A handled layout whose root has no tag cannot be matched to its binding, so this fails
        // with an unchecked exception rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: it returns on an exact tag match and otherwise throws. No
      // case falls through, and each code put in the lookup has a case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPERMISSIONS: {
          // equals is called on the literal, so a tag that is not a String simply compares false
          // and leads to the IllegalArgumentException. Another layout's tag is rejected the same
          // way, for example "layout/room_ready_card_0" on a view passed with
          // activity_permissions.
          if ("layout/activity_permissions_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.ActivityPermissionsBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatched or renamed layout can be
          // identified from the exception alone.
          throw new IllegalArgumentException("The tag for activity_permissions is invalid. Received: " + tag);
        }
        case  LAYOUT_ANLSCREENING: {
          if ("layout/anl_screening_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.AnlScreeningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for anl_screening is invalid. Received: " + tag);
        }
        case  LAYOUT_APPOINTMENTSFOOTERVIEW: {
          if ("layout/appointments_footer_view_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.AppointmentsFooterViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointments_footer_view is invalid. Received: " + tag);
        }
        case  LAYOUT_APPOINTMENTSHEADERVIEW: {
          if ("layout/appointments_header_view_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.AppointmentsHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointments_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYAGENDADAYCOLUMN: {
          if ("layout/daily_agenda_day_column_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.DailyAgendaDayColumnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_agenda_day_column is invalid. Received: " + tag);
        }
        case  LAYOUT_DAILYAGENDASLOTROW: {
          if ("layout/daily_agenda_slot_row_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.DailyAgendaSlotRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for daily_agenda_slot_row is invalid. Received: " + tag);
        }
        case  LAYOUT_DINKEYBOARD: {
          if ("layout/din_keyboard_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.DinKeyboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for din_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_DISCONNECTEDHEADSETVIEW: {
          if ("layout/disconnected_headset_view_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.DisconnectedHeadsetViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for disconnected_headset_view is invalid. Received: " + tag);
        }
        case  LAYOUT_EXTERNALSUPPORTLISTROW: {
          if ("layout/external_support_list_row_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.ExternalSupportListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for external_support_list_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FAQCARDROW: {
          if ("layout/faq_card_row_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FaqCardRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for faq_card_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPOINTMENTSHOME: {
          if ("layout/fragment_appointments_home_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FragmentAppointmentsHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_appointments_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOOKEDSUPPORT: {
          if ("layout/fragment_booked_support_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FragmentBookedSupportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_booked_support is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLPREVIEW: {
          if ("layout/fragment_call_preview_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FragmentCallPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCUSTOMALERTDIALOG: {
          if ("layout/fragment_custom_alert_dialog_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FragmentCustomAlertDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_custom_alert_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAQDIALOG: {
          if ("layout/fragment_faq_dialog_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FragmentFaqDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_faq_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSIONREQUEST: {
          if ("layout/fragment_permission_request_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FragmentPermissionRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission_request is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUNAUTHORIZEDACCESS: {
          if ("layout/fragment_unauthorized_access_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FragmentUnauthorizedAccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_unauthorized_access is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOCALL: {
          if ("layout/fragment_video_call_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FragmentVideoCallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_call is invalid. Received: " + tag);
        }
        case  LAYOUT_FUTUREAPPOINTMENTCARD: {
          if ("layout/future_appointment_card_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.FutureAppointmentCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for future_appointment_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PASTAPPOINTMENTCARD: {
          if ("layout/past_appointment_card_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.PastAppointmentCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for past_appointment_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACEHOLDERAPPOINTMENTCARD: {
          if ("layout/placeholder_appointment_card_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.PlaceholderAppointmentCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for placeholder_appointment_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ROOMREADYCARD: {
          if ("layout/room_ready_card_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.RoomReadyCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for room_ready_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SUPPORTLISTROW: {
          if ("layout/support_list_row_0".equals(tag)) {
            return new com.brataza.amplitest.databinding.SupportListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for support_list_row is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, because every handled code
    // either returns a binding or throws inside its case.
    return null;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array. For a handled layout it only
   * requires the first view to carry a tag. No branch constructs a binding, so every path that
   * does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is examined; the tags of the other views in the array are not
      // read here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check. It turns a root view tag into the layout resource id, returning 0
   * when the tag is null or unknown. For example, "layout/support_list_row_0" gives
   * R.layout.support_list_row, but "support_list_row" without the prefix and "_0" suffix gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return keeps a null tag from reaching the map lookup, and gives it the same 0
    // result as an unmatched tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test guards the unboxing of the Integer, which would otherwise throw for a tag
    // missing from the map.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through InnerBrLookup. SparseArray.get returns null
   * for an absent key, so ids 0 to 6 give names and, for example, 7 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh single-element list on each call, holding a new base adapters mapper, so
   * callers may keep or change the list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holding the table in a nested static class means it is built on the first call to
   * convertBrIdToString, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Ids run contiguously from 0 to 6, matching the capacity of 7 given here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Id 0 maps to "_all", kept apart from the six named variables that follow.
      sKeys.put(0, "_all");
      sKeys.put(1, "bookedAppointment");
      sKeys.put(2, "externalSupportContent");
      sKeys.put(3, "faqCardContent");
      sKeys.put(4, "faqContent");
      sKeys.put(5, "hourRangeData");
      sKeys.put(6, "supportSection");
    }
  }

  /**
   * Tag strings here must match the literals in the switch of getDataBinder exactly. Adding a
   * layout means adding a code constant, an INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case and an
   * entry here, or the lookups disagree.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With the default load factor of 0.75, an initial capacity of 23 rounds up to a 32-slot table
     * with a threshold of 24, so the 23 entries fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      // Values are the same resource ids used as keys in INTERNAL_LAYOUT_ID_LOOKUP, so a tag
      // resolved here can be passed back into getDataBinder as its layoutId.
      sKeys.put("layout/activity_permissions_0", R.layout.activity_permissions);
      sKeys.put("layout/anl_screening_0", R.layout.anl_screening);
      sKeys.put("layout/appointments_footer_view_0", R.layout.appointments_footer_view);
      sKeys.put("layout/appointments_header_view_0", R.layout.appointments_header_view);
      sKeys.put("layout/daily_agenda_day_column_0", R.layout.daily_agenda_day_column);
      sKeys.put("layout/daily_agenda_slot_row_0", R.layout.daily_agenda_slot_row);
      sKeys.put("layout/din_keyboard_0", R.layout.din_keyboard);
      sKeys.put("layout/disconnected_headset_view_0", R.layout.disconnected_headset_view);
      sKeys.put("layout/external_support_list_row_0", R.layout.external_support_list_row);
      sKeys.put("layout/faq_card_row_0", R.layout.faq_card_row);
      sKeys.put("layout/fragment_appointments_home_0", R.layout.fragment_appointments_home);
      sKeys.put("layout/fragment_booked_support_0", R.layout.fragment_booked_support);
      sKeys.put("layout/fragment_call_preview_0", R.layout.fragment_call_preview);
      sKeys.put("layout/fragment_custom_alert_dialog_0", R.layout.fragment_custom_alert_dialog);
      sKeys.put("layout/fragment_faq_dialog_0", R.layout.fragment_faq_dialog);
      sKeys.put("layout/fragment_permission_request_0", R.layout.fragment_permission_request);
      sKeys.put("layout/fragment_unauthorized_access_0", R.layout.fragment_unauthorized_access);
      sKeys.put("layout/fragment_video_call_0", R.layout.fragment_video_call);
      sKeys.put("layout/future_appointment_card_0", R.layout.future_appointment_card);
      sKeys.put("layout/past_appointment_card_0", R.layout.past_appointment_card);
      sKeys.put("layout/placeholder_appointment_card_0", R.layout.placeholder_appointment_card);
      sKeys.put("layout/room_ready_card_0", R.layout.room_ready_card);
      sKeys.put("layout/support_list_row_0", R.layout.support_list_row);
    }
  }
}
