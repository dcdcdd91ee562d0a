/*
 * Drives the equalizer engine through its AIDL interface the way a client in another process
 * would. The service's binder is wrapped so that Stub.asInterface builds a proxy. Band, preset,
 * range and state calls then go through parcels, and the results are checked against the engine
 * object itself. A listener is wrapped the same way, so state and waveform callbacks also arrive
 * as transactions.
 */
package com.elmeza.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.elmeza.equalizer.service.EQService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.bass.service.EqualizerService;
import app.equalizer.EqualizerCallback;

/**
 * Job 18: the binder API used from another process, through app.equalizer.EqualizerService's proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderJobTest {

    /** A binder as another process sees it: it forwards transactions and has no local interface. */
    private static IBinder remote(IBinder target) {
        // The wrapper has no attached interface, so queryLocalInterface finds nothing. asInterface
        // must then build a proxy instead of handing back the local object, and every call is
        // marshalled through Parcels.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return target.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void job18_proxyCallsReachEngineAndListenersGetStateChanges() throws Exception {
        AppHost host = AppHost.launch();
        EqualizerService engine = host.engine();
        app.equalizer.EqualizerService proxy = app.equalizer.EqualizerService.Stub.asInterface(
                remote(host.service.get().onBind(new Intent(host.app, EQService.class))));
        assertTrue(proxy.getClass().getName().contains("StubProxy"));

        proxy.setBandLevel(2, -7);
        // Across the proxy, band levels are in units of 100: -7 becomes -700 in the engine and
        // reads back as -7. The minimum level comes back unscaled as -1500.
        assertEquals(-700, engine.getBandLevel(2));
        assertEquals(-7, proxy.getBandLevel(2));
        assertEquals(engine.getPresetNames(), proxy.getPresetNames());
        assertEquals(-1500, proxy.getMinLevel());
        assertEquals(engine.isEnabled(), proxy.isEnabled());

        List<String> heard = new ArrayList<>();
        EqualizerCallback.Adapter listener = new EqualizerCallback.Adapter() {
            @Override
            public void onStateChanged(boolean enabled) {
                heard.add("state " + enabled);
            }

            @Override
            public void onWaveformData(byte[] data) {
                heard.add("waveform " + data.length);
            }
        };
        // Wrapping the listener too makes the engine reach it through EqualizerCallback's proxy,
        // so the recorded strings show that both callbacks survive marshalling.
        proxy.registerListener(EqualizerCallback.Stub.asInterface(remote(listener)));
        host.app.sendBroadcast(new Intent("com.elmeza.booster.action.eq_switch1"));
        host.idle();
        // The engine's private Visualizer is read by reflection so that Robolectric's shadow can
        // fire a capture on it after the switch broadcast has been handled.
        Visualizer visualizer = ReflectionHelpers.getField(engine, "visualizer");
        shadowOf(visualizer).triggerDataCapture();
        host.idle();
        // The first switch after init leaves the engine on, so the first event heard is the state
        // change to true; the captured waveform arrives as 1024 bytes.
        assertEquals("state true", heard.get(0));
        assertTrue(heard.contains("waveform 1024"));
    }
}
