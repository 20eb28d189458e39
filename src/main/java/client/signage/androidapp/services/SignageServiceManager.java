/*
 * Starts, binds and stops SignageAppService for a caller holding a context, and republishes the
 * service's status callbacks as LiveData. startOrBindSignageService binds through an
 * AppServiceConnection; when the binder arrives, onServiceConnected stores the service, copies the
 * current socket state, registers the stored message handler and four listeners that forward
 * events with postValue, then sets the connection state to true. appService is null until then and
 * again after unbind or an unexpected disconnect, so getAppService and the calls using it depend
 * on that order.
 */
package client.signage.androidapp.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

public class SignageServiceManager {

    /**
     * Becomes true once onServiceConnected has wired the service and false again on unbind or
     * unexpected disconnect; observers can use it to know when getAppService returns non-null.
     */
    public MutableLiveData<Boolean> appServiceConnectionStateListener;
    public MutableLiveData<Boolean> _isWebSocketConnected ;
    public MutableLiveData<Boolean> _isDeviceNetworkConnected ;
    public MutableLiveData<Boolean> _isAnyFileDownloading ;
    public MutableLiveData<String> _triggerRealtimeEventHolderData ;

    Context context;
    private SignageAppService appService = null;
    private AppServiceConnection serviceConnection = null;
    /**
     * Kept here so it can be applied to each newly bound service, not only one already bound when
     * the handler was set.
     */
    SignageAppService.HandleWebSocketMessage handleWebSocketMessage;

    public SignageServiceManager(Context c){
        this.context = c;
        appServiceConnectionStateListener = new MutableLiveData<>();
        this._isWebSocketConnected  = new MutableLiveData<>();
        this._isDeviceNetworkConnected = new MutableLiveData<>() ;
        this._isAnyFileDownloading = new MutableLiveData<>() ;
        this._triggerRealtimeEventHolderData = new MutableLiveData<>() ;

        // setValue works only on the main thread, so the manager must be constructed there; each
        // holder starts with false or "{}" before the service reports anything.
        this.appServiceConnectionStateListener .setValue(false) ;
        this._isWebSocketConnected.setValue(false) ;
        this._isDeviceNetworkConnected .setValue(false);
        this._isAnyFileDownloading .setValue(false);
        this._triggerRealtimeEventHolderData .setValue("{}");


    }

    ////////////////// EVENTS LISTENER /////////////////
    private final SignageAppService.OnTriggerRealtimeEventHolderDataListener onTriggerRealtimeEventHolderDataListener = new SignageAppService.OnTriggerRealtimeEventHolderDataListener() {
        @Override
        public void onTriggerRealtimeEventHolderDataListener(String triggerDataString) {
            // postValue is used because the service may call listeners off the main thread; if
            // several posts land before the main thread runs, observers see only the latest.
            _triggerRealtimeEventHolderData.postValue(triggerDataString);
        }
    };

    private final SignageAppService.OnWebSocketConnectionStatusEventListener onWebSocketConnectionStatusEventListener = new SignageAppService.OnWebSocketConnectionStatusEventListener() {
        @Override
        public void onWebSocketConnectionStatusChange(boolean isWebSocketConnected) {
            _isWebSocketConnected.postValue(isWebSocketConnected);
        }
    };

    private final SignageAppService.OnDeviceNetworkConnectionStatusEventListener onDeviceNetworkConnectionStatusEventListener = new SignageAppService.OnDeviceNetworkConnectionStatusEventListener() {
        @Override
        public void onDeviceNetworkConnectionStatusChange(boolean isDeviceNetworkConnected) {
            _isDeviceNetworkConnected.postValue(isDeviceNetworkConnected);
        }
    };

    private final SignageAppService.OnFileDownloadingStatusEventListener onFileDownloadingStatusEventListener = new SignageAppService.OnFileDownloadingStatusEventListener() {
        @Override
        public void OnFileDownloadingStatusChange(boolean isFileDownloading) {
            _isAnyFileDownloading.postValue(isFileDownloading);
        }
    };


    // start the service in the foreground if it is not running yet, then bind to it
    public void startOrBindSignageService(){
        // Dropping any earlier connection first keeps at most one binding per manager, so repeated
        // calls do not stack connections.
        unbindSignageService();
        if (!SignageAppService.isServiceRunning()) {
            Intent serviceForegroundActivityStartIntent = new Intent(context, SignageAppService.class);
            //starting the foreground service with the above intent
            ContextCompat.startForegroundService(context, serviceForegroundActivityStartIntent);
            serviceConnection = new AppServiceConnection();
            // Binding completes asynchronously; appService stays null until onServiceConnected
            // runs.
            context.bindService(serviceForegroundActivityStartIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            Log.e("TAGG","new");
        }else
        {
            Log.e("TAGG","already active");
            //bindService
            Intent serviceForegroundActivityStartIntent = new Intent(context, SignageAppService.class);
            serviceConnection = new AppServiceConnection();
            // The service is already running, so it is only bound, not started again.
            context.bindService(serviceForegroundActivityStartIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    // unbind the service and stop it
    public void stopSignageService(){
        // Unbinding comes before stopService because a service that is both started and bound is
        // destroyed only once no bindings remain.
        unbindSignageService();
        Intent onTaskRemovedIntent = new Intent(context, SignageAppService.class);
        context.stopService(onTaskRemovedIntent);
    }
    public void updateSignageServiceNotification(String title){
        if(this.appService!=null){
            // Without a bound service the title is dropped, not queued.
            this.appService.updateNotification(title);
        }
    }

    public void setOnWebSocketMessageHandler(SignageAppService.HandleWebSocketMessage webSocketMessageHandler){
        this.handleWebSocketMessage = webSocketMessageHandler;
        if(this.getAppService()!=null){
            // Applied at once if a service is bound; otherwise onServiceConnected applies the
            // stored handler later.
            this.getAppService().setHandleWebSocketMessage(this.handleWebSocketMessage);
        }
    }

    private void unbindSignageService(){
        // The null check avoids a second unbindService on the same connection, which the platform
        // rejects with an exception.
        if(serviceConnection==null){
            return;
        }
        context.unbindService(serviceConnection);
        serviceConnection = null;
        appService = null;
        appServiceConnectionStateListener.postValue(false);
    }

    public void initBgProcess(){
        if(appService!=null){
            this.appService.looper();
        }
        else {
            // Not yet bound, so only a short toast is shown and the loop is not started.
            Toast.makeText(context,"EEE",Toast.LENGTH_SHORT).show();
        }
    }

    // return the AppService object
    public SignageAppService getAppService(){
        return this.appService;
    }



    private class AppServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            //called when the service is bound, gets the service from its binder
            SignageAppService.AppServiceBinder extenededBinder = (SignageAppService.AppServiceBinder) service;
            // The cast holds because the service hands its own AppServiceBinder to clients in the
            // same process.
            appService = extenededBinder.getService();
            Log.e("TAGG","Service Started Listener");

            // Listeners only report later changes, so the current socket state is copied first;
            // the download flag is reset because nothing tracked it while unbound.
            _isWebSocketConnected.postValue(getAppService().socketIOHelper._isWebSocketConnected);
            _isAnyFileDownloading.postValue(false);

            getAppService().setHandleWebSocketMessage(handleWebSocketMessage);
            getAppService().setOnWebSocketConnectionStatusEventListener(onWebSocketConnectionStatusEventListener);
            getAppService().setOnDeviceNetworkConnectionStatusEventListener(onDeviceNetworkConnectionStatusEventListener);
            getAppService().setOnFileDownloadingStatusEventListener(onFileDownloadingStatusEventListener);
            getAppService().setOnTriggerRealtimeEventHolderDataListener(onTriggerRealtimeEventHolderDataListener);
            // Posted last, so observers reacting to true find the handler and listeners already
            // registered.
            appServiceConnectionStateListener.postValue(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            //called when the service has unexpectedly disconnected, e.g. on a crash
            appService = null;
            // Only called when the hosting process dies, not on unbind; the connection stays
            // registered, so the system can call onServiceConnected again when the service
            // returns.
            Log.e("TAGG","Signage Service unexpectedly exited");
            appServiceConnectionStateListener.postValue(false);
        }

    }

    public void sendPayloadToWebSocket(String msgPayload){
        // Needs a bound service; getAppService returns null before onServiceConnected and after
        // unbind.
        getAppService().socketIOHelper.sendStringPayLoadToWebSocketServer(msgPayload);
    }

    public void setIsSignageAppInBackground(boolean isSignageAppInBackground){
        try{
            if(getAppService()!=null){
                // Any exception from the service call is caught and printed so it does not reach
                // the caller.
                getAppService().appLaunchOrAppExitEventHandler(isSignageAppInBackground);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
