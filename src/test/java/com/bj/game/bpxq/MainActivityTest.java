/*
 * Drives MainActivity under Robolectric the way the Unity game would, and checks what it does
 * through the log. The MlyAd stub or shadow logs each placement shown, and the UnityPlayer stub
 * logs each message, so shown() counts placements and unity() lists messages in order. Nested
 * shadows replace the game-center and ad stubs where a test needs a signed-in, paying account,
 * only some ad switches on, or an ad that fails or is clicked. Each test calls start() first,
 * which sets MainActivity's static interval and sign-in flag before building the activity. It then
 * advances the paused main looper with idle() so delayed ad tasks run at their due times.
 */
package com.bj.game.bpxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;

import com.manlgame.sdk.adinit.MlyAd;
import com.manlgame.sdk.listener.MlyADCallback;
import com.manlgame.sdk.sdkinit.MlySDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the Unity side: calls MainActivity's public methods and reads what UnityPlayer.UnitySendMessage got. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The game center signed in and paying, which only the tests may make it. */
    @Implements(MiCommplatform.class)
    public static class SignedInAndPaid {
        /**
         * Each call gives a new MiCommplatform whose sign-in and payment answer code 0 at once;
         * miAppExit is not overridden, so it keeps the stub's confirmed answer.
         */
        @Implementation
        protected static MiCommplatform getInstance() {
            return new MiCommplatform() {
                @Override
                public void miLogin(Activity activity, OnLoginProcessListener listener) {
                    // MainActivity takes code 0 with an account as signed in: with this shadow,
                    // exitGame goes straight to the game center instead of asking with a dialog.
                    listener.finishLoginProcess(0, new MiAccountInfo());
                }

                @Override
                public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
                    // Code 0 counts as paid, so pay sends the gift index on to Unity, as
                    // paidGiftSendsItsIndexToUnity checks.
                    listener.finishPayProcess(0);
                }
            };
        }
    }

    /** Ad switches on for placements 8 and 7 only. */
    @Implements(MlySDK.class)
    public static class SwitchesOn8And7 {
        @Implementation
        protected static boolean isShow(int place) {
            // With only two placements on, isShowADS shows which indexes map onto them: "2" and
            // "4" come back true, "1", "3" and "5" false, and the rewarded index "41" finds its
            // placement off.
            return place == 8 || place == 7;
        }
    }

    /** An ad that fails (action 0) or is clicked with the given action. */
    @Implements(MlyAd.class)
    public static class FailingOrClickedAd {
        /**
         * Read by init on every show; 0 makes the ad fail, anything else is passed to onClick.
         * Tests set it before start(), and neither path calls onSuccess or onClose.
         */
        static int action;

        @Implementation
        protected static void init(Activity activity, int place, int count, MlyADCallback callback) {
            // Same line as the MlyAd stub logs, so shown() counts placements whether or not this
            // shadow is in use.
            Log.i("MlyAd", "show placement " + place);
            if (action == 0) {
                callback.onFail("no ad");
            } else {
                callback.onClick(action);
            }
        }
    }

    private static MainActivity start(int times) throws Exception {
        // Interval for the timed ad in seconds; 0 turns it off, as noTimedAdsWhenTimesIsZero
        // shows.
        MainActivity.times = times;
        // The sign-in flag is a static field reached by reflection, so it is cleared before each
        // build and every test begins signed out whatever ran before it.
        java.lang.reflect.Field signedIn = MainActivity.class.getDeclaredField("isMiLoginSuccess");
        signedIn.setAccessible(true);
        signedIn.setBoolean(null, false);
        // setup() runs onCreate through onResume, so the sign-in attempt and the timed-ad
        // countdown start here, before the test advances the clock.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task due by then; idle(0)
        // runs only what is already due, such as work posted by pay or by a dialog button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int shown(int place) {
        // Counts over all MlyAd log lines of the current test, so the number grows with each show
        // rather than resetting per call.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MlyAd")) {
            if (item.msg.equals("show placement " + place)) {
                n++;
            }
        }
        return n;
    }

    private static List<String> unity() {
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            got.add(item.msg);
        }
        return got;
    }

    @Test
    public void gameScreenSignsInAndShowsTimedAdEveryTimesSeconds() throws Exception {
        MainActivity main = start(20);
        // Entry 0 is the game center's Init from MyApplication, so entry 1 is MainActivity's
        // sign-in attempt, which the stub refuses.
        assertEquals("miLogin: not signed in", ShadowLog.getLogsForTag("MiCommplatform").get(1).msg);
        assertEquals(0, main.getFlag("any"));
        // With times 20 the first ad is due at 20 s: none at 19.9 s, one at 20.1 s; after the
        // stub's success and close the next is due at 40 s, so still one at 39.9 s and two at 40.1
        // s.
        idle(19900);
        assertEquals(0, shown(0));
        idle(200);
        assertEquals(1, shown(0));
        idle(19800);
        assertEquals(1, shown(0));
        idle(200);
        assertEquals(2, shown(0));
    }

    @Test
    public void noTimedAdsWhenTimesIsZero() throws Exception {
        start(0);
        // Ten minutes with no ad shows that a zero interval schedules none.
        idle(600000);
        assertEquals(0, shown(0));
    }

    private static void assertTimedAdRetriedAfter(int times, int action, int seconds) throws Exception {
        FailingOrClickedAd.action = action;
        start(times);
        // The first ad shows at times seconds, and the retry is expected exactly seconds later: at
        // times+seconds-0.1 s there is still one show, at times+seconds+0.1 s two. Example: (20,
        // 2, 30) expects the second show at 50 s.
        idle(times * 1000 + 100);
        assertEquals(1, shown(0));
        idle(seconds * 1000 - 200);
        assertEquals(1, shown(0));
        idle(200);
        assertEquals(2, shown(0));
    }

    @Test
    @Config(shadows = FailingOrClickedAd.class)
    public void failedTimedAdRetriesAfterTimesWhenOver30() throws Exception {
        // Interval over 30: a failed ad is retried after the interval itself, 40 s.
        assertTimedAdRetriedAfter(40, 0, 40);
    }

    @Test
    @Config(shadows = FailingOrClickedAd.class)
    public void failedTimedAdRetriesAfterTimesPlus10WhenAtMost30() throws Exception {
        // Interval 30 or less: the retry waits the interval plus 10 s, 30+10 = 40.
        assertTimedAdRetriedAfter(30, 0, 40);
    }

    @Test
    @Config(shadows = FailingOrClickedAd.class)
    public void timedAdClickedWithAction2RetriesAfterTimesPlus10() throws Exception {
        // A click with action 2 also retries after interval plus 10 s, 20+10 = 30.
        assertTimedAdRetriedAfter(20, 2, 30);
    }

    @Test
    @Config(shadows = FailingOrClickedAd.class)
    public void timedAdClickedWithOtherActionIsNotRetried() throws Exception {
        FailingOrClickedAd.action = 1;
        start(20);
        // Action 1 leaves only the first show in ten minutes: no retry and no next interval.
        idle(600000);
        assertEquals(1, shown(0));
    }

    @Test
    public void unpaidGiftReachesGameCenterAndUnknownIndexStartsNoPayment() throws Exception {
        MainActivity main = start(0);
        // Index "4" makes no payment call at all; "1" reaches the game center as product bpxq01,
        // which the stub answers unpaid.
        main.pay("Shop", "OnPaid", "4");
        idle(0);
        main.pay("Shop", "OnPaid", "1");
        idle(0);
        List<ShadowLog.LogItem> center = ShadowLog.getLogsForTag("MiCommplatform");
        assertEquals("miUniPay bpxq01: unpaid", center.get(center.size() - 1).msg);
        // Three lines: Init, the sign-in attempt and the single payment, so "4" added none.
        assertEquals(3, center.size());
        // An unpaid answer sends nothing to Unity.
        assertTrue(unity().isEmpty());
    }

    @Test
    @Config(shadows = SignedInAndPaid.class)
    public void paidGiftSendsItsIndexToUnity() throws Exception {
        // Under SignedInAndPaid the paid index comes back as the message, "3" here.
        start(0).pay("Shop", "OnPaid", "3");
        idle(0);
        assertEquals(List.of("UnitySendMessage Shop.OnPaid(3)"), unity());
    }

    @Test
    public void plainAdsShowTheirPlacements() throws Exception {
        MainActivity main = start(0);
        // "2" and "6" show their placements at once, while "1" shows placement 1 only after a
        // delay of between 1.0 and 1.2 s.
        main.showADS("1");
        main.showADS("2");
        main.showADS("6");
        assertEquals(1, shown(2));
        assertEquals(1, shown(6));
        idle(1000);
        assertEquals(0, shown(1));
        idle(200);
        assertEquals(1, shown(1));
    }

    @Test
    public void rewardedAdsRewardWhenShownOrAtOnce() throws Exception {
        MainActivity main = start(0);
        // "4" sends success on its own, and "41" shows placement 5 and "3" placement 3. The stub's
        // success and close add one reward message for each of those, three in all.
        main.showADS("Ad", "OnReward", "4");
        assertEquals(List.of("UnitySendMessage Ad.OnReward(success)"), unity());
        main.showADS("Ad", "OnReward", "41");
        assertEquals(1, shown(5));
        main.showADS("Ad", "OnReward", "3");
        assertEquals(1, shown(3));
        assertEquals(3, unity().size());
    }

    @Test
    @Config(shadows = SwitchesOn8And7.class)
    public void switchesMapToPlacementsAndOffRewardsWithoutAd() throws Exception {
        MainActivity main = start(0);
        assertFalse(main.isShowADS("1"));
        assertTrue(main.isShowADS("2"));
        assertFalse(main.isShowADS("3"));
        assertTrue(main.isShowADS("4"));
        assertFalse(main.isShowADS("5"));
        // The rewarded ad whose switch is off shows nothing, yet the reward still reaches Unity.
        main.showADS("Ad", "OnReward", "41");
        assertEquals(0, shown(5));
        assertEquals(List.of("UnitySendMessage Ad.OnReward(success)"), unity());
    }

    @Test
    public void exitNotSignedInAsksFirst() throws Exception {
        MainActivity main = start(0);
        // Not signed in, exit asks with a dialog; the positive button sends nothing to Unity and
        // the negative button sends OnExit(success).
        main.exitGame("Game", "OnExit", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定退出？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(unity().isEmpty());
        main.exitGame("Game", "OnExit", "");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(List.of("UnitySendMessage Game.OnExit(success)"), unity());
    }

    @Test
    @Config(shadows = SignedInAndPaid.class)
    public void exitSignedInConfirmedByGameCenter() throws Exception {
        // Signed in, exit goes to the game center's miAppExit, whose stub answers confirmed, so
        // success is sent at once with no dialog.
        start(0).exitGame("Game", "OnExit", "");
        assertEquals(List.of("UnitySendMessage Game.OnExit(success)"), unity());
    }
}
