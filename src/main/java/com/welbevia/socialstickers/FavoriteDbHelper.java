package com.welbevia.socialstickers;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled favorite.sqlite asset into the app's databases folder on first use. The
 * schema comes only from that asset, so onCreate and onUpgrade do nothing.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper{

    private static String logTag = "DataBaseHelper";
    private static String databasePath = "";
    private static String databaseName = "favorite.sqlite";

    private final Context context;

    private SQLiteDatabase database;


    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public FavoriteDbHelper(Context context) {

        super(context, databaseName, null, 1);
        // databasePath is static, so the most recently constructed helper sets it for every
        // instance.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        this.context = context;
    }

	/**
     * Creates an empty database on the system and rewrites it with your own database.
	 * */
    public void createDataBase() throws IOException{

        boolean dbExist = checkDataBase();

        if(!dbExist){
            // Opening and closing creates the databases folder and an empty file at the target
            // path, so the FileOutputStream below can open it before the copy overwrites it.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
                Log.e(logTag, "createDatabase database created");
            }
            catch (IOException e) {
                // Rethrown as an Error, so callers catching IOException or Exception will not
                // catch it.
                throw new Error("ErrorCopyingDataBase");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){

        String myPath = databasePath + databaseName;
        File file = new File(myPath);
        // Only existence is checked, so any file already present is never recopied, whatever it
        // holds.
        return file.exists();
    }


    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException{

        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open(databaseName);

        // Path to the just created empty db
        String outFileName = databasePath + databaseName;

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public boolean openDataBase() throws SQLException{

        //Open the database
        String myPath = databasePath + databaseName;
        // CREATE_IF_NECESSARY turns a missing file into a new empty database, without the fav
        // table, instead of an exception.
        database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }

    @Override
    public synchronized void close() {

        // Closes the handle from openDataBase as well as the one the base class manages.
        if(database != null)
            database.close();

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
