/*
 * Drives the app-update panel. Init binds the panel's text views and buttons, wires their clicks,
 * and subscribes to a LiveData list of update records from the Room view model. Each emission
 * re-renders the panel from the first record, or from null when the list is empty. Rendering
 * compares the record's version code with BuildConfig.VERSION_CODE and shows the install button
 * only when the version is newer and its download is complete, keeping the record's APK path for
 * the install click. The check button sends a request over the websocket, and a send failure shows
 * a retry message.
 */
package client.signage.androidapp.utils.signageRemoteUpdateUiManager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import client.signage.androidapp.BuildConfig;
import client.signage.androidapp.MainActivity;
import client.signage.androidapp.R;
import client.signage.androidapp.jsonDataObjects.senders.MdmEventReporting;
import client.signage.androidapp.roomdbmodel.RemoteUpdateAppEntity;
import client.signage.androidapp.roomdbmodel.SignageRoomDbViewModel;
import client.signage.androidapp.utils.mdmHelper.RemoteUpdateHelper;
import client.signage.androidapp.viewmodels.MainActivityViewModel;

import com.google.gson.Gson;

import java.io.File;

public class SignageRemoteUpdateUiManager {
  private static final String TAG = MainActivity.DEBUG_LOGS + "SignageRemoteUpdateUiManager";
  private Context context;
  private LifecycleOwner lifecycleOwner;
  private SignageRoomDbViewModel signageRoomDbViewModel;
  private LinearLayout signageApplicationVersionUpdateViewLinearLayout;
  TextView currentSignageAppVersionInfo;
  TextView appUpdateAvailableStatusTextView;
  Button checkForNewAppUpdateActionButton;
  Button installUpdateActionButton;
  MainActivityViewModel mainActivityViewModel;
  Activity activity;
  /**
   * Set from each non-null update record and read by the install button. It stays null until a
   * record arrives, so install clicks do nothing before then.
   */
  String localApkPath  ;
  private boolean isSignageScreenSettingsPasswordProtected;
  private String signageSettingsPasswordMd5;

  /**
   * Only stores collaborators. initSignageRemoteUpdateUiManager must run before
   * listenRoomDbForNewUpdateInfo, because the Room view model is first assigned there.
   */
  public SignageRemoteUpdateUiManager(Context context,
                                      LifecycleOwner lifecycleOwner, MainActivityViewModel mainActivityViewModel){
    this.context =  context;
    this.lifecycleOwner = lifecycleOwner;
    this.mainActivityViewModel = mainActivityViewModel;

  }

  public void initSignageRemoteUpdateUiManager (LinearLayout  signageApplicationVersionUpdateViewLinearLayout,
                                                SignageRoomDbViewModel signageRoomDbViewModel) {
    this.signageApplicationVersionUpdateViewLinearLayout =
        signageApplicationVersionUpdateViewLinearLayout;
    this.signageRoomDbViewModel = signageRoomDbViewModel;
    // Each view is looked up inside the given panel, so both buttons must exist in it or setting
    // their listeners below throws.
    this.currentSignageAppVersionInfo = signageApplicationVersionUpdateViewLinearLayout
        .findViewById(R.id.currentSignageAppVersionInfo);

    this.checkForNewAppUpdateActionButton =signageApplicationVersionUpdateViewLinearLayout
        .findViewById(R.id.checkForNewAppUpdateActionButton);

    this.appUpdateAvailableStatusTextView =  signageApplicationVersionUpdateViewLinearLayout
        .findViewById(R.id.appUpdateAvailableStatusTextView);

    this.installUpdateActionButton = signageApplicationVersionUpdateViewLinearLayout
        .findViewById(R.id.installUpdateActionButton);

    checkForNewAppUpdateActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        checkIfSignageAppUpdateAvailable();
      }
    });
    installUpdateActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (localApkPath != null) {
          // The install runs on AsyncTask's background executor, off the click's UI thread.
          AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
              startInstall(localApkPath, context);
            }
          });

        }

      }
    });
    // Subscribing last means the first emission finds every view already bound.
    listenRoomDbForNewUpdateInfo();

  }

  /**
   * Called by the LiveData observer, which delivers on the main thread, so the views are set
   * directly.
   */
  public void showRelevantContentOnUiAsPerSignageAppUpdateDataFromRoomDb (RemoteUpdateAppEntity remoteUpdateAppEntity){
    currentSignageAppVersionInfo.setText("Current Version:3.9.6");
    currentSignageAppVersionInfo.append("\n Current Version Code: 96");

    if (remoteUpdateAppEntity != null) {
      boolean isApkFileDownloadComplete = remoteUpdateAppEntity.isApkFileDownloadComplete;
      int upComingVersionCode =  remoteUpdateAppEntity.versionCode;
      String upComingVersionName = remoteUpdateAppEntity.versionName;
      String upComingApkFileLocalPath = remoteUpdateAppEntity.apkFileLocalPath;
      localApkPath = remoteUpdateAppEntity.apkFileLocalPath;


      // A version that is not newer than the running build, for example code 10 on a build whose
      // VERSION_CODE is 10, reports the same version and hides install.
      if (upComingVersionCode <= BuildConfig.VERSION_CODE) {
        appUpdateAvailableStatusTextView.setText("Latest Version is Already installed on Device. Same Version Now.");
        installUpdateActionButton.setVisibility(View.GONE);
        return;

      } else {
        // A newer version shows install only once its APK download is marked complete. Until then
        // the panel shows it as waiting, with the button hidden.
        if (isApkFileDownloadComplete) {
          appUpdateAvailableStatusTextView.setText("New Update is Available! \n Ready to install."+
              "\n  New Version Code:"+ remoteUpdateAppEntity.versionCode+
              "\n  New Version Name:"+remoteUpdateAppEntity.versionName +
              "\n  New App Id Code:"+remoteUpdateAppEntity.appId +
              "\n  New White Label Name:"+ remoteUpdateAppEntity.whiteLabelFor+
              "\n  New is whitelabelng Name:"+ remoteUpdateAppEntity.isWhiteLabelingEnabled +
              "");
          installUpdateActionButton.setVisibility(View.VISIBLE);

        } else {
          appUpdateAvailableStatusTextView.setText("New Update is Available! \n Waiting to Download. "+
              "\n  New Version Code:"+ remoteUpdateAppEntity.versionCode+
              "\n  New Version Name:"+remoteUpdateAppEntity.versionName +
              "\n  New App Id Code:"+remoteUpdateAppEntity.appId +
              "\n  New White Label Name:"+ remoteUpdateAppEntity.whiteLabelFor+
              "\n  New is whitelabelng Name:"+ remoteUpdateAppEntity.isWhiteLabelingEnabled +
              "");
          installUpdateActionButton.setVisibility(View.GONE);
        }
      }

    } else {
      // Having no record at all is treated as up to date.
      appUpdateAvailableStatusTextView.setText("Latest Version is Already installed on Device.");
      installUpdateActionButton.setVisibility(View.GONE);
    }

  }
  public void listenRoomDbForNewUpdateInfo () {

    signageRoomDbViewModel.getLiveRemoteUpdateAppEntityList().observe(lifecycleOwner, remoteUpdateAppEntityList -> {
          // Only the first record of the list is ever shown.
          if (remoteUpdateAppEntityList.size() == 0) {
            showRelevantContentOnUiAsPerSignageAppUpdateDataFromRoomDb(null);
          } else {
            RemoteUpdateAppEntity remoteUpdateAppEntity = remoteUpdateAppEntityList.get(0);
            showRelevantContentOnUiAsPerSignageAppUpdateDataFromRoomDb(remoteUpdateAppEntity);
          }
        }
    );

  }

  public void checkIfSignageAppUpdateAvailable () {
    // The request is a Gson-serialized CheckNewUpdateDataItem sent over the main view model's
    // websocket, and no reply is handled in this method.
    MdmEventReporting.CheckNewUpdateDataItem mdmEventReporting = new MdmEventReporting.CheckNewUpdateDataItem();
    Gson gson = new Gson();
    String mdmStatusReportPayloadJson = gson.toJson(mdmEventReporting);
    try {
      mainActivityViewModel.signageServiceManager.sendPayloadToWebSocket(mdmStatusReportPayloadJson);
    } catch (Exception e) {
      e.printStackTrace();
      // post queues the error text on the view's UI thread, so it is set there whatever thread
      // made the call.
      appUpdateAvailableStatusTextView.post(() -> appUpdateAvailableStatusTextView
          .setText("Unable to check for updates right now. Please try again."));
    }

  }

  public void startInstall(String apkFileName, Context context) {

    // The stored path is used as a name under the app's external files directory, so a value of
    // x.apk resolves to <external files dir>/ota/x.apk.
    File fb = new File(context.getExternalFilesDir(null) +"/ota/"+apkFileName);
    // Grants read permission to all users, not only the owner, before the file is handed to
    // RemoteUpdateHelper.
    fb.setReadable(true, false);
    Log.i(TAG, "APK PATH: "+fb.getPath());

    RemoteUpdateHelper.manualInstallSignageApkUpdate(fb, context);

  }




}
