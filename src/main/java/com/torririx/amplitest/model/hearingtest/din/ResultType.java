/*
 * Three outcome categories for a DIN result: two kinds of failure and a pass.
 */
package com.torririx.amplitest.model.hearingtest.din;

public enum ResultType {
    FAIL_OTC_CANDIDATE,

    FAIL_HA_CANDIDATE,

    PASS;
}
