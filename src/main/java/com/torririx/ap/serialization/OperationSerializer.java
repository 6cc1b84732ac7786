package com.torririx.ap.serialization;

import com.torririx.ore.Logger;
import com.torririx.ore.SpanHandler;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Represents an entity who executes operations following a FIFO strategy.
 * Requires to another component the operations triggering.
 */
public class OperationSerializer implements OperationStatusListener {
    private static String TAG = "OperationSerializer";
    private BlockingQueue<Runnable> commandsCoordinatorQueue = new LinkedBlockingQueue<>();
    private AtomicBoolean runningOperation = new AtomicBoolean(false);
    private AtomicBoolean operationExecutorStartRequested = new AtomicBoolean(false);
    private OperationExecutor executorThread = null;
    private final String serializerName;
    private ExecutorService queueExecutorService = Executors.newSingleThreadExecutor();
    private ScheduledExecutorService commandsDeadlineChecker= Executors.newSingleThreadScheduledExecutor();
    /**
     * The deadline is counted from when the command is queued, not from when it starts running.
     */
    private final int operationTimeoutMS = 4500;

    /**
     * Constructor.
     * @param serializerName the name of the Serializer
     */
    public OperationSerializer(String serializerName) {
        this.serializerName = serializerName;
    }

    /**
     * Returns a pending operation.
     * @param timeout the maximum waiting time
     * @param timeUnit the time unit of the waiting time
     * @return the pending operation if any otherwise null
     * @throws InterruptedException if interrupted while waiting
     */
    public Runnable awaitNextOperation(int timeout, TimeUnit timeUnit) throws InterruptedException {
        // While an operation is marked running, this returns null at once without waiting, leaving
        // the queue untouched until onOperationCompleted clears the flag.
        if(!runningOperation.get()) return commandsCoordinatorQueue.poll(timeout, timeUnit);
        return null;
    }

    /**
     * Schedules a new operation with an expiration deadline.
     * @param command the operation
     * @param operationName the operation name
     */
    public synchronized void scheduleOperation(Runnable command, final String operationName) {
        // Enqueueing runs on a single thread, in the order of the calls, so this method returns
        // before the command is in the queue.
        queueExecutorService.execute(() -> {
            commandsCoordinatorQueue.add(command);
            try {
                // The deadline check is keyed by hashCode and acts only if this command is still
                // at the head of the queue when the timeout elapses.
                OperationExpiredChecker triggerTask = new OperationExpiredChecker(command.hashCode());
                commandsDeadlineChecker.schedule(triggerTask, operationTimeoutMS, TimeUnit.MILLISECONDS);
            } catch(Exception e) {
                Logger.getInstance().w(TAG, "Not able to schedule the operation expired checker. Exception: " + e);
                // If scheduling throws, a new scheduler replaces the old one for later calls, but
                // this command is left without a deadline check.
                commandsDeadlineChecker = Executors.newSingleThreadScheduledExecutor();
            }

            Logger.getInstance().d(TAG, "Scheduling the requested BLE operation: " + operationName +
                                         " ID: " + command.hashCode() + " serializer: " + serializerName);

            startOperationThreadIfNeeded();
        });
    }

    /**
     * Schedules a new list of operations without any deadline.
     * @param operationsGroup the operations' list
     * @param operationsGroupName the name of the operations' list
     */
    public synchronized void scheduleOperation(List<Runnable> operationsGroup, String operationsGroupName) {
        // Grouped operations get no expiry check, unlike single ones.
        queueExecutorService.execute(() -> {
            commandsCoordinatorQueue.addAll(operationsGroup);

            String operationsIDs = operationsGroup.stream()
                    .map(task -> String.valueOf(task.hashCode()))
                    .collect(Collectors.joining(", "));

            Logger.getInstance().d(TAG, "Scheduling the requested BLE operation: " + operationsGroupName +
                                         " Operations id: " + operationsIDs +
                                         " serializer: " + serializerName);
            startOperationThreadIfNeeded();
        });
    }

    /**
     * Callback for a completed operation.
     * @param success the success of the operation
     */
    @Override
    public synchronized void onOperationCompleted(boolean success) {
        Logger.getInstance().d(TAG, "GATT op ended in: " + serializerName + " serializer.");
        if(! success) {
            Logger.getInstance().e(TAG, "The operation had no success. Serializer: " + serializerName);
        }
        // Clearing the flag lets awaitNextOperation dequeue again.
        this.runningOperation.set(false);
    }

    /**
     * Sets the operation in running state.
     */
    public synchronized void notifyOperationRunning() {
        this.runningOperation.set(true);
    }

    /**
     * Returns the serializer's operations queue's status
     * @return True if the serializer's operations queue has operations pending otherwise false.
     */
    public boolean areOperationsPending() {
        return commandsCoordinatorQueue.size() > 0;
    }

    /**
     * Interrupts the current operation serializer's thread operation's execution.
     */
    public void shutdownSerializer() {
        // The queue is emptied before the running flag is cleared, so a caller unblocked by the
        // flag finds nothing left to take.
        commandsCoordinatorQueue.clear();
        runningOperation.set(false);
        if(executorThread != null) executorThread.terminateThread();
    }

    /**
     * Starts the serializer's thread otherwise restarts it if no longer alive.
     */
    private synchronized void startOperationThreadIfNeeded() {
        // The flag records that a thread was started once; after that a new one is created only if
        // the current thread died or was interrupted.
        if(operationExecutorStartRequested.get()) {
            if(executorThread == null || !executorThread.isAlive() || executorThread.isInterrupted()) {
                Logger.getInstance().w(TAG, "Creating operation executor from tid: " + Thread.currentThread().getId() +
                                             " because the previous one is either no longer alive or interrupted." +
                                             " Serializer: " + serializerName);
                startNewOperationThread();
            }
        } else {
            Logger.getInstance().v(TAG, "First creation of operation executor " +
                                   "from tid: " + Thread.currentThread().getId() +
                                   " Serializer: " + serializerName);
            startNewOperationThread();
        }
    }

    /**
     * Returns the Serializer's name.
     * @return the Serializer's name
     */
    public String getSerializerName() {
        return serializerName;
    }

    /**
     * Starts a new thread for executing operations.
     */
    private synchronized void startNewOperationThread() {
        Logger.getInstance().d(TAG, "Creating a new executor instance for serializer: " + serializerName);
        executorThread = new OperationExecutor(this);
        executorThread.setPriority(Thread.MAX_PRIORITY);
        executorThread.start();
        operationExecutorStartRequested.set(true);
    }

    /**
     * Represents a task checker of operation deadline expired.
     */
    private class OperationExpiredChecker implements Runnable {
        private int operationHashCode;
        public OperationExpiredChecker(int hashCode) {
            this.operationHashCode = hashCode;
        }

        @Override
        public void run() {
            // Only the head is inspected: if the expired command was already dequeued or sits
            // behind another, nothing happens.
            Runnable item = commandsCoordinatorQueue.peek();
            if(item != null && item.hashCode() == operationHashCode && commandsCoordinatorQueue.remove(item)) {
                String errorMessage = "Operation was expired. It will be removed and considered as failed. Hash id: " + operationHashCode;
                Logger.getInstance().w(TAG, errorMessage);
                // Reports failure and clears the running flag, so awaitNextOperation can hand out
                // the next command.
                onOperationCompleted(false);
                SpanHandler.getInstance().onOperationEnd(true, errorMessage);
            }
        }
    }
}
