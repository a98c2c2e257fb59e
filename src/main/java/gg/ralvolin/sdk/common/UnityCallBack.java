package gg.ralvolin.sdk.common;

/**
 * Implemented by the Unity game; the login and payment classes report every result through it.
 */
public interface UnityCallBack {

    void OnNowGGLoginSuccess(String email, String idToken, String hostUrl);

    void OnNowGGLoginFailed(int errorCode, String errorMessage);

    void OnNowGGInitFailed(String errorMessage);

    void OnNowGGInitSuccess(String skuDetailsJson);

    void OnNowGGPurchaseUpdated(String purchasesJson);

    void OnNowGGPurchaseFailed(int errorCode, String errorMessage);

    void OnNowGGConsumeFinished(String purchaseToken, int responseCode);

    void OnNowGGFetchingAdditionalProductsSuccess(String skuDetailsJson);

    void OnNowGGFetchingAdditionalProductsFailed(String errorMessage);
}
