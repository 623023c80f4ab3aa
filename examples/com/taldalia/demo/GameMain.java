package com.taldalia.demo;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the game (GameRun) under Robolectric.
 */
public class GameMain {

    public static void print(String line) {
        System.out.println("[game] " + line);
    }

    public static void main(String[] args) throws Exception {
        Result result = new JUnitCore().run(GameRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
