/*
 * Lists the phases of the ANL test and groups them with predicates into the increment pair, the
 * MCL pair and the BNL pair; LOADING and ANL_END fall in none of the groups.
 */
package com.torririx.amplitest.model.hearingtest.anl

/**
 * Represents all phases of ANL
 */
enum class ANLPhase {
    LOADING,
    MCL_INCREMENT,
    MCL_REGULATION,
    BNL_INCREMENT,
    BNL_REGULATION,
    ANL_END
}

fun ANLPhase.isIncrement() = (this == ANLPhase.MCL_INCREMENT) || (this == ANLPhase.BNL_INCREMENT)

fun ANLPhase.isMCL() = (this == ANLPhase.MCL_INCREMENT) || (this == ANLPhase.MCL_REGULATION)

fun ANLPhase.isBNL() = (this == ANLPhase.BNL_REGULATION) || (this == ANLPhase.BNL_INCREMENT)

/**
 * Matches the same two phases as isBNL.
 */
fun ANLPhase.isNoiseRelated() = (this == ANLPhase.BNL_INCREMENT) || (this == ANLPhase.BNL_REGULATION)

fun ANLPhase.isSpeechRelated() = (this == ANLPhase.MCL_REGULATION) || (this == ANLPhase.MCL_INCREMENT)
