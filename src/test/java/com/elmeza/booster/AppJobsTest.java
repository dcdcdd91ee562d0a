/*
 * Robolectric tests that launch the whole app through AppHost and check what the user would see.
 * They cover which tab's views show, the music stream volume, the ongoing notification and its
 * buttons, outgoing intents, ending other processes, state restored on the next launch, shutdown
 * broadcasts, and ad and event logging. Each test starts from a fresh AppHost. Tests about
 * persistence close one host and launch another within the same test, so the second reads what the
 * first saved.
 */
package com.elmeza.booster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import app.equalizer.DrawableIds;
import app.equalizer.ViewIds;
import music.equalizer.bass.volume.booster.R;

/**
 * One test for each job outside the Equalizer tab's controls (jobs 2, 12 to 17, 20 and 21 of
 * JOBS.md), driving the app as it is joined.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * Reads what was posted through the test application's NotificationManager, where the shadow
     * keeps notifications by id.
     */
    private static NotificationManager notifications(AppHost host) {
        return (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void job02_tabButtonsShowOneFragmentAndHideTheOthers() {
        // isShown is true only when the view and all its ancestors are visible, so it tells which
        // tab's views each click left on screen.
        AppHost host = AppHost.launch();
        host.click(R.id.volumeRB);
        assertTrue(host.view(R.id.volumeSeekBar).isShown());
        assertFalse(host.view(R.id.equalizerSwitch).isShown());
        assertFalse(host.view(R.id.notificationSwitch).isShown());

        host.click(R.id.settingRB);
        assertTrue(host.view(R.id.notificationSwitch).isShown());
        assertFalse(host.view(R.id.volumeSeekBar).isShown());

        host.click(R.id.equalizerRB);
        assertTrue(host.view(R.id.equalizerSwitch).isShown());
        assertFalse(host.view(R.id.notificationSwitch).isShown());
    }

    @Test
    public void job12_volumeKnobAndKeysSetMusicVolumeAndTheTabFollows() {
        AppHost host = AppHost.launch();
        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        host.click(R.id.volumeRB);
        // Dragging from 12 to 3 o'clock moves along the sweep from 135 to about 225 of 270
        // degrees; with a 0 to 15 range that ends at round(12.5) = 13, above half of 15.
        host.turnKnob(host.view(R.id.knobScaleViewArc));

        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertTrue(volume > audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2);
        ProgressBar bar = host.view(R.id.volumeSeekBar);
        // The volume tab's bar must show the stream volume the knob set.
        assertEquals(volume, bar.getProgress());

        // A volume key changes STREAM_MUSIC by one step, and the bar must follow once idle has run
        // the queued work.
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        host.idle();
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(volume - 1, bar.getProgress());
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        host.idle();
        assertEquals(volume, bar.getProgress());
    }

    @Test
    public void job13_notificationSwitchRemovesAndShowsNotificationKeptAcrossLaunches() {
        AppHost host = AppHost.launch();
        host.click(R.id.settingRB);
        host.click(R.id.notificationSwitch);
        assertNull(shadowOf(notifications(host)).getNotification(0x123456));

        host.click(R.id.notificationSwitch);
        assertNotNull(shadowOf(notifications(host)).getNotification(0x123456));
        // Three clicks end with the switch off; the next launch must read that state back and post
        // no notification.
        host.click(R.id.notificationSwitch);
        host.close();

        AppHost next = AppHost.launch();
        assertFalse(((SwitchCompat) next.view(R.id.notificationSwitch)).isChecked());
        assertNull(shadowOf(notifications(next)).getNotification(0x123456));
    }

    @Test
    public void job14_rateUsAndPrivacyPolicyOpenTheirPagesAndSwallowAMissingHandler() {
        AppHost host = AppHost.launch();
        host.click(R.id.settingRB);
        // Drops activities started during launch so getNextStartedActivity returns only those the
        // two clicks start.
        shadowOf(host.app).clearNextStartedActivities();
        host.click(R.id.rateUsTV);
        assertEquals(Uri.parse("market://details?id=music.equalizer.bass.volume.booster"),
                shadowOf(host.app).getNextStartedActivity().getData());
        host.click(R.id.privacyPolicyTV);
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.app).getNextStartedActivity().getAction());

        // From here Robolectric throws ActivityNotFoundException for intents no activity resolves,
        // so both clicks must catch it: nothing is recorded and the activity keeps running.
        shadowOf(host.app).checkActivities(true);
        host.click(R.id.rateUsTV);
        host.click(R.id.privacyPolicyTV);
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertFalse(host.activity.isFinishing());
    }

    @Test
    public void job15_boostEndsOtherBackgroundProcesses() {
        AppHost host = AppHost.launch();
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        // A cached process ranks below IMPORTANCE_SERVICE, so doBoost ends its package; the
        // foreground entry for this app is skipped both by importance and by package name.
        other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        other.pkgList = new String[]{"com.other.app"};
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo();
        self.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        self.pkgList = new String[]{host.app.getPackageName()};
        ActivityManager manager = (ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Arrays.asList(self, other));

        host.click(R.id.settingRB);
        host.click(R.id.do_boost);
        // getBackgroundPackage returns the package last passed to killBackgroundProcesses, and the
        // toast counts exactly one package.
        assertEquals("com.other.app", shadowOf(manager).getBackgroundPackage());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1 apps closed"));
    }

    @Test
    public void job16_notificationShowsStateTogglesClosesAndOpensTheApp() {
        AppHost host = AppHost.launch();
        // Right after launch the notification reads the Normal preset and 0% for both strength
        // values.
        assertEquals("EQ:Normal\nBass:0% - 3D:0%", host.notificationText());

        // the first toggle after start turns the effects on; the next one turns them off
        host.notification().contentView.apply(host.app, null).findViewById(ViewIds.eq_switch).performClick();
        // Each click is on a fresh copy of the notification's layout; its pending intent reaches
        // the service only as a started-service intent that idle delivers.
        host.idle();
        assertTrue(host.engine().isEnabled());
        host.notification().contentView.apply(host.app, null).findViewById(ViewIds.eq_switch).performClick();
        host.idle();
        assertFalse(host.engine().isEnabled());
        // Turning off from the notification must also reach the open activity: its switch unchecks
        // and the band sliders are disabled.
        assertFalse(((SwitchCompat) host.view(R.id.equalizerSwitch)).isChecked());
        assertFalse(host.view(R.id.seekBar0).isEnabled());
        // Applied again from the latest notification to read the button image after the toggle.
        ImageView button = host.notification().contentView.apply(host.app, null).findViewById(ViewIds.eq_switch);
        assertEquals(DrawableIds.desktop_1and1_button01_off, shadowOf(button.getDrawable()).getCreatedFromResId());

        // The tap intent must resolve to Main2Activity through the package manager, which checks
        // what the intent names, not how it was built.
        Intent tap = shadowOf(host.notification().contentIntent).getSavedIntent();
        assertEquals(Main2Activity.class.getName(),
                host.app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);

        // The close button finishes the activity, stops the service and releases the equalizer
        // effect, leaving the engine's field null.
        host.notification().contentView.apply(host.app, null).findViewById(ViewIds.close).performClick();
        host.idle();
        assertTrue(host.activity.isFinishing());
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());
        assertNull(ReflectionHelpers.getField(host.engine(), "equalizer"));
    }

    @Test
    public void job17_nextLaunchRestoresCustomSlidersAndBuiltInPreset() {
        AppHost host = AppHost.launch();
        EqualizerJobsTest.slideToTop(host, R.id.seekBar3);
        host.close();

        AppHost next = AppHost.launch();
        // After relaunch the engine holds 1500 for band 3, the slider shows 30, its top, and
        // position 10 of the preset strip names the custom preset.
        assertEquals(1500, next.engine().getBandLevel(3));
        assertEquals(30, next.sliderValue(3));
        assertEquals("Custom", next.presetNames().get(10));

        // Choosing the preset at position 9 and closing must bring back exactly its five levels on
        // the next launch.
        next.presetRow(9).performClick();
        next.idle();
        next.close();
        AppHost rock = AppHost.launch();
        assertArrayEquals(new int[]{500, 300, -100, 300, 500}, EqualizerJobsTest.levels(rock.engine()));

        // the process ends before the service saves its levels: the custom sliders are sent again
        EqualizerJobsTest.slideToTop(rock, R.id.seekBar1);
        // Unlike close, service.destroy is not called here.
        rock.controller.pause().stop().destroy();
        assertEquals(1500, AppHost.launch().engine().getBandLevel(1));
    }

    @Test
    public void job20_stopBroadcastReleasesEffectsAndClosesAppExitBroadcastCloses() {
        AppHost host = AppHost.launch();
        // The stop broadcast must release all three effect objects, stop the service and finish
        // the activity.
        host.app.sendBroadcast(new Intent("bass.equalizer.service.stop"));
        host.idle();
        assertTrue(host.activity.isFinishing());
        assertNull(ReflectionHelpers.getField(host.engine(), "equalizer"));
        assertNull(ReflectionHelpers.getField(host.engine(), "bassBoost"));
        assertNull(ReflectionHelpers.getField(host.engine(), "virtualizer"));
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf());

        AppHost next = AppHost.launch();
        // The exit broadcast only finishes the activity; the engine is left enabled.
        next.app.sendBroadcast(new Intent("com.elmeza.booster.action.exit"));
        next.idle();
        assertTrue(next.activity.isFinishing());
        assertTrue(next.engine().isEnabled());
    }

    @Test
    public void job21_bannerInterstitialAndEventsAreRecorded() throws InterruptedException {
        AppHost host = AppHost.launch();
        android.view.ViewGroup banner = host.view(R.id.ad_equalizer_bottom);
        // The bottom container must hold exactly one child, the banner view added at launch.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof MoPubView);

        // Clears launch logs so the count covers only the two tab switches, which must log exactly
        // one entry under the ad tag.
        ShadowLog.clear();
        host.click(R.id.volumeRB);
        host.click(R.id.settingRB);
        assertEquals(1, ShadowLog.getLogsForTag("MoPub").size());
        // Umeng's SDK, in debug mode, logs each event it records and then fails to send here.
        for (int wait = 0; wait < 100 && ShadowLog.getLogsForTag("MobclickAgent").size() < 2; wait++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").size() >= 2);
    }
}
