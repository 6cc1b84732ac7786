/*
 * Robolectric tests that walk the app from the appointment list through the call preview into the
 * video call, and check what each control does to the screen and to the call engine. preview()
 * clicks Join on the list's second row and returns once the preview shows. call() builds on
 * preview() by tapping the preview's Join and waiting for a started call, and HearingTest reuses
 * both helpers. Engines are read from the static OCE.engines() list, and messages the app sent
 * from OCE.sentMessages(). sentSince slices the messages sent after a saved count, so each test
 * saves the count before the action it checks. Before each test, setUp starts and resets the
 * BackendServer, grants the mandatory permissions and plugs a headset; tearDown tears down every
 * recorded engine.
 */
package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static com.torririx.amplitest.MainActivityTest.dialog;
import static com.torririx.amplitest.MainActivityTest.nav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.brataza.amplitest.R;
import com.torririx.amplitest.constants.Constants;
import com.torririx.amplitest.fragment.call.CallPreviewFragmentDirections;
import com.torririx.amplitest.model.appointments.Result;
import com.torririx.oce.OCE;
import com.torririx.oce.OCEStatus;
import com.torririx.oce.OCEVideoTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.BackendServer;

/**
 * Runs under AppTestRunner, which supplies the static waitUntil, with Robolectric's native
 * graphics mode so views go through real layout and drawing.
 */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CallTest {

    /**
     * One application context, used for shadows, string lookups, system services and the headset
     * broadcasts.
     */
    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        shadowOf(context).grantPermissions(Constants.getMandatoryPermissions());
        // A plugged headset is the starting state that the unplug tests change with an empty
        // device list and a state-0 broadcast.
        MainActivityTest.plugHeadset(context);
    }

    @org.junit.After
    public void tearDown() {
        // Each engine the test created is torn down so it does not keep running into the next
        // test.
        OCE.engines().forEach(OCE::tearDown);
    }

    /** The call preview, opened by Join on the ready card. */
    static MainActivity preview() {
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();
        RecyclerView list = MainActivityTest.loadedList(main);
        // Row index 1 is the list's second row, which the Javadoc calls the ready card.
        View join = TestApp.row(list, 1).findViewById(R.id.joinTheRoomButton);
        // Waiting until Join is enabled keeps the click from landing on a disabled button.
        waitUntil("join enabled", join::isEnabled);
        join.performClick();
        // Returns only after navigation reaches callPreviewFragment, so callers can take
        // dialog(main) straight away.
        waitUntil("the call preview", () -> nav(main).getCurrentDestination().getId() == R.id.callPreviewFragment);
        return main;
    }

    /** Taps a control of the call once the screen is drawn, after asserting that it shows whole within its window. */
    static void tap(View control) {
        // Idling 20 ms of main-looper time runs pending layout and posted work before the
        // visibility checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        android.graphics.Rect shown = new android.graphics.Rect();
        // The control's resource entry name labels the assertion messages; a control without an id
        // resource makes this lookup throw.
        String name = control.getResources().getResourceEntryName(control.getId());
        assertTrue(name + " shown", control.isShown());
        // getGlobalVisibleRect returns false when nothing of the view shows, and the size checks
        // fail a clipped control, e.g. a 100 px wide button with only 60 px visible.
        assertTrue(name + " whole within the window", control.getGlobalVisibleRect(shown)
                && shown.width() >= control.getWidth() && shown.height() >= control.getHeight());
        // performClick calls the listener directly rather than through touch events, so the checks
        // above are what tie the tap to a control a user could reach.
        control.performClick();
    }

    static OCE engine(int index) {
        // Waits until the list holds at least index + 1 engines, e.g. engine(0) waits for the
        // first one.
        waitUntil("engine " + index, () -> OCE.engines().size() > index);
        return OCE.engines().get(index);
    }

    @Test
    public void previewShowsTheCameraOnceReadyTogglesCameraAndMicrophoneAndCloses() {
        MainActivity main = preview();
        OCE engine = engine(0);
        waitUntil("the local camera", () -> engine.getRenderedTracks().contains(OCEVideoTrack.LOCAL));
        // The preview is a DialogFragment, so its views are looked up under the sheet's view
        // rather than the activity.
        DialogFragment sheet = dialog(main);
        View root = sheet.getView();

        // Each toggle is checked on the engine and again on its status label.
        tap(root.findViewById(R.id.cameraPreviewButton));
        assertFalse(engine.isCameraActive());
        assertEquals(context.getString(R.string.preview_camera_inactive), ((TextView) root.findViewById(R.id.camPreviewStatusLabel)).getText().toString());
        tap(root.findViewById(R.id.microphonePreviewButton));
        assertTrue(engine.isMuted());
        assertEquals(context.getString(R.string.preview_mic_inactive), ((TextView) root.findViewById(R.id.micPreviewStatusLabel)).getText().toString());

        tap(root.findViewById(R.id.closeLocalPreviewButton));
        // Closing the preview goes back to the appointments list.
        waitUntil("the list again", () -> nav(main).getCurrentDestination().getId() == R.id.appointmentsHomeFragment);
    }

    @Test
    public void joinStartsTheVideoCallFullscreenWithThePreviewsChoices() {
        MainActivity main = preview();
        View root = dialog(main).getView();
        // Muting in the preview before joining lets the test check that the choice carries into
        // the call.
        tap(root.findViewById(R.id.microphonePreviewButton));
        tap(root.findViewById(R.id.previewJoinTheRoomButton));

        waitUntil("the video call", () -> nav(main).getCurrentDestination().getId() == R.id.videoCallFragment);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());
        // The call screen hides the bottom navigation and sets FLAG_FULLSCREEN on the window.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Takes the newest engine, the one the call created after the preview's.
        OCE call = OCE.engines().get(OCE.engines().size() - 1);
        waitUntil("the call", () -> call.getStatus() == OCEStatus.CALL_STARTED);
        assertTrue(call.isMuted());
        assertTrue(call.getRenderedTracks().contains(OCEVideoTrack.REMOTE));
    }

    /** The video call, joined from the preview. */
    static MainActivity call() {
        MainActivity main = preview();
        tap(dialog(main).getView().findViewById(R.id.previewJoinTheRoomButton));
        waitUntil("the video call", () -> nav(main).getCurrentDestination().getId() == R.id.videoCallFragment);
        // Tests that start from call() act on a call whose status is already CALL_STARTED.
        waitUntil("the call", () -> callEngine().getStatus() == OCEStatus.CALL_STARTED);
        return main;
    }

    static OCE callEngine() {
        // The newest engine in the list; with no engines, get(-1) throws
        // IndexOutOfBoundsException.
        return OCE.engines().get(OCE.engines().size() - 1);
    }

    /** The messages the app sent to the professional since the given count, as one string. */
    static String sentSince(int count) {
        // With five messages and count 3, this joins the last two with a newline; a count equal to
        // the size gives an empty string, and a larger count makes subList throw.
        return String.join("\n", OCE.sentMessages().subList(count, OCE.sentMessages().size()));
    }

    @Test
    public void controlsSwitchCameraAndMicrophoneAndQuitTakesTwoTapsAndHangsUp() {
        MainActivity main = call();
        OCE engine = callEngine();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        // The camera button toggles both ways, so two taps bring the camera back on.
        tap(main.findViewById(R.id.closeCamButton));
        assertFalse(engine.isCameraActive());
        tap(main.findViewById(R.id.closeCamButton));
        assertTrue(engine.isCameraActive());
        tap(main.findViewById(R.id.switchMicButton));
        assertTrue(engine.isMuted());
        // The muted label appears asynchronously, hence the wait instead of an assertion.
        waitUntil("the muted label", () -> main.findViewById(R.id.mutedMicLabel).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.switchMicButton));
        assertFalse(engine.isMuted());

        com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton quit = main.findViewById(R.id.quitCallFBA);
        // The first tap on quit only extends the button while quitCard stays hidden; the second
        // shows the card, whose quitButton ends the call.
        tap(quit);
        assertTrue(quit.isExtended());
        assertEquals(View.GONE, main.findViewById(R.id.quitCard).getVisibility());
        tap(quit);
        assertEquals(View.VISIBLE, main.findViewById(R.id.quitCard).getVisibility());
        // The count is saved before quitButton, so the closeCall check sees only messages sent
        // after it.
        int sent = OCE.sentMessages().size();
        tap(main.findViewById(R.id.quitButton));
        waitUntil("the appointments tab", () -> nav(main).getCurrentDestination().getId() == R.id.appointmentsHomeFragment);
        assertTrue(sentSince(sent).contains("\"msgType\":\"closeCall\""));
        // Leaving the call restores the bottom navigation and clears the overscan flag and the
        // short-edges cutout mode.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_navigation).getVisibility());
        WindowManager.LayoutParams window = main.getWindow().getAttributes();
        assertEquals(0, window.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN);
        assertNotEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.layoutInDisplayCutoutMode);
    }

    @Test
    public void reconnectingShowsItsLabelAndCallStoppedLeavesTheScreen() {
        MainActivity main = call();
        View waiting = main.findViewById(R.id.waitingHCALabel);
        // Once the call has started, the waiting label is hidden.
        waitUntil("the label hidden", () -> waiting.getVisibility() == View.GONE);

        // RECONNECTING shows the label and CALL_STARTED hides it again.
        OCE.connectionChanged(OCEStatus.RECONNECTING);
        waitUntil("the reconnecting label", () -> waiting.getVisibility() == View.VISIBLE);
        OCE.connectionChanged(OCEStatus.CALL_STARTED);
        waitUntil("the label hidden again", () -> waiting.getVisibility() == View.GONE);

        // A hang-up from the engine's side, without the quit buttons, also returns to the
        // appointments tab.
        callEngine().hangupCall();
        waitUntil("the appointments tab", () -> nav(main).getCurrentDestination().getId() == R.id.appointmentsHomeFragment);
    }

    @Test
    public void unpluggingTheHeadsetShowsThePanelAndTellsTheProfessional() {
        MainActivity main = call();
        int sent = OCE.sentMessages().size();
        // Both the audio manager's input devices and the sticky headset broadcast are set, so the
        // unplug shows in either place the app may read it.
        shadowOf(context.getSystemService(android.media.AudioManager.class)).setInputDevices(java.util.List.of());
        context.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        // The panel is found through its resume button, which may be null until the panel is
        // inflated.
        waitUntil("the disconnected-headset panel", () -> {
            View panel = main.findViewById(R.id.resumeButton);
            return panel != null && panel.isShown();
        });
        waitUntil("the professional told", () -> sentSince(sent).contains("{\"msgData\":{\"value\":false},\"msgType\":\"headphonesPlugged\"}"));

        // A second count separates the replug's value-true message from the earlier value-false
        // one.
        int replugged = OCE.sentMessages().size();
        MainActivityTest.plugHeadset(context);
        context.sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitUntil("the professional told", () -> sentSince(replugged).contains("{\"msgData\":{\"value\":true},\"msgType\":\"headphonesPlugged\"}"));
        View resume = main.findViewById(R.id.resumeButton);
        // Resume only becomes tappable after the headset is back, so the test waits for it to be
        // enabled.
        waitUntil("resume enabled", resume::isEnabled);
        tap(resume);
        waitUntil("the panel gone", () -> !main.findViewById(R.id.resumeButton).isShown());
    }

    @Test
    public void joiningFromThePreviewDuringAPhoneCallReportsTheErrorOnTheAppointmentsTab() {
        MainActivity main = preview();
        // The SIM and the off-hook call state are set after the preview opens and before Join, so
        // the join meets an active phone call.
        shadowOf(context.getSystemService(android.telephony.TelephonyManager.class)).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        shadowOf(context.getSystemService(android.telephony.TelephonyManager.class)).setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);

        tap(dialog(main).getView().findViewById(R.id.previewJoinTheRoomButton));

        waitUntil("the error dialog", () -> nav(main).getCurrentDestination().getId() == R.id.errorDialogFragment);
        assertEquals(context.getString(R.string.active_call_error),
                ((TextView) dialog(main).getDialog().findViewById(R.id.customAlertInfoText)).getText().toString());
    }

    @Test
    public void anActionToTheCallWithoutItsFlagsTakesTheirDefaults() {
        // No UI is involved: the generated navigation action is built from an empty Result and a
        // token only.
        Result room = new Result();
        CallPreviewFragmentDirections.ActionCallPreviewFragmentToVideoCallFragment action =
                CallPreviewFragmentDirections.actionCallPreviewFragmentToVideoCallFragment(room, "token");
        // When only the room and token are given, the mic and camera flags default to true; two
        // actions built from the same arguments give equal hash codes.
        assertTrue(action.getMicActive() && action.getCamActive());
        assertTrue(action.toString().contains("micActive=true"));
        assertEquals(action.hashCode(), CallPreviewFragmentDirections.actionCallPreviewFragmentToVideoCallFragment(room, "token").hashCode());
    }

    @Test
    public void theLocalPreviewCollapsesAndExpands() {
        MainActivity main = call();
        // The shown fragment is kept so its private localCameraPreviewExpanded field can be read
        // by reflection after each tap.
        androidx.fragment.app.Fragment call = MainActivityTest.shownFragment(main);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        tap(main.findViewById(R.id.closeLocalPreviewButton));
        assertFalse((boolean) org.robolectric.util.ReflectionHelpers.getField(call, "localCameraPreviewExpanded"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        tap(main.findViewById(R.id.closeLocalPreviewButton));
        assertTrue((boolean) org.robolectric.util.ReflectionHelpers.getField(call, "localCameraPreviewExpanded"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // After it expands again, the local renderer view is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.localPeerRendererView).getVisibility());
    }
}
