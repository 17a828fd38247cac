/*
 * Identifies the device's system build by reading system properties through the getprop command,
 * and caches the detected name in a static field. The first isRom call runs detection: it tries a
 * fixed list of properties in order, then falls back to Build.DISPLAY and finally the
 * manufacturer. Later calls only compare against the cached name. isMiui and isFlyme are
 * fixed-name shortcuts over isRom.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    /**
     * Both are null until the first isRom call fills them; after that romName does not change for
     * the life of the process.
     */
    private static String romName;
    private static String romVersion;

    public static boolean isMiui() {
        MethodBeat.i(1265);
        boolean rom = isRom("MIUI");
        MethodBeat.o(1265);
        return rom;
    }

    public static boolean isFlyme() {
        MethodBeat.i(1266);
        boolean rom = isRom("FLYME");
        MethodBeat.o(1266);
        return rom;
    }

    public static boolean isRom(String romName) {
        MethodBeat.i(1267);
        if (RomUtils.romName != null) {
            // The comparison is case-sensitive, so callers must pass the upper-case names this
            // class stores.
            boolean equals = RomUtils.romName.equals(romName);
            MethodBeat.o(1267);
            return equals;
        }

        String version;

        // The first property with a non-empty value wins, and its value becomes romVersion. A null
        // or empty result from getSystemProperty moves on to the next property.
        if (!TextUtils.isEmpty(version = getSystemProperty("ro.miui.ui.version.name"))) {
            romVersion = version;
            RomUtils.romName = "MIUI";
        } else if (!TextUtils.isEmpty(version = getSystemProperty("ro.build.version.emui"))) {
            romVersion = version;
            RomUtils.romName = "EMUI";
        } else if (!TextUtils.isEmpty(version = getSystemProperty("ro.build.version.opporom"))) {
            romVersion = version;
            RomUtils.romName = "OPPO";
        } else if (!TextUtils.isEmpty(version = getSystemProperty("ro.vivo.os.version"))) {
            romVersion = version;
            RomUtils.romName = "VIVO";
        } else if (!TextUtils.isEmpty(version = getSystemProperty("ro.smartisan.version"))) {
            romVersion = version;
            RomUtils.romName = "SMARTISAN";
        } else {
            // When no property matched, the display string decides "FLYME" by a case-insensitive
            // contains check. Otherwise the name is the upper-cased manufacturer: a manufacturer
            // of "Acme" gives "ACME", so isRom("Acme") returns false.
            romVersion = Build.DISPLAY;
            if (romVersion.toUpperCase().contains("FLYME")) {
                RomUtils.romName = "FLYME";
            } else {
                romVersion = "unknown";
                RomUtils.romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        boolean equals = RomUtils.romName.equals(romName);
        MethodBeat.o(1267);
        return equals;
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        MethodBeat.i(1268);
        try {
            // Spawns a getprop process and keeps only the first line of its output; readLine gives
            // null if the process prints nothing.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + propName, ex);
            // A failure to start or read returns null. The finally block still closes the reader,
            // destroys the process and records the MethodBeat exit.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
            MethodBeat.o(1268);
        }
        return line;
    }
}
