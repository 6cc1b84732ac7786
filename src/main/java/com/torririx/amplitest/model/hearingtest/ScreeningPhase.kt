package com.torririx.amplitest.model.hearingtest

/**
 * Represents all possible phases of the hearing test
 */
enum class ScreeningPhase {
    /**
     * Reordering these entries changes their ordinals and their natural compareTo order.
     */
    PRE_TEST,
    NOISE_MEASURING,
    DIN_SCREENING,
    ANL_SCREENING,
    TEST_END
}
