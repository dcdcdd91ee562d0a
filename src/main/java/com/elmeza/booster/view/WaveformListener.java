/*
 * Callback through which a producer hands waveform byte arrays to views.
 */
package com.elmeza.booster.view;

public interface WaveformListener {
    void onWaveform(byte[] waveform);
}
