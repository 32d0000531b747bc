// Stand-in for the ULog logging library (served by no registry): logs to logcat and appends to a file in the configured folder.
package com.utopia.android.ulog;

import android.content.Context;
import android.util.Log;

import com.utopia.android.ulog.config.UConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class ULog {
    private static File logFile;

    private ULog() {
    }

    public static void init(Context context, UConfig config) {
        File dir = new File(config.cacheLogDir);
        if (dir.isDirectory() || dir.mkdirs()) {
            logFile = new File(dir, config.logFilePrefixName + ".log");
        }
    }

    public static synchronized void d(String tag, String msg) {
        Log.d(tag, msg);
        if (logFile == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("ULog", "cannot write " + logFile, e);
        }
    }
}
