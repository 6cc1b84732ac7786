@file:JvmName("DINPhaseKt")

package com.torririx.amplitest.model.hearingtest.din

/**
 * Only the two execution phases return false here.
 */
fun DINPhase.isConditioning() =
    this == DINPhase.LEFT_CONDITIONING || this == DINPhase.RIGHT_CONDITIONING
