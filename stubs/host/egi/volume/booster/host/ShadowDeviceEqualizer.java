/* The host's stand-in for the device's equalizer (Robolectric's own has no level range and no
 * band lookup): five bands with centre frequencies, a level range, and getBand by frequency. */
package egi.volume.booster.host;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(Equalizer.class)
public class ShadowDeviceEqualizer extends ShadowEqualizer {
    /** Centre frequencies in milliHertz. */
    static final int[] CENTRES = {60000, 230000, 910000, 3600000, 14000000};
    static final short MIN_LEVEL = -1500, MAX_LEVEL = 1500;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        ByteBuffer value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
        switch (key.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                value.putShort(MIN_LEVEL).putShort(MAX_LEVEL);
                break;
            case Equalizer.PARAM_BAND_LEVEL:
                value = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort((short) 0);
                break;
            case Equalizer.PARAM_CENTER_FREQ:
                value.putInt(CENTRES[key.getInt(4)]);
                break;
            case Equalizer.PARAM_GET_BAND:
                // A band reaches up to twice its centre; the last takes everything above.
                short band = 0;
                while (band < CENTRES.length - 1 && key.getInt(4) > 2 * CENTRES[band])
                    band++;
                value = ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(band);
                break;
            default:
                return super.getDefaultParameter(parameter);
        }
        value.rewind();
        return Optional.of(value);
    }
}
