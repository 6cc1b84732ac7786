package com.torririx.amplitest.model.hearingtest.anl

/**
 * Represents all phases of ANL
 */
enum class ANLPhase {
    /**
     * LOADING and ANL_END belong to neither the MCL nor the BNL groups below.
     */
    LOADING,
    MCL_INCREMENT,
    MCL_REGULATION,
    BNL_INCREMENT,
    BNL_REGULATION,
    ANL_END
}
