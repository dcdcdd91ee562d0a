package com.elmeza.booster.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Rotary knob with a tick scale. Reports each volume change while turning and the final volume
 * when the finger is lifted. Enabled by default.
 */
public class KnobScaleView extends BaseKnobView {

    public interface OnVolumeChangeListener {
        void onVolumeChanged(int progress);

        void onVolumeChangeFinished(int progress);
    }

    private OnVolumeChangeListener listener;

    public KnobScaleView(Context context) {
        this(context, null);
    }

    public KnobScaleView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    void onTurn(int volume, boolean changed) {
        if (changed && listener != null) {
            listener.onVolumeChanged(volume);
        }
    }

    @Override
    void onTurnEnd(int volume) {
        if (listener != null) {
            listener.onVolumeChangeFinished(volume);
        }
    }
}
