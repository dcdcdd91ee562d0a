// Stand-in for the RangeSeekBar library's RangeSeekBar class, written from the app's calls.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import music.equalizer.bass.volume.booster.R;

/** A single-thumb slider; horizontal here, vertical (minimum at the bottom) in the subclass. */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SeekBar leftSeekBar = new SeekBar(this);
    private final float density;
    private OnRangeChangedListener listener;
    private float min = 0f, max = 100f, value = 0f;
    private int progressColor = 0xFF2196F3;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // This stub reads only rsb_min and rsb_max from styled attributes. The library's other
        // attributes, such as rsb_progress_color or rsb_thumb_drawable, are ignored, so the colour
        // and thumb come only from setProgressColor and setThumbDrawableId.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        try {
            setRange(a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f),
                    a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f));
        } finally {
            a.recycle();
        }
        value = min;
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    boolean isVertical() {
        return false;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        value = clamp(value);
        invalidate();
    }

    public void setValue(float value) {
        this.value = clamp(value);
        invalidate();
        if (listener != null) listener.onRangeChanged(this, this.value, this.value, false);
    }

    public float getMaxProgress() {
        return max;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private int thumbWidth() {
        Drawable d = leftSeekBar.thumb;
        int w = d == null ? -1 : d.getIntrinsicWidth();
        return w > 0 ? w : Math.round(24 * density);
    }

    private int thumbHeight() {
        Drawable d = leftSeekBar.thumb;
        int h = d == null ? -1 : d.getIntrinsicHeight();
        return h > 0 ? h : Math.round(24 * density);
    }

    /** Along-axis thumb size, used as end padding so the thumb stays inside the view. */
    private int thumbLength() {
        return isVertical() ? thumbHeight() : thumbWidth();
    }

    /** Pixel position (x, or y when vertical) of the minimum end of the track. */
    private float startPos() {
        return isVertical() ? getHeight() - getPaddingBottom() - thumbLength() / 2f
                : getPaddingLeft() + thumbLength() / 2f;
    }

    /** Pixel position of the maximum end of the track. */
    private float endPos() {
        return isVertical() ? getPaddingTop() + thumbLength() / 2f
                : getWidth() - getPaddingRight() - thumbLength() / 2f;
    }

    private float valueToPos(float v) {
        float frac = max > min ? (v - min) / (max - min) : 0f;
        return startPos() + frac * (endPos() - startPos());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thumbW = thumbWidth() + getPaddingLeft() + getPaddingRight();
        int thumbH = thumbHeight() + getPaddingTop() + getPaddingBottom();
        int length = Math.round(200 * density);
        int w = resolveSize(isVertical() ? thumbW : length, widthMeasureSpec);
        int h = resolveSize(isVertical() ? length : thumbH, heightMeasureSpec);
        setMeasuredDimension(Math.max(w, getSuggestedMinimumWidth()), Math.max(h, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean vertical = isVertical();
        float cross = vertical
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = startPos(), end = endPos(), pos = valueToPos(value);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * density);
        paint.setColor(0xFFBDBDBD);
        drawLine(canvas, vertical, cross, start, end);
        paint.setColor(progressColor);
        drawLine(canvas, vertical, cross, start, pos);

        float cx = vertical ? cross : pos, cy = vertical ? pos : cross;
        Drawable thumb = leftSeekBar.thumb;
        if (thumb != null) {
            int w = thumbWidth(), h = thumbHeight();
            int left = Math.round(cx - w / 2f), top = Math.round(cy - h / 2f);
            thumb.setBounds(left, top, left + w, top + h);
            thumb.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(progressColor);
            canvas.drawCircle(cx, cy, 12 * density, paint);
        }
    }

    private void drawLine(Canvas canvas, boolean vertical, float cross, float from, float to) {
        if (vertical) canvas.drawLine(cross, from, cross, to, paint);
        else canvas.drawLine(from, cross, to, cross, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                if (listener != null) listener.onStartTrackingTouch(this, true);
                dragTo(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
                setPressed(false);
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void dragTo(MotionEvent event) {
        float start = startPos(), end = endPos();
        float p = isVertical() ? event.getY() : event.getX();
        float frac = end != start ? (p - start) / (end - start) : 0f;
        frac = Math.max(0f, Math.min(1f, frac));
        value = clamp(min + Math.round(frac * (max - min)));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, value, value, true);
    }
}
