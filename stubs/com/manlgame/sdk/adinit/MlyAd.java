// Stand-in for the ad SDK's ads: logs the placement shown, which succeeds and closes at once.
package com.manlgame.sdk.adinit;

import android.app.Activity;
import android.util.Log;

import com.manlgame.sdk.listener.MlyADCallback;

public class MlyAd {
    public static void init(Activity activity, int place, int count, MlyADCallback callback) {
        Log.i("MlyAd", "show placement " + place);
        callback.onSuccess(String.valueOf(place));
        callback.onClose();
    }
}
