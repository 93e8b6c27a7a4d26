package com.printer.sdk.utils.recordlog;

import android.util.Log;

/**
 * 日志输出: hands each message that XLog lets through to android.util.Log.
 */
public class ZLog {

    public static void v(String tag, String msg) {
        log(LogType.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LogType.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LogType.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LogType.WTF, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LogType.ERROR, tag, msg);
    }

    private static void log(LogType type, String tag, String msg) {
        switch (type) {
            case VERBOSE:
                Log.v(tag, msg);
                break;
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WTF:
                Log.w(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
        }
    }
}
