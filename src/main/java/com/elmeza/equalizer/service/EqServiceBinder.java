/*
 * Gives bound clients the equalizer engine through the AIDL interface that EQService returns from
 * onBind. It wraps the same engine instance that the service created and listens to. Band levels
 * are the only values rescaled: clients work in units 100 times coarser than the engine, so
 * setBandLevel multiplies by 100 and getBandLevel divides by 100. Listener registration is routed
 * to the engine's registerCallback and unregisterCallback.
 */
package com.elmeza.equalizer.service;

import app.equalizer.EqualizerCallback;
import app.bass.service.EqualizerService;

import java.util.List;

/**
 * AIDL stub that forwards each call to the engine. Calls from other processes arrive on binder
 * threads. Each method calls the engine method of the same name.
 */
public class EqServiceBinder extends app.equalizer.EqualizerService.Stub {
    private EqualizerService engine;

    public EqServiceBinder(EqualizerService engine) {
        this.engine = engine;
    }

    @Override
    public int getMaxVirtualizerStrength() {
        return this.engine.getMaxVirtualizerStrength();
    }

    @Override
    public int getMaxBassStrength() {
        return this.engine.getMaxBassStrength();
    }

    @Override
    public List<String> getPresetNames() {
        return this.engine.getPresetNames();
    }

    @Override
    public int getMaxVolume() {
        return this.engine.getMaxVolume();
    }

    @Override
    public List<String> getBandFrequencies() {
        return this.engine.getBandFrequencies();
    }

    @Override
    public int getBassStrength() {
        return this.engine.getBassStrength();
    }

    @Override
    public boolean isEnabled() {
        return this.engine.isEnabled();
    }

    @Override
    public int getPresetLevel(int preset, int band) {
        // Passed through unscaled, so preset levels come back in engine units, unlike
        // getBandLevel.
        return this.engine.getPresetLevel(preset, band);
    }

    @Override
    public void registerListener(EqualizerCallback callback) {
        this.engine.registerCallback(callback);
    }

    @Override
    public int getVolume() {
        return this.engine.getVolume();
    }

    @Override
    public void setBandLevel(int band, int level) {
        // A client level of 5 reaches the engine as 500.
        this.engine.setBandLevel(band, level * 100);
    }

    @Override
    public void unregisterListener(EqualizerCallback callback) {
        this.engine.unregisterCallback(callback);
    }

    @Override
    public void setVolume(int volume) {
        this.engine.setVolume(volume);
    }

    @Override
    public void setBassStrength(int strength) {
        this.engine.setBassStrength(strength);
    }

    @Override
    public void setAudioSession(int sessionId) {
        this.engine.setAudioSession(sessionId);
    }

    @Override
    public void stepVolume(boolean raise) {
        this.engine.stepVolume(raise);
    }

    @Override
    public int getPriority() {
        return this.engine.getPriority();
    }

    @Override
    public void setVirtualizerStrength(int strength) {
        this.engine.setVirtualizerStrength(strength);
    }

    @Override
    public void setReverbPreset(int preset) {
        this.engine.setReverbPreset(preset);
    }

    @Override
    public int getVirtualizerStrength() {
        return this.engine.getVirtualizerStrength();
    }

    @Override
    public void setPriority(int priority) {
        this.engine.setPriority(priority);
    }

    @Override
    public int getBandLevel(int band) {
        // Integer division truncates toward zero: 1599 becomes 15 and -250 becomes -2. A set
        // followed by a get therefore round-trips exactly.
        return this.engine.getBandLevel(band) / 100;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.engine.setEnabled(enabled);
    }

    @Override
    public void setNotificationEnabled(boolean enabled) {
        this.engine.setNotificationEnabled(enabled);
    }

    @Override
    public int getMinLevel() {
        // Returned without the /100 scaling applied to band levels, in whatever units the engine
        // uses.
        return this.engine.getMinLevel();
    }

    @Override
    public int getMaxLevel() {
        return this.engine.getMaxLevel();
    }
}
