// Stand-in for com.orhanobut.logger's Logger: formats the message (String.format when arguments
// are given) and writes it to the Android log under the library's tag, or to System.out when no
// Android runtime is there (plain JVM).
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {
    private static final String TAG = "PRETTY_LOGGER";

    private Logger() {
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    private static void log(int priority, String message, Object... args) {
        String texto = args == null || args.length == 0 ? message : String.format(message, args);
        try {
            Log.println(priority, TAG, texto);
        } catch (LinkageError | RuntimeException semAndroid) {
            System.out.println(TAG + " " + texto);
        }
    }
}
