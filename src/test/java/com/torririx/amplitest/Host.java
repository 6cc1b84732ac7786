package com.torririx.amplitest;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * What the device does around the app and Robolectric does not: here, the system splash screen.
 */
public final class Host {

    private Host() {
    }

    /**
     * Answers the permission request the activity made last, as the system dialog would: granted
     * or denied.
     */
    public static void answerPermissionRequest(Activity activity, boolean granted) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // the system's permission dialog is no screen of the app's
        while (shadow.peekNextStartedActivity() != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(shadow.peekNextStartedActivity().getAction())) {
            shadow.getNextStartedActivity();
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // the request is over, as when the system's dialog hands back its answer
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Once the activity lets its first frame draw (its keep-on-screen condition is false), hands
     * the system splash screen over to the exit listener it registered, as the system does.
     */
    public static void handOverSplashScreen(Activity activity) {
        // dispatchOnPreDraw answers whether a listener cancels the draw
        if (activity.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnPreDraw()) {
            return;
        }
        HostShadowActivity.HostSplashScreen splashScreen = ((HostShadowActivity) Shadow.extract(activity)).splashScreen;
        SplashScreen.OnExitAnimationListener listener = splashScreen.exitAnimationListener;
        if (listener == null) {
            return;
        }
        splashScreen.exitAnimationListener = null;
        SplashScreenView view = new SplashScreenView.Builder(activity)
                .setIconSize(200)
                .setCenterViewDrawable(new ColorDrawable(0xFFD32F2F))
                .build();
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
        listener.onSplashScreenExit(view);
    }
}
