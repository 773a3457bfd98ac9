/*
 * Checks the app's start-up path under Robolectric. MyApplication initialises the game center, and
 * WarningActivity shows a coloured view, asks for three permissions unless they are already
 * granted, and copies the ad SDK's timed-ad interval into MainActivity.times. After 5 s it starts
 * MainActivity and finishes. The last test repeats the flow with the API level set below 23.
 */
package com.bj.game.bpxq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import com.manlgame.sdk.sdkinit.MlySDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {
    @Test
    public void appStartsThenWarningScreenOpensMainActivityAfterFiveSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // MyApplication runs before the test body, so its Init call is already the first
        // game-center log line, carrying the placeholder app id.
        assertEquals("Init YOUR_MI_APP_ID", ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);
        assertEquals("Init success", ShadowLog.getLogsForTag("Demo").get(0).msg);
        // Reset so the later check proves that starting WarningActivity sets the interval, here to
        // the stub's 30.
        MainActivity.times = 0;

        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class).setup().get();
        ViewGroup content = warning.findViewById(android.R.id.content);
        assertEquals(0xFF1E5AA8, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET}, shadowOf(warning).getLastRequestedPermission().requestedPermissions);
        assertEquals(MlySDK.TIMES, MainActivity.times);
        // The permission request is recorded as a started activity, so it is taken off the queue
        // before checking what starts after 5 s.
        shadowOf(warning).getNextStartedActivity(); // the permission request

        // At 4.9 s nothing has started and the screen is still open; at 5.1 s MainActivity has
        // been started and the warning screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(warning).getNextStartedActivity());
        assertFalse(warning.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(warning).getNextStartedActivity().getComponent().getClassName());
        assertTrue(warning.isFinishing());
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        // With all three granted, no request is made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class).setup().get();
        assertNull(shadowOf(warning).getLastRequestedPermission());
    }

    @Test
    public void belowApi23TheWarningScreenStillShowsAndOpensMainActivity() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static and shared by later tests, so the old value is restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            WarningActivity warning = Robolectric.buildActivity(WarningActivity.class).setup().get();
            // Below API 23 the content view still holds its one view, and after 5 s MainActivity
            // starts as before.
            assertEquals(1, ((ViewGroup) warning.findViewById(android.R.id.content)).getChildCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(MainActivity.class.getName(), shadowOf(warning).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
