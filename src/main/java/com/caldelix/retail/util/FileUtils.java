/*
 * Turns a picked Uri into a file path. A file Uri gives its path directly, and a content Uri is
 * looked up through the resolver's DATA column.
 */
package com.caldelix.retail.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked file's Uri, or null when the provider gives none.
 */
public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Asks only for the DATA column, and only the first row is read.
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (RuntimeException e) {
                // A provider without a DATA column, or any other query error, gives null, like
                // other schemes do.
                return null;
            } finally {
                // Closes the cursor on every path, including the early return of the found path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
