/*
 * The start: runs the game in its host (GameHost) with the stand-in ad server, takes taps from
 * the arguments ("x,y" in the view's pixels, or "back"), and prints what the game shows after
 * each.
 */
package com.lorvalin.stubs;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

public final class Start {
    public static void main(String[] args) {
        System.setProperty("start.taps", String.join(" ", args));
        Result result = new JUnitCore().run(Play.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {
        @Test
        public void play() throws Exception {
            AdServer.start();
            GameHost host = new GameHost();
            System.out.println("start: " + host.status());
            for (String tap : System.getProperty("start.taps").trim().split("\\s+")) {
                if (tap.isEmpty()) continue;
                if (tap.equals("back")) {
                    host.back();
                } else {
                    String[] xy = tap.split(",");
                    host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                }
                host.frames(30);
                System.out.println(tap + ": " + host.status());
            }
        }
    }
}
