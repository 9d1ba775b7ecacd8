/*
 * Runs as a plain Java program. main runs this class's single test through JUnit so that
 * Robolectric can host MainActivity, prints the stack trace of each failure, and exits with 0 only
 * if every test passed.
 */
package com.welbevia.socialstickers;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import stickerserver.StickerServer;

/**
 * The start: runs the sticker server stand-in, launches MainActivity in Robolectric, its host, and
 * prints the category names that the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StickerServer server = StickerServer.start();
        try {
            // The server is stopped in finally, so a failed wait or an assertion does not leave it
            // running.
            for (String name : App.names(App.categories(App.main()))) {
                System.out.println(name);
            }
        } finally {
            server.stop();
        }
    }
}
