/*
 * Holds fixed timeout values and hands them out through static getters, pairing each amount with
 * its time unit so callers receive both together; the single-connection timeout alone is returned
 * as a bare Integer with no unit attached.
 */
package com.torririx.ap.utils;

import androidx.core.util.Pair;

import java.util.concurrent.TimeUnit;

public class ConstantsUtils {
    private ConstantsUtils() {}
    private static final Integer LOAD_TIMEOUT_S = 9;
    private static final Integer OPERATION_THREAD_MAXIMUM_WAIT_MS = 250;
    private static final Integer SINGLE_CONNECTION_TIMEOUT = 1500;
    private static final TimeUnit LOAD_TIME_UNIT =  TimeUnit.SECONDS;
    private static final TimeUnit OPERATION_THREAD_MAXIMUM_WAIT_TIME_UNIT = TimeUnit.MILLISECONDS;
    /**
     * Built from the two fields above, so it holds 250 with MILLISECONDS; those fields must stay
     * declared above this one, because static initializers run in textual order.
     */
    private static final Pair<Integer, TimeUnit> OPERATION_THREAD_PAIR =
            new Pair<>(OPERATION_THREAD_MAXIMUM_WAIT_MS, OPERATION_THREAD_MAXIMUM_WAIT_TIME_UNIT);
    private static final Pair<Integer, TimeUnit> LOAD_PAIR = new Pair<>(LOAD_TIMEOUT_S, LOAD_TIME_UNIT);

    public static Pair<Integer, TimeUnit> pairedPeripheralsLoadTimeout() {
        return LOAD_PAIR;
    }

    public static Pair<Integer, TimeUnit> operationThreadMaximumWait() {
        return OPERATION_THREAD_PAIR;
    }

    public static Integer getSingleConnectionTimeoutMs() {
        return SINGLE_CONNECTION_TIMEOUT;
    }
}
