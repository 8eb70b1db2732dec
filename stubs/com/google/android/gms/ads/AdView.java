// Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView): a plain
// placeholder banner that shows "Ad" and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Placeholder banner: white "Ad" on a dark grey strip. Usable from XML layouts.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Nothing is fetched: the placeholder stays as it is.
     */
    public void loadAd(AdRequest request) {
    }
}
