package com.velroren.android.outworld;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri a photo picker returns into a file path the app can store and decode.
 */
public class GetFilePathFromDevice {

    /**
     * A file Uri gives its path; a content Uri gives the MediaStore DATA column of its row, or
     * null when the provider has no such row or column.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                return cursor.getString(columnIndex);
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
