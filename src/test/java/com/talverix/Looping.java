package com.talverix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.device.CameraPump;
import stubs.phone.Phone;

/**
 * Runs the main looper while the server stand-in answers on other threads, until done holds (at
 * most 10 s).
 */
public class Looping {

    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper for ms of app time, the camera handing over a frame every 50 ms. */
    public static void camera(long ms) {
        for (long t = 0; t < ms; t += 50) {
            CameraPump.pump();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the started app until its screen shows the text (at most a minute of app time). */
    public static boolean shows(Phone phone, String text) {
        for (int i = 0; i < 60; i++) {
            if (phone.command("wait 1000").contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ButterKnife ignores clicks until its re-enable post runs; a test that ends before it runs
     * loses the post with its looper, so screen tests clear that state first.
     */
    public static void freshClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
