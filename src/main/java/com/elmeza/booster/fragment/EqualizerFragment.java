/*
 * Runs a five-band equalizer screen that turns slider, knob, switch and preset-list input into
 * calls on the host `activity` (setBandLevel, applyReverbPreset, the scaled virtualizer and bass
 * setters) and keeps enough state in preferences to rebuild the screen later. A slider drag first
 * calls selectCustomPreset, then onRangeChanged sends each new integer band level and mirrors it
 * into currentInfo, and onStopTrackingTouch writes all five levels to preferences. The preset list
 * holds the names passed to loadPresetNames, then the names of stored EqualizerInfo rows, then an
 * optional Custom entry kept last. selectPreset picks a built-in preset by list position for names
 * with no stored row, and otherwise applies the stored band levels. The last mode code
 * ("equalizer_history_model") and scene name ("preset_scene_name") drive restoreState.
 * onCreateView must run before the public methods, since they use the adapter, sliders and
 * currentInfo it creates.
 */
package com.elmeza.booster.fragment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.equalizer.log.Log;
import app.widget.dialog.LayoutHolder;
import app.widget.dialog.PopupDialog;
import app.widget.dialog.PopupDialogBuilder;

import com.elmeza.booster.Main2Activity;
import com.elmeza.booster.ads.AdManager;
import com.elmeza.booster.analytics.Analytics;
import com.elmeza.booster.ui.PresetAdapter;
import com.elmeza.booster.util.Prefs;
import com.elmeza.booster.util.ToastUtil;
import com.elmeza.booster.model.EqualizerInfo;
import com.elmeza.booster.view.KnobScaleView;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import music.equalizer.bass.volume.booster.R;

import org.litepal.LitePal;

public class EqualizerFragment extends TabFragment implements OnRangeChangedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchCompat equalizerSwitch;

    /**
     * Knob movement only records the position in preferences; the level is sent to the activity
     * once a turn finishes.
     */
    private KnobScaleView virtualizerKnob, bassBoostKnob;

    private RecyclerView presetRecyclerView;
    private PresetAdapter presetAdapter;
    /**
     * Positions in this list are the adapter positions used throughout, so the built-in names must
     * stay first for selectPreset's position + 1 mapping to hold. onCreateView replaces this list
     * with a new one, which is also handed to the adapter.
     */
    private List<String> presetNames = new ArrayList<>();
    /**
     * Names listed here cannot be renamed or deleted in showPresetEditDialog, because they have no
     * stored row to change.
     */
    private List<String> defaultPresetNames = new ArrayList<>(); //预设的预设

    private VerticalRangeSeekBar[] seekBars = new VerticalRangeSeekBar[5];
    /**
     * Last integer level sent for each band, in slider units; onRangeChanged compares against it
     * so that fractional movement within the same integer does not resend a level.
     */
    private int[] seekBarValues = new int[5];
    private View rootView;
    private TextView[] valueTextViews = new TextView[5];
    /**
     * currentInfo collects the slider values being edited and the name typed in the save dialog;
     * customInfo is the fresh row that saveCustomPreset writes.
     */
    private EqualizerInfo currentInfo,customInfo;

    /**
     * True while the sliders hold unsaved edits; the item icon opens the save dialog only in this
     * state.
     */
    private boolean customMode;
    private ImageView itemIcon;
    private PopupDialog editDialog;
    private EditText nameEditText;
    private TextView saveButton;
    private TextView cancelButton;

    /**
     * Values that round to whole kHz or to more than 1 kHz are shown in kHz, all others in Hz. For
     * example 14,000,000 gives "14" + KHZ, 3,600,000 gives "3.6" + KHZ, and 60,000 gives 0.06 kHz,
     * which is neither whole nor above 1, so it falls through to 60 Hz.
     */
    private String formatFrequency(long frequencyMilliHz) {
        String formattedFrequency = null;

        BigDecimal bigDecimal = new BigDecimal(frequencyMilliHz);

        // ROUND_UP rounds away from zero at two decimals, so 3,601,000 becomes 3.61 rather than
        // 3.6.
        BigDecimal abbreviatedBigDecimal = bigDecimal.divide(new BigDecimal(1000000), 2, BigDecimal.ROUND_UP);
        float frequencyKHz = abbreviatedBigDecimal.floatValue();
        if (frequencyKHz == (int) frequencyKHz) {
            formattedFrequency = ((int) (frequencyKHz)) + ToastUtil.getString(R.string.KHZ);
        } else if (frequencyKHz > 1) {
            formattedFrequency = frequencyKHz + ToastUtil.getString(R.string.KHZ);
        }

        // Only reached when neither kHz case applied, which leaves formattedFrequency null.
        if (TextUtils.isEmpty(formattedFrequency)) {
            float hz = bigDecimal.divide(new BigDecimal(1000), 2, BigDecimal.ROUND_UP).floatValue();
            if (hz == (int) hz) {
                formattedFrequency = ((int) hz) + ToastUtil.getString(R.string.HZ);
            } else {
                formattedFrequency = hz + ToastUtil.getString(R.string.HZ);
            }
        }
        return formattedFrequency;
    }

    private void onSwitchToggled(boolean enabled) {
    }

    /**
     * Returns the trimmed name, or null when the position is outside the list, such as -1 from
     * indexOf in restorePresetScene; the exception from get is swallowed for that purpose.
     */
    private String getPresetName(int position) {
        String presetName = null;
        try {
            presetName = presetNames.get(position).trim();
            Log.debug("bass", "presetName : " + presetName);
        } catch (Exception e) {
        }
        return presetName;
    }

    private void dismissEditDialog() {
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
    }

    /**
     * 更新预设 item 的图标
     */
    private void updatePresetIcon(int position) {
        // Matching is by substring and the first hit in the order below wins, so a stored preset
        // named "My Rock" also gets the rock icon, and -1 or a missing name always gets the custom
        // icon.
        String presetName = getPresetName(position);
        if (position == -1 || TextUtils.isEmpty(presetName)) {
            itemIcon.setBackgroundResource(R.drawable.ic_custom);
        } else if (presetName.contains("Normal")) {
            itemIcon.setBackgroundResource(R.drawable.ic_normal);
        } else if (presetName.contains("Classical")) {
            itemIcon.setBackgroundResource(R.drawable.ic_classical);
        } else if (presetName.contains("Flat")) {
            itemIcon.setBackgroundResource(R.drawable.ic_flat);
        } else if (presetName.contains("Folk")) {
            itemIcon.setBackgroundResource(R.drawable.ic_folk);
        } else if (presetName.contains("Heavy")) {
            itemIcon.setBackgroundResource(R.drawable.ic_heavymetal);
        } else if (presetName.contains("Hip")) {
            itemIcon.setBackgroundResource(R.drawable.ic_hiphop);
        } else if (presetName.contains("Jazz")) {
            itemIcon.setBackgroundResource(R.drawable.ic_jazz);
        } else if (presetName.contains("Pop")) {
            itemIcon.setBackgroundResource(R.drawable.ic_pop);
        } else if (presetName.contains("Rock")) {
            itemIcon.setBackgroundResource(R.drawable.ic_rock);
        } else if (presetName.contains("Dance")) {
            itemIcon.setBackgroundResource(R.drawable.ic_dance);
        } else {
            itemIcon.setBackgroundResource(R.drawable.ic_custom);
        }
    }

    private void loadBannerAd() {
        // Looks up the ad container in the fragment's inflated view, so this needs the view to
        // exist; it is called from onViewCreated.
        ViewGroup bannerABLayout = (ViewGroup) getView().findViewById(R.id.ad_equalizer_bottom);
        AdManager.getInstance(getActivity()).loadBanner(getActivity(), "YOUR_AD_UNIT_ID", bannerABLayout);
    }

    public static EqualizerFragment newInstance() {
        return new EqualizerFragment();
    }

    /**
     * Copies the edited values into a new row and saves it; on any exception it shows the
     * name-exists message and returns before the list or preferences change.
     */
    private void saveCustomPreset() {
        customInfo = new EqualizerInfo();
        customInfo.setName(currentInfo.getName());
        customInfo.setSeekBar0(currentInfo.getSeekBar0());
        customInfo.setSeekBar1(currentInfo.getSeekBar1());
        customInfo.setSeekBar2(currentInfo.getSeekBar2());
        customInfo.setSeekBar3(currentInfo.getSeekBar3());
        customInfo.setSeekBar4(currentInfo.getSeekBar4());
        try {
            customInfo.saveThrows();
            Log.info("bass","equalizerInfoSave::"+customInfo.toString());
            // The Custom entry is dropped before the new name is appended, so the saved preset
            // takes the last slot that Custom held and the selection below lands on it.
            if (presetNames.contains(ToastUtil.getString(R.string.CUSTOM))) {
                presetNames.remove(ToastUtil.getString(R.string.CUSTOM));
            }
            presetNames.add(customInfo.getName());
            presetAdapter.setItems(presetNames);
            presetAdapter.setSelectedPosition(presetNames.size() - 1);
            presetRecyclerView.scrollToPosition(presetAdapter.getItemCount() - 1);
            customMode = false;
            // Passing -1 forces the custom icon whatever the new name contains, replacing the save
            // icon shown during custom mode.
            updatePresetIcon(-1);
        } catch (Exception e) {
            ToastUtil.showLongToast(ToastUtil.getString(R.string.presetNameExist));
            return;
        }
        // Only reached after a successful save: the CUSTOM_SAVE mode and this name let
        // restoreState reopen the saved preset through restorePresetScene.
        saveHistoryModel(PresetMode.CUSTOM_SAVE);
        app.equalizer.prefs.Prefs.put(ToastUtil.getContext(),"preset_scene_name",currentInfo.getName());
        if(activity!=null){
            activity.restoreNotificationState();
        }
    }

    /**
     * One key per band, built from the package name plus "PREF_EQ_BAR" and the index; restoreState
     * reads the same keys in its custom branch.
     */
    private void saveSeekBarValues() {
        for (int i = 0; i < seekBarValues.length; i++) {
            Prefs.putInt(ToastUtil.getContext().getPackageName() + "PREF_EQ_BAR" + i, seekBarValues[i]);
        }
    }

    /**
     * 选择自定义的预设效果
     */
    public void selectCustomPreset() {
        // The contains check keeps a single Custom entry, which is always appended and therefore
        // last, so the selection and scroll target the final position. Called at the start of
        // every slider drag, so any manual change moves the screen into custom mode and records
        // the CUSTOM mode code.
        if (!presetNames.contains(ToastUtil.getString(R.string.CUSTOM))) {
            presetNames.add(ToastUtil.getString(R.string.CUSTOM));
        }
        presetAdapter.setItems(presetNames);
        presetAdapter.setSelectedPosition(presetNames.size() - 1);
        presetRecyclerView.scrollToPosition(presetAdapter.getItemCount() - 1);
        itemIcon.setBackgroundResource(R.drawable.ic_save);
        customMode = true;
        saveHistoryModel(PresetMode.CUSTOM);
    }

    /**
     * 重命名或者删除预设
     */
    public void showPresetEditDialog(final int position) {
        // The Custom entry and built-in names are refused before a dialog is built; only names
        // with a stored row can be renamed or deleted.
        final String presetName = getPresetName(position);
        if (TextUtils.isEmpty(presetName) || ToastUtil.getString(R.string.CUSTOM).equals(presetName)) {
            return;
        }

        if (defaultPresetNames.contains(presetName)) {
            ToastUtil.showShortToast(ToastUtil.getString(R.string.presetDefaultNotice));
            return;
        }

        final EditText editText = new EditText(activity);
        editText.setText(presetName);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(activity);

        // Cancel is wired to the positive button with an empty handler, so it just closes the
        // dialog; Delete and Update each look up the stored row by the name captured when the
        // dialog opened.
        inputDialog.setTitle("Edit").setView(editText)
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNeutralButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                List<EqualizerInfo> equalizerInfos = LitePal.where("name = ?", presetName).find(EqualizerInfo.class);
                if (equalizerInfos.size() > 0) {
                    // The list entry is removed by the position captured when the dialog opened,
                    // and the row by its id; selectCustomPreset then appends and selects Custom,
                    // so the sliders keep their current values as an unsaved custom state.
                    presetNames.remove(position);
                    EqualizerInfo equalizerInfo = equalizerInfos.get(0);
                    if (equalizerInfo != null) {
                        LitePal.delete(EqualizerInfo.class, equalizerInfo.getId());
                        selectCustomPreset();
                    }
                } else {
                    ToastUtil.showShortToast(ToastUtil.getString(R.string.presetDefaultNotice));
                }
            }
        }).setNegativeButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                List<EqualizerInfo> equalizerInfos = LitePal.where("name = ?", presetName).find(EqualizerInfo.class);
                if (equalizerInfos.size() > 0) {
                    EqualizerInfo equalizerInfo = equalizerInfos.get(0);
                    if (equalizerInfo != null) {
                        String inputText = editText.getText().toString().trim();
                        // AlertDialog buttons close the dialog after their handler, so an empty
                        // name only shows the toast and the rename is dropped.
                        if(TextUtils.isEmpty(inputText)){
                            ToastUtil.showLongToast(ToastUtil.getString(R.string.presetNameEmpty));
                            return;
                        }
                        ContentValues values = new ContentValues();
                        values.put("name", inputText);
                        // Renames the row by id, so the stored band values are kept under the new
                        // name.
                        LitePal.update(EqualizerInfo.class, values, equalizerInfo.getId());
                        // The stored scene name follows the rename, so the next launch finds it.
                        if (presetName.equals(app.equalizer.prefs.Prefs.getString(ToastUtil.getContext(), "preset_scene_name"))) {
                            app.equalizer.prefs.Prefs.put(ToastUtil.getContext(), "preset_scene_name", inputText);
                        }
                        //更新预设名称
                        presetNames.set(position, inputText);
                        if (presetAdapter != null) {
                            presetAdapter.setItems(presetNames);
                            presetAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showShortToast(ToastUtil.getString(R.string.presetDefaultNotice));
                    }
                }
            }
        }).show();
    }

    /**
     * 设置低音增强进度范围和当前进度
     */
    public void setBassBoostVolume(int max,int progress){
        // Sets the knob range to 0..max before its position; the call is ignored until
        // onCreateView has created the knob.
        Log.info("bass",max+"");
        Log.info("bass",progress+"");
        if(bassBoostKnob!=null){
            bassBoostKnob.setMinVolume(0);
            bassBoostKnob.setMaxVolume(max);
            bassBoostKnob.setVolume(progress);
        }
    }

    /**
     * 保存历史模式，以便下次进入恢复
     */
    public void saveHistoryModel(PresetMode mode){
        // Stores only the mode's numeric code, which restoreState compares against the enum codes;
        // a null mode writes nothing.
        if(mode!=null){
            Prefs.putInt("equalizer_history_model",mode.getCode());
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
        // isFromUser is not checked, so value changes that reach this listener without a touch are
        // handled the same way. leftValue is truncated, so 12.7 becomes 12, and nothing is sent
        // when that equals the cached level. Each case passes the band index, the slider's maximum
        // and the new level to setBandLevel, and copies the level into currentInfo for a later
        // save.
        switch (view.getId()) {
            case R.id.seekBar0:
                int value0 = (int) leftValue;
                if (activity != null && value0 != seekBarValues[0]) {
                    seekBarValues[0] = value0;
                    activity.setBandLevel(0, (int) view.getMaxProgress(), seekBarValues[0]);
                    currentInfo.setSeekBar0(value0);
                }
                break;
            case R.id.seekBar1:
                int value1 = (int) leftValue;
                if (activity != null && value1 != seekBarValues[1]) {
                    seekBarValues[1] = value1;
                    activity.setBandLevel(1, (int) view.getMaxProgress(), seekBarValues[1]);
                    currentInfo.setSeekBar1(value1);
                }
                break;
            case R.id.seekBar2:
                int value2 = (int) leftValue;
                if (activity != null && value2 != seekBarValues[2]) {
                    seekBarValues[2] = value2;
                    activity.setBandLevel(2, (int) view.getMaxProgress(), seekBarValues[2]);
                    currentInfo.setSeekBar2(value2);
                }
                break;
            case R.id.seekBar3:
                int value3 = (int) leftValue;
                if (activity != null && value3 != seekBarValues[3]) {
                    seekBarValues[3] = value3;
                    activity.setBandLevel(3, (int) view.getMaxProgress(), seekBarValues[3]);
                    currentInfo.setSeekBar3(value3);
                }
                break;
            case R.id.seekBar4:
                int value4 = (int) leftValue;
                if (activity != null && value4 != seekBarValues[4]) {
                    seekBarValues[4] = value4;
                    activity.setBandLevel(4, (int) view.getMaxProgress(), seekBarValues[4]);
                    currentInfo.setSeekBar4(value4);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
        // Switching to custom mode before any value changes means the Custom entry and save icon
        // are already showing while the user drags.
        selectCustomPreset();
    }


    /**
     * Built-in names come first, then each stored row's name in the order LitePal returns them;
     * this order is what lets selectPreset treat a name with no stored row as a built-in at
     * position + 1. Each name passed in is also added to defaultPresetNames.
     */
    public void loadPresetNames(List<String> builtInNames) {
        defaultPresetNames.addAll(builtInNames);
        presetNames.addAll(builtInNames);
        for (EqualizerInfo equalizerInfo : LitePal.findAll(EqualizerInfo.class)) {
            presetNames.add(equalizerInfo.getName());
        }
        presetAdapter.setItems(presetNames);
        presetAdapter.notifyDataSetChanged();
    }

    public void setSwitchChecked(boolean checked) {
        if (equalizerSwitch != null) {
            equalizerSwitch.setChecked(checked);
        }
    }


    /**
     * A new popup is built on every call, and its views are kept in fields so dismissEditDialog
     * can reach it. Save trims the name and rejects an empty one, otherwise it names currentInfo
     * and hands off to saveCustomPreset; the popup closes after that attempt whether or not the
     * save succeeded.
     */
    public void showSaveDialog() {
        PopupDialogBuilder dialogBuilder = PopupDialog.newDialog(activity);
        dialogBuilder.setContentHolder(new LayoutHolder(R.layout.item_edit));
        dialogBuilder.setGravity(Gravity.CENTER);
        dialogBuilder.setContentBackgroundResource(R.color.transparent);
        editDialog = dialogBuilder.create();
        editDialog.show();
        View v = editDialog.getHolderView();
        nameEditText = (EditText) v.findViewById(R.id.rnameET);
        nameEditText.setHint("please input preset name");
        saveButton = (TextView) v.findViewById(R.id.saveBtn);
        cancelButton = (TextView) v.findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissEditDialog();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    ToastUtil.showLongToast(ToastUtil.getString(R.string.presetNameEmpty));
                    return;
                }
                currentInfo.setName(name);
                saveCustomPreset();
                dismissEditDialog();
            }
        });
    }

    /**
     * 清除自定义预设名称
     */
    public void removeCustomPreset(int position) {
        // Because Custom is always last, removing it leaves every other position unchanged, so the
        // given position still points at the preset just chosen.
        if (presetNames.contains(ToastUtil.getString(R.string.CUSTOM))) {
            presetNames.remove(ToastUtil.getString(R.string.CUSTOM));
            presetAdapter.setItems(presetNames);
            presetAdapter.setSelectedPosition(position);
            presetRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * 设置环绕音效范围
     */
    public void setVirtualizerVolume(int max, int progress) {
        // Same pattern as setBassBoostVolume: the range is set first, and the call does nothing
        // before onCreateView.
        Log.info("bass",max+"");
        Log.info("bass",progress+"");
        if (virtualizerKnob != null) {
            virtualizerKnob.setMinVolume(0);
            virtualizerKnob.setMaxVolume(max);
            virtualizerKnob.setVolume(progress);
        }
    }


    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
        // Each band sends its own analytics event, then all five cached levels are saved, so
        // restoreState can rebuild the custom state after any completed drag.
        switch (view.getId()) {
            case R.id.seekBar0:
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("slide_60HZ");
                break;
            case R.id.seekBar1:
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("slide_230HZZ");
                break;
            case R.id.seekBar2:
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("slide_910HZZ");
                break;
            case R.id.seekBar3:
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("slide_3.6KHZ");
                break;
            case R.id.seekBar4:
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("slide_14KHZ");
                break;
        }
        saveSeekBarValues();
    }

    /**
     * 更新seekbar下面的值
     */
    public void updateValueTexts(List<String> values) {
        // Each entry is parsed as an integer before the index check, so entries beyond the five
        // labels are still parsed but not shown, and a non-numeric entry throws
        // NumberFormatException. The parsed number goes to formatFrequency, which reads it in
        // milli-hertz.
        for (int i = 0; i < values.size(); i++) {
            int value = Integer.parseInt(values.get(i));
            if (i < valueTextViews.length) {
                valueTextViews[i].setText(formatFrequency(value));
            }
        }
    }

    /**
     * 设置seekbar以及switch是否启用
     */
    public void setControlsEnabled(boolean enabled) {
        // setChecked fires onCheckedChanged, which acts only when the activity's enabled state
        // differs from the switch, so calling this from that handler does not loop.
        if (equalizerSwitch != null) {
            equalizerSwitch.setChecked(enabled);
        }
        if (presetRecyclerView != null) {
            presetAdapter.setSelectionEnabled(enabled);
        }
        if (bassBoostKnob != null) {
            bassBoostKnob.setEnabled(enabled);
        }
        for (RangeSeekBar seekBar : seekBars) {
            if (seekBar != null) {
                seekBar.setEnabled(enabled);
                // Enabled sliders get the selected color and the normal thumb; disabled ones get
                // the disable color and thumb, so the state is visible as well as blocking input.
                if (enabled) {
                    seekBar.setProgressColor(ToastUtil.getColor(R.color.vertical_seekbar_selected));
                    seekBar.getLeftSeekBar().setThumbDrawableId(
                        R.drawable.thumb_inactivated);
                } else {
                    seekBar.setProgressColor(ToastUtil.getColor(R.color.theme_disable));
                    seekBar.getLeftSeekBar().setThumbDrawableId(
                        R.drawable.thumb_disable);
                }
            }
        }
        if (virtualizerKnob != null) {
            virtualizerKnob.setEnable(enabled);
        }
        if (bassBoostKnob != null) {
            bassBoostKnob.setEnable(enabled);
        }
        if (presetAdapter != null) {
            presetAdapter.setSelectionEnabled(enabled);
        }
        if (itemIcon != null) {
            itemIcon.setClickable(enabled);
        }
    }

    /**
     * seekbar的范围
     */
    public int getSeekBarRange() {
        // The range is the span between the activity's max and min levels after dividing each by
        // 100 with integer truncation; for example max 1500 and min -1500 give 15 - (-15) = 30.
        // The same 30 is returned when there is no activity.
        if (activity != null) {
            return activity.getMaxLevel() / 100 - activity.getMinLevel() / 100;
        }
        return 30;
    }

    /**
     * 选择预设
     */
    public void selectPreset(int position) {
        // A name with no stored row is treated as a built-in and applied by position + 1, so
        // position 0 selects preset 1. A name with a stored row sends its five levels to the
        // activity, then moves the sliders to match. Either way a Custom entry is removed and the
        // chosen position selected.
        String presetName = getPresetName(position);
        if (TextUtils.isEmpty(presetName)) {
            return;
        }

        List<EqualizerInfo> equalizerInfos = LitePal.where("name = ?", presetName).find(EqualizerInfo.class);
        if (equalizerInfos.size() == 0) {
            if (activity != null) {
                activity.applyReverbPreset(position + 1);
            }
            saveHistoryModel(PresetMode.PRESETSCENE);
        } else {
            if(activity!=null){
                EqualizerInfo equalizerInfo = equalizerInfos.get(0);
                int progress0 = equalizerInfo.getSeekBar0();
                int progress1 =equalizerInfo.getSeekBar1();
                int progress2 =equalizerInfo.getSeekBar2();
                int progress3 =equalizerInfo.getSeekBar3();
                int progress4 =equalizerInfo.getSeekBar4();
                activity.setBandLevel(0, (int) seekBars[0].getMaxProgress(),progress0);
                activity.setBandLevel(1, (int) seekBars[1].getMaxProgress(),progress1);
                activity.setBandLevel(2, (int) seekBars[2].getMaxProgress(),progress2);
                activity.setBandLevel(3, (int) seekBars[3].getMaxProgress(),progress3);
                activity.setBandLevel(4, (int) seekBars[4].getMaxProgress(),progress4);
                // Sliders are moved after the levels are sent; if setValue reports to
                // onRangeChanged, the cache there differs and the level is sent again with the
                // same value.
                seekBars[0].setValue(progress0);
                seekBars[1].setValue(progress1);
                seekBars[2].setValue(progress2);
                seekBars[3].setValue(progress3);
                seekBars[4].setValue(progress4);
            }
            saveHistoryModel(PresetMode.CUSTOM_SAVE);
            if(activity!=null){
                activity.restoreNotificationState();
            }
        }
        removeCustomPreset(position);
    }

    public enum PresetMode {
        /**
         * The codes are what saveHistoryModel stores, so changing them would make restoreState
         * misread modes saved earlier.
         */
        PRESETSCENE("预设",0),CUSTOM_SAVE("自定义保存",1),CUSTOM("自定义",2);

        private String name;
        private int code;
        PresetMode(String name,int code) {
            this.name = name;
            this.code = code;
        }
        public int getCode(){
            return  code;
        }
        public String getName() {
            return name;
        }
    }

    /**
     * 恢复预设场景或者自定义保存的模式
     */
    public void restorePresetScene(){
        // Needs loadPresetNames to have run: if the stored name is not in the list, indexOf gives
        // -1, the icon becomes custom and selectPreset returns without applying anything.
        String presetSceneName = app.equalizer.prefs.Prefs.getString(ToastUtil.getContext(), "preset_scene_name");
        int position = presetNames.indexOf(presetSceneName);
        Log.info("bass","initPresetSceneAndCustomSave::"+position);
        updatePresetIcon(position);
        selectPreset(position);
        presetAdapter.setSelectedPosition(position);
        presetRecyclerView.scrollToPosition(position);
    }

    /**
     * 给seekbar 设置均衡器的值
     */
     public void applyPresetValues(int preset) {
        // Each band reads its level for the given preset from the activity, sets the slider range
        // from getSeekBarRange and then the shifted level. An exception is logged and skips the
        // bands that follow it.
        if (activity == null) {
            return;
        }

        try {
            int seekBarCount = seekBars.length;
            for (int i = 0; i < seekBarCount; i++) {
                VerticalRangeSeekBar seekBar = seekBars[i];
                int level = activity.getBandLevel(preset, i);
                seekBar.setRange(0, getSeekBarRange());
                // Shifts the band level by the same getMinLevel()/100 offset used in
                // getSeekBarRange, so the lowest level lands on 0. For example, a level of -3 with
                // getMinLevel() -1500 gives -3 + 15 = 12.
                seekBar.setValue(level-activity.getMinLevel()/100);
            }
        } catch (Exception e) {
            Log.debug("bass","error : "+e);
        }
    }

    /**
     * 界面恢复状态
     */
    public void restoreState(){
        // Dispatches on the stored mode code: -1 starts on the first preset and records it,
        // PRESETSCENE and CUSTOM_SAVE reselect the stored scene by name, CUSTOM reloads the saved
        // slider levels, and any other code is overwritten with PRESETSCENE without applying a
        // preset.
        int model = Prefs.getInt("equalizer_history_model");
        if(model == -1){ //select the default scene
            // Position 0 is the first built-in name when loadPresetNames has run, so this applies
            // built-in preset 1.
            selectPreset(0);
            saveHistoryModel(PresetMode.PRESETSCENE);
            if(presetNames!=null && presetNames.size()>0){
                app.equalizer.prefs.Prefs.put(ToastUtil.getContext(), "preset_scene_name",presetNames.get(0));
            }
        }else if(model == PresetMode.PRESETSCENE.getCode()
                || model == PresetMode.CUSTOM_SAVE.getCode()){
            restorePresetScene();
        }else if(model == PresetMode.CUSTOM.getCode()){
            // The keys must match saveSeekBarValues. Each value is sent to the equalizer here, since
            // setValue then matches the cache and sends nothing. The values are mirrored into
            // currentInfo so that saving from the custom state captures them.
            for (int i = 0; i < seekBarValues.length; i++) {
                seekBarValues[i] = Prefs.getInt(ToastUtil.getContext().getPackageName() + "PREF_EQ_BAR" + i);
                activity.setBandLevel(i, (int) seekBars[i].getMaxProgress(), seekBarValues[i]);
                seekBars[i].setValue(seekBarValues[i]);
            }
            currentInfo.setSeekBar0(seekBarValues[0]);
            currentInfo.setSeekBar1(seekBarValues[1]);
            currentInfo.setSeekBar2(seekBarValues[2]);
            currentInfo.setSeekBar3(seekBarValues[3]);
            currentInfo.setSeekBar4(seekBarValues[4]);
            customMode = true;
            // Appends and selects the Custom entry and shows the save icon, so the reloaded levels
            // can be saved as a named preset.
            selectCustomPreset();
        }else{
            saveHistoryModel(PresetMode.PRESETSCENE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The state check keeps a switch that merely reflects the activity's state from turning
        // the equalizer on or off again, and from looping through setControlsEnabled, which sets
        // the switch itself.
        switch (compoundButton.getId()) {
            case R.id.equalizerSwitch:
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("switch_equalizerr");
                if (activity != null && activity.isEqualizerEnabled() != checked) {
                    activity.setEqualizerEnabledFromFragment(checked);
                    activity.refreshVolume();
                    setControlsEnabled(checked);
                }
                onSwitchToggled(checked);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.playIV:
                if (activity != null) {
                    activity.openMusicPlayer();
                    Analytics.getInstance(ToastUtil.getContext()).trackEvent("choose_musicc");
                }
                break;
            case R.id.item_icon:
                // customMode is cleared by a preset tap or a successful save, so after either the
                // icon tap does nothing.
                if (customMode) {
                    showSaveDialog();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views, the adapter and currentInfo are created here, so the public methods that use
        // them are only safe after this returns.
        rootView = inflater.inflate(R.layout.fragment_equilizer, container, false);
        View playImgView = rootView.findViewById(R.id.playIV);
        playImgView.setOnClickListener(this);
        seekBars[0] = (VerticalRangeSeekBar) rootView.findViewById(R.id.seekBar0);
        seekBars[1] = (VerticalRangeSeekBar) rootView.findViewById(R.id.seekBar1);
        seekBars[2] = (VerticalRangeSeekBar) rootView.findViewById(R.id.seekBar2);
        seekBars[3] = (VerticalRangeSeekBar) rootView.findViewById(R.id.seekBar3);
        seekBars[4] = (VerticalRangeSeekBar) rootView.findViewById(R.id.seekBar4);
        for (RangeSeekBar seekBar : seekBars) {
            seekBar.setOnRangeChangedListener(this);
        }

        valueTextViews[0] = (TextView) rootView.findViewById(R.id.seekBar0TV);
        valueTextViews[1] = (TextView) rootView.findViewById(R.id.seekBar1TV);
        valueTextViews[2] = (TextView) rootView.findViewById(R.id.seekBar2TV);
        valueTextViews[3] = (TextView) rootView.findViewById(R.id.seekBar3TV);
        valueTextViews[4] = (TextView) rootView.findViewById(R.id.seekBar4TV);

        presetRecyclerView = (RecyclerView) rootView.findViewById(R.id.presetSceneRV);
        presetRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        presetRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list is replaced here and the same instance is given to the adapter, so names added
        // by an earlier loadPresetNames call are dropped when the view is recreated.
        presetNames = new ArrayList<String>();
        presetAdapter = new PresetAdapter(presetNames);
        presetAdapter.setItemClickListener(new PresetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String presetName = getPresetName(position);
                // Taps on the Custom entry are ignored; any other tap stores the scene name first
                // so that restoreState can find it, then leaves custom mode and applies the
                // preset.
                if (!TextUtils.isEmpty(presetName) && !ToastUtil.getString(R.string.CUSTOM).equals(presetName)) {
                    app.equalizer.prefs.Prefs.put(ToastUtil.getContext(), "preset_scene_name",presetName);
                    if(!TextUtils.isEmpty(presetName)){
                        Analytics.getInstance(ToastUtil.getContext()).trackEvent("choose_preset_stylee",presetName);
                    }else{
                        Analytics.getInstance(ToastUtil.getContext()).trackEvent("choose_preset_stylee");
                    }
                    customMode = false;
                    // Toggles the tapped item's activated state, so a second tap on the same item
                    // clears it.
                    if (view.isActivated()) { //清除选中状态
                        view.setActivated(false);
                    } else {
                        view.setActivated(true);
                    }
                    updatePresetIcon(position);
                    selectPreset(position);
                }
            }
        });
        presetAdapter.setItemLongClickListener(new PresetAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                showPresetEditDialog(position);
            }
        });
        presetRecyclerView.setAdapter(presetAdapter);
        equalizerSwitch = (SwitchCompat) rootView.findViewById(R.id.equalizerSwitch);
        equalizerSwitch.setOnCheckedChangeListener(this);

        virtualizerKnob = (KnobScaleView) rootView.findViewById(R.id.virtualizerknob);
        virtualizerKnob.setOnVolumeChangeListener(new KnobScaleView.OnVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int progress) {
                Log.info("bass",progress+"");
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("spin_virtualizer");
                // While turning, only the position is recorded in preferences; the virtualizer
                // level reaches the activity in onVolumeChangeFinished.
                app.equalizer.prefs.Prefs.put(ToastUtil.getContext(), "virtualizer_value_history",progress);
            }

            @Override
            public void onVolumeChangeFinished(int progress) {
                Log.info("bass",progress+"");
                if (activity != null) {
                    activity.setVirtualizerLevelScaled(progress);
                }
            }
        });
        // Restores the knob to the last recorded position; this only moves the knob and sends
        // nothing to the activity.
        virtualizerKnob.setVolume(app.equalizer.prefs.Prefs.getInt(ToastUtil.getContext(), "virtualizer_value_history"));

        bassBoostKnob = (KnobScaleView) rootView.findViewById(R.id.bassBoostKnob);
        bassBoostKnob.setOnVolumeChangeListener(new KnobScaleView.OnVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int progress) {
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("spin_bass_boost");
                // Same split as the virtualizer knob: the position is recorded while turning, and
                // the bass level is sent when the turn ends.
                app.equalizer.prefs.Prefs.put(ToastUtil.getContext(), "bassboost_value_history",progress);
            }

            @Override
            public void onVolumeChangeFinished(int progress) {
                Log.info("bass",progress+"");
                if (activity != null) {
                    activity.setBassLevelScaled(progress);
                }
            }
        });
        bassBoostKnob.setVolume(app.equalizer.prefs.Prefs.getInt(ToastUtil.getContext(), "bassboost_value_history"));
        itemIcon = (ImageView) rootView.findViewById(R.id.item_icon);
        itemIcon.setOnClickListener(this);
        // A fresh holder for each created view; onRangeChanged and restoreState write band values
        // into it, and showSaveDialog adds the name.
        currentInfo = new EqualizerInfo();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (activity != null) {
            // Makes the hardware volume keys adjust the music stream while this screen is shown.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        // Runs here rather than in onCreateView because loadBannerAd looks up its container
        // through getView().
        loadBannerAd();
    }
}
