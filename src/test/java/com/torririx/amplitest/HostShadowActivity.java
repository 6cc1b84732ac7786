package com.torririx.amplitest;

import android.app.Activity;
import android.window.SplashScreen;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's activity, with the system splash screen kept: the exit listener that an activity
 * sets is held until Host.handOverSplashScreen hands the splash screen over to it, as the system
 * does (Robolectric's own splash screen drops it).
 */
@Implements(Activity.class)
public class HostShadowActivity extends ShadowActivity {

    final HostSplashScreen splashScreen = new HostSplashScreen();

    @Implementation
    @Override
    protected synchronized Object getSplashScreen() {
        return splashScreen;
    }

    static class HostSplashScreen implements SplashScreen {
        OnExitAnimationListener exitAnimationListener;
        int theme;

        @Override
        public void setOnExitAnimationListener(OnExitAnimationListener listener) {
            exitAnimationListener = listener;
        }

        @Override
        public void clearOnExitAnimationListener() {
            exitAnimationListener = null;
        }

        @Override
        public void setSplashScreenTheme(int themeId) {
            theme = themeId;
        }

        public int getSplashScreenTheme() {
            return theme;
        }
    }
}
