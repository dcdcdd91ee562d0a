/*
 * Main screen of an audio booster that hosts three switchable fragments (equalizer, volume,
 * settings) and drives a bound equalizer service for them. onCreate adds the fragments, registers
 * an exit broadcast receiver and starts then binds the service; once connected, initServiceState
 * reads the service's values into the fragments, registers a callback listener and pushes saved
 * history back. The fragments call the public wrapper methods, each of which forwards one call to
 * equalizerService and catches any exception, so calls made before connection or after
 * disconnection log and return a default instead of crashing. onDestroy undoes the listener,
 * binding and receiver.
 */
package com.elmeza.booster;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import app.equalizer.EqualizerCallback;
import app.equalizer.EqualizerService;

import com.elmeza.booster.ads.AdManager;
import com.elmeza.booster.analytics.Analytics;
import com.elmeza.booster.fragment.EqualizerFragment;
import com.elmeza.booster.fragment.SettingFragment;
import com.elmeza.booster.fragment.VolumeFragment;
import com.elmeza.booster.util.ToastUtil;
import com.elmeza.equalizer.service.EQService;

import app.equalizer.log.Log;
import app.equalizer.prefs.Prefs;
import lib.permissions.request.PermissionRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import music.equalizer.bass.volume.booster.R;

import org.litepal.LitePal;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Factor between the slider step counts used by the fragments and the service's strength
     * units: 5 steps become 500, and a read strength of 1050 shows as 1050 / 100 = 10 after
     * integer division.
     */
    private static final int STEP_SCALE = 100;
    /**
     * Rebuilt by onClick and setupFragments before each use and shared with hideFragments, which
     * adds its hide operations to whichever transaction is current.
     */
    private FragmentTransaction transaction;

    private EqualizerFragment equalizerFragment;
    private VolumeFragment volumeFragment;
    private SettingFragment settingFragment;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; each wrapper's catch
     * turns the resulting NullPointerException into a logged default.
     */
    private EqualizerService equalizerService;
    private ServiceConnection serviceConnection = null;

    /**
     * Registered with the service only at the end of the initial reads in initServiceState; only
     * the enabled-state change is acted on, by enabling or disabling the equalizer fragment's
     * controls.
     */
    private EqualizerCallback equalizerListener = new EqualizerCallback.Adapter() {
        @Override
        public void onFftData(byte[] fft) {
        }

        @Override
        public void onStateChanged(boolean isOn) {
            equalizerFragment.setControlsEnabled(isOn);
        }

        @Override
        public void onWaveformData(byte[] waveform) {

        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }


    /**
     * An index above 0 selects preset index - 1, so index 3 reads preset 2; index 0, or a failed
     * preset read, falls through to the band's current level, and 0 is returned if that also
     * fails.
     */
    public int getBandLevel(int index, int band) {
        if (index > 0) {
            try {
                return equalizerService.getPresetLevel(index - 1, band);
            } catch (Exception e) {
            }
        }
        try {
            return equalizerService.getBandLevel(band);
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        return 0;

    }

    public void setBandLevel(int index, int seekBarMax, int progress) {
        Log.verbose("bass", "index:" + index + ",seekBarMax:" + seekBarMax + ",progress:" + progress);
        // the seek bar's middle position maps to level 0
        int level = progress - (seekBarMax / 2);
        try {
            equalizerService.setBandLevel(index, level);
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
    }

    public void setEqualizerEnabledFromFragment(boolean isOn) {
        try {
            equalizerService.setEnabled(isOn);
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
    }

    /**
     * After the service changes the volume, refreshVolume is called even if the step failed, so
     * the volume fragment is redrawn from what the service reports.
     */
    private void stepVolume(boolean raise) {
        try {
            equalizerService.stepVolume(raise);
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        refreshVolume();
    }

    private void setBassStrength(int strength) {
        try {
            equalizerService.setBassStrength(strength);
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
    }

    public void setBassLevelScaled(int steps) {
        setBassStrength(steps * STEP_SCALE);
    }

    private void setVirtualizerStrength(int strength) {
        try {
            equalizerService.setVirtualizerStrength(strength);
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
    }

    public void setNotificationEnabled(boolean enabled) {
        try {
            equalizerService.setNotificationEnabled(enabled);
        } catch (Exception e) {
            Log.error("bass", e.getMessage());
        }
    }

    private void setReverbPreset(int preset) {
        try {
            equalizerService.setReverbPreset(preset);
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
    }

    public void setVirtualizerLevelScaled(int steps) {
        setVirtualizerStrength(steps * STEP_SCALE);
    }

    public void setVolume(int volume) {
        try {
            equalizerService.setVolume(volume);
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
    }

    /**
     * The reverb preset goes to the service first, then the fragment applies the matching preset
     * values.
     */
    public void applyReverbPreset(int preset) {
        setReverbPreset(preset);
        equalizerFragment.applyPresetValues(preset);
    }

    public int getMinLevel() {
        try {
            return equalizerService.getMinLevel();
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        return 0;
    }

    public int getMaxLevel() {
        try {
            return equalizerService.getMaxLevel();
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        return 0;
    }

    public boolean isEqualizerEnabled() {
        try {
            return equalizerService.isEnabled();
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        return false;
    }

    /**
     * Tries the system music player first; if that launch throws, it views the first audio file
     * from findMusicFile instead. When no file is found, new File(null) throws, which lands in the
     * inner catch and shows the read-storage permission toast.
     */
    public void openMusicPlayer() {
        Uri data = null;
        try {
            startActivity(new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER));
        } catch (Exception e) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                String info = findMusicFile();
                Log.info("bass", "musicFile : " + info);
                data = Uri.fromFile(new File(info));
                i.setDataAndType(data, "audio/*");
                startActivity(i);
            } catch (Exception ex) {
                Log.error("bass", ex.getMessage());
                ToastUtil.showLongToast(ToastUtil.getString(R.string.permissionReadSD));
            }

        }
    }

    @Override
    public void onClick(View v) {

        // A fresh transaction per click: every existing fragment is hidden first, then only the
        // tapped tab's fragment is shown, so exactly one stays visible.
        transaction = getFragmentManager().beginTransaction();
        hideFragments();

        switch (v.getId()) {

            case R.id.equalizerRB:
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("click_bottom_equalizer");
                if (equalizerFragment != null) {
                    transaction.show(equalizerFragment);
                } else {
                    equalizerFragment = EqualizerFragment.newInstance();
                    transaction.add(R.id.container, equalizerFragment);
                }
                refreshAd();

                break;
            case R.id.volumeRB:
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("click_bottom_volume");
                if (volumeFragment != null) {
                    transaction.show(volumeFragment);
                } else {
                    volumeFragment = VolumeFragment.newInstance();
                    transaction.add(R.id.container, volumeFragment);
                }
                refreshAd();
                break;

            case R.id.settingRB:
                Analytics.getInstance(ToastUtil.getContext()).trackEvent("click_bottom_setting");
                if (settingFragment != null) {
                    transaction.show(settingFragment);
                } else {
                    settingFragment = SettingFragment.newInstance();
                    transaction.add(R.id.container, settingFragment);
                }
                refreshAd();
                break;
        }

        // Commits even if the state has already been saved, so a tap late in the lifecycle does
        // not throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        final RadioButton equalizerRB = (RadioButton) findViewById(R.id.equalizerRB);
        final RadioButton volumeRB = (RadioButton) findViewById(R.id.volumeRB);
        final RadioButton settingRB = (RadioButton) findViewById(R.id.settingRB);
        equalizerRB.setOnClickListener(this);
        volumeRB.setOnClickListener(this);
        settingRB.setOnClickListener(this);
        // Fragments must exist before the service binds, because onServiceConnected writes
        // straight into equalizerFragment and volumeFragment.
        setupFragments();
        registerExitReceiver();
        // Hardware volume keys target the music stream while this screen is shown; onKeyDown also
        // intercepts them to route changes through the service.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        bindEqualizerService();
        loadInterstitial();
        LitePal.getDatabase();
        AdManager.getInstance(this).showInterstitial(this, "YOUR_AD_UNIT_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before unbinding while the binder is still usable; the null
        // check skips it when the service never connected.
        if (equalizerService != null) {
            try {
                equalizerService.unregisterListener(equalizerListener);
            } catch (Exception e) {
                Log.debug("bass", "error : " + e);
            }
        }
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (Exception e2) {
        }
        unregisterExitReceiver();
        // Cleared so that any later use of the connection field sees that no binding remains.
        serviceConnection = null;
    }

    /**
     * Volume up raises the music volume one step through the service and volume down lowers it.
     * Returning true consumes both keys, so the system does not change the volume again. Other keys
     * get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            stepVolume(true);
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        } else {
            stepVolume(false);
            return true;
        }
    }

    private void hideFragments() {
        if (equalizerFragment != null) {
            transaction.hide(equalizerFragment);
        }
        if (volumeFragment != null) {
            transaction.hide(volumeFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
    }

    /**
     * Converts the raw binder into the EqualizerService proxy and runs the full initial sync; a
     * failure anywhere in initServiceState is logged and leaves the remaining steps unrun.
     */
    private class EqServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            equalizerService = EqualizerService.Stub.asInterface(service);
            try {
                initServiceState();
            } catch (Exception e) {
                Log.error("bass", "error : " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process goes away; later wrapper calls then fail on the null
            // field and fall back to their defaults.
            equalizerService = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance(this).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance(this).onResume();
    }

    /**
     * The service is started explicitly before binding with flags 0, because a binding without
     * BIND_AUTO_CREATE does not create the service itself.
     */
    private void bindForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent i = new Intent(this, EQService.class);
            this.startForegroundService(i);
            serviceConnection = new EqServiceConnection();
            bindService(i, serviceConnection, 0);
        }
    }

    /**
     * On Android O and later binding waits until the main thread's message queue first goes idle,
     * after onCreate's work has been handled; returning false removes the idle handler so it runs
     * once. Earlier versions start and bind immediately with a plain startService.
     */
    private void bindEqualizerService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    bindForegroundService();
                    return false;// one time Idle.
                }
            });
        } else {
            Intent i = new Intent(this, EQService.class);
            startService(i);

            serviceConnection = new EqServiceConnection();
            bindService(i, serviceConnection, 0);
        }
    }

    private void registerEqualizerListener() {
        try {
            this.equalizerService.registerListener(this.equalizerListener);
        } catch (Exception e) {
            Log.error("bass", "error : " + e);
        }
    }

    /**
     * Storage read access is always requested, while notification-policy access is added only on
     * Android M and later.
     */
    private void requestPermissions() {
        final List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.READ_EXTERNAL_STORAGE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionList.add("android.permission.ACCESS_NOTIFICATION_POLICY");
        }
        PermissionRequester.request(this, permissionList);
    }

    /**
     * All reads happen before registerEqualizerListener, so callbacks only arrive after the
     * fragments are filled. restoreHistory pushes the saved values back to the service, which
     * shows the notification again, so restoreNotificationState runs last.
     */
    private void initServiceState() {
        applyEnabledState();
        refreshVolume();

        equalizerFragment.setControlsEnabled(isEqualizerEnabled());
        updateVirtualizerState();
        updateBassState();
        loadPresetNames();
        loadBandFrequencies();
        registerEqualizerListener();
        requestPermissions();
        equalizerFragment.restoreState();
        restoreHistory();
        restoreNotificationState();
    }

    /**
     * Both values are divided by STEP_SCALE: a maximum of 1000 and current strength 500 reach the
     * fragment as 10 and 5. If the service calls fail, both become 0.
     */
    private void updateVirtualizerState() {
        int strength = 0;
        try {
            strength = this.equalizerService.getVirtualizerStrength();
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        this.equalizerFragment.setVirtualizerVolume(getMaxVirtualizerStrength() / STEP_SCALE, strength / STEP_SCALE);
    }

    private int getMaxVirtualizerStrength() {
        try {
            return equalizerService.getMaxVirtualizerStrength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private int getMaxBassStrength() {
        try {
            return equalizerService.getMaxBassStrength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A null or empty list is not passed on, so the fragment keeps whatever band labels it already
     * shows.
     */
    private void loadBandFrequencies() {
        List<String> frequencies = null;
        try {
            frequencies = this.equalizerService.getBandFrequencies();
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        if (!(frequencies == null || frequencies.isEmpty())) {
            this.equalizerFragment.updateValueTexts(frequencies);
        }
    }

    public void restoreNotificationState() {
        // Notifications default to on when the preference has never been stored.
        setNotificationEnabled(Prefs.getBoolean(this, "enable_notification", true));
    }


    private void applyEnabledState() {
        this.equalizerFragment.setSwitchChecked(isEqualizerEnabled());
    }

    /**
     * Unlike loadBandFrequencies, a null list from a failed call is still handed to the fragment.
     */
    private void loadPresetNames() {
        List<String> presets = null;
        try {
            presets = this.equalizerService.getPresetNames();
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        this.equalizerFragment.loadPresetNames(presets);
    }

    private void updateBassState() {
        int strength = 0;
        try {
            strength = this.equalizerService.getBassStrength();
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        this.equalizerFragment.setBassBoostVolume(getMaxBassStrength() / STEP_SCALE, strength / STEP_SCALE);
    }

    /**
     * Both values start at 0; if getMaxVolume succeeds and getVolume throws, the fragment gets the
     * real maximum with a volume of 0. The fragment call sits outside the try, so it always runs.
     */
    public void refreshVolume() {
        int maxVolume = 0;
        int volume = 0;
        try {
            maxVolume = this.equalizerService.getMaxVolume();
            volume = this.equalizerService.getVolume();
        } catch (Exception e) {
            Log.debug("bass", "error : " + e);
        }
        this.volumeFragment.updateVolume(maxVolume, volume);
    }

    private void unregisterExitReceiver() {
        unregisterReceiver(exitReceiver);
    }

    /**
     * Paired with unregisterExitReceiver in onDestroy; the action string must match the one
     * compared in exitReceiver.
     */
    private void registerExitReceiver() {
        final IntentFilter intentFilter = new IntentFilter("com.elmeza.booster.action.exit");
        registerReceiver(exitReceiver, intentFilter);
    }

    /**
     * Ignores null intents and compares the action without regard to case; finish leads to
     * onDestroy, which unbinds the service and unregisters this receiver.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if ("com.elmeza.booster.action.exit".equalsIgnoreCase(intent.getAction())) {
                Main2Activity.this.finish();
            }
        }
    };


    /**
     * All three fragments are added in one transaction and only the equalizer is left visible,
     * matching the default tab; later tab switches only show and hide.
     */
    private void setupFragments() {

        transaction = getFragmentManager().beginTransaction();

        volumeFragment = VolumeFragment.newInstance();
        settingFragment = SettingFragment.newInstance();
        equalizerFragment = EqualizerFragment.newInstance();

        transaction.add(R.id.container, volumeFragment);
        transaction.add(R.id.container, settingFragment);
        transaction.add(R.id.container, equalizerFragment);

        transaction.hide(volumeFragment);
        transaction.hide(settingFragment);

        transaction.commitAllowingStateLoss();
    }

    // returns the path of the first music file that still exists on disk, or null
    private String findMusicFile() {
        // The cursor is closed in finally on every path, including the early return of a found
        // path and the exception path.
        Cursor cursor = null;
        try {

            // IS_MUSIC is passed as the sort order, not as a selection, so all audio rows are
            // returned, ordered by that column.
            final String MUSIC_SORT_ORDER = MediaStore.Audio.Media.IS_MUSIC;
            cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MUSIC_SORT_ORDER);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    // Rows whose file no longer exists on disk are skipped, and scanning stops at
                    // the first existing file.
                    if (new File(path).exists()) {
                        return path;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void loadInterstitial() {
        AdManager.getInstance(this).loadInterstitial(this, "YOUR_AD_UNIT_ID");
    }

    /**
     * On each tab switch, a ready interstitial is shown; otherwise another load is started for a
     * later tap.
     */
    private void refreshAd() {
        if (AdManager.getInstance(this).isInterstitialReady(this, "YOUR_AD_UNIT_ID")) {
            AdManager.getInstance(this).showInterstitial(this, "YOUR_AD_UNIT_ID");
        } else {
            AdManager.getInstance(this).loadInterstitial(this, "YOUR_AD_UNIT_ID");
        }
    }

    /**
     * Stored history values are step counts, so they pass through the scaled setters and are
     * multiplied by STEP_SCALE before reaching the service.
     */
    private void restoreHistory() {
        setVirtualizerLevelScaled(Prefs.getInt(ToastUtil.getContext(), "virtualizer_value_history"));
        setBassLevelScaled(Prefs.getInt(ToastUtil.getContext(), "bassboost_value_history"));
    }

}
