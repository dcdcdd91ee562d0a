/*
 * Renders each waveform view into a 200 by 100 bitmap under Robolectric's native graphics and
 * counts strongly blue, low-red pixels as drawn waveform. VisualizerView must show none of that
 * blue before its first onWaveform and some after. VisualizerView2 must show some, change the
 * count after a consumed tap, and, after a second tap and a constant waveform, leave a non-white
 * pixel at (100, 75).
 */
package com.elmeza.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elmeza.booster.view.VisualizerView;
import com.elmeza.booster.view.VisualizerView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * Job 19: the waveform views draw what onWaveform hands them; a tap moves VisualizerView2 on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerViewJobTest {

    /**
     * EXACTLY specs force a 200 by 100 size whatever the view's onMeasure would prefer, and the
     * layout at the origin makes the view cover the whole bitmap it is drawn into.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels show the waveform's blue. */
    private static int waveArea(Bitmap bitmap) {
        int area = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Both bounds matter: white or light grey also has blue above 200, but its red is
                // high too, so the red limit of 60 keeps backgrounds out of the count.
                if (Color.blue(bitmap.getPixel(x, y)) > 200 && Color.red(bitmap.getPixel(x, y)) < 60) {
                    area++;
                }
            }
        }
        return area;
    }

    private static byte[] wave() {
        byte[] wave = new byte[256];
        for (int i = 0; i < wave.length; i++) {
            // Values run from 28 to 228 around 128, and anything above 127 wraps to a negative
            // byte (228 is stored as -28), which matches unsigned 8-bit samples centred on 128.
            // One cycle spans about 63 indices, so the 256 samples hold roughly four cycles.
            wave[i] = (byte) (128 + 100 * Math.sin(i / 10.0));
        }
        return wave;
    }

    @Test
    public void job19_viewsDrawTheWaveformAndATapChangesVisualizerView2Style() {
        VisualizerView view = new VisualizerView(RuntimeEnvironment.getApplication());
        // A fresh view has been given no waveform yet, so not one blue pixel may appear.
        assertEquals(0, waveArea(draw(view)));
        view.onWaveform(wave());
        assertTrue(waveArea(draw(view)) > 0);

        VisualizerView2 view2 = new VisualizerView2(RuntimeEnvironment.getApplication());
        view2.onWaveform(wave());
        int bars = waveArea(draw(view2));
        assertTrue(bars > 0);
        // The times only need to be valid. The event goes straight to onTouchEvent, with no parent
        // dispatch, so the view itself must return true to consume it.
        long now = SystemClock.uptimeMillis();
        assertTrue(view2.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        int wideBars = waveArea(draw(view2));
        assertTrue(wideBars > 0);
        // The tap has to change the drawn style enough that the blue area differs from the first
        // style's.
        assertNotEquals(bars, wideBars);

        // lines: a steady quarter-scale wave lies a quarter of the height below the middle
        assertTrue(view2.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        byte[] steady = new byte[256];
        Arrays.fill(steady, (byte) 192);
        view2.onWaveform(steady);
        // Pixel (100, 75) is the horizontal centre, 25 rows below the middle row 50. The test only
        // checks that it is not white, not that it is blue.
        assertNotEquals(Color.WHITE, draw(view2).getPixel(100, 75));
    }
}
