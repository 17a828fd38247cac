package com.android.innoshortvideo.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** The device's CPU, for the usage report. */
class CpuInfo {
    static int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest clock of core 0 in kHz, from cpufreq; 0 when the system does not tell. */
    static long getCpuFrequency() {
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }
}
