/*
 * Runs OperationSerializer on its own executor thread. The checks are that scheduled operations
 * start one at a time in order, each only after onOperationCompleted, and that an operation
 * blocked at the head expires. It also checks that shutdown ends the executor thread named after
 * the serializer. The work runs off the test thread, so waitFor polls in real time.
 */
package com.torririx.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torririx.ap.serialization.OperationSerializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class OperationSerializerTest {

    /** Waits, in real time, until the condition holds; fails after ten seconds. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Deadline of ten seconds, polled every 10 ms until the condition holds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void operationsRunOneAtATimeInOrderAfterEachCompletes() throws Exception {
        OperationSerializer serializer = new OperationSerializer("test");
        List<String> ran = new CopyOnWriteArrayList<>();
        // Three operations scheduled together under one group tag.
        serializer.scheduleOperation(List.of(() -> ran.add("first"), () -> ran.add("second"), () -> ran.add("third")), "group");

        waitFor(() -> ran.size() == 1);
        // Gives the serializer time to start the second operation wrongly. The check that only
        // "first" ran is meaningful only after this pause.
        Thread.sleep(600);
        assertEquals(List.of("first"), ran);
        serializer.onOperationCompleted(true);
        waitFor(() -> ran.size() == 2);
        serializer.onOperationCompleted(true);
        waitFor(() -> ran.size() == 3);
        assertEquals(List.of("first", "second", "third"), ran);
        serializer.shutdownSerializer();
    }

    @Test
    public void anOperationStuckAtTheHeadExpiresAndShutdownStopsTheExecutor() throws Exception {
        OperationSerializer serializer = new OperationSerializer("stuck");
        List<String> ran = new CopyOnWriteArrayList<>();
        // Marking an operation as running before scheduling leaves the new operation waiting at
        // the head until it expires.
        serializer.notifyOperationRunning();
        serializer.scheduleOperation(() -> ran.add("expired"), "stuck");
        waitFor(serializer::areOperationsPending);

        // Once the head operation has expired, nothing is pending and the operation itself never
        // ran.
        waitFor(() -> !serializer.areOperationsPending());
        assertTrue(ran.isEmpty());
        // The serializer still runs new work after an expiry.
        serializer.scheduleOperation(() -> ran.add("after"), "after");
        waitFor(() -> ran.size() == 1);

        serializer.shutdownSerializer();
        // The executor thread is named "OperationExecutor-" plus the serializer's name, and it
        // must disappear after shutdown.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("OperationExecutor-stuck")));
        // A completion reported after shutdown leaves nothing pending.
        serializer.onOperationCompleted(true);
        assertFalse(serializer.areOperationsPending());
    }
}
