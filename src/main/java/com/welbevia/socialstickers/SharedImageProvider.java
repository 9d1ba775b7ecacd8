/*
 * Serves one PNG file to the app that receives a share, giving read access only. Every open maps
 * to sharedImageFile(), so each share overwrites the file that an earlier receiver may still be
 * reading. Query, insert, delete and update do nothing.
 */
package com.welbevia.socialstickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the app that is picked in the share chooser read the image that DetailsActivity writes for
 * sharing, through a content URI and the read grant of the share intent.
 */
public class SharedImageProvider extends ContentProvider {
    /**
     * The path in this URI is never read; only the authority matters for reaching this provider.
     */
    static final Uri SHARED_IMAGE = Uri.parse("content://com.welbevia.socialstickers.sharedimage/temporary_file.png");

    @Override
    public boolean onCreate() {
        // Needs no setup, because the file is looked up again on each open.
        return true;
    }

    /** The file that the share action writes and this provider serves. */
    static File sharedImageFile() {
        return new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.png");
    }

    /** Opens the shared image read-only, whatever the URI names. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // When nothing has been shared yet, no file exists and open throws FileNotFoundException;
        // the mode asked for is ignored.
        return ParcelFileDescriptor.open(sharedImageFile(), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Fixed to match the PNG that the share writes and the image/png type that the share
        // intent carries.
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
