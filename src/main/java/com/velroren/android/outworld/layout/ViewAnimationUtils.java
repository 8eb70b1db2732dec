/*
 * Animates a view's layout height, frame by frame, through an anonymous Animation that writes
 * LayoutParams.height and requests a new layout. expand measures the view at its parent's width to
 * find its full height. It grows the view from 1 px to that height and ends at WRAP_CONTENT.
 * collapse shrinks the view from its current measured height and ends GONE, with WRAP_CONTENT
 * restored. Both take their length from duration.
 */
package com.velroren.android.outworld.layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens and closes a panel by animating its height. expand ends with the panel VISIBLE at its
 * natural height, collapse ends with it GONE.
 */
public class ViewAnimationUtils {

    public static void expand(final View v) {
        // The parent must already be laid out; an exact width with an unspecified height makes the
        // view report the full height its content needs.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        // A height of 0 would cancel the animation on older versions, so it starts at 1.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets WRAP_CONTENT instead of the fixed height, so the view can
                // still resize with its content afterwards.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework that the view's size changes during the animation.
                return true;
            }
        };
        animation.setDuration(duration(v, targetHeight));
        v.startAnimation(animation);
    }

    public static void collapse(final View v) {
        // The view must have been measured already; an unmeasured view gives 0 and collapses at
        // once.
        final int initialHeight = v.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration(v, initialHeight));
        v.startAnimation(animation);
    }

    /**
     * One millisecond per density-independent pixel of height.
     */
    private static long duration(View v, int height) {
        // Example: 300 px at density 2 is 150 dp, so the animation lasts 150 ms.
        return (long) (height / v.getContext().getResources().getDisplayMetrics().density);
    }
}
