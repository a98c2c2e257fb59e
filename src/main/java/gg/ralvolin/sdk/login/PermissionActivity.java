package gg.ralvolin.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import gg.ralvolin.sdk.login.interfaces.PermissionCallback;

/**
 * Asks for GET_ACCOUNTS on behalf of the login, hands the answer to the callback set before it
 * started, and finishes. It shows nothing of its own.
 */
public class PermissionActivity extends Activity {

    public static final String TAG = PermissionActivity.class.getSimpleName();
    public static final int REQUEST_CODE = 1223;
    static PermissionCallback mPermissionCallback;

    public static void setCallback(PermissionCallback permissionCallback) {
        mPermissionCallback = permissionCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: requesting GET_ACCOUNTS");
        requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionCallback.onPermissionResult(requestCode, permissions, grantResults);
        finish();
    }
}
