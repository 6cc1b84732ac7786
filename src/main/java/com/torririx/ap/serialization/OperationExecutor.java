package com.torririx.ap.serialization;

import androidx.core.util.Pair;

import com.torririx.ap.utils.ConstantsUtils;

import java.util.concurrent.TimeUnit;

/**
 * The thread that runs a serializer's queued operations one at a time: it takes the next one once
 * the previous one has reported its completion.
 */
public class OperationExecutor extends Thread {

    private final OperationSerializer serializer;
    private volatile boolean terminated = false;

    public OperationExecutor(OperationSerializer serializer) {
        super("OperationExecutor-" + serializer.getSerializerName());
        this.serializer = serializer;
    }

    @Override
    public void run() {
        Pair<Integer, TimeUnit> wait = ConstantsUtils.operationThreadMaximumWait();
        while (!terminated) {
            try {
                Runnable operation = serializer.awaitNextOperation(wait.first, wait.second);
                if (operation != null) {
                    serializer.notifyOperationRunning();
                    operation.run();
                } else {
                    // nothing to take, or an operation still running: wait before asking again
                    wait.second.sleep(wait.first);
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void terminateThread() {
        terminated = true;
        interrupt();
    }
}
