/*
 * Lets the tests drive the app step by step: start MainActivity, wait for the category grid, tap a
 * category to get the DetailsActivity it launches, then wait for stickers and tap them. HTTP and
 * image loads finish on real threads, so every lookup goes through until. It alternates real
 * sleeps with advancing the main looper, so that results posted back reach the views. Positions
 * passed in are grid positions, so they depend on the order in which the server's data is shown.
 */
package com.welbevia.socialstickers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does, in Robolectric, waiting for its background work to show. */
final class App {
    /** Runs the main looper until done holds (HTTP and image loads run on real threads). */
    static void until(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 400 rounds of 25 ms, about ten seconds. The condition is checked
        // first, so a condition that already holds costs no wait.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Sleeping alone is not enough: callbacks posted to the main looper from worker
            // threads run only when the looper is idled here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // The condition is checked once more, so that a timeout fails with "timed out" instead of
        // returning quietly.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** MainActivity as the launcher starts it. */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The category grid, once the categories have loaded. */
    static GridView categories(MainActivity main) throws InterruptedException {
        GridView grid = main.findViewById(R.id.gridView);
        until(() -> grid.getAdapter() != null);
        return grid;
    }

    /** The names that the grid's cells show. */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each cell is asked of the adapter rather than read from the grid's children, so
            // positions that are not laid out yet are included too.
            names.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.text)).getText().toString());
        }
        return names;
    }

    /** Taps the category at position and opens the DetailsActivity that the tap starts. */
    static DetailsActivity open(MainActivity main, int position) throws InterruptedException {
        // The view argument is null. The click reaches the grid's item listener with position as
        // both the position and the id.
        categories(main).performItemClick(null, position, position);
        // getNextStartedActivity only gives back the recorded intent, so details builds and sets
        // up the activity from it.
        return details(shadowOf(main).getNextStartedActivity());
    }

    static DetailsActivity details(Intent intent) {
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /** The sticker grid, once its adapter is set. */
    static GridView stickers(DetailsActivity details) throws InterruptedException {
        GridView grid = details.findViewById(R.id.gridViewdetail);
        until(() -> grid.getAdapter() != null);
        return grid;
    }

    static FavoriteItem sticker(DetailsActivity details, int position) throws InterruptedException {
        return sticker(stickers(details), position);
    }

    /** Taps the sticker at position once its image has loaded. */
    static void tap(DetailsActivity details, int position) throws InterruptedException {
        GridView grid = stickers(details);
        // Waits for both the item's image and the laid-out cell, because the click handler is
        // given that child view.
        until(() -> sticker(grid, position).isLoaded() && grid.getChildCount() > position);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private static FavoriteItem sticker(GridView grid, int position) {
        // The cast throws unless the adapter's items are FavoriteItem.
        return (FavoriteItem) grid.getAdapter().getItem(position);
    }
}
