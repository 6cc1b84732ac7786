/*
 * Robolectric tests of the hearing screenings a professional starts during a video call. Each test
 * reaches the call through CallTest.call() and sends the professional's commands with
 * OCE.fromProfessional. It then checks the screen, the messages sent back (read through
 * CallTest.sentSince) and the results the backend stored, which stored(path) parses from
 * BackendServer.storedResults(). The system properties oct.timeScale and oct.ambientNoiseDb are
 * set in setUp and cleared in tearDown, next to the same server, permission and headset setup as
 * CallTest. Several checks read private fields and methods of view models and nodes through
 * ReflectionHelpers, so they depend on those exact names.
 */
package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static com.torririx.amplitest.CallTest.sentSince;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.brataza.amplitest.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.torririx.amplitest.constants.Constants;
import com.torririx.amplitest.gauge.GaugeView;
import com.torririx.oce.OCE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.BackendServer;

/** The screenings the professional starts during a video call, with the audio engine's stand-in. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class HearingTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        shadowOf(context).grantPermissions(Constants.getMandatoryPermissions());
        MainActivityTest.plugHeadset(context);
        // These properties are set before the call starts; 47 is the level the noise test then
        // expects on the gauge, in the Leq message and in the posted leq, and the DIN test expects
        // as its leq.
        System.setProperty("oct.timeScale", "20");
        System.setProperty("oct.ambientNoiseDb", "47");
    }

    @After
    public void tearDown() {
        OCE.engines().forEach(OCE::tearDown);
        // System properties are global to the JVM, so they are cleared to keep them out of later
        // tests.
        System.clearProperty("oct.timeScale");
        System.clearProperty("oct.ambientNoiseDb");
    }

    /** The results the backend stored from a path. */
    static List<JsonNode> stored(String path) {
        // Results keep the order BackendServer.storedResults() gives them.
        List<JsonNode> results = new java.util.ArrayList<>();
        for (String json : BackendServer.storedResults()) {
            try {
                // A new ObjectMapper parses each stored string; malformed JSON raises IOException,
                // which is rethrown below as an AssertionError that fails the test.
                JsonNode result = new com.fasterxml.jackson.databind.ObjectMapper().readTree(json);
                // A result without a "path" field makes get return null, so asText throws a
                // NullPointerException.
                if (result.get("path").asText().equals(path)) {
                    results.add(result);
                }
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return results;
    }

    @Test
    public void ambientNoiseMeasuresFifteenSecondsFollowsTheGaugeAndPostsTheLeq() {
        MainActivity main = CallTest.call();
        int sent = OCE.sentMessages().size();
        GaugeView gauge = main.findViewById(R.id.gaugeView);

        OCE.fromProfessional("startNoiseMeasurement", "{}");
        waitUntil("the gauge", () -> main.findViewById(R.id.gaugeBackground).getVisibility() == View.VISIBLE);
        // With the level at 47 dB, the gauge target must reach 30 + 2 * 47 = 124 degrees.
        waitUntil("the needle at 47 dB", () -> (int) ReflectionHelpers.getField(gauge, "toReachDegrees") == 30 + 2 * 47);
        // The stop message carrying the value 47 marks the end of the measurement and its Leq.
        waitUntil("the Leq sent back", () -> sentSince(sent).contains("{\"msgData\":{\"value\":47},\"msgType\":\"stopNoiseMeasurement\"}"));

        String messages = sentSince(sent);
        // A split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the matches, e.g. 15 readings give 16 pieces.
        int readings = messages.split("\"msgData\":\\{\"value\":47\\},\"msgType\":\"startNoiseMeasurement\"", -1).length - 1;
        assertEquals(15, readings);
        // The Leq is posted once, for the appointment apt-ready, and the gauge is hidden
        // afterwards.
        waitUntil("the Leq posted", () -> stored("/tests/addAmbientNoise").size() == 1);
        JsonNode posted = stored("/tests/addAmbientNoise").get(0);
        assertEquals("apt-ready", posted.get("appointmentId").asText());
        assertEquals("47", posted.get("testResult").get("leq").asText());
        assertEquals(View.GONE, main.findViewById(R.id.gaugeBackground).getVisibility());
    }

    @Test
    public void theProfessionalStopsTheMeasurement() {
        MainActivity main = CallTest.call();
        // Set after the call has started and before the measurement starts, so this measurement
        // runs with a time scale of 1.
        System.setProperty("oct.timeScale", "1");
        OCE.fromProfessional("startNoiseMeasurement", "{}");
        waitUntil("the gauge", () -> main.findViewById(R.id.gaugeBackground).getVisibility() == View.VISIBLE);

        OCE.fromProfessional("stopNoiseMeasurement", "{}");
        waitUntil("the gauge hidden", () -> main.findViewById(R.id.gaugeBackground).getVisibility() == View.GONE);
        // After a further second of looper time, no ambient noise result may have been stored.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(stored("/tests/addAmbientNoise").isEmpty());
        // The node is taken from the view model's private noiseMeasurementNode field, and its
        // Robolectric shadow must report that measuring stopped.
        assertFalse(((com.torririx.oct.ShadowNoiseMeasurementNode) org.robolectric.shadow.api.Shadow.extract(
                ReflectionHelpers.getField(((com.torririx.amplitest.viewmodel.NoiseMeasurementViewModel)
                        new androidx.lifecycle.ViewModelProvider(MainActivityTest.shownFragment(main)).get(
                                com.torririx.amplitest.viewmodel.NoiseMeasurementViewModel.class)), "noiseMeasurementNode"))).isMeasuring());
    }

    /** Clicks a view of the ANL screen once it shows. */
    private static void tap(MainActivity main, int id) {
        // Waits until the view exists, is shown and has an alpha of exactly 1f, so a partly
        // transparent view is not tapped; CallTest.tap then checks that it sits whole within the
        // window.
        waitUntil("view " + main.getResources().getResourceEntryName(id), () -> {
            View view = main.findViewById(id);
            return view != null && view.isShown() && view.getAlpha() == 1f;
        });
        CallTest.tap(main.findViewById(id));
    }

    @Test
    public void anlSetsTheComfortableAndTheTooLoudLevelsAndPostsTheirDifference() {
        MainActivity main = CallTest.call();
        int sent = OCE.sentMessages().size();
        OCE.fromProfessional("startANL", "{}");
        // The null check covers the time before the ANL layout is inflated; the hint reading
        // ANL_PHASE_0 marks the first phase.
        waitUntil("the speech rising", () -> main.findViewById(R.id.anlCircularHintText) != null && context.getString(R.string.ANL_PHASE_0).equals(
                ((android.widget.TextView) main.findViewById(R.id.anlCircularHintText)).getText().toString()));

        // Tapping the circular button opens the pad, where three taps on the centre button set the
        // level; the button's text then turns to too_loud_anl_button for the second level.
        tap(main, R.id.anlCircularButton);
        waitUntil("the pad", () -> main.findViewById(R.id.anlPadContainer).isShown());
        for (int i = 0; i < 3; i++) {
            tap(main, R.id.anlPadCenterButton);
        }
        waitUntil("too loud", () -> context.getString(R.string.too_loud_anl_button).equals(
                ((android.widget.TextView) main.findViewById(R.id.anlCircularButton)).getText().toString()));
        tap(main, R.id.anlCircularButton);
        waitUntil("the pad again", () -> main.findViewById(R.id.anlPadContainer).isShown());
        for (int i = 0; i < 3; i++) {
            tap(main, R.id.anlPadCenterButton);
        }

        waitUntil("the ANL posted", () -> stored("/tests/addAnl").size() == 1);
        JsonNode result = stored("/tests/addAnl").get(0).get("testResult");
        // The posted anl must equal mcl minus bnl within 0.01, e.g. with mcl 20 and a bnl of 25
        // the anl is -5.
        assertEquals(result.get("mcl").asDouble() - result.get("bnl").asDouble(), result.get("anl").asDouble(), 0.01);
        assertEquals(20.0, result.get("mcl").asDouble(), 0.01);
        waitUntil("endANL sent", () -> sentSince(sent).contains("\"msgType\":\"endANL\""));
        assertTrue(sentSince(sent).contains("\"msgType\":\"ANLPhase\""));
    }

    /** The professional starts the DIN; returns once its keyboard shows. */
    static void startTheDin(MainActivity main) {
        OCE.fromProfessional("startDIN", "{}");
        // The keyboard container is null until the DIN screen is inflated, hence the null check
        // before isShown.
        waitUntil("the keyboard", () -> main.findViewById(R.id.dinKeyboardContainer) != null && main.findViewById(R.id.dinKeyboardContainer).isShown());
    }

    /**
     * Answers the running DIN's triplets on its keyboard, as a listener who gets a triplet right
     * while the speech is over 8 dB below the noise, until the DIN's result is posted.
     */
    static void answerTheDin(MainActivity main) throws InterruptedException {
        com.torririx.amplitest.viewmodel.DINViewModel din = new androidx.lifecycle.ViewModelProvider(
                MainActivityTest.shownFragment(main)).get(com.torririx.amplitest.viewmodel.DINViewModel.class);
        // The array is indexed by digit, so keys[d] is the key for digit d.
        int[] keys = {R.id.dinZero, R.id.dinOne, R.id.dinTwo, R.id.dinThree, R.id.dinFour, R.id.dinFive, R.id.dinSix, R.id.dinSeven, R.id.dinEight, R.id.dinNine};

        // The loop ends once one more DIN result is stored than before it started.
        int posted = stored("/tests/addDin").size();
        // A 120-second wall-clock limit turns a DIN that never ends into a test failure.
        long end = System.currentTimeMillis() + 120_000;
        while (stored("/tests/addDin").size() == posted) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the DIN did not end");
            }
            // Each pass advances 250 ms of main-looper time and sleeps 2 ms of real time so work
            // off the main thread can move on.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            Thread.sleep(2);
            // Answers only when the view model reports a completed triplet and the OK button
            // exists.
            if (Boolean.TRUE.equals(din.getTripletCompleted().getValue()) && main.findViewById(R.id.okDINButton) != null) {
                Object manager = ReflectionHelpers.getField(din, "dinManager");
                Integer[] played = ReflectionHelpers.getField(manager, "tripletCorrectResponses");
                // A triplet whose expected digits are not all set yet is left for a later pass.
                if (java.util.Arrays.asList(played).contains(null)) {
                    continue;
                }
                Object speech = ReflectionHelpers.getField(din, "speechGeneratorNode");
                Object noise = ReflectionHelpers.getField(din, "noiseGeneratorNode");
                // The signal-to-noise ratio is the speech amplitude minus the noise amplitude,
                // both read through reflection.
                float snr = (float) ReflectionHelpers.callInstanceMethod(speech, "getAmplitude") - (float) ReflectionHelpers.callInstanceMethod(noise, "getAmplitude");
                for (int i = 0; i < 3; i++) {
                    // Above -8 dB the played digit is pressed; at or below it the next digit mod
                    // 10 is pressed, a wrong answer, e.g. played 9 at -9 dB presses key 0.
                    CallTest.tap(main.findViewById(keys[snr > -8 ? played[i] : (played[i] + 1) % 10]));
                }
                CallTest.tap(main.findViewById(R.id.okDINButton));
                // Idling after OK lets the app post the next triplet's state before the loop
                // checks again.
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
        }
    }

    @Test
    public void dinRunsBothEarsPostsTheResultAndCompleteShowsTheResultCard() throws Exception {
        MainActivity main = CallTest.call();
        int sent = OCE.sentMessages().size();
        startTheDin(main);
        Object din = new androidx.lifecycle.ViewModelProvider(MainActivityTest.shownFragment(main)).get(com.torririx.amplitest.viewmodel.DINViewModel.class);
        // The DIN's noise generator plays on the contralateral channel.
        assertEquals(com.torririx.oct.NoiseChannel.controlateral, ((com.torririx.oct.NoiseSourceNode) ReflectionHelpers.getField(din, "noiseGeneratorNode")).getNoiseChannel());
        answerTheDin(main);

        JsonNode result = stored("/tests/addDin").get(0).get("testResult");
        // Because answers are right above -8 dB and wrong below it, each ear's posted result must
        // fall between -10 and -4.
        assertTrue(result.get("dinRight").asDouble() < -4 && result.get("dinRight").asDouble() > -10);
        assertTrue(result.get("dinLeft").asDouble() < -4 && result.get("dinLeft").asDouble() > -10);
        // The posted leq matches the 47 dB ambient noise property within 0.5.
        assertEquals(47, result.get("leq").asDouble(), 0.5);
        assertTrue(result.get("testDuration").asDouble() > 0);
        waitUntil("endDIN sent", () -> sentSince(sent).contains("\"msgType\":\"endDIN\""));
        assertTrue(sentSince(sent).contains("\"msgType\":\"DINPhase\""));

        OCE.fromProfessional("completeScreening", "{}");
        waitUntil("the result card", () -> main.findViewById(R.id.screeningResultCard).getVisibility() == View.VISIBLE);
        String shown = ((android.widget.TextView) main.findViewById(R.id.screeningResultButton)).getText().toString();
        // After completeScreening, the card's text depends on the posted isPassed flag.
        assertEquals(result.get("isPassed").asBoolean() ? context.getString(R.string.passed_result) : context.getString(R.string.failed_otc_result), shown);
    }

    @Test
    public void pausesFromTheProfessionalAndPushToTalkStopTheScreeningAndResumeContinuesIt() {
        MainActivity main = CallTest.call();
        OCE engine = CallTest.callEngine();
        startTheDin(main);
        // Once the DIN is running, the call's audio device is off while the screening uses the
        // audio.
        waitUntil("the call audio handed to the screening", () -> !engine.isAudioDeviceOn());
        int sent = OCE.sentMessages().size();

        // A pause or resume from the professional is echoed back with the value "din" and hides or
        // shows the keyboard.
        OCE.fromProfessional("pauseScreening", "{}");
        waitUntil("the keyboard hidden", () -> !main.findViewById(R.id.dinKeyboardContainer).isShown());
        waitUntil("the pause echoed", () -> sentSince(sent).contains("{\"msgData\":{\"value\":\"din\"},\"msgType\":\"pauseScreening\"}"));
        OCE.fromProfessional("resumeScreening", "{}");
        waitUntil("the keyboard back", () -> main.findViewById(R.id.dinKeyboardContainer).isShown());
        waitUntil("the resume echoed", () -> sentSince(sent).contains("{\"msgData\":{\"value\":\"din\"},\"msgType\":\"resumeScreening\"}"));
        // Resuming the screening leaves the call audio off.
        assertFalse(engine.isAudioDeviceOn());

        int talk = OCE.sentMessages().size();
        // Push-to-talk hides the keyboard, turns the call audio on and sends a pauseScreening
        // message.
        CallTest.tap(main.findViewById(R.id.dinPushToTalk));
        waitUntil("the keyboard hidden", () -> !main.findViewById(R.id.dinKeyboardContainer).isShown());
        assertTrue(engine.isAudioDeviceOn());
        assertTrue(sentSince(talk).contains("\"msgType\":\"pauseScreening\""));
    }

    @Test
    public void theCallStartsTheEngineWithTheDemoTransducersAndRemovesThemWhenItEnds() {
        MainActivity main = CallTest.call();
        com.torririx.amplitest.fragment.call.VideoCallFragment call =
                (com.torririx.amplitest.fragment.call.VideoCallFragment) MainActivityTest.shownFragment(main);
        // The Robolectric shadow of the fragment's private oct field records which transducer is
        // selected for each audio route.
        com.torririx.oct.ShadowTorririxCoreTechnologies engine = org.robolectric.shadow.api.Shadow.extract(ReflectionHelpers.getField(call, "oct"));
        assertEquals("HEADPHONES_DEMO_TRANSDUCER", engine.selectedTransducer(com.torririx.oct.AudioRoute.headphones));
        assertEquals("MIC_DEMO_TRANSDUCER", engine.selectedTransducer(com.torririx.oct.AudioRoute.bottomMic));

        CallTest.callEngine().hangupCall();
        waitUntil("the appointments tab", () -> MainActivityTest.nav(main).getCurrentDestination().getId() == R.id.appointmentsHomeFragment);
        // After the hang-up, the headphones route has no transducer selected.
        waitUntil("the transducers removed", () -> engine.selectedTransducer(com.torririx.oct.AudioRoute.headphones) == null);
    }

    @Test
    public void aDroppedConnectionOrALostHeadsetPausesTheRunningScreening() {
        MainActivity main = CallTest.call();
        startTheDin(main);
        Object speech = ReflectionHelpers.getField(new androidx.lifecycle.ViewModelProvider(MainActivityTest.shownFragment(main))
                .get(com.torririx.amplitest.viewmodel.DINViewModel.class), "speechGeneratorNode");
        // The digits must be playing before the interruptions are tested, so each one can be seen
        // to stop them.
        waitUntil("the digits playing", () -> (boolean) ReflectionHelpers.callInstanceMethod(speech, "getIsPlaying"));

        // RECONNECTING stops the digits and CALL_STARTED starts them again.
        OCE.connectionChanged(com.torririx.oce.OCEStatus.RECONNECTING);
        waitUntil("the screening paused", () -> !(boolean) ReflectionHelpers.callInstanceMethod(speech, "getIsPlaying"));
        OCE.connectionChanged(com.torririx.oce.OCEStatus.CALL_STARTED);
        waitUntil("the screening resumed", () -> (boolean) ReflectionHelpers.callInstanceMethod(speech, "getIsPlaying"));

        int sent = OCE.sentMessages().size();
        // Unplugging the headset shows the resume panel, stops the digits and sends pauseScreening
        // to the professional.
        shadowOf(context.getSystemService(android.media.AudioManager.class)).setInputDevices(List.of());
        context.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        waitUntil("the disconnected-headset panel", () -> main.findViewById(R.id.resumeButton) != null && main.findViewById(R.id.resumeButton).isShown());
        waitUntil("the screening paused", () -> !(boolean) ReflectionHelpers.callInstanceMethod(speech, "getIsPlaying"));
        assertTrue(sentSince(sent).contains("\"msgType\":\"pauseScreening\""));
    }
}
