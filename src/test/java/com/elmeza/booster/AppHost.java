package com.elmeza.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elmeza.booster.util.Prefs;
import com.elmeza.equalizer.service.EQService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.bass.service.EqualizerService;
import app.equalizer.ViewIds;
import music.equalizer.bass.volume.booster.R;

/**
 * The host's part of starting the app, shared by the start command and the tests: Robolectric
 * records startService and bindService but creates no service, so this creates EQService, hands
 * its binder to the activity's bind, opens Main2Activity from the launcher intent and delivers
 * what is sent to the service (notification buttons) to its onStartCommand.
 */
public final class AppHost {

    public final Application app;
    public final ServiceController<EQService> service;
    public final ActivityController<Main2Activity> controller;
    public final Main2Activity activity;
    private int startId;

    private AppHost() {
        app = RuntimeEnvironment.getApplication();
        // the "booster" preferences are cached statically; a test's new application brings new ones
        ReflectionHelpers.setStaticField(Prefs.class, "preferences", null);
        Intent serviceIntent = new Intent(app, EQService.class);
        service = Robolectric.buildService(EQService.class, serviceIntent).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, EQService.class), service.get().onBind(serviceIntent));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(Main2Activity.class, launch).setup();
        activity = controller.get();
        idle();
    }

    public static AppHost launch() {
        return new AppHost();
    }

    /** Closes the app: the activity is destroyed, then the service, as when the process ends. */
    public void close() {
        controller.pause().stop().destroy();
        service.destroy();
        idle();
    }

    /** Runs what is queued on the main thread and hands started service intents to the service. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(started).startCommand(0, ++startId);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The engine EQService owns. */
    public EqualizerService engine() {
        return ReflectionHelpers.getField(service.get(), "engine");
    }

    public <T extends View> T view(int viewId) {
        return activity.findViewById(viewId);
    }

    public void click(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    /** Sends a finger's down, move and up from one point of a view to another. */
    public void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    /** Turns a knob with a finger from 12 o'clock to 3 o'clock. */
    public void turnKnob(View knob) {
        drag(knob, knob.getWidth() / 2f, 1, knob.getWidth() - 1, knob.getHeight() / 2f);
    }

    /** The preset strip's names, in order. */
    public List<String> presetNames() {
        RecyclerView list = view(R.id.presetSceneRV);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView).getText().toString());
        }
        return names;
    }

    /** The preset strip's row at a position, scrolled into view. */
    public View presetRow(int position) {
        RecyclerView list = view(R.id.presetSceneRV);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Where a band slider stands. */
    public int sliderValue(int band) {
        int[] ids = {R.id.seekBar0, R.id.seekBar1, R.id.seekBar2, R.id.seekBar3, R.id.seekBar4};
        return (int) (float) ReflectionHelpers.getField(view(ids[band]), "value");
    }

    /** The ongoing notification the service shows, or null. */
    public Notification notification() {
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    /** The notification's text as its layout shows it. */
    public String notificationText() {
        View view = notification().contentView.apply(app, null);
        return ((TextView) view.findViewById(ViewIds.notification_context)).getText().toString();
    }
}
