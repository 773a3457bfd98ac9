/*
 * Activity that links game calls to two SDKs: MlySDK and MlyAd for ads, and MiCommplatform for
 * login, payment and exit. onCreate caches four ad-availability flags and starts a login. When the
 * static times is nonzero, it also starts a loop that shows place-0 ads and reschedules itself
 * from the ad callbacks. Public methods that take objTag and callBack store them in static fields,
 * and later results go back through UnityPlayer.UnitySendMessage to whichever pair was stored
 * last. Payment flows pay, createPay, getGiftNameByIndex, payVIVO in that order.
 */
package com.bj.game.bpxq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.manlgame.sdk.adinit.MlyAd;
import com.manlgame.sdk.listener.MlyADCallback;
import com.manlgame.sdk.sdkinit.MlySDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MainActivity extends UnityPlayerActivity {
    private Context mContext;
    private boolean isShowADS1 = false;
    private boolean isShowADS2 = false;
    private boolean isShowADS3 = false;
    private boolean isShowADS4 = false;

    /**
     * Delay in seconds for the recurring place-0 ad. WarningActivity writes it from the
     * MlySDK.init callback, and 0 turns the loop off.
     */
    public static int times = 0;

    /**
     * Unity receiver object and method from the latest bridge call. Every callback shares them, so
     * a newer call redirects the result of an older call that is still pending.
     */
    private static String mObjTag;
    private static String mCallBack;
    private static Activity mActivity;
    private static String[] infos;
    /**
     * Set only when login returns code 0. exitGame uses it to choose the SDK exit flow over the
     * plain dialog.
     */
    private static boolean isMiLoginSuccess = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        mContext = this;

        //mlysdk
        initSDK();
        //misdk
        initMiSDK();

        // times is read once here, so a value written after this point does not start the loop.
        initMySDK();
    }

    private void initMiSDK() {
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // Only success code 0 changes state; every other code leaves isMiLoginSuccess
                // false.
                switch (code) {
                    case 0: {// 根据返回码判断登录是否成功
                        isMiLoginSuccess = true;
                        String sessionId = accountInfo.getSessionId();// 获取用户的登录的 Session
                        break;
                    }
                    case -102:
                        break;
                    case -12:
                        break;
                    case -18006:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initSDK() {
        // Ad places 5, 8, 3 and 7 are stored as flags 1 to 4 in that order. showADS and isShowADS
        // read these cached values, so later availability changes are not seen.
        isShowADS1 = MlySDK.isShow(5);
        isShowADS2 = MlySDK.isShow(8);
        isShowADS3 = MlySDK.isShow(3);
        isShowADS4 = MlySDK.isShow(7);
    }

    private void initMySDK() {
        // Example: times = 20 shows the first place-0 ad 20000 ms after onCreate, and times = 0
        // schedules nothing.
        if (times != 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAdss(0);
                }
            }, times * 1000);//起始时间
        }
    }

    /**
     * Schedules showAdss(0) after seconds * 1000 ms on the calling thread's looper. The place-0
     * callbacks use it to keep the ad loop going.
     */
    private void startThread(final int seconds) {
        final Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        showAdss(0);
                    }
                }
                , seconds * 1000);
    }

    /**
     * Shows an ad at the given place from the main thread. For place 0, failure, close and click
     * action 2 each schedule the next ad; onSuccess itself does not.
     */
    public void showAdss(final int place) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MlyAd.init(mActivity, place, 1, new MlyADCallback() {
                    @Override
                    public void onSuccess(String gameId) {
                        Log.e("======", "=========suc==");
                    }

                    @Override
                    public void onFail(String error) {
                        Log.e("======", "=========onFail==" + error);
                        // Retry delay: times above 30 retries after times seconds, otherwise after
                        // times + 10. So times = 20 retries after 30 s, and times = 40 after 40 s.
                        if (place == 0) {
                            if (times != 0) {
                                if (times > 30) {
                                    startThread(times);
                                } else {
                                    startThread(times + 10);
                                }
                            }
                        }
                    }

                    @Override
                    public void onClick(int action) {
                        if (place == 0) {
                            // Only click action 2 reschedules, and it adds an extra 10 s.
                            if (action == 2) {
                                if (times != 0) {
                                    startThread(times + 10);
                                }
                            }
                        }
                    }

                    @Override
                    public void onClose() {
                        // Closing the ad schedules the next one after exactly times seconds.
                        if (place == 0) {
                            if (times != 0) {
                                startThread(times);
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * 支付
     */
    public void pay(final String objTag, String callBack, final String param) {
        showToast("支付：" + param);

        // Stored before the UI post, so the payment callback in payVIVO reports to this receiver.
        mObjTag = objTag;
        mCallBack = callBack;
        Log.e("TAG=====", "pay-->objTag:" + objTag + " , callBack:" + callBack + " , param:" + param);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("支付成功");
                // param must be a decimal integer; otherwise parseInt throws
                // NumberFormatException, here on the UI thread.
                createPay(Integer.parseInt(param));
            }
        });
    }

    private static void createPay(final int index) {
        final String infoStr = MainActivity.getGiftNameByIndex(index);
        // An unknown index yields an empty string, so nothing is bought and no callback is sent.
        if (infoStr != null && !infoStr.isEmpty()) {
            // Example: index 2 splits into [2, 1500钻石, 15, bpxq02]. payVIVO uses field 3 as the
            // product code and returns field 0 to the game.
            final String[] info = infoStr.split(",");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    payVIVO(info);
                }
            });
        }
    }

    private static void payVIVO(String[] info) {
        // The callback reads this static copy, not info, so it reports the first field of the most
        // recently started purchase.
        infos = info;
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // A fresh random UUID gives each attempt its own order id, and the count is always one.
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
        miBuyInfo.setProductCode(info[3]);
        miBuyInfo.setCount(1);

        MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Only code 0 notifies the game; for every other code the game receives no
                // message.
                switch (code) {
                    case 0:// 支付成功
                        UnityPlayer.UnitySendMessage(mObjTag, mCallBack, infos[0]);
                        break;
                    case -18006:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Maps ids 1 to 3 to comma-separated records of four fields. Any other id returns the empty
     * string.
     */
    private static String getGiftNameByIndex(int id) {
        String str = "";
        switch (id) {
            case 1:
                str = "1,500钻石,5,bpxq01";
                break;
            case 2:
                str = "2,1500钻石,15,bpxq02";
                break;
            case 3:
                str = "3,2000钻石,20,bpxq03";
                break;
        }
        return str;
    }

    /**
     * 展示广告
     */
    public void showADS(String param) {
        // Places 1, 2 and 6 use param 100, which matches no branch in showAd's onSuccess, so these
        // ads never report back. Place 1 is delayed 1100 ms on the caller's looper, and any other
        // param is only logged.
        if (param.equals("1")) {
            final Handler handler1 = new Handler(Looper.myLooper());
            handler1.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         showAd(1, "100");
                                     }
                                 }
                    , 1100);
        } else if (param.equals("2")) {
            showAd(2, "100");
        } else if (param.equals("6")) {
            showAd(6, "100");
        }
        Log.d("TAG", "showADS-->param:" + param);
    }

    /**
     * Runs MlyAd.init on the UI thread. It sends success to the stored receiver only from
     * onSuccess, and only for params 3, 41, 42 and 7; failure, click and close are ignored.
     */
    private static void showAd(final int place, final String param) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MlyAd.init(mActivity, place, 1, new MlyADCallback() {
                    @Override
                    public void onSuccess(String id) {
                        if (param.equals("3")) {
                            UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
                        } else if (param.equals("41")) {
                            UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
                        } else if (param.equals("42")) {
                            UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
                        } else if (param.equals("7")) {
                            UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
                        }
                    }

                    @Override
                    public void onFail(String error) {

                    }

                    @Override
                    public void onClick(int action) {

                    }

                    @Override
                    public void onClose() {

                    }

                });

            }
        });
    }

    public int getFlag(String typeName) {
        return 0;
    }

    /**
     * 展示广告回调
     */
    public void showADS(String objTag, String callBack, final String param) {
        Log.d("TAG", "showADS-->objTag:" + objTag + " , callBack:" + callBack + " , param:" + param);
        mObjTag = objTag;
        mCallBack = callBack;
        // 4 succeeds at once with no ad. For 3, 41, 42 and 7, an available place shows its ad and
        // success waits for onSuccess, while an unavailable place succeeds immediately. Any other
        // value sends nothing.
        if (param.equals("4")) {
            UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
        } else if (param.equals("3")) {
            if (isShowADS3) {
                showAd(3, "3");
            } else {
                UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
            }
        } else if (param.equals("41")) {
            if (isShowADS1) {
                showAd(5, "41");
            } else {
                UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
                // These early returns skip the toast; the 3 branch reaches it either way.
                return;
            }
        } else if (param.equals("42")) {
            if (isShowADS2) {
                showAd(8, "42");
            } else {
                UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
                return;
            }
        } else if (param.equals("7")) {
            if (isShowADS4) {
                showAd(7, "7");
            } else {
                UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
                return;
            }
        }

        showToast("广告位：" + param);
    }

    //是否可以继续展示广告
    public boolean isShowADS(String param) {
        // Keys 1 to 4 map straight to the four flags, so key 4 reads the flag cached for place 7.
        // Any other key returns false.
        if (param.equals("1")) {
            return isShowADS1;
        } else if (param.equals("2")) {
            return isShowADS2;
        } else if (param.equals("3")) {
            return isShowADS3;
        } else if (param.equals("4")) {
            return isShowADS4;
        }

        return false;
    }

    /**
     * 退出游戏
     *
     * @param objTag   游戏接收消息的物体名称
     * @param callBack 回调函数名称
     * @param param    参数
     */
    public void exitGame(String objTag, String callBack, String param) {
        showToast("退出游戏");

        mObjTag = objTag;
        mCallBack = callBack;
        Log.d("TAG", "pay-->objTag:" + objTag + " , callBack:" + callBack + " , param:" + param);

        // After a successful login, miAppExit is used, and it reports success only for code 10001.
        // Otherwise a local confirmation dialog does the reporting.
        if (isMiLoginSuccess) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
                        @Override
                        public void onExit(int code) {
                            if (code == 10001) {// 确认退出
                                UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
                            }
                        }
                    });
                }
            });
        } else {
            // The negative button labelled 确定 sends success; the positive button 取消 only dismisses
            // the dialog.
            new AlertDialog.Builder(mActivity)
                    .setMessage("是否确定退出？")
                    .setNegativeButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    //通知UnityPlatformer哪个物体的什么方法被调用了，三个参数含义分别是物体的名称、方法名称、回调参数
                                    //注意：这里的回调参数只能是字符串类型
                                    UnityPlayer.UnitySendMessage(mObjTag, mCallBack, "success");
                                }
                            })
                    .setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).create().show();
        }
    }

    private void showToast(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }
}
