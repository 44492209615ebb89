package com.minerex.is2_app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.navigation.NavigationView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Test helper: starts the app as Android does, opens drawer entries and waits for the app's
 * background tasks.
 */
final class TestApp {
    private TestApp() {}

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Picks a drawer entry, as a tap on it does. */
    static void open(MainActivity activity, int navId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navId, 0);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
