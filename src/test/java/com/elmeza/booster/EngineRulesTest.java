/*
 * Checks the equalizer engine on its own, built straight from the application and started with
 * init rather than through the screens. It covers band-level clamping, reverb presets, the switch
 * broadcast, release of the audio effects and what a new engine reads back. Private effect fields
 * are read by reflection to see what actually reached the Equalizer, PresetReverb and Visualizer
 * objects.
 */
package com.elmeza.booster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Visualizer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import app.bass.service.EqualizerService;
import app.equalizer.prefs.Prefs;

/**
 * The engine's rules the jobs rest on, on the device stand-in's equalizer.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private EqualizerService started() {
        EqualizerService engine = new EqualizerService(app);
        engine.init();
        return engine;
    }

    /**
     * Reads the level the Equalizer effect itself holds, which can differ from the engine's stored
     * level right after a reverb preset.
     */
    private static short deviceLevel(EqualizerService engine, int band) {
        Equalizer equalizer = ReflectionHelpers.getField(engine, "equalizer");
        return equalizer.getBandLevel((short) band);
    }

    @Test
    public void setBandLevelClampsToTheDeviceRange() {
        EqualizerService engine = started();
        // 2000 and -2600 lie outside ±1500, so they are cut to those bounds in both the engine and
        // the effect; -800 lies inside and passes unchanged.
        engine.setBandLevel(0, 2000);
        engine.setBandLevel(1, -2600);
        engine.setBandLevel(2, -800);
        assertEquals(1500, engine.getBandLevel(0));
        assertEquals(-1500, engine.getBandLevel(1));
        assertEquals(-800, engine.getBandLevel(2));
        assertEquals(1500, deviceLevel(engine, 0));
        assertEquals(-1500, deviceLevel(engine, 1));
    }

    @Test
    public void reverbPresetAppliesRowBeforeItAndZeroRestoresStoredLevels() {
        EqualizerService engine = started();
        // Preset 2 applies table row 1 and PresetReverb preset 1, the row and reverb one below its
        // own number.
        engine.setReverbPreset(2);
        int[] row = {500, 300, -200, 400, 400};
        for (int band = 0; band < 5; band++) {
            assertEquals(row[band], engine.getBandLevel(band));
            assertEquals(row[band], deviceLevel(engine, band));
        }
        PresetReverb reverb = ReflectionHelpers.getField(engine, "presetReverb");
        assertEquals(1, reverb.getPreset());
        // rows past the table read 0
        assertEquals(0, engine.getPresetLevel(10, 0));

        // right after a preset the next level call pushes the stored levels, not its own
        engine.setBandLevel(1, -900);
        assertEquals(300, engine.getBandLevel(1));
        // Only this second call writes -900 to the effect.
        engine.setBandLevel(1, -900);
        assertEquals(-900, deviceLevel(engine, 1));

        // Preset 0 drops the reverb but leaves the effect's band levels as they were.
        engine.setReverbPreset(0);
        assertNull(ReflectionHelpers.getField(engine, "presetReverb"));
        assertEquals(-900, deviceLevel(engine, 1));
        assertEquals(0, engine.getReverbPreset());
    }

    @Test
    public void firstSwitchAfterInitTurnsOnThenSwitchesToggle() {
        EqualizerService engine = started();
        // Because init already turns the engine on, the first toggle broadcast keeps it on; only
        // the second one turns it off.
        assertTrue(engine.isEnabled());
        Intent toggle = new Intent("com.elmeza.booster.action.eq_switch1");
        app.sendBroadcast(toggle);
        // The broadcast is handled on the main looper, so the looper is idled after each send
        // before any state is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(engine.isEnabled());
        app.sendBroadcast(toggle);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(engine.isEnabled());
        // Turning off clears the equalizer field and stores false under the package name plus
        // is_eq_on. The read's default of true shows that a value was actually written.
        assertNull(ReflectionHelpers.getField(engine, "equalizer"));
        assertFalse(Prefs.getBoolean(app, app.getPackageName() + "is_eq_on", true));
    }

    @Test
    public void releaseFreesTheEffectsInUse() {
        EqualizerService engine = started();
        engine.setReverbPreset(2);
        Equalizer equalizer = ReflectionHelpers.getField(engine, "equalizer");
        PresetReverb reverb = ReflectionHelpers.getField(engine, "presetReverb");
        Visualizer visualizer = ReflectionHelpers.getField(engine, "visualizer");
        engine.release();
        // A released audio effect throws IllegalStateException when used, so each throw shows that
        // effect was freed.
        assertThrows(IllegalStateException.class, equalizer::hasControl);
        assertThrows(IllegalStateException.class, reverb::hasControl);
        assertThrows(IllegalStateException.class, visualizer::getEnabled);
    }

    @Test
    public void levelsStrengthsAndStatePersistAcrossReleaseAndNewInit() {
        EqualizerService engine = started();
        // A bare init gives 200, 200, 0, 0, 200, unlike a launch, which applies the first built-in
        // preset.
        assertArrayEquals(new int[]{200, 200, 0, 0, 200}, EqualizerJobsTest.levels(engine));
        engine.setBandLevel(3, 700);
        engine.setBassStrength(800);
        engine.setVirtualizerStrength(300);
        engine.setEnabled(false);
        engine.release();

        // A second engine on the same application reads back the band level, both strengths and
        // the off state set before release.
        EqualizerService next = started();
        assertEquals(700, next.getBandLevel(3));
        assertEquals(800, next.getBassStrength());
        assertEquals(300, next.getVirtualizerStrength());
        assertFalse(next.isEnabled());
    }
}
