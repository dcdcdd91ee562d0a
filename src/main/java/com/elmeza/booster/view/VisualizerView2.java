/*
 * Shows the latest waveform in one of three styles, chosen by tapping the view. Mode 0 draws a
 * 1-pixel bar for every sample. Mode 1 draws a 6-pixel bar for every 18th sample. Mode 2 draws the
 * same connected line as VisualizerView. Each frame first paints the view white, then draws the
 * current mode from the array last passed to onWaveform.
 */
package com.elmeza.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VisualizerView2 extends View implements WaveformListener {
    /**
     * The caller's array itself, not a copy. It stays null until the first onWaveform, and onDraw
     * skips drawing until then.
     */
    private byte[] waveform;
    /**
     * Used only by mode 2, and only grown, never shrunk.
     */
    private float[] points;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();
    /**
     * Always 0, 1 or 2. onTouchEvent steps it, and onDraw switches on it.
     */
    private byte mode = 0;

    public VisualizerView2(Context context) {
        super(context);
        init();
    }

    public VisualizerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.waveform = null;
        this.paint.setStrokeWidth(1.0F);
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.rgb(0, 128, 255));
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onWaveform(byte[] bytes) {
        this.waveform = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.waveform == null) {
            return;
        }
        // Opaque white clears the earlier frame before the bars are drawn.
        canvas.drawColor(Color.WHITE);
        this.bounds.set(0, 0, getWidth(), getHeight());
        int i;
        switch (mode) {
            case 0:
                for (i = 0; i < this.waveform.length - 1; i++) {
                    float x = (float) ((getWidth() * i) / (this.waveform.length - 1));
                    // The bar runs from its top up to the bottom edge. Its height comes from the
                    // next sample, i + 1, not the one at x. Height 200 and a value of 64 give top
                    // 200 - 64 * 200 / 128 = 100, a bar half the view tall.
                    canvas.drawRect(x, (float) (this.bounds.height() - (((byte) (this.waveform[i + 1] + 128) * this.bounds.height()) / 128)), x + 1.0F, (float) this.bounds.height(), this.paint);
                }
                return;
            case 1:
                // The step of 18 leaves gaps between the 6-pixel bars. i stays below length - 1,
                // so i + 1 is always a valid index.
                for (i = 0; i < this.waveform.length - 1; i += 18) {
                    float x = (float) ((this.bounds.width() * i) / (this.waveform.length - 1));
                    canvas.drawRect(x, (float) (this.bounds.height() - (((byte) (this.waveform[i + 1] + 128) * this.bounds.height()) / 128)), x + 6.0F, (float) this.bounds.height(), this.paint);
                }
                break;
            case 2:
                // The same buffer rule as VisualizerView: four floats per segment, reallocated
                // only when the current waveform needs more room.
                if (this.points == null || this.points.length < this.waveform.length * 4) {
                    this.points = new float[(this.waveform.length * 4)];
                }
                for (i = 0; i < this.waveform.length - 1; i++) {
                    this.points[i * 4] = (float) ((this.bounds.width() * i) / (this.waveform.length - 1));
                    // This scales by (height / 2) / 128, so a full-scale sample reaches the edge.
                    this.points[(i * 4) + 1] = (float) ((this.bounds.height() / 2) + (((byte) (this.waveform[i] + 128) * (this.bounds.height() / 2)) / 128));
                    this.points[(i * 4) + 2] = (float) ((this.bounds.width() * (i + 1)) / (this.waveform.length - 1));
                    this.points[(i * 4) + 3] = (float) ((this.bounds.height() / 2) + (((byte) (this.waveform[i + 1] + 128) * (this.bounds.height() / 2)) / 128));
                }
                // Only this waveform's segments; the buffer may hold an earlier, longer one.
                canvas.drawLines(this.points, 0, (this.waveform.length - 1) * 4, this.paint);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN advances the mode. Returning true for it keeps the rest of that
        // gesture coming to this view.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Cycles 0 → 1 → 2 → 0. There is no invalidate here, so the new style first shows when the
        // next onWaveform triggers a redraw.
        this.mode = (byte) (this.mode + 1);
        if (this.mode >= 3) {
            this.mode = (byte) 0;
        }
        return true;
    }
}
