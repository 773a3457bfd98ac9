/*
 * Shows the warn layout, requests phone-state, storage and internet permissions, and initialises
 * MlySDK. After five seconds it opens MainActivity and finishes itself. The MlySDK callback copies
 * the ad delay into MainActivity.times, which MainActivity reads in onCreate, so the value only
 * takes effect if the callback arrives before that point.
 */
package com.bj.game.bpxq;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.manlgame.sdk.listener.MSDKCallback;
import com.manlgame.sdk.sdkinit.MlySDK;
import com.xinyi.bpxq.mi.R;

public class WarningActivity extends AppCompatActivity {
    private static Activity mActivity;
    private static final String TAG = "FristActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        // Runtime checks apply only from API 23. If any of the three permissions is missing, all
        // three are requested with code 0, and startup continues without waiting for the answer.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.INTERNET
                }, 0);
            }
        }
        setContentView(R.layout.warn);
        initSDK();
    }

    private void initSDK() {
        MlySDK.setDebug(false);//true 测试模式
        // onFail leaves MainActivity.times unchanged; it starts at 0, which keeps the ad loop off.
        MlySDK.init(mActivity, "YOUR_MI_APP_ID", false, new MSDKCallback() {
            @Override
            public void onSuccess(String gameId, int times) {
                MainActivity.times = times;
            }

            @Override
            public void onFail(String error) {
            }
        });

        //进入下一个页面
        toNextActivity();
    }

    public void toNextActivity() {
        final Handler handler = new Handler(Looper.myLooper());
        // Waits 5000 ms on the creating thread's looper, then finishes this activity after
        // starting MainActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WarningActivity.this, MainActivity.class));
                mActivity.finish();
            }
        }, 5000);
    }
}
