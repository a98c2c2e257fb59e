package gg.ralvolin.sdk.login.interfaces;

/**
 * Receives the answer to the permission request made by PermissionActivity.
 */
public interface PermissionCallback {

    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
