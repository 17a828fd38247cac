package sdk.android.innshortvideo.innimageprocess.entity;

import android.os.Build;

/** Device quirks the decoders work around. */
public class DeviceCompat {
    /** The Xiaomi Redmi Note LTE, whose decoder needs a different output surface handling. */
    public static boolean isXiaomiNoteLte() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.MODEL != null && Build.MODEL.toUpperCase().contains("NOTE") && Build.MODEL.toUpperCase().contains("LTE");
    }
}
