package client.signage.androidapp.utils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

public class FragmentPermissionsHelper {

    public FragmentPermissionsHelper() {

    }

    /**
     * Registers a new launcher on every call. AndroidX requires registration before the activity
     * reaches STARTED, otherwise it throws IllegalStateException, so call this early in the
     * activity's lifecycle.
     */
    public void startPermissionForFragment(FragmentActivity activity, FragmentPermissionsInterface fragmentPermissionsInterface, String permissionToRequest) {
        // activity result launcher to get permission; the result is handed to the given callback
        ActivityResultLauncher<String> permissionActivityResultLauncher = activity.registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> fragmentPermissionsInterface.onGrant(isGranted));

        // Requests the given permission
        permissionActivityResultLauncher.launch(permissionToRequest);
    }

}
