/*
 * Buffers log lines in memory and writes them in batches to a per-day file through an encrypted
 * stream. The enqueue method appends under the object lock and wakes the writer thread. That
 * thread is started once on the TaskScheduler when getInstance creates the singleton. Its run loop
 * waits until ten lines are pending or a minute has passed since the last flush, then calls flush.
 * Flush moves pending lines into flushBuffer under the lock and does the file work outside it.
 */
package com.sdk.plus.log;

import android.os.Environment;
import android.text.TextUtils;

import com.qtt.perfmonitor.trace.core.MethodBeat;

import com.sdk.plus.context.GlobalState;
import com.sdk.plus.context.RuntimeInfo;
import com.sdk.plus.task.TaskScheduler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import javax.crypto.spec.SecretKeySpec;

public class LogWriter implements Runnable {
    private static volatile LogWriter instance;
    /**
     * Filled by enqueue and emptied by flush, always while holding this object's monitor.
     */
    private ArrayList pendingLines;
    /**
     * Used by flush outside the lock; lines stay here when flush returns early and are written
     * with a later batch.
     */
    private ArrayList flushBuffer;
    private long lastFlushTime;

    private LogWriter() {
        MethodBeat.i(4787);
        pendingLines = new ArrayList();
        flushBuffer = new ArrayList();
        lastFlushTime = System.currentTimeMillis();
        MethodBeat.o(4787);
    }

    public static LogWriter getInstance() {
        MethodBeat.i(4788);
        if (instance == null) {
            synchronized (LogWriter.class) {
                if (instance == null) {
                    instance = new LogWriter();
                    // The writer is started inside the double-checked lock, so it runs once for
                    // the singleton; volatile makes the constructed instance visible to other
                    // threads.
                    TaskScheduler.getInstance().execute(instance);
                }
            }
        }
        LogWriter logWriter = instance;
        MethodBeat.o(4788);
        return logWriter;
    }

    private void flush() {
        MethodBeat.i(4790);
        // Without a session key nothing is moved or written, and lines keep collecting in
        // pendingLines.
        if (TextUtils.isEmpty(RuntimeInfo.sessionKey)) {
            MethodBeat.o(4790);
            return;
        }
        // Only the move is done under the lock, so enqueue can keep adding while the file is
        // written.
        synchronized (this) {
            this.flushBuffer.addAll(this.pendingLines);
            this.pendingLines.clear();
        }
        String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        String packageName = RuntimeInfo.packageName;
        // When the package name is missing, the moved lines remain in flushBuffer and
        // lastFlushTime is not updated.
        if (TextUtils.isEmpty(packageName)) {
            MethodBeat.o(4790);
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String logDirPath = GlobalState.logDirPath;
            if (TextUtils.isEmpty(logDirPath)) {
                MethodBeat.o(4790);
                return;
            }
            String logDirPrefix = logDirPath + "/";
            File logDir = new File(logDirPrefix);
            // The mkdir call creates only the last directory level, so a missing parent ends the
            // flush here with the lines kept.
            if (!logDir.exists() && !logDir.mkdir()) {
                MethodBeat.o(4790);
                return;
            }
            OutputStream fos = null;
            try {
                // There is one file per package per local day, under the directory taken from
                // GlobalState.logDirPath.
                File logFile = new File(logDirPrefix + packageName + "." + dateStr + ".log");
                if (!logFile.exists()) {
                    if (!logFile.createNewFile()) {
                        MethodBeat.o(4790);
                        return;
                    }
                    CipherFileUtil.prepare();
                }
                if (CipherFileUtil.getPrepared() == null) {
                    CipherFileUtil.prepare();
                    logFile.delete();
                }
                // Lines are written only through the encrypted stream
                try {
                    // The key bytes come from RuntimeInfo.secretKey as an AES key. If opening the
                    // stream throws, this batch is not written but is still cleared below.
                    fos = CipherFileUtil.openOutput(logFile, new SecretKeySpec(RuntimeInfo.secretKey, "AES"));
                } catch (Throwable throwable) {
                    fos = null;
                }
                if (fos != null) {
                    StringBuilder sb = new StringBuilder();
                    Iterator it = this.flushBuffer.iterator();
                    while (it.hasNext()) {
                        // Example: lines "a" and "b" become "a\r\nb\r\n", encoded as UTF-8 in a
                        // single write.
                        sb.append((String) it.next()).append("\r\n");
                    }
                    if (sb.length() > 0) {
                        fos.write(sb.toString().getBytes("UTF-8"));
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            } catch (Exception e) {
                // An ordinary exception only closes the stream; execution then goes on to clear
                // the buffer, so that batch is dropped.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (Throwable throwable) {
                // Errors are rethrown after closing, leaving flushBuffer uncleared; run then stops
                // and its finally block calls flush once more.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                MethodBeat.o(4790);
                throw throwable;
            }
            this.lastFlushTime = System.currentTimeMillis();
            this.flushBuffer.clear();
            MethodBeat.o(4790);
        } else {
            // With no mounted external storage the batch is discarded, not kept for later.
            this.lastFlushTime = System.currentTimeMillis();
            this.flushBuffer.clear();
            MethodBeat.o(4790);
        }
    }

    public final synchronized void enqueue(String line) {
        MethodBeat.i(4791);
        this.pendingLines.add(line);
        try {
            // Notifies on the first pending line and from the tenth on; lines two to nine leave
            // the writer waiting on its timer.
            if (this.pendingLines.size() <= 1 || this.pendingLines.size() >= 10) {
                notify();
            }
        } catch (Throwable throwable) {
            MethodBeat.o(4791);
            return;
        }
        MethodBeat.o(4791);
    }

    public void run() {
        MethodBeat.i(4789);
        Thread.currentThread().getName();
        try {
            while (true) {
                synchronized (this) {
                    // Wait until a minute has passed since the last flush or ten lines are pending
                    while (true) {
                        // Example: 20 000 ms since the last flush with three lines pending gives a
                        // 40 000 ms wait. With ten lines the wait is 0 and the loop breaks. With
                        // none, the wait is Long.MAX_VALUE ms, in effect until notified.
                        long now = System.currentTimeMillis();
                        long interval = now - this.lastFlushTime;
                        long remaining = interval < 60000 ? 60000 - interval : 0;
                        if (((long) this.pendingLines.size()) >= 10) {
                            remaining = 0;
                        }
                        long timeout = this.pendingLines.size() > 0 ? remaining : Long.MAX_VALUE;
                        if (timeout == 0) {
                            break;
                        }
                        wait(timeout);
                    }
                }
                // The flush runs outside the monitor, so enqueue is not blocked by the file work.
                flush();
            }
        } catch (Throwable throwable) {
            return;
        } finally {
            // Any throwable, including an interrupt during wait, ends the loop, and this block
            // still attempts one last flush.
            flush();
            MethodBeat.o(4789);
        }
    }
}
