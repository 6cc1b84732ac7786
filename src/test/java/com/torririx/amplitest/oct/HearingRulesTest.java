/*
 * Drives the ANL and DIN test managers through scripted answers and checks the values they report
 * to their observers. It also checks that each DIN Channel survives a JSON round trip and that
 * GaugeView maps noise levels to needle angles. The Robolectric runner supplies the Context that
 * GaugeView needs. din reads the word-list asset from the source tree, so the test expects the
 * module directory as its working directory.
 */
package com.torririx.amplitest.oct;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.torririx.amplitest.gauge.GaugeView;
import com.torririx.amplitest.model.GenericConverter;
import com.torririx.amplitest.model.hearingtest.anl.ANLPhase;
import com.torririx.amplitest.model.hearingtest.din.Channel;
import com.torririx.amplitest.model.hearingtest.din.DINPhase;
import com.torririx.amplitest.model.hearingtest.din.wordlist.SpeechMaterial;
import com.torririx.amplitest.oct.managers.ANLManager;
import com.torririx.amplitest.oct.managers.ANLOperationsObserver;
import com.torririx.amplitest.oct.managers.DINManager;
import com.torririx.amplitest.oct.managers.DINOperationsObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HearingRulesTest {

    /** MCL confirmed three times at the start level, then BNL with the given ±2 dB steps before each confirmation. */
    private static double[] anl(int[] bnlStepsBeforeEachConfirmation) {
        // Holds mcl, bnl and anl in that order, filled by onANLEnd. It stays all zeros if the
        // manager never ends the exam.
        double[] end = new double[3];
        ANLManager manager = new ANLManager();
        // Only onANLEnd records anything. The other callbacks are no-ops, so the test sees only
        // the final values.
        manager.anlOperationsObserver = new ANLOperationsObserver() {
            public void onIncreasePhaseAmplitudeChanged(int amplitudeDelta) { }
            public void onPhaseUpdate(ANLPhase newPhase) { }
            public void onStageUpdate(int newStage) { }
            public void onBNLStartWithNoiseAmplitude(int noiseAmplitude) { }
            public void onANLEnd(double mcl, double bnl, double anl, int duration) {
                end[0] = mcl;
                end[1] = bnl;
                end[2] = anl;
            }
        };
        // The exam start and the first starting-point confirmation begin the MCL stage. Three
        // confirmations with no volume change follow.
        manager.anlExamStarted();
        manager.userConfirmedComfortableStartingPoint();
        for (int i = 0; i < 3; i++) {
            manager.userConfirmedAdjustments();
        }
        // The second starting-point confirmation moves on to BNL, where each entry of the array is
        // applied before one confirmation.
        manager.userConfirmedComfortableStartingPoint();
        for (int steps : bnlStepsBeforeEachConfirmation) {
            // The sign picks the direction and the magnitude counts single userAdjustedVolume
            // calls. For example, -3 means three calls with false.
            for (int i = 0; i < Math.abs(steps); i++) {
                manager.userAdjustedVolume(steps > 0);
            }
            manager.userConfirmedAdjustments();
        }
        manager.resetANLManagerStatus();
        return end;
    }

    @Test
    public void anlReducesEachTripleByItsModeClosestPairOrMean() {
        // MCL: speech 30 confirmed as 26, 20, 20: the mode. BNL starts at MCL + 10 = 30.
        assertEquals(List.of(20.0, 38.0, -18.0), Arrays.asList(box(anl(new int[]{0, 0, 0}))));
        // BNL 34, 40, 44: closest pair 40/44 and 34 within 30 dB of it: the mean of all three
        assertEquals(118.0 / 3, anl(new int[]{0, 1, 2})[1], 1e-9);
        // BNL 34, 70, 74: 34 is over 30 dB from both: the mean of the pair
        assertEquals(72.0, anl(new int[]{0, 16, 2})[1], 1e-9);
        // BNL 34, 68, 100: every gap 30 dB or more: the mean of all three
        assertEquals(202.0 / 3, anl(new int[]{0, 15, 16})[1], 1e-9);
    }

    /**
     * Boxes the doubles so the array can be compared as a List against List.of values.
     */
    private static Double[] box(double[] values) {
        return Arrays.stream(values).boxed().toArray(Double[]::new);
    }

    /** DIN triplets answered right or wrong in turn: the level deltas and the stages completed. */
    private static List<String> din(boolean... answers) throws Exception {
        SpeechMaterial material = GenericConverter.fromJsonString(
                new String(Files.readAllBytes(Paths.get("src/main/assets/din_wordlistdefinition.json"))), SpeechMaterial.class);
        DINManager manager = new DINManager(material);
        List<String> events = new ArrayList<>();
        List<Integer> digits = new ArrayList<>();
        manager.dinOperationsObserver = new DINOperationsObserver() {
            // A positive delta gets an explicit plus sign, so 4 is recorded as "+4" and -2 as
            // "-2".
            public void onNewIterationReadyToStart(int delta) {
                events.add((delta > 0 ? "+" : "") + delta);
            }
            public void onNextDigitChosen(int startingSeconds, int durationMS) {
                // Turns the chosen digit's start time back into the digit by inverting 2 + 4d
                // seconds. For example, 14 gives 3.
                digits.add((startingSeconds - 2) / 4);
            }
            public void onPhaseUpdated(int newPhaseIndex) { }
            public void onStageCompleted(DINPhase completedStage, int lastDeltaAmplitude) {
                events.add(completedStage + " " + lastDeltaAmplitude);
            }
        };
        for (boolean right : answers) {
            // Cleared per answer so that response holds only the three digits of the current
            // triplet.
            digits.clear();
            for (int i = 0; i < 3; i++) {
                manager.requireNextDigit();
            }
            Integer[] response = digits.toArray(new Integer[0]);
            if (!right) {
                // A wrong answer changes the first digit by one modulo 10, so 9 becomes 0 and the
                // triplet never matches.
                response[0] = (response[0] + 1) % 10;
            }
            manager.dinStepConfirmed(response);
        }
        // Stops the manager's duration timer before returning the events.
        manager.stopDurationTimer();
        return events;
    }

    @Test
    public void dinConditionsByFourUntilTheOutcomeFlipsThenStepsByTwoForEightTriplets() throws Exception {
        // Two wrong answers raise the level by 4 each. The first right answer flips the outcome
        // and steps by 2 the other way. The second line mirrors this.
        assertEquals(List.of("+4", "+4", "-2"), din(false, false, true));
        assertEquals(List.of("-4", "-4", "+2"), din(true, true, false));

        // The answer at index 1 is the flip, and the eight answers after it step by 2. The eighth
        // of these completes the right-ear stage instead of producing a delta, and reports 2 as
        // its last delta.
        boolean[] rightEar = {false, true, true, false, true, true, true, true, true, false};
        assertEquals(List.of("+4", "-2", "-2", "+2", "-2", "-2", "-2", "-2", "-2", "RIGHT_EXECUTION 2"), din(rightEar));
    }

    @Test
    public void dinChannelsWriteTheirNamesAndReadThemBack() throws Exception {
        for (Channel channel : Channel.values()) {
            // Each channel is written to JSON and parsed back, and must equal itself.
            assertEquals(channel, GenericConverter.fromJsonString(GenericConverter.toJsonString(channel, Channel.class), Channel.class));
        }
    }

    @Test
    public void gaugeMapsTheNoiseLevelToTheNeedleAngle() {
        // Built with a null attribute set, since only its angle computation is checked.
        GaugeView gauge = new GaugeView(ApplicationProvider.getApplicationContext(), null);
        // The pairs imply these rates: 2 degrees per dB from 0 to 64 (30 + 64 × 2 = 158), 4 from
        // 65 to 74, 6 from 75 to 89 and 1 from 90 to 109. Each band start jumps, and levels below
        // 0 stay at 30. The private toReachDegrees field is read by reflection.
        int[][] levelToAngle = {{-3, 30}, {0, 30}, {64, 158}, {65, 170}, {74, 206}, {75, 210}, {89, 294}, {90, 300}, {109, 319}, {110, 330}};
        for (int[] pair : levelToAngle) {
            gauge.changeNoiseValue(pair[0]);
            assertEquals("angle for " + pair[0] + " dB", pair[1], (int) ReflectionHelpers.getField(gauge, "toReachDegrees"));
        }
    }
}
