/*
 * Tracks network connectivity and pushes it to NetworkStateManager.getInstance() as true or false.
 * The constructor builds a request for Wi-Fi, cellular or VPN transport and fetches the
 * ConnectivityManager. Nothing is reported until registerNetworkCallbackEvents registers this
 * object as the callback, after which the system calls onAvailable and onLost.
 */
package com.torririx.amplitest.networking

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.torririx.amplitest.Log

class NetworkMonitoringUtil(val context: Context) : ConnectivityManager.NetworkCallback() {

    /**
     * Both are assigned in the init block, so they have no initializers here.
     */
    private var networkRequest: NetworkRequest
    private var connectivityManager: ConnectivityManager

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Log.d(TAG, "onAvailable() called: Connected to network")
        //Handle going  online
        NetworkStateManager.getInstance().setNetworkConnectivityStatus(true)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        Log.e(TAG, "onLost() called: Lost network connection")
        //Handle going offline
        NetworkStateManager.getInstance().setNetworkConnectivityStatus(false)
    }

    fun registerNetworkCallbackEvents() {
        Log.d(TAG, "registerNetworkCallbackEvents() called")
        connectivityManager.registerNetworkCallback(networkRequest, this)
    }

    init {
        // With several transport types in one request, a network with any one of them matches.
        networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            .build()
        connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    }

    companion object {
        const val TAG: String = "NetworkMonitoringUtil"
    }
}
