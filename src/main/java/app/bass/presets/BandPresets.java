package app.bass.presets;

/**
 * Default levels of the equalizer bands.
 */
public class BandPresets {

    /**
     * One default level per band index, used when no level is stored for that band.
     */
    public static final int[] defaultBandLevels = {200, 200, 0, 0, 200};
}
