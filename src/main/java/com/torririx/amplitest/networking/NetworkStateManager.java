package com.torririx.amplitest.networking;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Process-wide connectivity status, fed by NetworkMonitoringUtil: true while a network is
 * available, false once it is lost.
 */
public class NetworkStateManager {

    private static NetworkStateManager instance;
    private final MutableLiveData<Boolean> networkConnectivityStatus = new MutableLiveData<>();

    private NetworkStateManager() {
    }

    public static synchronized NetworkStateManager getInstance() {
        if (instance == null) {
            instance = new NetworkStateManager();
        }
        return instance;
    }

    public LiveData<Boolean> getNetworkConnectivityStatus() {
        return networkConnectivityStatus;
    }

    /**
     * Called on a ConnectivityManager thread, so the value is posted to the main thread.
     */
    public void setNetworkConnectivityStatus(boolean connected) {
        networkConnectivityStatus.postValue(connected);
    }
}
