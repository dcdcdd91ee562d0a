/*
 * Draws the latest waveform as a connected line across the whole view. A producer hands over each
 * frame through onWaveform, which keeps the array and schedules a redraw; onDraw then turns each
 * pair of neighbouring samples into one line segment. The point buffer is kept between frames and
 * only grows. Nothing is drawn until the first waveform arrives.
 */
package com.elmeza.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView extends View implements WaveformListener {
    /**
     * The caller's array itself, not a copy, so later writes to it show on the next draw.
     */
    private byte[] waveform;
    private float[] points;
    private Rect bounds = new Rect();
    private Paint paint = new Paint();

    public VisualizerView(Context context) {
        super(context);
        init();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.waveform = null;
        this.paint.setStrokeWidth(1.0F);
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.rgb(0, 128, 255));
    }

    @Override
    public void onWaveform(byte[] bytes) {
        this.waveform = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.waveform != null) {
            // Four floats (x0, y0, x1, y1) per segment. The buffer is grown only when too small
            // and is never shrunk.
            if (this.points == null || this.points.length < this.waveform.length * 4) {
                this.points = new float[(this.waveform.length * 4)];
            }
            this.bounds.set(0, 0, getWidth(), getHeight());
            // (byte) (sample + 128) turns the unsigned 8-bit sample into a signed value centred on zero
            for (int i = 0; i < this.waveform.length - 1; i++) {
                // The maths is done in int before the cast, so x is truncated: width 1000 and 3
                // samples give x = 0, 500, 1000.
                this.points[i * 4] = (float) ((this.bounds.width() * i) / (this.waveform.length - 1));
                // Height 200 and a stored byte of -64 give a value of 64, so y = 100 + 64 * 100 /
                // 128 = 150, below the centre line.
                this.points[(i * 4) + 1] = (float) ((this.bounds.height() / 2) + (((byte) (this.waveform[i] + 128) * (this.bounds.height() / 2)) / 128));
                this.points[(i * 4) + 2] = (float) ((this.bounds.width() * (i + 1)) / (this.waveform.length - 1));
                this.points[(i * 4) + 3] = (float) ((this.bounds.height() / 2) + (((byte) (this.waveform[i + 1] + 128) * (this.bounds.height() / 2)) / 128));
            }
            // Only this waveform's segments; the rest of the buffer is unused or stale.
            canvas.drawLines(this.points, 0, (this.waveform.length - 1) * 4, this.paint);
        }
    }
}
