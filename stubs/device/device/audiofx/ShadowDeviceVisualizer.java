package device.audiofx;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stand-in for a phone's visualizer (the device), registered for every Robolectric run in
 * robolectric.properties. Robolectric's own shadow gives no capture size range and no capture
 * rate; this one reports a phone's: sizes 128..1024 and at most 20000 mHz. Capture itself stays
 * Robolectric's (fired by triggerDataCapture).
 */
@Implements(Visualizer.class)
public class ShadowDeviceVisualizer extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        return new int[]{128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
        return 20000;
    }
}
