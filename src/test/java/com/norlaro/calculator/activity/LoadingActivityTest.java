/*
 * Checks the splash screen. The app object is Dev918App and the package's launch intent can start
 * it. Both name views start shifted down by d68 and come to rest at 0 once the screen is visible.
 * MainActivity is started exactly 3000 ms after creation with the security_slide_in_left enter
 * animation, and the splash finishes. A back press during the splash stops that start for good.
 */
package com.norlaro.calculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.mstudio.calculator.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void splashSlidesNamesUpThenOpensMainAfterThreeSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Dev918App);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mstudio.calculator");
        ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class, launch).create();
        // Robolectric's clock only moves when the looper is idled, so this time stamp marks where
        // the 3 s delay is counted from.
        long created = SystemClock.uptimeMillis();
        LoadingActivity splash = controller.get();
        // Read before start, while the names still hold their starting offset of d68 pixels.
        assertEquals(splash.getResources().getDimensionPixelOffset(R.dimen.d68), splash.app_name.getTranslationY(), 0f);

        controller.start().resume().visible();
        assertEquals(0f, splash.app_name.getTranslationY(), 0f);
        assertEquals(0f, splash.app_name2.getTranslationY(), 0f);
        ShadowActivity shadow = shadowOf(splash);
        // Idles up to 2999 ms after creation. For example, if 5 ms have passed since create, it
        // idles another 2994 ms, and nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2999 - SystemClock.uptimeMillis()));
        assertNull(shadow.getNextStartedActivity());

        // One more millisecond reaches 3000 ms, which must fire the start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.anim.security_slide_in_left, shadow.getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        splash.onBackPressed();
        // Five seconds is well past the 3 s delay, so a null proves back stopped the start and did
        // not just delay it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
