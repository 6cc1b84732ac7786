package com.torririx.amplitest.model.hearingtest.din

/**
 * Represents phase of the DIN test
 */
enum class DINPhase(val channel: Channel) {
    //With corresponding channels
    LEFT_CONDITIONING(Channel.LEFT),
    /**
     * Within conditioning and within execution, LEFT always comes before RIGHT.
     */
    RIGHT_CONDITIONING(Channel.RIGHT),
    LEFT_EXECUTION(Channel.LEFT),
    RIGHT_EXECUTION(Channel.RIGHT)
}

/**
 * Only the two execution phases return false here.
 */
fun DINPhase.isConditioning() =
    this == DINPhase.LEFT_CONDITIONING || this == DINPhase.RIGHT_CONDITIONING
