package gg.ralvolin.sdk.common;

/**
 * Implemented by the Unity game; the login and payment classes report every result through it.
 */
public interface UnityCallBack {

    void OnNowGGLoginSuccess(String email, String idToken, String hostUrl);

    void OnNowGGLoginFailed(int errorCode, String errorMessage);

    void OnNowGGInitFailed(String errorMessage);
}
