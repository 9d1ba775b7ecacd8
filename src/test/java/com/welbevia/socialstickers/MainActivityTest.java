/*
 * Checks the category screen against the StickerServer that each test starts. It covers the
 * layout, the grid built from the categories request, error handling, opening and leaving a
 * category, recreation, and destroying the activity while a request is still pending.
 * categoriesAnswer replaces the /categories handler to feed a chosen status and body. Tests that
 * stop the server start a new one before returning, so @After has one to stop.
 */
package com.welbevia.socialstickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import stickerserver.StickerServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    StickerServer server;

    @Before
    public void startServer() throws Exception {
        server = StickerServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Answers the categories POST with status and body instead of the server's list. */
    private void categoriesAnswer(int status, String body) {
        server.http.removeContext("/categories");
        server.http.createContext("/categories", exchange -> StickerServer.send(exchange, status, body));
    }

    @Test
    public void opensWithGridBannerAndActionBar() {
        MainActivity main = App.main();
        assertNotNull(main.findViewById(R.id.gridView));
        assertNotNull(main.findViewById(R.id.adView));
        assertTrue(main.getActionBar().isShowing());
    }

    @Test
    public void categoryGridShowsFavouriteThenServerCategoriesWithIcons() throws Exception {
        GridView grid = App.categories(App.main());
        // Favourite comes ahead of the server's categories. The other tests rely on this order
        // when they open positions 0, 1 and 2.
        assertEquals(List.of("Favourite", "Smileys", "Animals", "Coming Soon"), App.names(grid));
        // All four cells must be laid out before cell 1's icon can be read.
        App.until(() -> grid.getChildCount() == 4);
        ImageView icon = grid.getChildAt(1).findViewById(R.id.image);
        // the server's 64 px icon replaces the 48 px placeholder
        App.until(() -> icon.getDrawable() != null && icon.getDrawable().getIntrinsicWidth() == 64);
    }

    @Test
    public void serverErrorsShowToastsAndLeaveGridEmpty() throws Exception {
        // Status 0 with error_msg makes the screen show that message and set no adapter.
        categoriesAnswer(200, "{\"status\":0,\"error_msg\":\"Server busy\"}");
        MainActivity main = App.main();
        App.until(() -> "Server busy".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((GridView) main.findViewById(R.id.gridView)).getAdapter());

        categoriesAnswer(200, "not json");
        main = App.main();
        App.until(() -> "Error Occured [Server's JSON response might be invalid]!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(((GridView) main.findViewById(R.id.gridView)).getAdapter());

        // When the server is down, no toast is added: the count stays at the two toasts from the
        // cases above, and only the progress dialog closing shows that the request ended.
        server.stop();
        main = App.main();
        Dialog progress = ShadowDialog.getLatestDialog();
        App.until(() -> !progress.isShowing());
        assertNull(((GridView) main.findViewById(R.id.gridView)).getAdapter());
        assertEquals(2, ShadowToast.shownToastCount());
        server = StickerServer.start();
    }

    @Test
    public void tappingCategoryOpensItsStickersAndBackReturns() throws Exception {
        MainActivity main = App.main();
        DetailsActivity details = App.open(main, 1);
        // Opening a category enters with pull_in_right, and going back enters with pull_in_left.
        assertEquals(R.anim.pull_in_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        // The title is the category name followed by a space.
        assertEquals("Smileys ", details.getActionBar().getTitle());
        assertEquals(2, App.stickers(details).getAdapter().getCount());

        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertEquals(R.anim.pull_in_left, shadowOf(details).getPendingTransitionEnterAnimationResourceId());

        details = App.open(main, 2);
        MenuItem up = new RoboMenuItem(android.R.id.home);
        // The home item finishes the screen, as back does, and reports that it handled the item.
        assertTrue(details.onOptionsItemSelected(up));
        assertTrue(details.isFinishing());
    }

    @Test
    public void categoryListSurvivesRecreation() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        App.categories(controller.get());
        // recreate destroys the activity and builds a new one, as a configuration change does. The
        // new instance must show the same names and still open Animals at position 2.
        controller.recreate();
        MainActivity main = controller.get();
        assertEquals(List.of("Favourite", "Smileys", "Animals", "Coming Soon"), App.names(App.categories(main)));
        assertEquals("Animals ", App.open(main, 2).getActionBar().getTitle());
    }

    @Test
    public void destroyWhileLoadingClosesProgressAndStopsAdTimer() throws Exception {
        CountDownLatch destroyed = new CountDownLatch(1);
        server.http.removeContext("/categories");
        // The categories response is held until the activity is destroyed, so the destroy happens
        // in the middle of the request.
        server.http.createContext("/categories", exchange -> {
            try {
                destroyed.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            StickerServer.send(exchange, 200, "{\"status\":0,\"error_msg\":\"Too late\"}");
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The latest dialog is the progress that is shown while the request runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        controller.pause().stop().destroy();
        destroyed.countDown();
        // The progress dialog is closed by the destroy, even though the request is still open.
        assertFalse(progress.isShowing());
        // Timer.schedule throws IllegalStateException once the timer has been cancelled, which
        // shows that destroy cancelled the ad timer.
        assertThrows(IllegalStateException.class, () -> controller.get().timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
        // The late answer still reaches the error handling and shows its toast after the destroy.
        App.until(() -> "Too late".equals(ShadowToast.getTextOfLatestToast()));
    }
}
