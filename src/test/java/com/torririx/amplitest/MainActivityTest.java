/*
 * Drives the main screen under Robolectric against the local BackendServer. Each test builds a
 * MainActivity, mostly through TestApp.main with a token from TestApp.token, then reads the
 * navigation destination, the bottom bar, the appointments list and the dialogs, and checks the
 * intents the activity starts. setUp restarts and resets the backend and grants the mandatory
 * permissions before each test, so every test starts with a running server and a fully granted
 * app. SupportTabTest imports the static navigation, dialog and list helpers, so changing what
 * they wait for or assert changes both classes.
 */
package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.brataza.amplitest.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torririx.amplitest.constants.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import backend.BackendServer;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    /**
     * Application context whose shadow holds the permission grants, and whose audio, telephony,
     * alarm and notification services the tests set up and read.
     */
    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        // Start runs before reset so the server is up again even if an earlier test stopped it.
        BackendServer.start();
        BackendServer.reset();
        // Lets ShadowAlarmManager report that exact alarms may be scheduled; the reminder test
        // expects exactly one alarm once the list loads.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // With every mandatory permission granted, the list's header row starts at height 0, which
        // the permission-header test checks before it denies the camera.
        shadowOf(context).grantPermissions(Constants.getMandatoryPermissions());
    }

    /**
     * Tests compare getCurrentDestination().getId() on this controller with destination ids,
     * rather than inspecting fragments.
     */
    static NavController nav(MainActivity main) {
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    /** The screen's fragment. */
    static Fragment shownFragment(MainActivity main) {
        // The primary navigation fragment of the host's child manager is the fragment of the
        // current screen.
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The dialog shown over the current screen. */
    static DialogFragment dialog(MainActivity main) {
        // Scans the host's child fragments in order and returns the first DialogFragment found.
        for (Fragment fragment : ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        // Failing with an AssertionError rather than returning null turns a missing dialog into a
        // named test failure instead of a later NullPointerException.
        throw new AssertionError("no dialog");
    }

    /** The call-support dialog, once shown, with the formatted support number. */
    static DialogFragment callSupportDialog(MainActivity main) {
        // The destination id is awaited first because the dialog arrives through navigation; only
        // then is it looked up and its formatted number checked.
        waitUntil("the call-support dialog", () -> nav(main).getCurrentDestination().getId() == R.id.callSupportDialogFragment);
        DialogFragment dialog = dialog(main);
        assertEquals("+1 (555) 123-4567", ((TextView) dialog.getDialog().findViewById(R.id.supportNumberTextView)).getText().toString());
        return dialog;
    }

    /** A wired headset plugged in. */
    static void plugHeadset(Context context) {
        // Replaces the AudioManager's input devices with a list holding a single wired headset;
        // the phone-call test calls this before the activity is built.
        shadowOf(context.getSystemService(AudioManager.class)).setInputDevices(List.of(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()));
    }

    static RecyclerView loadedList(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.appointmentsRecyclerView);
        // Six items with view type 0 at position 1 mark the loaded list: row 0 is the header, rows
        // 1 to 4 the appointment cards, row 5 the footer. After a failed load, position 1 has type
        // -1 instead, so the type check tells a real reload apart from the placeholder list.
        waitUntil("the appointments", () -> list.getAdapter().getItemCount() == 6 && list.getAdapter().getItemViewType(1) == 0);
        return list;
    }

    /**
     * Looks the id up inside the given row only, so the same id can be read separately from each
     * row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void withTokenOpensTheAppointmentsTabWithTheFullBar() {
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();

        assertEquals(R.id.appointmentsHomeFragment, nav(main).getCurrentDestination().getId());
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        // Two items, both of them found by id, leave no room for any other tab in the authorized
        // bar.
        assertEquals(2, bar.getMenu().size());
        assertNotNull(bar.getMenu().findItem(R.id.appointments_tab));
        assertNotNull(bar.getMenu().findItem(R.id.support_tab));
    }

    @Test
    public void withoutTokenOpensTheUnauthorizedTabWithItsMenu() {
        MainActivity main = TestApp.main(null).get();

        assertEquals(R.id.unauthorizedAccessFragment, nav(main).getCurrentDestination().getId());
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigation);
        assertNotNull(bar.getMenu().findItem(R.id.unauth_appointments_tab));
        // The authorized tab's id is absent here, so the unauthorized bar is a different menu, not
        // an extended one.
        assertEquals(null, bar.getMenu().findItem(R.id.appointments_tab));
    }

    @Test
    public void listShowsACardPerAppointmentWithHeaderAndFooter() {
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();
        RecyclerView list = loadedList(main);

        // Each row index is one appointment: 1 is the ready screening, 2 the future one (view type
        // 2, with the calendar button), 3 a passed result and 4 a missed one.
        assertEquals(context.getString(R.string.screening_ready_title), text(TestApp.row(list, 1), R.id.cardTitleText));
        assertEquals(2, list.getAdapter().getItemViewType(2));
        assertEquals(View.VISIBLE, TestApp.row(list, 2).findViewById(R.id.addToCalendarButton).getVisibility());
        assertEquals(context.getString(R.string.passed_result), text(TestApp.row(list, 3), R.id.resultText));
        assertEquals(context.getString(R.string.missed_result), text(TestApp.row(list, 4), R.id.resultText));
        // Rows 0 and 5 are identified by the views that only the header and the footer carry.
        assertNotNull(TestApp.row(list, 0).findViewById(R.id.missingPermissionsTextView));
        assertNotNull(TestApp.row(list, 5).findViewById(R.id.visitFAQs));
    }

    @Test
    public void swipeToRefreshAndReturningNetworkReloadAndAFailedLoadShowsPlaceholders() {
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();
        RecyclerView list = loadedList(main);

        // Stopping the server before the refresh makes the reload fail.
        BackendServer.stop();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeToRefreshContainer);
        // setRefreshing(true) only shows the spinner and never calls the listener, so the listener
        // is read from SwipeRefreshLayout's private mListener field and invoked directly, as a
        // swipe gesture would.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The spinner being cleared marks the end of the failed load.
        waitUntil("the placeholders after the failed load", () -> !swipe.isRefreshing());
        // A failed load yields 8 items with view type -1 at position 1, instead of the 6 loaded
        // items with type 0.
        assertEquals(7 + 1, list.getAdapter().getItemCount());
        assertEquals(-1, list.getAdapter().getItemViewType(1));

        // With the server back up, reporting connectivity to NetworkStateManager is the only
        // trigger given; loadedList then waits for the full list again.
        BackendServer.start();
        com.torririx.amplitest.networking.NetworkStateManager.getInstance().setNetworkConnectivityStatus(true);
        loadedList(main);
    }

    @Test
    public void duringAPhoneCallJoinShowsTheErrorDialog() {
        // The headset is plugged in before the activity is built, and a ready SIM with an off-hook
        // call is set before the list loads; under these conditions the join click must lead to
        // the active-call error.
        plugHeadset(context);
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(context.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        RecyclerView list = loadedList(main);

        View join = TestApp.row(list, 1).findViewById(R.id.joinTheRoomButton);
        // Join may start disabled, so the click waits until the button is enabled.
        waitUntil("join enabled", join::isEnabled);
        join.performClick();

        waitUntil("the error dialog", () -> nav(main).getCurrentDestination().getId() == R.id.errorDialogFragment);
        DialogFragment dialog = dialog(main);
        assertEquals(context.getString(R.string.active_call_error),
                ((TextView) dialog.getDialog().findViewById(R.id.customAlertInfoText)).getText().toString());
        // The dialog's button closes it, and navigation must return to the appointments home.
        dialog.getDialog().findViewById(R.id.alertButton).performClick();
        waitUntil("the dialog closed", () -> nav(main).getCurrentDestination().getId() == R.id.appointmentsHomeFragment);

        // Ending the call and draining the main looper must not move away from the appointments
        // home: the change of call state opens nothing on its own.
        shadowOf(context.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.appointmentsHomeFragment, nav(main).getCurrentDestination().getId());
    }

    @Test
    public void futureCardAddsTheAppointmentToTheCalendar() {
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();
        RecyclerView list = loadedList(main);

        // Row 2 is the future appointment, the one with the calendar button.
        TestApp.row(list, 2).findViewById(R.id.addToCalendarButton).performClick();

        Intent insert = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getData());
        assertEquals(context.getString(R.string.calendar_event_title), insert.getStringExtra(CalendarContract.Events.TITLE));
        long begin = insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // End minus begin must be 30 minutes (1,800,000 ms), within one second.
        assertEquals(30 * 60_000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin, 1000);
        // Begin must lie within two minutes of now plus 2880 minutes (172,800,000 ms); the margin
        // absorbs the time spent building the activity and loading the list.
        assertTrue(Math.abs(begin - (System.currentTimeMillis() + 2880 * 60_000L)) < 120_000L);
        // The event description must end with the appointment's room link.
        assertTrue(insert.getStringExtra(CalendarContract.Events.DESCRIPTION).endsWith("https://meet.hearing-care.example/room/room-apt-future"));
    }

    @Test
    public void pastCardCallsSupportThroughTheDialog() {
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();
        RecyclerView list = loadedList(main);

        // Row 4, the missed appointment, carries the call-support button.
        TestApp.row(list, 4).findViewById(R.id.callTheSupportButton).performClick();

        DialogFragment dialog = callSupportDialog(main);
        dialog.getDialog().findViewById(R.id.callButton).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI holds the number as bare digits, while the dialog shows it formatted.
        assertEquals("tel:+15551234567", dial.getData().toString());
    }

    @Test
    public void headerShowsAPermissionMissingOnReturnAndGoesToTheAppSettings() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = TestApp.main(TestApp.token("WELCOME1"));
        MainActivity main = controller.get();
        RecyclerView list = loadedList(main);
        // Height 0 means the header is collapsed while every permission is granted.
        assertEquals(0, TestApp.row(list, 0).getHeight());

        // The denial is followed by pause and resume so the activity passes through onResume with
        // the camera denied; the header's height is then awaited rather than asserted at once.
        shadowOf(context).denyPermissions(Manifest.permission.CAMERA);
        controller.pause().resume();
        waitUntil("the banner", () -> TestApp.row(list, 0).getHeight() > 0);
        View header = TestApp.row(list, 0);
        // The header text must name the missing permission as Camera.
        assertTrue(text(header, R.id.missingPermissionsTextView).contains("Camera"));
        header.findViewById(R.id.goToSettingsButton).performClick();

        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + context.getPackageName(), settings.getData().toString());
    }

    @Test
    public void loadingTheListSetsARemindersWhoseNotificationOpensTheSplash() throws Exception {
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();
        loadedList(main);

        // Exactly one alarm must be scheduled once the list has loaded.
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The alarm is due at now plus 2870 minutes, ten minutes before the now-plus-2880-minute
        // start that the calendar test checks; the two-minute margin absorbs run time.
        long expected = System.currentTimeMillis() + (2880 - 10) * 60_000L;
        assertTrue(Math.abs(alarms.get(0).getTriggerAtMs() - expected) < 120_000L);

        // The intent inside the alarm's PendingIntent is read before sending, so its token can be
        // compared with the one in the notification.
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        // Sending the PendingIntent delivers the alarm as it would be delivered when due.
        alarms.get(0).operation.send();
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        waitUntil("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The last of the content intent's saved intents is the one the tap opens; it must target
        // SplashScreenActivity and carry the alarm's token.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntents()[shadowOf(notification.contentIntent).getSavedIntents().length - 1];
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(fired.getStringExtra(context.getString(R.string.notification_token_extra)),
                tap.getStringExtra(context.getString(R.string.notification_token_extra)));

        // A copy of the alarm intent with a different token is broadcast by hand; two
        // notifications must result, one per token, so the second does not replace the first.
        context.sendBroadcast(new Intent(fired).putExtra(context.getString(R.string.notification_token_extra), "another"));
        waitUntil("the second notification", () -> shadowOf(notifications).getAllNotifications().size() == 2);
        assertEquals(java.util.Set.of(fired.getStringExtra(context.getString(R.string.notification_token_extra)), "another"),
                shadowOf(notifications).getAllNotifications().stream().map(shown -> {
                    // Each notification's token is read from the last saved intent of its content
                    // intent, as above.
                    Intent[] saved = shadowOf(shown.contentIntent).getSavedIntents();
                    return saved[saved.length - 1].getStringExtra(context.getString(R.string.notification_token_extra));
                }).collect(java.util.stream.Collectors.toSet()));
    }

    @Test
    public void unauthorizedTabCallsSupportAndLearnMoreOpensTheBrowser() {
        MainActivity main = TestApp.main(null).get();
        // The unauthorized screen's buttons can appear after the activity is set up, so the
        // call-support button is awaited.
        waitUntil("the unauthorized screen", () -> main.findViewById(R.id.callSupportButton) != null);

        main.findViewById(R.id.learnMoreButton).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Learn more must open the whoweare_url string as a VIEW intent.
        assertEquals(context.getString(R.string.whoweare_url), browse.getData().toString());

        main.findViewById(R.id.callSupportButton).performClick();
        // The number in this dialog must match the one the authorized tabs show.
        callSupportDialog(main);
    }

    @Test
    public void withoutASupportNumberTheUnauthorizedCallSupportDoesNothing() {
        // Built straight from a bare intent with no extras, not through TestApp.main, so the
        // activity receives no support number and no token.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        waitUntil("the unauthorized screen", () -> main.findViewById(R.id.callSupportButton) != null);

        main.findViewById(R.id.callSupportButton).performClick();
        // After the click and a drained looper, the destination must still be the unauthorized
        // screen, meaning no dialog opened.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(R.id.unauthorizedAccessFragment, nav(main).getCurrentDestination().getId());
    }
}
