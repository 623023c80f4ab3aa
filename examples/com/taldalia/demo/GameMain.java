package com.taldalia.demo;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * Starts the stub server, then runs the game (GameRun) under Robolectric.
 */
public class GameMain {

    public static void print(String line) {
        System.out.println("[game] " + line);
    }

    public static void main(String[] args) throws Exception {
        StubServer.start(18930);
        Result result = new JUnitCore().run(GameRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
