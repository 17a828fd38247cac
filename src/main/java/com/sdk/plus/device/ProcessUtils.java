package com.sdk.plus.device;

import android.text.TextUtils;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.sdk.plus.context.GlobalState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public final class ProcessUtils {
    /**
     * Tries cmdline first, whose trailing NUL bytes trim removes. Returns null or empty when both
     * files fail.
     */
    private static String readProcessName(int pid) {
        MethodBeat.i(4561);
        String processName = null;
        try {
            processName = readFileText(String.format("/proc/%d/cmdline", new Object[]{Integer.valueOf(pid)})).trim();
        } catch (Exception exception) {
        }
        try {
            // fall back to the "(name)" field of /proc/<pid>/stat
            if (TextUtils.isEmpty(processName)) {
                // The second stat field is "(comm)". A name containing spaces is split further, so
                // "123 (my app) S" yields "my".
                String[] fields = readFileText(String.format("/proc/%d/stat", new Object[]{Integer.valueOf(pid)})).split("\\s+");
                String name = fields[1];
                processName = name.replace("(", "");
                processName = processName.replace(")", "");
            }
            MethodBeat.o(4561);
            return processName;
        } catch (Exception exception) {
            MethodBeat.o(4561);
        }
        return processName;
    }

    /**
     * Keeps names that start with two dot-joined letter runs and cuts everything from the first
     * colon. For example, "com.example.app:push" becomes "com.example.app", while "zygote" gives
     * null.
     */
    private static String normalizeProcessName(String processName) {
        MethodBeat.i(4560);
        try {
            if (Pattern.compile("^([a-zA-Z]+[.][a-zA-Z]+)[.]*.*").matcher(processName).find()) {
                if (processName.contains(":"))
                    processName = processName.split(":")[0];
                MethodBeat.o(4560);
                return processName;
            }
            MethodBeat.o(4560);
            return null;
        } catch (Throwable throwable) {
            MethodBeat.o(4560);
            return null;
        }
    }

    /**
     * Returns distinct normalized names in /proc listing order. Entries that fail to read are
     * skipped.
     */
    public static List listRunningProcesses() {
        MethodBeat.i(4559);
        ArrayList<String> processNames = new ArrayList<>();
        if (GlobalState.configMap == null)
            GlobalState.configMap = new HashMap<>();
        File[] files = (new File("/proc")).listFiles(new ProcessDirFilter());
        for (File file : files) {
            try {
                int pid = Integer.parseInt(file.getName());
                try {
                    String processName = readProcessName(pid);
                    if (!TextUtils.isEmpty(processName))
                        processName = normalizeProcessName(processName);
                    if (!TextUtils.isEmpty(processName) && !processNames.contains(processName))
                        processNames.add(processName);
                } catch (Throwable throwable) {
                }
            } catch (Exception exception) {
            }
        }
        MethodBeat.o(4559);
        return processNames;
    }

    /**
     * Joins lines with "\n" and drops the final newline, so "a\nb\n" becomes "a\nb". Returns null
     * on any failure.
     */
    private static String readFileText(String path) {
        MethodBeat.i(4562);
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            fileReader = new FileReader(path);
            bufferedReader = new BufferedReader(fileReader);
            String line = bufferedReader.readLine();
            String separator = "";
            while (line != null) {
                stringBuilder.append(separator).append(line);
                separator = "\n";
                line = bufferedReader.readLine();
            }
            String text = stringBuilder.toString();
            try {
                fileReader.close();
            } catch (Exception exception) {
            }
            try {
                bufferedReader.close();
            } catch (Exception exception) {
            }
            MethodBeat.o(4562);
            return text;
        } catch (Throwable throwable) {
            if (fileReader != null)
                try {
                    fileReader.close();
                } catch (Exception exception) {
                }
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (Exception exception) {
                }
            MethodBeat.o(4562);
            return null;
        }
    }
}
