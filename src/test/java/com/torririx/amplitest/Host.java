package com.torririx.amplitest;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import org.robolectric.shadow.api.Shadow;

/**
 * What the device does around the app and Robolectric does not: here, the system splash screen.
 */
public final class Host {

    private Host() {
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
