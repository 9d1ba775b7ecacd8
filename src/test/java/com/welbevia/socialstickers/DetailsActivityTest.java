/*
 * Checks the sticker screen against the StickerServer that each test starts. It covers listing and
 * marking stickers, error toasts, the favourites screen, the tap menu and preview, adding and
 * deleting favourites, and sharing. Categories are opened by grid position: 0 is the favourites
 * screen, 1 and 2 are server categories. Favourites are set up and checked directly through
 * FavoriteDbAdapter. Tests that stop the server start a new one before returning, so the @After
 * stop has a running server to stop.
 */
package com.welbevia.socialstickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stickerserver.StickerServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    /**
     * The tests expect these as the stickers of category 1, in grid order: grin at position 0,
     * wink at 1.
     */
    static final String GRIN = StickerServer.BASE + "/images/grin.png";
    static final String WINK = StickerServer.BASE + "/images/wink.png";

    StickerServer server;
    MainActivity main;

    @Before
    public void start() throws Exception {
        server = StickerServer.start();
        main = App.main();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static FavoriteDbAdapter database() {
        return new FavoriteDbAdapter(RuntimeEnvironment.getApplication()).createDatabase().open();
    }

    /** The favourites rows as "catid imageid imageurl". */
    private static List<String> favourites() {
        Cursor cursor = database().getAllFavorites();
        String[] rows = new String[cursor.getCount()];
        // The cursor starts before the first row, so moveToNext visits every row, and getPosition
        // indexes the array.
        while (cursor.moveToNext()) {
            // Column 1 is the category id, 3 the image id and 2 the URL. For example,
            // insertFavorite("1", GRIN, "101") reads back as "1 101 " followed by the grin URL.
            rows[cursor.getPosition()] = cursor.getString(1) + " " + cursor.getString(3) + " " + cursor.getString(2);
        }
        return Arrays.asList(rows);
    }

    /** The titles of the open context menu. */
    private static List<String> menu() {
        // The latest AlertDialog is the menu that a sticker tap opens; its items are the menu
        // entries.
        Adapter items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            titles.add(items.getItem(i).toString());
        }
        return titles;
    }

    private static int marker(DetailsActivity details, int position) throws Exception {
        // Idles first, so that a UI update posted after a favourite change is applied before the
        // marker is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Gives the visibility of the favourite marker in the cell at position: VISIBLE for a
        // favourite and GONE otherwise, as the tests assert.
        return App.stickers(details).getChildAt(position).findViewById(R.id.btnbfav).getVisibility();
    }

    @Test
    public void stickerGridReadsSavedFavouritesThenMarksThem() throws Exception {
        // Saved before the screen opens, so the marking can only come from reading the database
        // when the stickers load.
        database().insertFavorite("1", WINK, "102");
        DetailsActivity details = App.open(main, 1);
        assertEquals(2, App.stickers(details).getAdapter().getCount());
        assertEquals(GRIN, App.sticker(details, 0).getImageUrl());
        assertFalse(App.sticker(details, 0).isFavorite());
        assertTrue(App.sticker(details, 1).isFavorite());
        GridView grid = App.stickers(details);
        // Both cells must be laid out before their markers can be read.
        App.until(() -> grid.getChildCount() == 2);
        assertEquals(View.GONE, marker(details, 0));
        assertEquals(View.VISIBLE, marker(details, 1));
    }

    @Test
    public void stickerErrorsShowToastAndDismissProgress() throws Exception {
        // Every request for category "json" gets a body that can't be parsed.
        server.http.createContext("/stickers/json", exchange -> StickerServer.send(exchange, 200, "not json"));
        // Each row pairs a category id with the toast expected for it. Three-digit ids get a
        // handler that answers with that HTTP status, and "down" stops the server. "3" and "9"
        // rely on the server's own answers.
        String[][] cases = {
                {"3", "Please try again later"},
                {"9", "No category with id 9"},
                {"json", "Error Occured [Server's JSON response might be invalid]!"},
                {"404", "Requested resource not found"},
                {"500", "Something went wrong at server end"},
                {"down", "Unexpected Error occcured! [Most common Error: Device might not be connected to Internet or remote server is not up and running]"},
        };
        for (String[] c : cases) {
            // The pattern needs exactly three digits, so "3" and "9" fall through to the server's
            // normal answers.
            if (c[0].matches("\\d\\d\\d")) {
                server.http.createContext("/stickers/" + c[0], exchange -> StickerServer.send(exchange, Integer.parseInt(c[0]), "error"));
            } else if (c[0].equals("down")) {
                server.stop();
            }
            CategoryBean category = new CategoryBean();
            category.setId(c[0]);
            // Built straight from an intent rather than by a tap, so any id can be requested, even
            // one that is not in the grid.
            DetailsActivity details = App.details(new Intent(main, DetailsActivity.class).putExtra("categoryBean", category));
            // The progress dialog closing marks the end of the request; after that, the latest
            // toast is this case's error.
            App.until(() -> !details.progressDialog.isShowing());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // The last case stopped the server, so a new one is started for @After.
        server = StickerServer.start();
    }

    @Test
    public void favouritesGridShowsEverySavedFavouriteFromDatabase() throws Exception {
        database().insertFavorite("1", GRIN, "101");
        database().insertFavorite("2", StickerServer.BASE + "/images/cat.png", "201");
        // With the server down, the two rows can only come from the database.
        server.stop();
        DetailsActivity details = App.open(main, 0);
        GridView grid = App.stickers(details);
        assertEquals(2, grid.getAdapter().getCount());
        // Expects getCategoryId of the second row to return "201", the third value that was passed
        // to insertFavorite.
        assertEquals("201", App.sticker(details, 1).getCategoryId());
        server = StickerServer.start();
    }

    @Test
    public void tapWaitsForImageThenOpensMenuAndPreviewUntilMenuCloses() throws Exception {
        // Position 2 opens Animals, whose second sticker is the dog.
        DetailsActivity animals = App.open(main, 2);
        GridView grid = App.stickers(animals);
        App.until(() -> grid.getChildCount() == 2);
        // the dog's image is missing on the server, so it never loads
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("Please wait while image is loading", ShadowToast.getTextOfLatestToast());
        // A tap on a sticker that has not loaded only shows a toast: no menu opens and the preview
        // stays hidden.
        assertEquals(View.GONE, animals.findViewById(R.id.imagenew).getVisibility());

        DetailsActivity details = App.open(main, 1);
        App.tap(details, 0);
        assertEquals(List.of("Add to Favourite", "Share Image"), menu());
        ImageView preview = details.findViewById(R.id.imagenew);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The preview fills in after the menu opens; 64 is the width this test expects of the grin
        // image.
        App.until(() -> preview.getDrawable() != null);
        assertEquals(64, preview.getDrawable().getIntrinsicWidth());
        // The tap also writes the preview image into a file on external storage, which must not be
        // empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MeeguImages/image_temp.jpg").length() > 0);

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Dialog delivers its dismiss listener as a message on the main looper, so the preview is
        // hidden only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, preview.getVisibility());
    }

    @Test
    public void tapPreviewFailsQuietlyOrArrivesAfterTheTap() throws Exception {
        DetailsActivity details = App.open(main, 1);
        // a first tap whose preview file can't be written still opens and closes the menu
        File folder = new File(Environment.getExternalStorageDirectory(), "MeeguImages");
        // A plain file that has the folder's name stops the folder from being created, so writing
        // the preview file fails.
        assertTrue(folder.createNewFile());
        App.tap(details, 0);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = details.findViewById(R.id.imagenew);
        // The failed write shows no error, and the preview still ends hidden once the menu closes.
        assertEquals(View.GONE, preview.getVisibility());

        // an image missing from the disk cache is downloaded, and sent only once the tap returned
        folder.delete();
        CountDownLatch tapped = new CountDownLatch(1);
        // Holds the grin response until the tap has returned. If the tap waited for this download,
        // it would never return.
        server.http.createContext("/images/grin.png", exchange -> {
            try {
                tapped.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The path is relative to the working directory, so the tests must run from the
            // project root.
            StickerServer.send(exchange, 200, Files.readAllBytes(Path.of("stubs/stickerserver/images/grin.png")));
        });
        ImageLoader.getInstance().getDiskCache().get(GRIN).delete();
        // App.tap waits only for the grid item to report loaded, which it still does, so it
        // returns while the download is held.
        App.tap(details, 0);
        tapped.countDown();
        App.until(() -> preview.getDrawable() != null);
        assertEquals(View.VISIBLE, preview.getVisibility());
    }

    @Test
    public void addAndDeleteFavouriteInCategorySurviveReopening() throws Exception {
        DetailsActivity details = App.open(main, 1);
        App.tap(details, 0);
        // Item 0 is "Add to Favourite" while the sticker is not saved.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Grin is stored with category "1" and image id "101", in the field order that
        // favourites() uses.
        assertEquals(List.of("1 101 " + GRIN), favourites());
        assertEquals(View.VISIBLE, marker(details, 0));

        // A new DetailsActivity for the same category reads the row back, so the favourite state
        // outlives the screen.
        DetailsActivity reopened = App.open(main, 1);
        assertTrue(App.sticker(reopened, 0).isFavorite());
        App.tap(reopened, 0);
        // Once the sticker is saved, the first menu entry turns into delete.
        assertEquals(List.of("Delete from Favourite", "Share Image"), menu());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(List.of(), favourites());
        assertEquals(View.GONE, marker(reopened, 0));
        // A third opening shows that the delete reached the database, not just the cell.
        assertFalse(App.sticker(App.open(main, 1), 0).isFavorite());
    }

    @Test
    public void deleteInFavouritesGridRebuildsItWithoutTheSticker() throws Exception {
        database().insertFavorite("1", GRIN, "101");
        database().insertFavorite("1", WINK, "102");
        // The favourites screen lists both saved rows, with grin first.
        DetailsActivity details = App.open(main, 0);
        App.tap(details, 0);
        assertEquals(List.of("Delete from Favourite", "Share Image"), menu());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(List.of("1 102 " + WINK), favourites());
        // The grid is rebuilt from the remaining row, so wink moves to position 0.
        assertEquals(1, App.stickers(details).getAdapter().getCount());
        assertEquals(WINK, App.sticker(details, 0).getImageUrl());
    }

    @Test
    public void shareSendsPreviewAsPng() throws Exception {
        DetailsActivity details = App.open(main, 1);
        // Shares wink, the second sticker of category 1.
        App.tap(details, 1);
        // The preview must be drawn and laid out with a width before sharing.
        App.until(() -> details.previewImage.getDrawable() != null && details.previewImage.getWidth() > 0);
        // Item 1 is "Share Image".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        // the receiving app reads the file that was written, through the app's provider
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Without this grant, the app that is picked could not open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] written = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "temporary_file.png").toPath());
        assertTrue(written.length > 0);
        // Reading through the content resolver goes through SharedImageProvider, and the bytes
        // must equal the file that was written.
        try (InputStream in = details.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(written, in.readAllBytes());
        }
    }
}
