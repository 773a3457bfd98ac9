package com.bj.game.bpxq;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import java.time.Duration;

/**
 * Starts the app under Robolectric, the host here, as a device would: the manifest's application,
 * then its launcher, then, after 5 s, the activity that the launcher starts. The app's and the
 * stand-ins' log lines go to the console. Run: mvn -q test -Dtest=StartApp -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class).setup().get();
        ViewGroup content = warning.findViewById(android.R.id.content);
        int colour = ((ColorDrawable) content.getChildAt(0).getBackground()).getColor();
        System.out.println("WarningActivity shows a view filled with #" + Integer.toHexString(colour) + "; MainActivity.times = " + MainActivity.times);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(warning).getNextStartedActivity();
        System.out.println("after 5 s: WarningActivity finishing = " + warning.isFinishing() + ", starts " + next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("MainActivity running: " + !main.isFinishing());
    }
}
