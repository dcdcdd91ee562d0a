/*
 * Runs audio effects (equalizer, bass boost, virtualizer, preset reverb and visualizer) on one
 * audio session and keeps their settings in fields, so the values survive while the effects are
 * released. init gets the AudioManager, has initEffects probe a temporary Equalizer for its level
 * range, center frequencies and preset names and load the saved values, registers the receiver,
 * and then calls setEnabled with the loaded flag. setEnabled builds or tears down the effects and
 * pushes the stored values into them. The setters store a value first and apply it only if the
 * matching effect exists. Visualizer data and the on/off state go to the registered callbacks, and
 * other changes reach the Listener.
 */
package app.bass.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.RemoteCallbackList;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.bass.presets.BandPresets;
import app.equalizer.EqualizerCallback;
import app.equalizer.log.Log;
import app.equalizer.prefs.Prefs;

/**
 * Owns the audio effects for one audio session and persists their settings under keys prefixed
 * with the package name. The effects are built when the service is enabled and released when it is
 * disabled or stopped; on disable the reverb and the visualizer are only turned off.
 */
public class EqualizerService {
    /**
     * Set through setAudioSession before init, because every effect constructor in this class
     * attaches to this session id.
     */
    private int audioSession;
    private AudioManager audioManager;
    private BroadcastReceiver stateReceiver;
    private Context context;
    /**
     * Loaded from preferences in initEffects, then written by setEnabled and persisted on every
     * call to it.
     */
    private boolean enabled;
    /**
     * While true, the next switch action enables whatever the current state is; init resets it to
     * true at its end.
     */
    private boolean firstToggle = true;
    private BassBoost bassBoost;
    private Equalizer equalizer;
    private PresetReverb presetReverb;
    private Virtualizer virtualizer;
    private Visualizer visualizer;
    private List<String> bandFrequencies;
    private RemoteCallbackList<EqualizerCallback> callbacks;
    /**
     * Held as a short, so setBassStrength narrows its int argument by casting.
     */
    private short bassStrength;
    /**
     * One entry per band the equalizer reports. It stays null until initEffects fills it, and
     * getBandLevel then returns 0.
     */
    private int[] bandLevels;
    private Listener listener;
    /**
     * With minLevel, this comes from getBandLevelRange, and setBandLevel clamps each stored level
     * to these bounds.
     */
    private int maxLevel;
    private int minLevel;
    private int priority;
    /**
     * Set after setReverbPreset writes preset levels. The next setBandLevel call then re-applies
     * all five stored levels instead of its own arguments, and clears the flag.
     */
    private boolean presetApplied;
    /**
     * 0 means no reverb; a value n above 0 selects reverb preset n-1 and row n-1 of presetTable.
     */
    private int reverbPreset;
    /**
     * setEnabled calls setReverbPreset only when this is true; the shown code initializes it to
     * false.
     */
    private boolean reverbPending = false;
    private int[][] presetTable;
    /**
     * Records that adjustVolume(true) ran during the current enabled period, so that disabling
     * calls adjustVolume(false) just once.
     */
    private boolean volumeRaised;
    private short virtualizerStrength;
    /**
     * Only loaded and saved here; no method in this class reads it otherwise.
     */
    private int visualizerIndex;
    private List<String> presetNames;

    /**
     * Only builds the callback list, the preset table and the receiver. Registration and all
     * effects wait for init.
     */
    public EqualizerService(Context context) {
        this.callbacks = new RemoteCallbackList<>();

        // band levels per reverb preset, multiplied by 100 when applied
        this.presetTable = new int[][]{
                {3, 0, 0, 0, 3},
                {5, 3, -2, 4, 4},
                {6, 0, 2, -2, 1},
                {0, 0, 0, 0, 0},
                {2, 0, 0, 2, -1},
                {4, 1, 9, 3, 0},
                {5, 3, 0, 1, 3},
                {4, 2, -2, 2, 5},
                {-1, 2, 5, 1, -2},
                {5, 3, -1, 3, 5}
        };

        // The filter covers four actions, but only the switch and stop actions do anything here;
        // the other two arrive and are ignored.
        this.stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.elmeza.booster.action.eq_switch1".equals(intent.getAction())) {
                    // Example: init loads enabled as true and builds the effects. The first switch
                    // action calls setEnabled(true) again, which re-applies the stored values, and
                    // the second switch turns the effects off.
                    if (firstToggle) {
                        setEnabled(true);
                        firstToggle = false;
                    } else if (enabled) {
                        setEnabled(false);
                    } else {
                        setEnabled(true);
                    }
                    // Sent after every toggle, so callbacks learn the state that setEnabled
                    // settled on, including false if enabling failed.
                    broadcastState();
                } else if ("bass.equalizer.service.stop".equals(intent.getAction())) {
                    // Each field is nulled after release so the null checks elsewhere skip it and
                    // setEnabled builds a fresh effect.
                    EqualizerService.this.context
                            .sendBroadcast(new Intent("com.elmeza.booster.action.exit"));
                    if (equalizer != null) {
                        equalizer.setEnabled(false);
                        equalizer.release();
                        equalizer = null;
                    }

                    if (bassBoost != null) {
                        bassBoost.setEnabled(false);
                        bassBoost.release();
                        bassBoost = null;
                    }

                    if (virtualizer != null) {
                        virtualizer.setEnabled(false);
                        virtualizer.release();
                        virtualizer = null;
                    }

                    if (presetReverb != null) {
                        presetReverb.setEnabled(false);
                        presetReverb.release();
                        presetReverb = null;
                    }

                    // The stop branch leaves the visualizer and the enabled flag as they are; it
                    // only frees the four effects and tells the listener.
                    if (listener != null) {
                        listener.onStopped();
                    }
                }
            }
        };

        this.context = context;
    }

    /**
     * beginBroadcast and finishBroadcast must pair, so finishBroadcast runs after a break as well.
     * The first callback that throws ends delivery for the rest, because i++ sits inside the try.
     */
    private void broadcastFft(byte[] fft) {
        int count = this.callbacks.beginBroadcast();
        int i = 0;
        while (i < count) {
            try {
                this.callbacks.getBroadcastItem(i).onFftData(fft);
                i++;
            } catch (Exception e) {
                Log.error("bass", "error : " + e);
                break;
            }
        }
        this.callbacks.finishBroadcast();
    }

    /**
     * Same delivery pattern as broadcastFft, but for waveform captures: one throwing callback ends
     * delivery to the rest.
     */
    private void broadcastWaveform(byte[] waveform) {
        int count = this.callbacks.beginBroadcast();
        int i = 0;
        while (i < count) {
            try {
                this.callbacks.getBroadcastItem(i).onWaveformData(waveform);
                i++;
            } catch (Exception e) {
                Log.error("bass", "error : " + e);
                break;
            }
        }
        this.callbacks.finishBroadcast();
    }

    private int getAudioSession() {
        return this.audioSession;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Opens an Equalizer only to read device facts, then releases it. An exception at any step is
     * logged and skips every later assignment, so bandLevels or presetNames can stay null.
     */
    private void initEffects() {
        try {
            this.equalizer = new Equalizer(getPriority(), getAudioSession());
            // getBandLevelRange returns a two-element array of minimum and maximum, in millibels.
            this.minLevel = this.equalizer.getBandLevelRange()[0];
            this.maxLevel = this.equalizer.getBandLevelRange()[1];

            short numberOfBands = this.equalizer.getNumberOfBands();
            this.bandLevels = new int[numberOfBands];
            this.bandFrequencies = new ArrayList<>(numberOfBands);
            for (int i = 0; i < numberOfBands; i++) {
                // The defaults array has five entries, so this lookup needs the equalizer to
                // report at most five bands; an index error would land in the outer catch.
                this.bandLevels[i] = Prefs.getInt(this.context,
                        this.context.getPackageName() + "eq_bar" + i, BandPresets.defaultBandLevels[i]);
                // getCenterFreq reports millihertz, and the value is stored as its decimal string.
                this.bandFrequencies.add(String.valueOf(this.equalizer.getCenterFreq((short) i)));
                Log.debug("bass", "freq : " + this.bandFrequencies.get(i));
            }
            // Without saved values, the defaults are enabled, bass 500, reverb 0 (off) and
            // virtualizer 500.
            this.enabled = Prefs.getBoolean(this.context, this.context.getPackageName() + "is_eq_on", true);
            this.bassStrength = (short) Prefs.getInt(this.context, this.context.getPackageName() + "bass", 500);
            this.reverbPreset = Prefs.getInt(this.context, this.context.getPackageName() + "reverb_value", 0);

            // The key is spelled as it stands and must match the one written in savePreferences.
            this.virtualizerStrength = (short) Prefs.getInt(this.context, this.context.getPackageName() + "virturalizer", 500);
            short numberOfPresets = this.equalizer.getNumberOfPresets();
            this.presetNames = new ArrayList<>(numberOfPresets);
            for (short preset = 0; preset < numberOfPresets; preset++) {
                String presetName = this.equalizer.getPresetName(preset);
                Log.info("bass", "name : " + presetName);
                this.presetNames.add(presetName);
            }
            // With the field left null, setEnabled creates the Equalizer that is actually
            // applied.
            this.equalizer.release();
            this.equalizer = null;
            this.visualizerIndex = Prefs.getInt(this.context, this.context.getPackageName() + "visualizer_index", 0);
        } catch (Exception e) {
            Log.error("bass", "error : " + e);
        }
    }

    /**
     * Same paired begin and finish delivery as the capture broadcasts, and each callback gets the
     * current enabled flag.
     */
    private void broadcastState() {
        int count = this.callbacks.beginBroadcast();
        int i = 0;
        while (i < count) {
            try {
                this.callbacks.getBroadcastItem(i).onStateChanged(isEnabled());
                i++;
            } catch (Exception e) {
                Log.error("bass", "error : " + e);
                break;
            }
        }
        this.callbacks.finishBroadcast();
    }

    /**
     * Called once from init; release unregisters the same receiver object.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.elmeza.booster.action.musicservice");
        intentFilter.addAction("bass.equalizer.service.stop");
        intentFilter.addAction("com.elmeza.booster.action.eq_switch1");
        intentFilter.addAction("com.elmeza.booster.action.sound_state_change");
        this.context.registerReceiver(this.stateReceiver, intentFilter);
    }

    /**
     * Writes the same keys initEffects reads. The loop writes exactly five band entries, and any
     * exception is logged and ends the save at that point.
     */
    private void savePreferences() {
        try {
            Prefs.putBoolean(this.context,
                    this.context.getPackageName() + "is_eq_on", this.enabled);

            for (int i = 0; i < 5; i++) {
                Prefs.putInt(this.context,
                        this.context.getPackageName() + "eq_bar" + i,
                        this.bandLevels[i]);
                Log.debug("bass", "Effect values Commit" + this.bandLevels[i]);
            }
            Prefs.putInt(this.context,
                    this.context.getPackageName() + "bass", this.bassStrength);
            Prefs.putInt(this.context,
                    this.context.getPackageName() + "reverb_value", this.reverbPreset);
            Prefs.putInt(this.context,
                    this.context.getPackageName() + "virturalizer", this.virtualizerStrength);
            Prefs.putInt(this.context,
                    this.context.getPackageName() + "visualizer_index", this.visualizerIndex);

            Log.error("bass", "save preferences value end");
        } catch (Exception e) {
            Log.error("bass", "error : " + e);
        }
    }

    /**
     * Reuses a Visualizer that the disable path only turned off. Visualizer allows setCaptureSize
     * only while it is disabled, so calling this on an enabled visualizer throws, and the
     * exception is logged here without being passed on.
     */
    private void startVisualizer() {
        try {
            if (this.visualizer == null) {
                this.visualizer = new Visualizer(getAudioSession());
            }
            this.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            this.visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                    EqualizerService.this.broadcastFft(fft);
                }

                public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                    EqualizerService.this.broadcastWaveform(waveform);
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, true);
            this.visualizer.setEnabled(true);
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
    }

    /**
     * band is not range-checked when bandLevels exists.
     */
    public int getBandLevel(int band) {
        return this.bandLevels != null ? this.bandLevels[band] : 0;
    }

    /**
     * Returns the raw table value without the factor of 100. Example: getPresetLevel(1, 0) returns
     * 5, and any row or band outside the table returns 0. Here pos indexes rows directly, unlike
     * setReverbPreset, which uses reverbPreset minus one.
     */
    public int getPresetLevel(int pos, int band) {
        if (pos < 0 || pos >= this.presetTable.length) {
            Log.debug("bass", "reverb pos out of range : " + pos);
            return 0;
        }
        if (band < 0 || band >= this.presetTable[pos].length) {
            Log.debug("bass", "reverb band out of range : " + band);
            return 0;
        }
        return this.presetTable[pos][band];
    }

    /**
     * Preferences are saved before enabled is cleared, so the stored flag is the state the effects
     * were in.
     */
    public void release() {
        if (this.context != null) {
            this.context.unregisterReceiver(this.stateReceiver);
        }
        savePreferences();
        this.enabled = false;
        // The effects in use go with the engine, so no native effect outlives it.
        for (AudioEffect effect : new AudioEffect[]{this.equalizer, this.bassBoost, this.virtualizer, this.presetReverb}) {
            if (effect != null) {
                effect.release();
            }
        }
        if (this.visualizer != null) {
            this.visualizer.release();
        }

        adjustVolume(this.context, false);
    }

    /**
     * Example: with a maximum of 15, the step is (int) (15 * 0.14) = 2.
     */
    public void adjustVolume(Context context, boolean isEnhance) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // the adjusted volume is computed but not applied
            if (isEnhance) {
                currentVolume += (int) (maxVolume * 0.14);
            } else {
                currentVolume -= (int) (maxVolume * 0.14);
            }
        }
    }

    /**
     * Handles the same actions as the receiver when they arrive as a start intent. flags and
     * startId are not read.
     */
    public void handleIntent(Intent intent, int flags, int startId) {
        // Handles a close action and the switch action. Close releases the four effects exactly as
        // the receiver's stop branch does, and switch follows the same toggle rules and then
        // broadcasts the state.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.elmeza.booster.action.colse".equals(intent.getAction())) {
                Log.debug("bass", "action : " + action);
                this.context.sendBroadcast(new Intent("com.elmeza.booster.action.exit"));
                if (this.equalizer != null) {
                    this.equalizer.setEnabled(false);
                    this.equalizer.release();
                    this.equalizer = null;
                }

                if (this.bassBoost != null) {
                    this.bassBoost.setEnabled(false);
                    this.bassBoost.release();
                    this.bassBoost = null;
                }

                if (this.virtualizer != null) {
                    this.virtualizer.setEnabled(false);
                    this.virtualizer.release();
                    this.virtualizer = null;
                }

                if (this.presetReverb != null) {
                    this.presetReverb.setEnabled(false);
                    this.presetReverb.release();
                    this.presetReverb = null;
                }

                if (this.listener != null) {
                    this.listener.onStopped();
                }
            } else if ("com.elmeza.booster.action.eq_switch1".equals(intent.getAction())) {
                if (this.firstToggle) {
                    setEnabled(true);
                    this.firstToggle = false;
                } else if (this.enabled) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
                broadcastState();
            }
        }
    }

    /**
     * RemoteCallbackList keeps the callback until unregisterCallback is called or its process
     * dies.
     */
    public void registerCallback(EqualizerCallback callback) {
        this.callbacks.register(callback);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void stepVolume(boolean raise) {
        // Nothing happens before init sets audioManager.
        if (this.audioManager != null) {
            this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    public int getBassStrength() {
        return this.bassStrength;
    }

    /**
     * Must come before init, because effects built later use this session.
     */
    public void setAudioSession(int sessionId) {
        this.audioSession = sessionId;
    }

    /**
     * Works in one of two modes. Normally it clamps and stores the level, then applies it if the
     * equalizer exists: with a range of -1500..1500, a level of 2000 stores 1500. If the equalizer
     * is null, the value waits for setEnabled to apply it. After a preset was applied, the
     * arguments are ignored.
     */
    public void setBandLevel(int band, int level) {
        int i = 0;
        if (!this.presetApplied) {
            try {
                if (this.minLevel > level) {
                    this.bandLevels[band] = this.minLevel;
                } else if (this.maxLevel < level) {
                    this.bandLevels[band] = this.maxLevel;
                } else {
                    this.bandLevels[band] = level;
                }
            } catch (NullPointerException e) {
                Log.error("bass", "error : " + e);
                return;
            }

            if (this.equalizer == null) {
                return;
            }
            try {
                this.equalizer.setBandLevel((short) band, (short) this.bandLevels[band]);
                return;
            } catch (Exception e) {
                Log.error("bass", "error : " + e);
                return;
            }
        }

        // after a preset was applied, re-apply all stored band levels
        while (true) {
            try {
                // The re-apply mode always covers five bands, whatever band count the equalizer
                // reported.
                if (i >= 5) {
                    break;
                }
                if (this.equalizer != null) {
                    try {
                        this.equalizer.setBandLevel((short) i, (short) this.bandLevels[i]);
                    } catch (Exception e2) {
                        Log.error("bass", "error : " + e2);
                    }
                }
                i++;
            } catch (NullPointerException e3) {

                Log.error("bass", "error : " + e3);
                return;
            }
        }

        // Cleared only after the loop, so one call consumes the flag. In setEnabled's loop, band 0
        // re-applies everything and bands 1 to 4 take the normal path.
        this.presetApplied = false;

    }

    public void unregisterCallback(EqualizerCallback callback) {
        this.callbacks.unregister(callback);
    }

    /**
     * The enable path keeps fixed steps: equalizer, stored levels, bass boost, virtualizer,
     * pending reverb, the kept reverb, the volume step, then the visualizer. Effects that already
     * exist are reused and only get their values pushed again.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        if (this.enabled) {
            try {
                if (this.equalizer == null) {
                    this.equalizer = new Equalizer(getPriority(), getAudioSession());
                    this.equalizer.setEnabled(true);
                }
                // Runs through setBandLevel, so a pending presetApplied flag is consumed here as
                // well.
                for (int i = 0; i < 5; i++) {
                    setBandLevel(i, this.bandLevels[i]);
                }

                if (this.bassBoost == null) {
                    this.bassBoost = new BassBoost(getPriority(), getAudioSession());
                    this.bassBoost.setEnabled(true);
                }

                if (this.bassBoost != null) {
                    this.bassBoost.setStrength(this.bassStrength);
                }

                if (this.virtualizer == null) {
                    this.virtualizer = new Virtualizer(getPriority(), getAudioSession());
                    this.virtualizer.setEnabled(true);
                }
                if (this.virtualizer != null) {
                    this.virtualizer.setStrength(this.virtualizerStrength);
                }
                if (this.reverbPending) {
                    setReverbPreset(this.reverbPreset);
                }
                // Turns back on a reverb that an earlier disable only switched off.
                if (this.presetReverb != null) {
                    this.presetReverb.setEnabled(true);
                }

                if (!this.volumeRaised) {
                    adjustVolume(this.context, true);
                    this.volumeRaised = true;
                }

                // Comes last, and startVisualizer catches its own exceptions, so a visualizer
                // failure never reaches the catch below.
                startVisualizer();
            } catch (Exception e) {
                // The recursive setEnabled(false) releases whatever was built and persists false.
                // This call then reaches the final steps with enabled now false, so the listener
                // and the UI broadcast fire twice.
                Toast.makeText(this.context, "The equalizer is occupied, you may completely exit some equalizer apps", Toast.LENGTH_LONG).show();
                this.volumeRaised = false;
                setEnabled(false);
            }
        } else {
            if (this.equalizer != null) {
                this.equalizer.setEnabled(false);
                this.equalizer.release();
                this.equalizer = null;
            }

            if (this.bassBoost != null) {
                this.bassBoost.setEnabled(false);
                this.bassBoost.release();
                this.bassBoost = null;
            }

            if (this.virtualizer != null) {
                this.virtualizer.setEnabled(false);
                this.virtualizer.release();
                this.virtualizer = null;
            }

            // Only disabled, not released, so the next enable turns the same reverb back on.
            if (this.presetReverb != null) {
                this.presetReverb.setEnabled(false);
            }

            if (this.visualizer != null) {
                this.visualizer.setEnabled(false);
            }
            if (this.volumeRaised) {
                adjustVolume(this.context, false);
                this.volumeRaised = false;
            }
        }

        // Both branches end here: the listener, the UI broadcast and the persisted flag all
        // reflect the final enabled value.
        if (this.listener != null) {
            this.listener.onEnabledChanged();
        }
        this.context.sendBroadcast(new Intent("com.elmeza.booster.action.updateui"));
        Prefs.putBoolean(this.context, this.context.getPackageName() + "is_eq_on", this.enabled);
    }

    /**
     * Returns the field itself, so callers share it; getPresetNames returns a copy instead.
     */
    public List<String> getBandFrequencies() {
        return this.bandFrequencies;
    }

    /**
     * The value is stored even when no bass boost exists, and the next enable applies it. The
     * listener is notified whether or not the effect accepted it.
     */
    public void setBassStrength(int strength) {
        this.bassStrength = (short) strength;

        try {
            if (this.bassBoost != null) {
                this.bassBoost.setStrength(this.bassStrength);
            }
        } catch (UnsupportedOperationException | IllegalStateException | IllegalArgumentException e) {
            Log.error("bass", "error : " + e);
        } catch (Exception e2) {
            Log.error("bass", "error : " + e2);
        }
        if (this.listener != null) {
            this.listener.onLevelsChanged();
        }
    }

    /**
     * true asks the listener to refresh through onLevelsChanged; false sends
     * onNotificationDisabled.
     */
    public void setNotificationEnabled(boolean enabled) {
        if (enabled) {
            if (this.listener != null) {
                this.listener.onLevelsChanged();
            }
        } else if (this.listener != null) {
            this.listener.onNotificationDisabled();
        }
    }

    public int getMinLevel() {
        return this.minLevel;
    }

    /**
     * Before init, audioManager is null, and the resulting exception is caught and logged here.
     */
    public void setVolume(int currentVolume) {
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
            Log.error("bass", "error : " + e);
        }
    }

    /**
     * BassBoost and Virtualizer both take strengths from 0 to 1000, so 1000 is the upper bound for
     * each.
     */
    public int getMaxBassStrength() {
        return 1000;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMaxVirtualizerStrength() {
        return 1000;
    }

    /**
     * A value of 0 releases the reverb, re-applies the stored levels and returns without telling
     * the listener. Any other value selects a reverb preset and overwrites the band levels from
     * presetTable.
     */
    public void setReverbPreset(int reverbPreset) {
        this.reverbPreset = reverbPreset;
        if (this.reverbPreset == 0) {
            int i = 0;
            if (this.presetReverb != null) {
                this.presetReverb.setEnabled(false);
                this.presetReverb.release();
                this.presetReverb = null;
            }
            while (i < this.bandLevels.length) {
                setBandLevel(i, this.bandLevels[i]);
                i++;
            }
            this.presetApplied = false;
            return;
        }

        try {
            if (this.presetReverb == null) {
                // Created with priority Integer.MAX_VALUE rather than the configured priority.
                this.presetReverb = new PresetReverb(Integer.MAX_VALUE, getAudioSession());
            }
            short value = (short) (this.reverbPreset - 1);
            this.presetReverb.setPreset(value);
            // While the effects are off the reverb waits, turned off, for the next enable.
            this.presetReverb.setEnabled(this.enabled);

            value = this.presetReverb.getPreset();
            Log.debug("bass", "set reverb value preset : " + value + " , name : "
                    + (this.equalizer != null ? this.equalizer.getPresetName(value) : null));
        } catch (Exception e) {
            Log.error("bass", "error : " + e);
        }

        try {
            for (int i = 0; i < this.presetTable[0].length; i++) {
                // Example: reverbPreset 3 uses row 2, {6, 0, 2, -2, 1}, which gives 600, 0, 200,
                // -200 and 100. These skip the min and max clamp. If the equalizer is null, the
                // first band throws before anything is stored, so bandLevels stays unchanged and
                // presetApplied stays false.
                int level = this.presetTable[this.reverbPreset - 1][i] * 100;
                equalizer.setBandLevel((short) i, (short) level);
                this.bandLevels[i] = level;
            }
            // Makes the next setBandLevel call restore these preset levels rather than set a
            // single band.
            this.presetApplied = true;
        } catch (Exception e2) {
            Log.error("bass", "error : " + e2);
        }
        if (this.listener != null) {
            this.listener.onLevelsChanged();
        }
    }

    /**
     * Returns 0 before init sets audioManager, and getVolume behaves the same way.
     */
    public int getMaxVolume() {
        return this.audioManager != null ? this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public void setVirtualizerStrength(int strength) {
        this.virtualizerStrength = (short) strength;

        try {
            if (this.virtualizer != null) {
                this.virtualizer.setStrength(this.virtualizerStrength);
            }
        } catch (UnsupportedOperationException | IllegalStateException | IllegalArgumentException e) {
            Log.error("bass", "error : " + e);
        } catch (Exception e2) {
            Log.error("bass", "error : " + e2);
        }
        if (this.listener != null) {
            this.listener.onLevelsChanged();
        }
    }

    public int getVolume() {
        return this.audioManager != null ? this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    /**
     * Its key has no package-name prefix, unlike the keys in this class; a missing or empty value
     * gives "Custom".
     */
    public String getPresetSceneName() {
        String presetSceneName = Prefs.getString(this.context,
                "preset_scene_name");
        if (TextUtils.isEmpty(presetSceneName)) {
            presetSceneName = "Custom";
        }
        Log.debug("bass", "get preset name preset : " + presetSceneName);
        return presetSceneName;
    }

    public List<String> getPresetNames() {
        // Returns a fresh copy, so callers cannot change the stored names; it is null if
        // initEffects never got that far.
        return this.presetNames != null ? new ArrayList<>(this.presetNames) : null;
    }

    public int getReverbPreset() {
        return this.reverbPreset;
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public int getVirtualizerStrength() {
        return this.virtualizerStrength;
    }

    /**
     * audioManager must be set first for the volume methods, and initEffects must load enabled and
     * the levels before setEnabled applies them.
     */
    public void init() {
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        initEffects();
        registerReceiver();
        // Builds the effects only if the loaded or default flag is true; otherwise it releases
        // nothing and only notifies and persists.
        setEnabled(this.enabled);
        // The notification preference defaults to true when it was never saved.
        if (Prefs.getBoolean(this.context, "enable_notification", true) && this.listener != null) {
            this.listener.onLevelsChanged();
        }
        // Reset after setEnabled, so the first switch action after init always enables.
        this.firstToggle = true;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * setEnabled calls onEnabledChanged on every call. The level setters, init and
     * setNotificationEnabled(true) call onLevelsChanged. onStopped follows the stop or close
     * teardown.
     */
    public interface Listener {
        void onNotificationDisabled();

        void onEnabledChanged();

        void onLevelsChanged();

        void onStopped();
    }
}
