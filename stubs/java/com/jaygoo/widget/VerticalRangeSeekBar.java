// Stand-in for the RangeSeekBar library's VerticalRangeSeekBar class, written from the app's calls.
package com.jaygoo.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The same slider, laid out, drawn and dragged vertically with the minimum at the bottom. */
public class VerticalRangeSeekBar extends RangeSeekBar {
    public VerticalRangeSeekBar(Context context) {
        super(context);
    }

    public VerticalRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    boolean isVertical() {
        return true;
    }
}
