/*
 * One Robolectric test of what the application sets up on start: it is the app context, its colour
 * getters return fixed ARGB values, Bugsnag has a client, and a network callback it registers
 * feeds loss and availability into NetworkStateManager's connectivity status.
 */
package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.test.core.app.ApplicationProvider;

import com.bugsnag.android.Bugsnag;
import com.torririx.amplitest.networking.NetworkMonitoringUtil;
import com.torririx.amplitest.networking.NetworkStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetwork;

@RunWith(AppTestRunner.class)
public class AmpliTestApplicationTest {

    @Test
    public void startResolvesColoursStartsBugsnagAndFeedsTheNetworkState() {
        AmpliTestApplication app = ApplicationProvider.getApplicationContext();

        assertSame(app, AmpliTestApplication.getAppContext());
        assertEquals(0xFFD32F2F, AmpliTestApplication.getAmplired());
        assertEquals(0xFF2E7D32, AmpliTestApplication.getAppGreen());
        assertNotNull(Bugsnag.getClient());

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Picks the monitor among the callbacks registered on the shadow ConnectivityManager;
        // orElseThrow fails the test when none of that type was registered.
        ConnectivityManager.NetworkCallback monitor = shadowOf(connectivity).getNetworkCallbacks().stream()
                .filter(callback -> callback instanceof NetworkMonitoringUtil).findFirst().orElseThrow();
        // One network handle, passed to both onLost and onAvailable so both events refer to the
        // same network.
        Network network = ShadowNetwork.newInstance(1);
        monitor.onLost(network);
        // waitUntil idles the main looper between reads, so an update posted there is delivered
        // before the status is checked; it fails after ten seconds.
        waitUntil("offline", () -> Boolean.FALSE.equals(NetworkStateManager.getInstance().getNetworkConnectivityStatus().getValue()));
        monitor.onAvailable(network);
        waitUntil("online", () -> Boolean.TRUE.equals(NetworkStateManager.getInstance().getNetworkConnectivityStatus().getValue()));
    }
}
