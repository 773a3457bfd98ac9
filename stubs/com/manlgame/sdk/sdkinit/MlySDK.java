// Stand-in for the ad SDK's set-up: init succeeds with a timed-ad interval of 30 s; every placement is on.
package com.manlgame.sdk.sdkinit;

import android.content.Context;
import android.util.Log;

import com.manlgame.sdk.listener.MSDKCallback;

public class MlySDK {
    public static final int TIMES = 30;

    public static void setDebug(boolean debug) {
    }

    public static void init(Context context, String gameId, boolean landscape, MSDKCallback callback) {
        Log.i("MlySDK", "init " + gameId + ": timed-ad interval " + TIMES + " s");
        callback.onSuccess(gameId, TIMES);
    }

    public static boolean isShow(int place) {
        return true;
    }
}
