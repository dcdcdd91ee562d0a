package device.audiofx;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * Stand-in for a phone's equalizer effect (the device), registered for every Robolectric run in
 * robolectric.properties. Robolectric's own shadow reports a level range of [0, 0], centre
 * frequencies of 0 and no presets; this one answers as a phone does: 5 bands centred at 60 Hz,
 * 230 Hz, 910 Hz, 3.6 kHz and 14 kHz (in milliHertz), levels of -1500..1500 mB and ten presets.
 * Levels that are set are kept and read back by Robolectric's shadow.
 */
@Implements(Equalizer.class)
public class ShadowDeviceEqualizer extends ShadowEqualizer {

    private static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    private static final short[] LEVEL_RANGE = {-1500, 1500};
    private static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk",
            "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        int param = key.getInt(0);
        // A second int, where there is one, names the band or preset asked for.
        int index = key.limit() >= 8 ? key.getInt(4) : 0;
        ByteBuffer value;
        switch (param) {
            case Equalizer.PARAM_NUM_BANDS:
                value = buffer(2).putShort((short) CENTER_FREQUENCIES.length);
                break;
            case Equalizer.PARAM_LEVEL_RANGE:
                value = buffer(4).putShort(LEVEL_RANGE[0]).putShort(LEVEL_RANGE[1]);
                break;
            case Equalizer.PARAM_CENTER_FREQ:
                value = buffer(4).putInt(CENTER_FREQUENCIES[index]);
                break;
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                value = buffer(2).putShort((short) PRESETS.length);
                break;
            case Equalizer.PARAM_GET_PRESET_NAME:
                byte[] name = PRESETS[index].getBytes(StandardCharsets.ISO_8859_1);
                value = buffer(name.length + 1).put(name).put((byte) 0);
                break;
            default:
                return super.getDefaultParameter(parameter);
        }
        value.rewind();
        return Optional.of(value);
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }
}
