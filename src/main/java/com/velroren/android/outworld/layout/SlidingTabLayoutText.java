package com.velroren.android.outworld.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * SlidingTabLayout whose tabs show an icon above the title, one icon per tab in tab order.
 * The icons must be set before setViewPager, which builds the tabs.
 */
public class SlidingTabLayoutText extends SlidingTabLayout {

    private Integer[] mIconResourceArray;

    public SlidingTabLayoutText(Context context) {
        super(context);
    }

    public SlidingTabLayoutText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayoutText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIconResourceArray(Integer[] drawableIds) {
        mIconResourceArray = drawableIds;
    }

    @Override
    protected TextView createTabView(Context context, int position) {
        TextView textView = super.createTabView(context, position);
        if (mIconResourceArray != null && position < mIconResourceArray.length) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, mIconResourceArray[position], 0, 0);
        }
        return textView;
    }
}
