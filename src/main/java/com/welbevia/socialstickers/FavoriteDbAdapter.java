/*
 * Wraps the favourites SQLite database through FavoriteDbHelper. The steps are createDatabase to
 * make sure the file exists, then open to get a handle, then queries, inserts and deletes on the
 * fav table (catid, imageurl, imageid). database stays null until open succeeds, so both calls
 * must come before any other method. Cursors are returned to the caller, who must close them.
 */
package com.welbevia.socialstickers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class FavoriteDbAdapter {
    private SQLiteDatabase database;
    private final Context context;
    private FavoriteDbHelper dbHelper;

    public FavoriteDbAdapter(Context context) {
        this.context = context;
        dbHelper = new FavoriteDbHelper(this.context);
    }

    /**
     * An IOException is turned into an Error, which is unchecked and is not an SQLException, so
     * callers that catch SQLException won't see it.
     */
    public FavoriteDbAdapter createDatabase() throws SQLException
    {
        try
        {
            dbHelper.createDataBase();
        }
        catch (IOException mIOException)
        {
            Log.e("DataAdapter", mIOException.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * The file is first opened directly with CREATE_IF_NECESSARY, then closed together with the
     * helper's handle. getReadableDatabase then opens it again, and only that last handle is kept.
     */
    public FavoriteDbAdapter open() throws SQLException
    {
        try
        {
            dbHelper.openDataBase();
            dbHelper.close();
            database = dbHelper.getReadableDatabase();
        }
        catch (SQLException mSQLException)
        {
            Log.e("DataAdapter", "open >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    public void close()
    {
        dbHelper.close();
    }

    public Cursor getFavoritesByCategory(String categoryId)
    {
        try
        {
            // The value is passed as a bound ? argument, so it needs no quoting. A null categoryId
            // becomes the text "null" via String.valueOf and matches only rows whose catid is that
            // text.
            String sql ="SELECT * FROm fav where catid=?";

            Cursor mCur = database.rawQuery(sql, new String[]{String.valueOf(categoryId)});
            return mCur;
        }
        catch (SQLException mSQLException)
        {
            Log.e("DataAdapter", "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    public Cursor getAllFavorites()
    {
        try
        {
            // Returns every row; nothing here limits or orders the result.
            String sql ="SELECT * FROm fav";

            Cursor mCur = database.rawQuery(sql, null);
            return mCur;
        }
        catch (SQLException mSQLException)
        {
            Log.e("DataAdapter", "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * getReadableDatabase usually returns a writable handle, which is what lets this insert
     * succeed. Nothing here stops duplicate rows.
     */
    public boolean insertFavorite(String catid,String imageurl,String imageid)
    {
        try
        {
            ContentValues cv = new ContentValues();
            cv.put("catid", catid);
            cv.put("imageurl", imageurl);
            cv.put("imageid", imageid);
            long rowId = database.insert("fav",null, cv);
            Log.d("SaveEmployee", "informationsaved");
            // insert returns -1 when the row is not saved; false is returned then, or when an
            // exception is thrown.
            return rowId != -1;
        }
        catch (Exception ex)
        {
            Log.d("SaveEmployee", ex.toString());
            return false;
        }
    }

    /**
     * Removes matching rows in every category. Any exception is swallowed, including the one
     * thrown when open was never called.
     */
    public void deleteFavoriteByImageId(String imageid)
    {
        try
        {
            database.execSQL("delete from fav where imageid=?", new Object[]{imageid});
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Removes only rows that match both the category and the image. Errors are swallowed as in
     * deleteFavoriteByImageId.
     */
    public void deleteFavorite(String catid,String imageid)
    {
        try
        {
            database.execSQL("delete from fav where catid=? and  imageid=?", new Object[]{catid, imageid});
        }
        catch (Exception ex)
        {

        }
    }
}
