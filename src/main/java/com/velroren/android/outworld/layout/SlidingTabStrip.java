/*
 * Draws two lines along the bottom of the tab views it holds: a thin translucent border across the
 * full width, and a thicker indicator under the selected tab. SlidingTabLayout passes in the
 * pager's position and scroll fraction through onViewPagerPageChanged, which stores them and asks
 * for a redraw. onDraw then places the indicator between the current tab and the next one in
 * proportion to that fraction. When the colorizer gives the two tabs different colours, it also
 * blends them.
 */
package com.velroren.android.outworld.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row inside SlidingTabLayout that holds the tab views and draws the line under the selected
 * one, sliding it between two tabs while the pager scrolls.
 */
class SlidingTabStrip extends LinearLayout {

    private static final int BOTTOM_BORDER_THICKNESS_DIPS = 1;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    /**
     * Indicator colour used when no TabColorizer is set.
     */
    private static final int DEFAULT_INDICATOR_COLOR = 0xFFFFC107;

    private final int mBottomBorderThickness;
    private final Paint mBottomBorderPaint;
    private final int mSelectedIndicatorThickness;
    private final Paint mSelectedIndicatorPaint;

    /**
     * Index of the tab the indicator starts from; it begins at 0.
     */
    private int mSelectedPosition;
    /**
     * Fraction from 0 to 1 of the way towards the next tab.
     */
    private float mSelectionOffset;
    private SlidingTabLayout.TabColorizer mCustomTabColorizer;

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout skips its own onDraw by default, so without this neither line would be
        // drawn.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;
        mBottomBorderThickness = (int) (BOTTOM_BORDER_THICKNESS_DIPS * density);
        mBottomBorderPaint = new Paint();
        // Black at alpha 0x26, a faint dark line.
        mBottomBorderPaint.setColor(Color.argb(0x26, 0, 0, 0));
        mSelectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        mSelectedIndicatorPaint = new Paint();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        mCustomTabColorizer = customTabColorizer;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    private int indicatorColor(int position) {
        return mCustomTabColorizer != null
                ? mCustomTabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        if (childCount > 0) {
            // Relies on mSelectedPosition naming an existing tab; the callers in SlidingTabLayout
            // pass pager positions.
            View selectedTitle = getChildAt(mSelectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = indicatorColor(mSelectedPosition);
            if (mSelectionOffset > 0f && mSelectedPosition < (childCount - 1)) {
                int nextColor = indicatorColor(mSelectedPosition + 1);
                if (color != nextColor) {
                    // With a fraction of 0.25 the result is a quarter the next tab's colour and
                    // three quarters the current one's.
                    color = blendColors(nextColor, color, mSelectionOffset);
                }
                // Slides the line towards the next tab.
                View nextTitle = getChildAt(mSelectedPosition + 1);
                // Example: current tab 0 to 100 px, next tab 100 to 250 px, fraction 0.5 gives an
                // indicator from 50 to 175 px.
                left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
            }
            mSelectedIndicatorPaint.setColor(color);
            canvas.drawRect(left, height - mSelectedIndicatorThickness, right, height, mSelectedIndicatorPaint);
        }
        // The border is drawn on every frame, also when there are no tabs.
        canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);
    }

    /**
     * Mixes two colours: ratio 1 gives color1, ratio 0 gives color2.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // Alpha is left out, so the blended colour is always opaque.
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
