/*
 * Robolectric tests of booking a support appointment against the shared backend, reset before each
 * test and signed in as WELCOME1. bookingScreen walks from the support tab to the booking
 * fragment, days waits for the agenda to load, and the tests click slots and the per-day button,
 * then check the screen, the calendar intent and the repository's appointments. Stopping and
 * starting the server simulates a failed load and a slot taken by another customer.
 */
package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static com.torririx.amplitest.MainActivityTest.callSupportDialog;
import static com.torririx.amplitest.MainActivityTest.nav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brataza.amplitest.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torririx.amplitest.model.agenda.Slot;
import com.torririx.amplitest.model.appointments.Appointment;
import com.torririx.amplitest.repository.AppointmentsRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

@RunWith(AppTestRunner.class)
public class BookingTest {

    private final Application context = ApplicationProvider.getApplicationContext();
    /**
     * A session token for WELCOME1, fetched anew before each test after the backend is reset.
     */
    private String token;

    @Before
    public void setUp() {
        // Started before reset so the shared server is up even if an earlier test left it stopped.
        BackendServer.start();
        BackendServer.reset();
        token = TestApp.token("WELCOME1");
    }

    /** The booking screen, opened by the support tab's schedule button. */
    private MainActivity bookingScreen() {
        MainActivity main = TestApp.main(token).get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.support_tab);
        waitUntil("the support tab", () -> nav(main).getCurrentDestination().getId() == R.id.supportHomeFragment);
        main.findViewById(R.id.scheduleCallButton).performClick();
        waitUntil("the booking screen", () -> nav(main).getCurrentDestination().getId() == R.id.bookAppointmentFragment);
        return main;
    }

    private static RecyclerView days(MainActivity main) {
        RecyclerView days = main.findViewById(R.id.horizontalDayAgendaRecyclerView);
        // The agenda counts as loaded when there are at least four rows, row 0 has a non-zero view
        // type and its slot list is not empty.
        waitUntil("the agenda", () -> {
            return days.getAdapter().getItemCount() >= 4 && days.getAdapter().getItemViewType(0) != 0
                && ((RecyclerView) TestApp.row(days, 0).findViewById(R.id.verticalSlotsAgendaRecyclerView)).getAdapter().getItemCount() > 0; });
        return days;
    }

    private static RecyclerView slots(View day) {
        return day.findViewById(R.id.verticalSlotsAgendaRecyclerView);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void agendaShowsTheProfessionalAndAColumnPerDayWithItsFreeSlots() {
        MainActivity main = bookingScreen();
        RecyclerView days = days(main);

        assertEquals("Jordan", text(main.findViewById(R.id.bookingLayout), R.id.hcaTextView));
        View secondDay = TestApp.row(days, 1);
        // The reset backend data gives the second day 16 free slots.
        assertEquals(16, slots(secondDay).getAdapter().getItemCount());
        assertEquals(context.getString(R.string.call_support), text(secondDay, R.id.callSupportButton));
    }

    @Test
    public void selectingASlotOffersBookingWhichOpensTheRecapAndListsTheAppointment() {
        MainActivity main = bookingScreen();
        View day = TestApp.row(days(main), 1);
        View slot = TestApp.row(slots(day), 0).findViewById(R.id.agendaSlotContainer);

        // Clicks on one slot toggle it: the first selects it and turns the day's button into the
        // booking call to action, the second restores call support, and the third selects it again
        // for the booking.
        slot.performClick();
        assertEquals(context.getString(R.string.book_appointment_cta), text(day, R.id.callSupportButton));
        slot.performClick();
        assertEquals(context.getString(R.string.call_support), text(day, R.id.callSupportButton));
        slot.performClick();
        Slot chosen = (Slot) ((com.torririx.amplitest.adapter.AgendaSlotsAdapter) slots(day).getAdapter()).getData().get(0);
        assertTrue(chosen.getSelected());
        day.findViewById(R.id.callSupportButton).performClick();

        waitUntil("the recap", () -> nav(main).getCurrentDestination().getId() == R.id.bookedSupportFragment);
        waitUntil("the recap's professional", () -> text(main.findViewById(R.id.bookingLayout), R.id.hcaTextView).equals("Jordan Lee"));
        TextView hours = main.findViewById(R.id.appointmentHourRange);
        // Spaces are removed before matching, so spacing in the printed range does not affect
        // finding the slot's start time.
        assertTrue(hours.getText().toString().replace(" ", "").contains(chosen.getStartTime().toString()));
        main.findViewById(R.id.addToCalendarButton).performClick();
        Intent insert = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // The calendar event's begin time must equal the slot's start within 1000 ms, the delta
        // argument of assertEquals.
        assertEquals(chosen.getStartDate().toInstant().toEpochMilli(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0), 1000);

        AtomicReference<Appointment> appointments = new AtomicReference<>();
        // Reads appointments straight from the repository and expects one whose id is "apt-"
        // followed by the chosen slot's availability id.
        new AppointmentsRepository(null).getAppointments(token, appointments::set);
        waitUntil("the appointments", () -> appointments.get() != null);
        assertTrue(appointments.get().getResult().stream().anyMatch(a -> a.getID().equals("apt-" + chosen.getAvailabilityID())));
    }

    @Test
    public void aReloadReplacesTheDaysAndARedrawnDayKeepsOneSelectedSlot() {
        MainActivity main = bookingScreen();
        RecyclerView days = days(main);
        int count = days.getAdapter().getItemCount();
        // Reporting connectivity triggers a reload; after two seconds of looper time the day count
        // must be unchanged, so reloaded days replace the old ones rather than being appended.
        com.torririx.amplitest.networking.NetworkStateManager.getInstance().setNetworkConnectivityStatus(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        days = days(main);
        assertEquals(count, days.getAdapter().getItemCount());

        TestApp.row(slots(TestApp.row(days, 1)), 0).findViewById(R.id.agendaSlotContainer).performClick();
        // Rebinding day 1 must keep its selected slot and the booking button; selecting slot 1
        // then clears slot 0, leaving exactly one selected.
        days.getAdapter().notifyItemChanged(1);
        View day = TestApp.row(days, 1);
        assertEquals(context.getString(R.string.book_appointment_cta), text(day, R.id.callSupportButton));
        TestApp.row(slots(day), 1).findViewById(R.id.agendaSlotContainer).performClick();
        List<?> slots = ((com.torririx.amplitest.adapter.AgendaSlotsAdapter) slots(day).getAdapter()).getData();
        assertEquals(List.of(false, true), List.of(((Slot) slots.get(0)).getSelected(), ((Slot) slots.get(1)).getSelected()));
    }

    @Test
    public void aDaysCallSupportButtonOpensTheCallSupportDialog() {
        MainActivity main = bookingScreen();
        TestApp.row(days(main), 0).findViewById(R.id.callSupportButton).performClick();

        callSupportDialog(main);
    }

    @Test
    public void aFailedLoadAndARefusedBookingLeaveTheScreenUsable() {
        // The server is down while MainActivity opens, up for the tab switch, and down again
        // before the booking screen so its load fails; the shimmer stopping marks that failure.
        BackendServer.stop();
        MainActivity offline = TestApp.main(token).get();
        BackendServer.start();
        ((BottomNavigationView) offline.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.support_tab);
        waitUntil("the support tab", () -> nav(offline).getCurrentDestination().getId() == R.id.supportHomeFragment);
        BackendServer.stop();
        offline.findViewById(R.id.scheduleCallButton).performClick();
        waitUntil("the booking screen", () -> nav(offline).getCurrentDestination().getId() == R.id.bookAppointmentFragment);
        com.facebook.shimmer.ShimmerFrameLayout shimmer = offline.findViewById(R.id.hcaLabelShimmerLayout);
        waitUntil("the failed load", () -> !shimmer.isShimmerStarted());
        // With the server back and connectivity reported, the screen reloads the agenda so slots
        // can be picked.
        BackendServer.start();
        com.torririx.amplitest.networking.NetworkStateManager.getInstance().setNetworkConnectivityStatus(true);
        View day = TestApp.row(days(offline), 1);

        View slot = TestApp.row(slots(day), 0).findViewById(R.id.agendaSlotContainer);
        slot.performClick();
        Slot chosen = (Slot) ((com.torririx.amplitest.adapter.AgendaSlotsAdapter) slots(day).getAdapter()).getData().get(0);
        // Another account books the chosen slot directly through the repository, so this screen's
        // booking of it is refused.
        String other = TestApp.token("NEWUSER2");
        AtomicReference<Appointment> othersBooking = new AtomicReference<>();
        new AppointmentsRepository(null).bookAppointment(chosen.getAvailabilityID(), other, othersBooking::set);
        waitUntil("the other customer's booking", () -> othersBooking.get() != null);
        day.findViewById(R.id.callSupportButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        // After the refused booking the screen stays on the booking fragment, and a second click
        // on the button leaves it there too.
        assertEquals(R.id.bookAppointmentFragment, nav(offline).getCurrentDestination().getId());
        day.findViewById(R.id.callSupportButton).performClick();
        assertEquals(R.id.bookAppointmentFragment, nav(offline).getCurrentDestination().getId());
    }
}
