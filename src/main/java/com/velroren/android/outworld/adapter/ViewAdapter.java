package com.velroren.android.outworld.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Shared view helpers: the theme colour picked in the drawer, and downsampled photo decoding.
 * The colour is stored in the "ads" preferences under "color": "Default" keeps the layout's own
 * colours, any other value ends in "#RRGGBB" (for example "Pink #EC407A").
 */
public class ViewAdapter {

    /**
     * Tints a page's background with a light shade of the picked colour, so text on it stays
     * readable.
     */
    public static void ChangeColor(View view, Activity activity) {
        Integer color = pickedColor(activity);
        if (color != null) {
            view.setBackgroundColor(Color.argb(0x30, Color.red(color), Color.green(color), Color.blue(color)));
        }
    }

    /**
     * Gives a profile's header background and its toolbar the picked colour.
     */
    public static void ChangeColor(View background, Toolbar toolbar, Activity activity) {
        Integer color = pickedColor(activity);
        if (color != null) {
            background.setBackgroundColor(color);
            toolbar.setBackgroundColor(color);
        }
    }

    /**
     * Tints a list page and gives its two bars (search and buttons) the picked colour.
     */
    public static void ChangeColor(View view, View searchBar, View buttonBar, Activity activity) {
        ChangeColor(view, activity);
        Integer color = pickedColor(activity);
        if (color != null) {
            searchBar.setBackgroundColor(color);
            buttonBar.setBackgroundColor(color);
        }
    }

    /**
     * The picked colour, or null while it is "Default".
     */
    private static Integer pickedColor(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
        String color = prefs.getString("color", "Default");
        if (color.equals("Default")) {
            return null;
        }
        return Color.parseColor(color.substring(color.length() - 7));
    }

    /**
     * Two-pass decode of an image file: the first pass reads only the size, the second decodes
     * it downsampled to about the requested size. Gives null for a file it cannot read.
     */
    public static Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * The largest power of two that keeps both halved sides above the requested ones.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
