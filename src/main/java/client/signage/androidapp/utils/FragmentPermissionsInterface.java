/*
 * Callback receiving the permission result that FragmentPermissionsHelper passes to onGrant.
 */
package client.signage.androidapp.utils;

interface FragmentPermissionsInterface {
    void onGrant(boolean isPermissionGranted);
}
