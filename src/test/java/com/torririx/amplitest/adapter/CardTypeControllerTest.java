/*
 * Checks how CardTypeController turns an appointment's status, type code, start and end into one
 * of its card-type constants. Each case builds a new appointment through appointment, which places
 * a 30-minute window relative to the current clock, and type reads the controller's answer for it.
 * The minute offsets sit one minute on either side of each boundary that the test names describe:
 * ten minutes before the start, and the end of the window.
 */
package com.torririx.amplitest.adapter;

import static com.torririx.amplitest.adapter.CardTypeController.*;
import static org.junit.Assert.assertEquals;

import com.torririx.amplitest.model.appointments.DateTime;
import com.torririx.amplitest.model.appointments.Result;

import org.junit.Test;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;

public class CardTypeControllerTest {

    private final CardTypeController controller = new CardTypeController();

    /** An appointment of 30 minutes starting startInMinutes from now, given at a +02:00 offset. */
    private static Result appointment(String status, String type, long startInMinutes) {
        Result result = new Result();
        result.setStatus(status);
        result.setTypeID(type);
        result.setDateTime(new DateTime());
        // The window is taken from the wall clock at a +02:00 offset, so each case only fixes
        // where the appointment sits relative to now. A negative startInMinutes puts the start in
        // the past.
        OffsetDateTime start = OffsetDateTime.now(ZoneOffset.ofHours(2)).plusMinutes(startInMinutes);
        result.getDateTime().setStartDate(start);
        result.getDateTime().setEndDate(start.plusMinutes(30));
        return result;
    }

    /**
     * Shorthand for cases that need no other field set, so isPassed stays at its default.
     */
    private int type(String status, String type, long startInMinutes) {
        return controller.getCardType(appointment(status, type, startInMinutes));
    }

    @Test
    public void pendingIsFutureUntilTenMinutesBeforeStartThenReadyThenMissedAfterItsEnd() {
        // Start 11 minutes ahead is expected as future and 9 minutes ahead as ready. At -29 the
        // start was 29 minutes ago and the end is 1 minute ahead, so it is still ready. At -31 the
        // end was 1 minute ago, so it is missed.
        assertEquals(FUTURE_SCREENING, type("PENDING", "SCRNG", 11));
        assertEquals(SCREENING_READY, type("PENDING", "SCRNG", 9));
        assertEquals(SCREENING_READY, type("PENDING", "SCRNG", -29));
        assertEquals(MISSED_SCREENING, type("PENDING", "SCRNG", -31));
        assertEquals(FUTURE_SUPPORT, type("PENDING", "SPPRT", 11));
        assertEquals(SUPPORT_READY, type("PENDING", "SPPRT", 9));
        assertEquals(MISSED_SUPPORT, type("PENDING", "SPPRT", -31));
    }

    @Test
    public void notCompletedScreeningIsReadyWhileItRunsAndNotCompletedSupportIsOtherwiseMissed() {
        // At -1 the appointment started a minute ago and is still running. The 60 and -60 cases
        // lie fully before and fully after the window.
        assertEquals(SCREENING_READY, type("NOT_COMPLETED", "SCRNG", -1));
        assertEquals(FUTURE_SCREENING, type("NOT_COMPLETED", "SCRNG", 60));
        assertEquals(MISSED_SCREENING, type("NOT_COMPLETED", "SCRNG", -60));
        assertEquals(SUPPORT_READY, type("NOT_COMPLETED", "SPPRT", -1));
        assertEquals(MISSED_SUPPORT, type("NOT_COMPLETED", "SPPRT", 60));
    }

    @Test
    public void completedScreeningSplitsOnItsResultAndCompletedSupportIsARecap() {
        Result passed = appointment("COMPLETED", "SCRNG", -600);
        passed.setIsPassed(true);
        assertEquals(SCREENING_RESULT_PASSED, controller.getCardType(passed));
        assertEquals(SCREENING_RESULT_FAILED, type("COMPLETED", "SCRNG", -600));
        assertEquals(SUPPORT_RECAP, type("COMPLETED", "SPPRT", -600));
    }

    @Test
    public void unknownDataIsUnrecognized() {
        // A null appointment, an unknown status and an unknown type code all give UNRECOGNIZED.
        assertEquals(UNRECOGNIZED, controller.getCardType(null));
        assertEquals(UNRECOGNIZED, type("CANCELLED", "SCRNG", 60));
        assertEquals(UNRECOGNIZED, type("PENDING", "OTHER", 60));
    }
}
