package com.elmeza.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Rotary knob base: keeps the volume in [min, max], draws a knob with a tick scale over a 270
 * degree sweep (bottom-left clockwise to bottom-right) and a pointer, and turns with a finger.
 * Subclasses decide which listener calls a turn produces.
 */
abstract class BaseKnobView extends View {
    /** Screen angles in degrees, clockwise, 0 = 3 o'clock. */
    static final float START_ANGLE = 135f;
    static final float SWEEP_ANGLE = 270f;
    /** At most this many scale intervals; smaller ranges get one tick per step. */
    private static final int MAX_TICK_STEPS = 30;

    static final int ACCENT = 0xFF2196F3;
    static final int GREY = 0xFF757575;
    private static final int TICK_OFF = 0xFFBDBDBD;
    private static final int KNOB = 0xFF424242;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int minVolume = 0;
    private int maxVolume = 15;
    private int volume = 0;
    private boolean enable;

    BaseKnobView(Context context, AttributeSet attrs, boolean enable) {
        super(context, attrs);
        this.enable = enable;
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        knobPaint.setColor(KNOB);
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Called for every touch step (down, move, up) with the volume after it. */
    abstract void onTurn(int volume, boolean changed);

    /** Called once the finger is lifted. */
    void onTurnEnd(int volume) {
    }

    /** Draws what sits between scale and knob; {@code sweep} runs from the start to the pointer. */
    void drawLevel(Canvas canvas, float cx, float cy, float radius, float sweep) {
    }

    public void setMinVolume(int min) {
        minVolume = min;
        setVolume(volume);
    }

    public void setMaxVolume(int max) {
        maxVolume = max;
        setVolume(volume);
    }

    /** Clamps and redraws; calls no listener. */
    public void setVolume(int volume) {
        this.volume = clamp(volume);
        invalidate();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    /** {@code color} when enabled, grey otherwise. */
    int activeColor(int color) {
        return enable ? color : GREY;
    }

    private int clamp(int value) {
        return Math.max(minVolume, Math.min(maxVolume, value));
    }

    private float fraction() {
        int range = maxVolume - minVolume;
        return range > 0 ? (volume - minVolume) / (float) range : 0f;
    }

    /** Maps a touch point to a volume; the dead zone at the bottom snaps to the nearest end. */
    private int volumeAt(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double along = ((angle - START_ANGLE) % 360 + 360) % 360;
        if (along > SWEEP_ANGLE) {
            along = along < SWEEP_ANGLE + (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        return clamp(minVolume + (int) Math.round(along / SWEEP_ANGLE * (maxVolume - minVolume)));
    }

    private void turnTo(float x, float y) {
        int next = volumeAt(x, y);
        boolean changed = next != volume;
        if (changed) {
            volume = next;
            invalidate();
        }
        onTurn(volume, changed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                turnTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                turnTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                turnTo(event.getX(), event.getY());
                onTurnEnd(volume);
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                onTurnEnd(volume);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float level = fraction();

        // Scale: ticks lit up to the current level.
        int range = maxVolume - minVolume;
        int steps = range > 0 && range <= MAX_TICK_STEPS ? range : MAX_TICK_STEPS;
        tickPaint.setStrokeWidth(radius * 0.03f);
        for (int i = 0; i <= steps; i++) {
            float f = i / (float) steps;
            double a = Math.toRadians(START_ANGLE + SWEEP_ANGLE * f);
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            tickPaint.setColor(f <= level + 1e-4f ? activeColor(ACCENT) : TICK_OFF);
            canvas.drawLine(cx + cos * radius * 0.84f, cy + sin * radius * 0.84f,
                    cx + cos * radius * 0.97f, cy + sin * radius * 0.97f, tickPaint);
        }

        drawLevel(canvas, cx, cy, radius, SWEEP_ANGLE * level);

        // Knob and pointer.
        canvas.drawCircle(cx, cy, radius * 0.66f, knobPaint);
        double a = Math.toRadians(START_ANGLE + SWEEP_ANGLE * level);
        float cos = (float) Math.cos(a);
        float sin = (float) Math.sin(a);
        pointerPaint.setStrokeWidth(radius * 0.06f);
        pointerPaint.setColor(activeColor(ACCENT));
        canvas.drawLine(cx + cos * radius * 0.3f, cy + sin * radius * 0.3f,
                cx + cos * radius * 0.56f, cy + sin * radius * 0.56f, pointerPaint);
    }
}
