/*
 * Shows the pairing screen: a pairing code from the fragment's own view model, a status line
 * driven by the app service's socket and network state, and a logo and help section chosen by
 * labeling config. onViewCreated does all the wiring. It fetches the activity-scoped view model
 * shared with other screens and hands it to the fragment-scoped one before preparing it. It then
 * observes LiveData tied to the view lifecycle. When the local database reports a paired screen,
 * the fragment shows a success message and moves to the media player after one second; a button
 * makes the same move by hand.
 */
package client.signage.androidapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import client.signage.androidapp.roomdbmodel.ScreenEntity;
import client.signage.androidapp.services.SignageAppService;
import client.signage.androidapp.utils.whitelabelHelper.LabelingHelper;
import client.signage.androidapp.viewmodels.MainActivityViewModel;
import client.signage.androidapp.viewmodels.PairingFragmentViewModel;

/**
 * PairingFragment Responsibilities and functions
 * Mainly responsible to create a screen to show the device information a paircode so as to bind the device
 * with the respective publisher dashboard account.
 */
public class PairingFragment extends Fragment {

    //The debug string tag for logging purpose
    private static final String TAG = MainActivity.DEBUG_LOGS + "PairingFragment";

    //The main activity viewmodel
    MainActivityViewModel mainActivityViewModel;

    //The nav Controller
    public NavController navController;

    //the layout variables TextViews
    TextView webSocketConnectionStatusTextView, pairingCodeTextView;

    //The Layout Pairing Fragment ViewModel
    PairingFragmentViewModel pairingFragmentViewModel;

    //the layout image views for the branding logo and the no internet error
    ImageView signageBrandingLogo,noInternetConnectionErrorImageView;

    //The help guide information section for UI
    LinearLayout wilyerHelpGuideInfoSectionLinearLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself; inflating with true would attach it twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pairing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();

        //get the application context
        Context appContext = context.getApplicationContext();

        //the activity view model
        mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);

        //the viewModel for the pairing Fragment
        pairingFragmentViewModel = new ViewModelProvider(this).get(PairingFragmentViewModel.class);
        // The shared activity view model is passed in first and only then is preparation
        // requested; keep this order if either call moves.
        pairingFragmentViewModel.setMainActivityViewModel(mainActivityViewModel);
        pairingFragmentViewModel.prepareViewModel();

        //find the controller
        navController = Navigation.findNavController(view);

        TextView textView = view.findViewById(R.id.textView);
        signageBrandingLogo = view.findViewById(R.id.signageBrandingLogo);
        noInternetConnectionErrorImageView = view.findViewById(R.id.noInternetConnectionErrorImageView);
        webSocketConnectionStatusTextView = view.findViewById(R.id.webSocketConnectionStatusTextView);
        pairingCodeTextView = view.findViewById(R.id.pairingCodeTextView);
        wilyerHelpGuideInfoSectionLinearLayout = view.findViewById(R.id.wilyerHelpGuideInfoSectionLinearLayout);

        //set the logo as well as the help guide view as per labeling
        LabelingHelper.setRelevantLogoOnActivityAsPerConfig(getContext(),signageBrandingLogo);
        // Both the logo and the help section are chosen from the labeling configuration, not fixed
        // in the layout.
        LabelingHelper.setRelevantForMoreHelpSection(wilyerHelpGuideInfoSectionLinearLayout);

        // setTextSize(float) takes scaled pixels, so 15 here follows the user's font scale.
        textView.setTextSize(15);

        // The handler's callback body is empty, so websocket messages delivered to it while this
        // screen is set up have no effect here.
        mainActivityViewModel.signageServiceManager.setOnWebSocketMessageHandler(new SignageAppService.HandleWebSocketMessage() {
            @Override
            public void onWebSocketMessage(String message) {
            }
        });

        Button actionMoveToMediaPlayerButton = view.findViewById(R.id.actionMoveToMediaPlayerButton);
        // Manual shortcut to the media player. Any navigation exception is printed and swallowed.
        // For example, a quick double tap makes the second navigate run from the new destination,
        // which has no such action.
        actionMoveToMediaPlayerButton.setOnClickListener(view1 -> {
            try {

                navController.navigate(R.id.action_pairingFragment_to_mediaPlayFragment);
            } catch (Exception navException) {
                navException.printStackTrace();
            }
        });

        // Observing with the view lifecycle owner stops updates once the view is destroyed, so the
        // text view is never written after teardown.
        pairingFragmentViewModel.getPairingCodeLiveDataString().observe(getViewLifecycleOwner(), pairingCode -> {
            pairingCodeTextView.setText(pairingCode);
        });

         // Runs on every emission of the service connection state; only a true value sets up the
         // socket status observer below.
         mainActivityViewModel.signageServiceManager.appServiceConnectionStateListener.observe(getViewLifecycleOwner(), isAppForegroundServiceConnected -> {

            //if the foreground app service is connected
            Log.i(TAG, " isAppForegroundServiceConnected: " + isAppForegroundServiceConnected);

            if (isAppForegroundServiceConnected) {

                 // Old observers are removed first, so repeated true emissions, such as after the
                 // service reconnects, leave exactly one socket observer instead of stacking
                 // several that all write the same text view.
                 mainActivityViewModel.signageServiceManager._isWebSocketConnected.removeObservers(getViewLifecycleOwner());
                 mainActivityViewModel.signageServiceManager._isWebSocketConnected.observe(getViewLifecycleOwner(), isWebSocketConnected -> {
                     // The network flag is read from the service only when the socket state emits,
                     // so a network change on its own does not refresh this text.
                     Log.d(TAG,"From Listener Android Device Connectivity Status \nIs WebSocketConnected: " + isWebSocketConnected + "\nIs internet connected: " + mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork);
                    // Four outcomes: socket up with network gives blue "Listening…", socket up
                    // without network gives blue "Waiting…", socket down with network gives red
                    // "Connecting…", and socket down without network gives red "Waiting for
                    // Internet Connection".
                    if(isWebSocketConnected) {
                        webSocketConnectionStatusTextView.setTextColor(Color.BLUE);
                        if(mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork) {
                            // we are connected to a network
                            webSocketConnectionStatusTextView.setText("Listening for New Connection... Internet Active");
                        } else {
                            // we are not connected to the internet

                            webSocketConnectionStatusTextView.setText("Waiting for Internet Connection Socket Connected");
                        }
                    } else {
                        if(mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork) {
                            webSocketConnectionStatusTextView.setText("Connecting to Server...Network Available");
                        } else {
                            webSocketConnectionStatusTextView.setText("Waiting for Internet Connection");
                        }

                        webSocketConnectionStatusTextView.setTextColor(Color.RED);
                    }
                 });

            }

        });

         // Acts only when the stored screen list has zero or one entries. An empty list skips the
         // loop, and with two or more rows nothing happens at all.
         mainActivityViewModel.signageRoomDbViewModel.getSignageScreen().observe(getViewLifecycleOwner(), screenEntities -> {
            Log.i(TAG, "Screens Len" + screenEntities.size());
            if (screenEntities.size() <= 1) {
                for (ScreenEntity screenEntity : screenEntities) {
                    Log.i(TAG, "Screen Entity: \n Screen PairCode: " + screenEntity.getPairingCode() + "\n Screen Orientation: " + screenEntity.getOrientation() + "\n Screen Name: " + screenEntity.getScreenName()+"\n Is ScreenPaired: "+screenEntity.getIsPaired()+"\n get linked user: "+screenEntity.getLinkedUser());
                    // Every emission that still contains a paired entry calls the navigation
                    // method again; a second navigate after leaving this destination fails and is
                    // caught there.
                    if(screenEntity.getIsPaired()) {
                        screenPairDetectedFromRoomDbAndNavigateToMainFragment();
                    }
                }
            }
        });
    }

    /**
     * Hides the pairing code, shows a 30 sp dark-green success message, then navigates to the
     * media player after 1000 ms. getResources() needs the fragment to be attached, so this must
     * only be called while it is.
     */
    public void screenPairDetectedFromRoomDbAndNavigateToMainFragment() {
        pairingCodeTextView.setVisibility(View.GONE);
        webSocketConnectionStatusTextView.setText("Connection Successful!");
        webSocketConnectionStatusTextView.setTextSize(30);
        webSocketConnectionStatusTextView.setTextColor(getResources().getColor(R.color.colorDarkGreen));


        // The one-second delay on the main looper keeps the success message visible. The posted
        // runnable is not cancelled when the view goes away, so it can still fire after leaving;
        // the resulting navigation exception is caught.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    navController.navigate(R.id.action_pairingFragment_to_mediaPlayFragment);
                } catch (Exception navException) {
                    navException.printStackTrace();
                }
            }
        }, 1000);

    }



}
