/*
 * Reads a named column of the cursor's current row as a String, returning "" whenever the lookup
 * throws, as it does for a missing column.
 */
package com.welbevia.socialstickers;

import android.database.Cursor;

public class CursorUtils {

    public static String getColumnString(Cursor cursor,String columnName)
    {
        String result = "";
        try
        {
            result = cursor.getString(cursor.getColumnIndex(columnName));
        }catch (Exception e)
        {
        }

        return result;
    }
}
