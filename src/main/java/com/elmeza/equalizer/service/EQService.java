/*
 * A foreground service that owns the equalizer engine, exposes it to bound clients through
 * EqServiceBinder, and mirrors its state in an ongoing notification. onCreate must set up the
 * notification manager before the engine starts, because the engine reports back through the
 * Listener callbacks, which use it. Level changes rebuild the whole notification. Enable changes
 * patch only the switch icon. The close and switch buttons start this service again, and
 * onStartCommand hands those intents to the engine.
 */
package com.elmeza.equalizer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import app.equalizer.DrawableIds;
import app.equalizer.NotificationIds;
import app.equalizer.ViewIds;
import app.bass.service.EqualizerService;

public class EQService extends Service implements EqualizerService.Listener {
    private EqServiceBinder binder;
    private EqualizerService engine = null;
    private NotificationManager notificationManager;
    /**
     * Null until onLevelsChanged first builds the notification, and null again after
     * onNotificationDisabled. onEnabledChanged relies on this to know whether there is anything to
     * update.
     */
    private Notification notification;

    /**
     * Posts a content-free notification so the service is in the foreground as soon as it is
     * created. onLevelsChanged later replaces it under the same id.
     */
    private void startForegroundNotification() {
        // A local that shadows the field, so the field stays null and onEnabledChanged ignores
        // this placeholder.
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("channel", "equalizer", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(getApplication(), "channel").build();
        } else {
            notification = new Notification();
        }
        startForeground(0x123456, notification);
    }

    @Override
    public void onLevelsChanged() {
        int icon = getApplicationInfo().icon;
        RemoteViews contentView = new RemoteViews(getPackageName(), NotificationIds.notification);
        contentView.setImageViewResource(ViewIds.icon, icon);
        int switchIcon = engine.isEnabled() ? DrawableIds.desktop_1and1_button01_on : DrawableIds.desktop_1and1_button01_off;
        contentView.setImageViewResource(ViewIds.eq_switch, switchIcon);
        // Strengths are divided by 10 with integer division, so a bass strength of 555 shows as
        // "55%".
        String text = "EQ:" + engine.getPresetSceneName() + "\nBass:" + (engine.getBassStrength() / 10) + "% - 3D:" + (engine.getVirtualizerStrength() / 10) + "%";
        contentView.setTextViewText(ViewIds.notification_context, text);

        Intent closeIntent = new Intent(this, EQService.class);
        Intent switchIntent = new Intent(this, EQService.class);

        closeIntent.setAction("com.elmeza.booster.action.colse");
        switchIntent.setAction("com.elmeza.booster.action.eq_switch1");

        // Both PendingIntents use request code 0 and the same component, but their actions differ.
        // The system therefore treats them as distinct, and the second does not replace the first.
        PendingIntent closePendingIntent = PendingIntent.getService(this, 0, closeIntent, 0);
        PendingIntent switchPendingIntent = PendingIntent.getService(this, 0, switchIntent, 0);
        // Below API 11 the close and switch buttons are hidden, leaving only the icon and the
        // text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            contentView.setViewVisibility(ViewIds.close, View.GONE);
            contentView.setViewVisibility(ViewIds.eq_switch, View.GONE);
        }
        contentView.setOnClickPendingIntent(ViewIds.close, closePendingIntent);
        contentView.setOnClickPendingIntent(ViewIds.eq_switch, switchPendingIntent);
        // A new Notification object is built on every level change, so any earlier patch to the
        // switch icon is replaced by the state computed above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("channel", "equalizer", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(getApplication(), "channel").build();
        } else {
            notification = new Notification();
        }
        notification.contentView = contentView;
        // Ongoing, so the notification cannot be swiped away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.icon = DrawableIds.state_notify;
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
        notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent("com.elmeza.booster.action.ui.EQACTIVITY").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        // Calling again with the same id updates the shown notification while keeping the service
        // in the foreground.
        startForeground(0x123456, notification);
    }

    @Override
    public void onEnabledChanged() {
        // With no notification built, or after it was disabled, nothing is updated. The switch
        // icon is then set the next time onLevelsChanged builds the notification.
        if (notification != null) {
            RemoteViews views = notification.contentView;
            int id = engine.isEnabled() ? DrawableIds.desktop_1and1_button01_on : DrawableIds.desktop_1and1_button01_off;
            // This edits the RemoteViews held by the current notification. Re-posting it under the
            // same id makes the change visible.
            views.setImageViewResource(ViewIds.eq_switch, id);
            notificationManager.notify(0x123456, notification);
        }
    }

    @Override
    public void onNotificationDisabled() {
        notificationManager.cancel(0x123456);
        // The service keeps running but is no longer in the foreground. Clearing the field stops
        // onEnabledChanged from re-posting the notification.
        stopForeground(true);
        this.notification = null;
    }

    @Override
    public void onStopped() {
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        engine = new EqualizerService(this);
        engine.setListener(this);
        engine.init();
        binder = new EqServiceBinder(engine);
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.engine != null) {
            this.engine.release();
        }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.engine != null) {
            // Every start intent goes to the engine, including the close and switch button clicks
            // from the notification.
            this.engine.handleIntent(intent, flags, startId);
        }
        // After the process is killed the service is restarted, possibly with a null intent, which
        // is passed on to handleIntent.
        return START_STICKY;

    }
}
