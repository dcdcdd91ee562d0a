/*
 * Checks Main2Activity rules directly on a launched app. It covers how a slider step and range
 * become an engine level and back, and what the activity answers once its service connection
 * reports a disconnect. It also covers how each saved mode and preset name are restored on the
 * next launch. Each launch in the restore check follows a close of the one before.
 */
package com.elmeza.booster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.equalizer.prefs.Prefs;
import music.equalizer.bass.volume.booster.R;

/**
 * Rules of Main2Activity and EqualizerFragment that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {

    @Test
    public void setBandLevelCentresTheSliderOnZero() {
        AppHost host = AppHost.launch();
        // The level is the step minus half the range, times 100: 0 of 30 gives -1500, 15 gives 0
        // and 30 gives 1500. A step of 31 out of 31 is also expected to read 1500.
        host.activity.setBandLevel(0, 30, 0);
        host.activity.setBandLevel(1, 30, 15);
        host.activity.setBandLevel(2, 30, 30);
        host.activity.setBandLevel(3, 31, 31);
        assertArrayEquals(new int[]{-1500, 0, 1500, 1500}, new int[]{host.engine().getBandLevel(0),
                host.engine().getBandLevel(1), host.engine().getBandLevel(2), host.engine().getBandLevel(3)});
        // index 0 reads the live level, index n the built-in preset n-1
        assertEquals(15, host.activity.getBandLevel(0, 2));
        // Reads come back in hundreds: live band 2 at 1500 gives 15. Index 10 is built-in 9, Rock,
        // whose band 4 is 500, giving 5.
        assertEquals(5, host.activity.getBandLevel(10, 4));
    }

    @Test
    public void goneServiceYieldsDefaultsNotACrash() {
        AppHost host = AppHost.launch();
        ServiceConnection connection = ReflectionHelpers.getField(host.activity, "serviceConnection");
        // After the disconnect the getters below answer 0 or false instead of throwing.
        connection.onServiceDisconnected(null);

        assertEquals(0, host.activity.getMaxLevel());
        assertEquals(0, host.activity.getMinLevel());
        assertFalse(host.activity.isEqualizerEnabled());
        assertEquals(0, host.activity.getBandLevel(3, 1));
        host.activity.setBandLevel(0, 30, 30);
        host.activity.setBassLevelScaled(5);
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        host.click(R.id.equalizerSwitch);
        // None of the calls above reached the engine: band 0 still holds Normal's 300.
        assertEquals(300, host.engine().getBandLevel(0));
    }

    @Test
    public void restoreStateHandlesEachSavedMode() {
        // none: the first built-in preset, recorded as the mode with its name
        AppHost host = AppHost.launch();
        assertEquals(0, com.elmeza.booster.util.Prefs.getInt("equalizer_history_model"));
        assertEquals("Normal", Prefs.getString(host.app, "preset_scene_name"));
        host.close();

        // a saved preset
        EqualizerJobsTest.savePreset("Mine", 20, 10, 15, 25, 5);
        // Mode 1 with a stored name restores that saved preset, so steps 20, 10, 15, 25, 5 become
        // 500, -500, 0, 1000, -1000.
        com.elmeza.booster.util.Prefs.putInt("equalizer_history_model", 1);
        Prefs.put(host.app, "preset_scene_name", "Mine");
        host = AppHost.launch();
        assertArrayEquals(new int[]{500, -500, 0, 1000, -1000}, EqualizerJobsTest.levels(host.engine()));
        host.close();

        // a name no longer in the list: the custom icon, levels untouched
        Prefs.put(host.app, "preset_scene_name", "Gone");
        host = AppHost.launch();
        assertEquals(R.drawable.ic_custom,
                shadowOf(((ImageView) host.view(R.id.item_icon)).getBackground()).getCreatedFromResId());
        // These are still Mine's levels, which the engine kept from the launch before.
        assertArrayEquals(new int[]{500, -500, 0, 1000, -1000}, EqualizerJobsTest.levels(host.engine()));
        host.close();

        // an unknown mode is recorded as a built-in preset
        com.elmeza.booster.util.Prefs.putInt("equalizer_history_model", 7);
        AppHost.launch();
        assertEquals(0, com.elmeza.booster.util.Prefs.getInt("equalizer_history_model"));
    }
}
