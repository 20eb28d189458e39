package client.signage.androidapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import client.signage.androidapp.roomdbmodel.ScreenEntity;
import client.signage.androidapp.viewmodels.MainActivityViewModel;
import client.signage.androidapp.viewmodels.MainFragmentViewModel;

import java.util.List;

/**
 * Entry screen that routes to playback when exactly one paired screen is stored, and to pairing
 * otherwise.
 */
public class MainFragment extends Fragment {
    private static final String TAG = MainActivity.DEBUG_LOGS + "MainFragment";
    MainActivityViewModel mainActivityViewModel;
    MainFragmentViewModel mainFragmentViewModel;
    public NavController navController;
    ImageView noInternetConnectionErrorImageView;
    private final Handler openMediaPlayFragmentHandler = new Handler(Looper.getMainLooper());
    private final Runnable openMediaPlayFragmentRunnable = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            MainFragment.this.navController.navigate(R.id.action_mainFragment_to_mediaPlayFragment);
        }
    };
    Handler processRunOnUiThreadHandler = new Handler(Looper.getMainLooper());

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    /**
     * Always posts to the main looper, even when already on the main thread, so the runnable runs
     * after the current message rather than inline.
     */
    public void runOnUiThread(Runnable r) {
        this.processRunOnUiThreadHandler.post(r);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mainFragmentViewModel = new ViewModelProvider(this).get(MainFragmentViewModel.class);
        // Scoped to the activity, so this is the same instance MainActivity created and started.
        this.mainActivityViewModel = new ViewModelProvider(requireActivity()).get(MainActivityViewModel.class);
        this.navController = Navigation.findNavController(view);
        this.noInternetConnectionErrorImageView = view.findViewById(R.id.noInternetConnectionErrorImageView);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        try {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All observers use the view lifecycle, so they are removed when the view is destroyed.
        // Each true emission replaces the previous set of observers on that owner.
        this.mainActivityViewModel.signageServiceManager.appServiceConnectionStateListener.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override // androidx.lifecycle.Observer
            public void onChanged(Boolean isAppForegroundServiceConnected) {
                Log.i(MainFragment.TAG, " isAppForegroundServiceConnected: " + isAppForegroundServiceConnected);
                if (isAppForegroundServiceConnected.booleanValue()) {
                    MainActivity.signageRoomDbViewModel.getSignageScreen().removeObservers(MainFragment.this.getViewLifecycleOwner());
                    MainFragment.this.mainActivityViewModel.signageServiceManager._isWebSocketConnected.removeObservers(MainFragment.this.getViewLifecycleOwner());
                    MainFragment.this.mainActivityViewModel.signageServiceManager._isDeviceNetworkConnected.removeObservers(MainFragment.this.getViewLifecycleOwner());
                    MainActivity.signageRoomDbViewModel.getSignageScreen().observe(MainFragment.this.getViewLifecycleOwner(), new Observer<List<ScreenEntity>>() {
                        @Override // androidx.lifecycle.Observer
                        public void onChanged(List<ScreenEntity> screenEntities) {
                            List<ScreenEntity> currentScreens = MainActivity.signageRoomDbViewModel.getSignageScreen().getValue();
                            MainFragment.this.navigateForStoredScreens(currentScreens);
                        }
                    });
                    MainFragment.this.mainActivityViewModel.signageServiceManager._isWebSocketConnected.observe(MainFragment.this.getViewLifecycleOwner(), new Observer<Boolean>() {
                        @Override // androidx.lifecycle.Observer
                        public void onChanged(Boolean isWebSocketConnected) {
                            Log.d(MainFragment.TAG, "From Listener Android Device Connectivity Status \nIs WebSocketConnected: " + isWebSocketConnected + "\nIs internet connected: " + MainFragment.this.mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork);
                        }
                    });
                    MainFragment.this.mainActivityViewModel.signageServiceManager._isDeviceNetworkConnected.observe(MainFragment.this.getViewLifecycleOwner(), new Observer<Boolean>() {
                        @Override // androidx.lifecycle.Observer
                        public void onChanged(Boolean isNetworkConnected) {
                            Log.d(MainFragment.TAG, "New Network State Intent: " + isNetworkConnected);
                            Log.d(MainFragment.TAG, "New Network State Global: " + MainFragment.this.mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork);
                            // Visibility follows the service's isDeviceConnectedToNetwork field,
                            // not the emitted value.
                            if (MainFragment.this.mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork) {
                                MainFragment.this.noInternetConnectionErrorImageView.setVisibility(View.GONE);
                                List<ScreenEntity> storedScreens = MainActivity.signageRoomDbViewModel.getSignageScreen().getValue();
                                if (storedScreens != null) {
                                    MainFragment.this.navigateForStoredScreens(storedScreens);
                                }
                            } else {
                                MainFragment.this.noInternetConnectionErrorImageView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Null, empty, or a single unpaired screen all lead to the pairing path. More than one stored
     * screen is treated as invalid: all screens are deleted and nothing navigates here.
     */
    private void navigateForStoredScreens(List<ScreenEntity> screenEntities) {
        if (screenEntities != null) {
            if (screenEntities.size() == 1) {
                if (screenEntities.get(0).getIsPaired()) {
                    if (screenEntities.get(0).getScreenName() != null) {
                        screenEntities.get(0).getScreenName().isEmpty();
                    }
                    // Navigation throws if the action does not belong to the current destination,
                    // for example on a repeated emission after leaving this fragment. The
                    // exception is caught so the observer survives.
                    try {
                        this.navController.navigate(R.id.action_mainFragment_to_mediaPlayFragment);
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                takeActionIfTheScreenIsNotPaired();
                return;
            }
            if (screenEntities.size() > 1) {
                Toast.makeText(getContext(), "Reconfiguring", Toast.LENGTH_SHORT).show();
                MainActivity.signageRoomDbViewModel.deleteAllScreens();
                return;
            }
            takeActionIfTheScreenIsNotPaired();
            return;
        }
        takeActionIfTheScreenIsNotPaired();
    }

    /**
     * Navigates to pairing only when the service reports a network connection. When offline it
     * shows a toast and stays on this screen.
     */
    public void takeActionIfTheScreenIsNotPaired() {
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                Log.d(MainFragment.TAG, "Android Device Connectivity Status \nIs WebSocketConnected: " + MainFragment.this.mainActivityViewModel.signageServiceManager.getAppService().socketIOHelper._isWebSocketConnected + "\nIs internet connected: " + MainFragment.this.mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork);
                if (MainFragment.this.mainActivityViewModel.signageServiceManager.getAppService().isDeviceConnectedToNetwork) {
                    try {
                        MainFragment.this.navController.navigate(R.id.action_mainFragment_to_pairingFragment);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Log.i(MainFragment.TAG, "Started Pairing Fragment");
                    return;
                }
                Toast.makeText(MainFragment.this.getContext(), "Device is Offline ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
