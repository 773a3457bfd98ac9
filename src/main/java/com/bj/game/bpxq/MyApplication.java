/*
 * Initialises MiCommplatform once for the process from onCreate, passing AppID and AppKey in a
 * MiAppInfo. The init result is only logged, with errorCode 0 treated as success.
 */
package com.bj.game.bpxq;

import android.app.Application;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MyApplication extends Application {
    public String AppID = "YOUR_MI_APP_ID";
    public String AppKey = "YOUR_MI_APP_KEY";
    public String AppSecret = "YOUR_MI_APP_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();
        //SDK初始化
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(AppID);// 设置您的游戏的appID，请保证为String类型
        appInfo.setAppKey(AppKey);// 设置您的游戏的appKey，保证为String类型
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {

            @Override
            public void finishInitProcess(List<String> userMissPermissions,
                                          int errorCode) {
                // userMissPermissions is not inspected, so a failed or partial init does not stop
                // startup.
                Log.i("Demo", errorCode == 0 ? "Init success" : "Init failed: " + errorCode);
                // userMissPermissions内部是缺失权限的说明
            }
        });
    }
}
