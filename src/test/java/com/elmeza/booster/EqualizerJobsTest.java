/*
 * Drives each Equalizer-tab job end to end through AppHost: it launches the activity with its
 * service, acts on views and checks the results. The actions include clicks, drags, knob turns,
 * long presses and dialogs. The checks cover engine levels and strengths, the preset strip, the
 * LitePal table and stored preferences. Shared helpers save a preset row before launch, read all
 * five engine bands and drag a slider to its top. Slider steps map to levels as (step - 15) × 100,
 * so steps 0 to 30 span -1500 to 1500.
 */
package com.elmeza.booster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.audiofx.PresetReverb;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.booster.model.EqualizerInfo;
import com.elmeza.booster.ui.PresetAdapter;
import com.elmeza.booster.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.function.ToIntFunction;

import app.bass.service.EqualizerService;
import app.equalizer.prefs.Prefs;
import music.equalizer.bass.volume.booster.R;

/**
 * One test for each job of the Equalizer tab (jobs 1, 3 to 11 of JOBS.md), each driving the app as
 * it is joined: launched through its manifest, EQService created and bound by AppHost.
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerJobsTest {

    /**
     * These are the ten built-in names in strip order; saved presets follow from index 10.
     */
    private static final List<String> BUILT_IN = Arrays.asList("Normal", "Classical", "Dance", "Flat",
            "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock");

    /**
     * Takes five slider steps, not levels. saveThrows raises on a failed insert, so a setup error
     * fails at once.
     */
    static void savePreset(String name, int... values) {
        EqualizerInfo info = new EqualizerInfo();
        info.setName(name);
        info.setSeekBar0(values[0]);
        info.setSeekBar1(values[1]);
        info.setSeekBar2(values[2]);
        info.setSeekBar3(values[3]);
        info.setSeekBar4(values[4]);
        info.saveThrows();
    }

    /**
     * Reads bands 0 to 4 in engine units, the form every levels assertion compares against.
     */
    static int[] levels(EqualizerService engine) {
        int[] levels = new int[5];
        for (int i = 0; i < 5; i++) {
            levels[i] = engine.getBandLevel(i);
        }
        return levels;
    }

    /** Drags a band slider to its top, its highest step. */
    static void slideToTop(AppHost host, int sliderId) {
        View slider = host.view(sliderId);
        // Drags from the slider's centre to y 0, its top edge; job04 shows this lands on step 30
        // and level 1500.
        host.drag(slider, slider.getWidth() / 2f, slider.getHeight() / 2f, slider.getWidth() / 2f, 0);
    }

    static String text(AppHost host, int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void job01_launchOpensEqualizerTabFilledFromEngine() {
        savePreset("Mine", 20, 10, 15, 25, 5);
        AppHost host = AppHost.launch();
        EqualizerService engine = host.engine();

        // Launch shows the equalizer tab: its switch is on screen and the volume tab's seek bar is
        // not.
        assertTrue(host.view(R.id.equalizerSwitch).isShown());
        assertFalse(host.view(R.id.volumeSeekBar).isShown());
        assertNotNull(host.notification());
        assertTrue(engine.isEnabled());
        assertTrue(((SwitchCompat) host.view(R.id.equalizerSwitch)).isChecked());
        assertEquals(Arrays.asList("60Hz", "230Hz", "910Hz", "3.6kHz", "14kHz"), Arrays.asList(
                text(host, R.id.seekBar0TV), text(host, R.id.seekBar1TV), text(host, R.id.seekBar2TV),
                text(host, R.id.seekBar3TV), text(host, R.id.seekBar4TV)));
        List<String> names = host.presetNames();
        assertEquals(BUILT_IN, names.subList(0, 10));
        // Mine, saved before launch, comes straight after the ten built-ins.
        assertEquals("Mine", names.get(10));
        // knobs: range 0..max strength / 100, value the engine's strength / 100
        assertEquals(10, (int) ReflectionHelpers.getField(host.view(R.id.virtualizerknob), "maxVolume"));
        assertEquals(5, (int) ReflectionHelpers.getField(host.view(R.id.bassBoostKnob), "volume"));
        // the first built-in preset is applied on a first launch
        assertArrayEquals(new int[]{300, 0, 0, 0, 300}, levels(engine));
        // Band 0 at 300 shows on its slider as step 300 / 100 + 15 = 18.
        assertEquals(18, host.sliderValue(0));
        assertTrue(host.app.getDatabasePath("booster.db").exists());
        // Launch also requests read access to external storage.
        assertTrue(Arrays.asList(shadowOf(host.activity).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.READ_EXTERNAL_STORAGE"));
    }

    @Test
    public void job03_equalizerSwitchTurnsEffectsOffAndOnWithControls() {
        AppHost host = AppHost.launch();
        PresetReverb reverb = ReflectionHelpers.getField(host.engine(), "presetReverb");
        // Switching off disables the engine, the reverb and the sliders and greys the first preset
        // row. A knob turned while off leaves the virtualizer at 0.
        host.click(R.id.equalizerSwitch);
        assertFalse(host.engine().isEnabled());
        assertFalse(reverb.getEnabled());
        assertFalse(host.view(R.id.seekBar0).isEnabled());
        assertEquals(ToastUtil.getColor(R.color.text_color_disable),
                ((TextView) host.presetRow(0)).getCurrentTextColor());
        host.turnKnob(host.view(R.id.virtualizerknob));
        assertEquals(0, host.engine().getVirtualizerStrength());

        host.click(R.id.equalizerSwitch);
        assertTrue(host.engine().isEnabled());
        assertTrue(reverb.getEnabled());
        assertTrue(host.view(R.id.seekBar0).isEnabled());

        // a launch with the equalizer off keeps the restored preset's reverb off
        host.click(R.id.equalizerSwitch);
        // After switching off again and closing, a fresh launch restores the off state, so the
        // reverb it builds for the restored preset stays disabled.
        host.close();
        reverb = ReflectionHelpers.getField(AppHost.launch().engine(), "presetReverb");
        assertFalse(reverb.getEnabled());
    }

    @Test
    public void job04_bandSliderSetsEngineLevelAndSelectsCustom() {
        AppHost host = AppHost.launch();
        // At the top of slider 2, step 30 gives the engine (30 - 15) × 100 = 1500. Custom is
        // appended with the save icon, and step 30 is stored under PREF_EQ_BAR2.
        slideToTop(host, R.id.seekBar2);

        assertEquals(1500, host.engine().getBandLevel(2));
        List<String> names = host.presetNames();
        assertEquals("Custom", names.get(names.size() - 1));
        assertEquals(R.drawable.ic_save,
                shadowOf(((ImageView) host.view(R.id.item_icon)).getBackground()).getCreatedFromResId());
        assertEquals(30, com.elmeza.booster.util.Prefs.getInt(host.app.getPackageName() + "PREF_EQ_BAR2"));
    }

    @Test
    public void job05_builtInPresetAppliesItsRow() {
        AppHost host = AppHost.launch();
        // Row 9 is Rock; its levels 500, 300, -100, 300, 500 go to the engine, and band 2 at -100
        // shows as step 14.
        host.presetRow(9).performClick();
        host.idle();

        assertArrayEquals(new int[]{500, 300, -100, 300, 500}, levels(host.engine()));
        assertEquals(14, host.sliderValue(2));
        assertEquals(R.drawable.ic_rock,
                shadowOf(((ImageView) host.view(R.id.item_icon)).getBackground()).getCreatedFromResId());
        // The chosen name is stored for the next launch and heads the notification text as
        // EQ:Rock.
        assertEquals("Rock", Prefs.getString(host.app, "preset_scene_name"));
        assertTrue(host.notificationText().startsWith("EQ:Rock\n"));
    }

    /**
     * Taps the strip icon, types a name and presses save, then returns the dialog so the caller
     * can check whether it stayed open.
     */
    private static Dialog openSaveDialog(AppHost host, String name) {
        host.click(R.id.item_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rnameET)).setText(name);
        dialog.findViewById(R.id.saveBtn).performClick();
        host.idle();
        return dialog;
    }

    @Test
    public void job06_saveCustomPresetStoresRowAndRefusesEmptyOrTakenNames() {
        AppHost host = AppHost.launch();
        slideToTop(host, R.id.seekBar0);

        // A name of one space counts as empty: the dialog stays open and the empty-name toast
        // shows.
        assertTrue(openSaveDialog(host, " ").isShowing());
        assertEquals(host.app.getString(R.string.presetNameEmpty), ShadowToast.getTextOfLatestToast());

        openSaveDialog(host, "Mine");
        List<EqualizerInfo> rows = LitePal.where("name = ?", "Mine").find(EqualizerInfo.class);
        assertEquals(1, rows.size());
        // Slider 0 at its top is stored as step 30, and slider 4 keeps Normal's 300 as step 18.
        assertEquals(30, rows.get(0).getSeekBar0());
        assertEquals(18, rows.get(0).getSeekBar4());
        List<String> names = host.presetNames();
        assertEquals("Mine", names.get(names.size() - 1));

        // After another slider moves, a second save under Mine is refused with the name-taken
        // toast, and the table still holds one row.
        slideToTop(host, R.id.seekBar1);
        openSaveDialog(host, "Mine");
        assertEquals(host.app.getString(R.string.presetNameExist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, LitePal.findAll(EqualizerInfo.class).size());
        // the refused name is not kept as the mode to restore
        assertEquals(2, com.elmeza.booster.util.Prefs.getInt("equalizer_history_model"));
    }

    @Test
    public void job07_savedPresetSendsItsLevels() {
        // The saved steps 20, 10, 15, 25, 5 become (step - 15) × 100: 500, -500, 0, 1000, -1000.
        // Step 25 reads back on slider 3.
        savePreset("Mine", 20, 10, 15, 25, 5);
        AppHost host = AppHost.launch();
        host.presetRow(10).performClick();
        host.idle();

        assertArrayEquals(new int[]{500, -500, 0, 1000, -1000}, levels(host.engine()));
        assertEquals(25, host.sliderValue(3));
    }

    /**
     * Long-presses a strip row and returns the newest alert dialog, which is null after a reset if
     * no dialog was shown.
     */
    private static AlertDialog longPress(AppHost host, int position) {
        host.presetRow(position).performLongClick();
        host.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void job08_editPresetRenamesDeletesAndGuardsBuiltIns() {
        savePreset("Mine", 20, 10, 15, 25, 5);
        AppHost host = AppHost.launch();
        host.presetRow(10).performClick();
        host.idle();

        // For a saved row the edit dialog's view is the name field: the negative button renames
        // and the neutral button deletes.
        AlertDialog edit = longPress(host, 10);
        ((EditText) shadowOf(edit).getView()).setText("Ours");
        edit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertEquals("Ours", LitePal.findAll(EqualizerInfo.class).get(0).getName());
        assertEquals("Ours", host.presetNames().get(10));
        // the selected preset's stored name follows, so the next launch finds it
        assertEquals("Ours", Prefs.getString(host.app, "preset_scene_name"));

        // An empty new name is refused with the empty-name toast, and the row keeps the name Ours.
        edit = longPress(host, 10);
        ((EditText) shadowOf(edit).getView()).setText("");
        edit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertEquals(host.app.getString(R.string.presetNameEmpty), ShadowToast.getTextOfLatestToast());
        assertEquals("Ours", LitePal.findAll(EqualizerInfo.class).get(0).getName());

        longPress(host, 10).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        host.idle();
        assertTrue(LitePal.findAll(EqualizerInfo.class).isEmpty());
        assertFalse(host.presetNames().contains("Ours"));

        // Resetting first means a null latest dialog proves the built-in row opened none and only
        // showed the default-preset toast.
        ShadowAlertDialog.reset();
        longPress(host, 9);
        assertEquals(host.app.getString(R.string.presetDefaultNotice), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // a strip with no long-press listener takes the long press
        PresetAdapter bare = new PresetAdapter(Arrays.asList("Bare"));
        // createViewHolder needs a parent, so the real strip is lent as one. A true result from
        // performLongClick means the press was handled.
        RecyclerView.ViewHolder holder = bare.createViewHolder(host.view(R.id.presetSceneRV), 0);
        assertTrue(holder.itemView.performLongClick());
    }

    /** Turns a knob and checks the engine's strength follows and the next launch restores it. */
    private static void assertKnobSetsStrengthKeptForNextLaunch(int knobId, String historyKey,
            ToIntFunction<EqualizerService> strength) {
        // The stored step must exceed 5, and the engine's strength must equal step × 100, both now
        // and after a close and a fresh launch.
        AppHost host = AppHost.launch();
        host.turnKnob(host.view(knobId));

        int step = Prefs.getInt(host.app, historyKey);
        assertTrue(step > 5);
        assertEquals(step * 100, strength.applyAsInt(host.engine()));
        host.close();
        assertEquals(step * 100, strength.applyAsInt(AppHost.launch().engine()));
    }

    @Test
    public void job09_virtualizerKnobSetsStrengthKeptForNextLaunch() {
        assertKnobSetsStrengthKeptForNextLaunch(R.id.virtualizerknob, "virtualizer_value_history",
                EqualizerService::getVirtualizerStrength);
    }

    @Test
    public void job10_bassBoostKnobSetsStrengthKeptForNextLaunch() {
        assertKnobSetsStrengthKeptForNextLaunch(R.id.bassBoostKnob, "bassboost_value_history",
                EqualizerService::getBassStrength);
    }

    @Test
    public void job11_playOpensMusicPlayerOrTellsStorageIsNotReadable() {
        AppHost host = AppHost.launch();
        // With a music player available, the tap starts an activity for the MediaStore
        // music-player action.
        host.click(R.id.playIV);
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(host.app).getNextStartedActivity().getAction());

        // no player and no music: the storage-permission toast
        shadowOf(host.app).clearNextStartedActivities();
        // checkActivities(true) makes Robolectric refuse to start an intent that no activity
        // resolves. The second tap therefore starts nothing and falls back to the permission
        // toast.
        shadowOf(host.app).checkActivities(true);
        host.click(R.id.playIV);
        assertEquals(null, shadowOf(host.app).getNextStartedActivity());
        assertEquals(host.app.getString(R.string.permissionReadSD), ShadowToast.getTextOfLatestToast());
    }
}
