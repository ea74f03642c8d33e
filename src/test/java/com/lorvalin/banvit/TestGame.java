/*
 * fresh() runs first in each test's setup, ahead of the ad server and a new GameHost. get and set
 * both find fields through field(). A Class passed as the target means a static field, read or
 * written with a null receiver.
 */
package com.lorvalin.banvit;

import android.os.AsyncTask;

import com.dalravik.SoundManager;
import com.engine.util.GamePrefs;
import com.lorvalin.banvit.gun.GunManager;
import com.lorvalin.stubs.Billing;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Clears the game's process-wide state between tests, and reads or sets a private field.
 */
public final class TestGame {
    public static void fresh() throws InterruptedException {
        // Ad tasks an earlier test left running finish first, so they reach the ad server before
        // it is cleared for this test.
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so the latch opens only after
        // every task queued before it has run. If 30 seconds pass first, await returns false and
        // the reset goes ahead anyway.
        drained.await(30, TimeUnit.SECONDS);
        set(GamePrefs.class, "prefs", null);
        set(SoundManager.class, "instance", null);
        GunManager.instance = null;
        Billing.setPaysForTest(false);
    }

    private static Field field(Object target, String name) {
        // Walks from the class up through its superclasses, so inherited private fields are found.
        // A field declared lower in the chain wins over one of the same name above it.
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) {
        try {
            // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
            // uses the value, not here.
            return (T) field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            // A static final field cannot be written this way. set then throws
            // IllegalAccessException, which is rethrown as a RuntimeException.
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
