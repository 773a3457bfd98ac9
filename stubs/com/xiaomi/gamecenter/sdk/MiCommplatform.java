// Stand-in for the game-center SDK: there is no account service here, so sign-in answers
// "not signed in" and payment answers unpaid (both failure codes); exit answers "confirmed".
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;

public class MiCommplatform {
    public static final int NOT_SIGNED_IN = -102;
    public static final int UNPAID = -18006;
    public static final int EXIT_CONFIRMED = 10001;
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.i(TAG, "Init " + appInfo.getAppId());
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /**
     * Answers at once with the failure code and a null account, showing no sign-in screen, whereas
     * the game-center SDK lets the user sign in.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin: not signed in");
        listener.finishLoginProcess(NOT_SIGNED_IN, null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo.getProductCode() + ": unpaid");
        listener.finishPayProcess(UNPAID);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit: confirmed");
        listener.onExit(EXIT_CONFIRMED);
    }
}
