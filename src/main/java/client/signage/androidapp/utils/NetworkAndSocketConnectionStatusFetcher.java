/*
 * Mirrors the device's network and WebSocket connection state into two public booleans.
 * startListeningLiveData waits for the app service connection LiveData to report true, then
 * observes the service manager's network and WebSocket LiveData. Every update from either one
 * refreshes both flags, reading the other value from the app service's current fields. All
 * observers are bound to the given LifecycleOwner, so they stop with it.
 */
package client.signage.androidapp.utils;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import client.signage.androidapp.MainActivity;
import client.signage.androidapp.viewmodels.MainActivityViewModel;

public class NetworkAndSocketConnectionStatusFetcher {
    private static final String TAG = MainActivity.DEBUG_LOGS + "NetworkAndSocketConnectionStatusFetcher";

    private final LifecycleOwner lifecycleOwner;
    private final MainActivityViewModel mainActivityViewModel;
    public NetworkAndSocketConnectionStatusFetcher(LifecycleOwner lifecycleOwner, MainActivityViewModel mainActivityViewModel) {
        this.lifecycleOwner = lifecycleOwner;
        this.mainActivityViewModel = mainActivityViewModel;
    }
    /**
     * Both flags stay false until the app service connects and the first observer update arrives.
     */
    public boolean isDeviceNetworkConnectedOnUi = false;
    public boolean isWebSocketConnectedOnUi = false;
    public void startListeningLiveData() {
        /**
         * Check service is connected and all services in for network connectivity
         */
        final Observer<Boolean> networkObserver = isNetworkConnected -> {
                    Log.d(TAG, "NETWORK---From Listener Android Device Connectivity Status " +
                            "\nIs WebSocketConnected: " + mainActivityViewModel.signageServiceManager.getAppService().isWebSocketConnected +
                            "\nIs internet connected: " + isNetworkConnected
                    );
                    isWebSocketConnectedOnUi = mainActivityViewModel.signageServiceManager.getAppService().isWebSocketConnected;
                    isDeviceNetworkConnectedOnUi = isNetworkConnected;
                };
        final Observer<Boolean> webSocketObserver = isWebSocketConnected -> {
                    Log.d(TAG, "NTPWEBSOCKET---From Listener " + "Android Device Connectivity Status " +
                            "\nIs WebSocketConnected: " + isWebSocketConnected +
                            "\nIs internet connected: " + mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork
                    );
                    isDeviceNetworkConnectedOnUi = mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork;
                    isWebSocketConnectedOnUi = isWebSocketConnected;
                };
        // The inner observers call getAppService, so they are registered only after the service
        // reports connected. A later false value does not remove them.
        mainActivityViewModel.signageServiceManager.appServiceConnectionStateListener.observe(lifecycleOwner, isAppServiceConnected -> {
            if(isAppServiceConnected) {
                // Reusing the same observer instances makes repeat registrations no-ops.
                mainActivityViewModel.signageServiceManager._isDeviceNetworkConnected.observe(lifecycleOwner, networkObserver);
                mainActivityViewModel.signageServiceManager._isWebSocketConnected.observe(lifecycleOwner, webSocketObserver);
            }
        });
    }

    public void stopListeningLiveData() {

    }
}
