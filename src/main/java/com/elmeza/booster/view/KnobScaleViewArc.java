/*
 * Knob whose listener hears onSpin for every touch step, even when the volume stays the same, and
 * onVolumeChanged only when the volume moves; the base class drives both through onTurn. It also
 * draws a level arc between the tick ring and the knob.
 */
package com.elmeza.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Rotary knob with a tick scale and an arc showing the level from the start of the sweep to the
 * pointer. Reports every turning step and each volume change. Disabled until setEnable(true).
 */
public class KnobScaleViewArc extends BaseKnobView {

    public interface OnVolumeChangeListener {
        void onSpin(int progress);

        void onVolumeChanged(int volume);
    }

    private static final int ARC = 0xFFFF9800;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private OnVolumeChangeListener listener;

    public KnobScaleViewArc(Context context) {
        this(context, null);
    }

    public KnobScaleViewArc(Context context, AttributeSet attrs) {
        // Passing false makes touches return false and activeColor give grey until
        // setEnable(true).
        super(context, attrs, false);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void onTurn(int volume, boolean changed) {
        if (listener == null) {
            return;
        }
        listener.onSpin(volume);
        if (changed) {
            listener.onVolumeChanged(volume);
        }
    }

    @Override
    void drawLevel(Canvas canvas, float cx, float cy, float radius, float sweep) {
        // At 0.75 of the radius the arc sits between the ticks (0.84 to 0.97) and the knob (0.66);
        // for example, at level 0.5 the base passes sweep 135, so the arc runs from 135 to 270
        // degrees and ends at 12 o'clock.
        float r = radius * 0.75f;
        arcBounds.set(cx - r, cy - r, cx + r, cy + r);
        arcPaint.setStrokeWidth(radius * 0.06f);
        arcPaint.setColor(activeColor(ARC));
        canvas.drawArc(arcBounds, START_ANGLE, sweep, false, arcPaint);
    }
}
