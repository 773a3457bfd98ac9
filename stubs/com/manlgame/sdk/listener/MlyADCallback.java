// Stand-in for the ad SDK's ad callback.
package com.manlgame.sdk.listener;

public interface MlyADCallback {
    void onSuccess(String id);

    void onFail(String error);

    void onClick(int action);

    void onClose();
}
