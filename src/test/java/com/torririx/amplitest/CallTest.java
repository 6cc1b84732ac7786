package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static com.torririx.amplitest.MainActivityTest.dialog;
import static com.torririx.amplitest.MainActivityTest.nav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.torririx.oce.OCE;
import com.torririx.oce.OCEStatus;
import com.torririx.oce.OCEVideoTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.BackendServer;

@RunWith(AppTestRunner.class)
public class CallTest {

    private final Application context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        BackendServer.start();
        BackendServer.reset();
        shadowOf(context).grantPermissions(Constants.getMandatoryPermissions());
        MainActivityTest.plugHeadset(context);
    }

    /** The call preview, opened by Join on the ready card. */
    static MainActivity preview() {
        MainActivity main = TestApp.main(TestApp.token("WELCOME1")).get();
        RecyclerView list = MainActivityTest.loadedList(main);
        View join = TestApp.row(list, 1).findViewById(R.id.joinTheRoomButton);
        waitUntil("join enabled", join::isEnabled);
        join.performClick();
        waitUntil("the call preview", () -> nav(main).getCurrentDestination().getId() == R.id.callPreviewFragment);
        return main;
    }

    static OCE engine(int index) {
        waitUntil("engine " + index, () -> OCE.engines().size() > index);
        return OCE.engines().get(index);
    }

    @Test
    public void previewShowsTheCameraOnceReadyTogglesCameraAndMicrophoneAndCloses() {
        MainActivity main = preview();
        OCE engine = engine(0);
        waitUntil("the local camera", () -> engine.getRenderedTracks().contains(OCEVideoTrack.LOCAL));
        DialogFragment sheet = dialog(main);
        View root = sheet.getView();

        root.findViewById(R.id.cameraPreviewButton).performClick();
        assertFalse(engine.isCameraActive());
        assertEquals(context.getString(R.string.preview_camera_inactive), ((TextView) root.findViewById(R.id.camPreviewStatusLabel)).getText().toString());
        root.findViewById(R.id.microphonePreviewButton).performClick();
        assertTrue(engine.isMuted());
        assertEquals(context.getString(R.string.preview_mic_inactive), ((TextView) root.findViewById(R.id.micPreviewStatusLabel)).getText().toString());

        root.findViewById(R.id.closeLocalPreviewButton).performClick();
        waitUntil("the list again", () -> nav(main).getCurrentDestination().getId() == R.id.appointmentsHomeFragment);
    }

    @Test
    public void joinStartsTheVideoCallFullscreenWithThePreviewsChoices() {
        MainActivity main = preview();
        View root = dialog(main).getView();
        root.findViewById(R.id.microphonePreviewButton).performClick();
        root.findViewById(R.id.previewJoinTheRoomButton).performClick();

        waitUntil("the video call", () -> nav(main).getCurrentDestination().getId() == R.id.videoCallFragment);
        assertEquals(View.GONE, main.findViewById(R.id.bottom_navigation).getVisibility());
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        OCE call = OCE.engines().get(OCE.engines().size() - 1);
        waitUntil("the call", () -> call.getStatus() == OCEStatus.CALL_STARTED);
        assertTrue(call.isMuted());
        assertTrue(call.getRenderedTracks().contains(OCEVideoTrack.REMOTE));
    }
}
