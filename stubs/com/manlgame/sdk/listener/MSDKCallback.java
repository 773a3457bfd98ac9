// Stand-in for the ad SDK's init callback.
package com.manlgame.sdk.listener;

public interface MSDKCallback {
    void onSuccess(String gameId, int times);

    void onFail(String error);
}
