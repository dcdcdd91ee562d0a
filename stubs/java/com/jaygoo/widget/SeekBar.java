// Stand-in for the RangeSeekBar library's SeekBar (thumb) class, written from the app's calls.
package com.jaygoo.widget;

import android.graphics.drawable.Drawable;

public class SeekBar {
    private final RangeSeekBar owner;
    Drawable thumb;

    SeekBar(RangeSeekBar owner) {
        this.owner = owner;
    }

    /** Sets the thumb drawable (0 clears it, falling back to a filled circle). */
    public void setThumbDrawableId(int drawableResId) {
        thumb = drawableResId == 0 ? null : owner.getContext().getDrawable(drawableResId);
        owner.requestLayout();
        owner.invalidate();
    }
}
