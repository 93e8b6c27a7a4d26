/*
 * Forwards log calls to ZLog only when the shared LEVEL is no higher than the call's own level, so
 * one static setting filters all output.
 */
package com.printer.sdk.utils;

import com.printer.sdk.utils.recordlog.ZLog;

/**
 * @ClassName: XLog
 * @Description: 日志输出级别
 * 如果只想输出error日志,不想输出其他内容就LEVEL = ERROR;
 */
public class XLog {
    public static int VERBOSE = 1; // 详细
    public static int DEBUG = 2; // 调试
    public static int INFO = 3; // 消息
    public static int WARN = 4; // 警告
    public static int ERROR = 5; // 错误
    public static int NOTHING = 6; // 什麽都不显示
    /**
     * Starts at VERBOSE, letting every call through; at ERROR only e() passes, and NOTHING (6) is
     * above every method's level, silencing all.
     */
    public static int LEVEL = VERBOSE;

    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE) {
            ZLog.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            ZLog.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            ZLog.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            ZLog.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            ZLog.e(tag, msg);
        }
    }

    public static int getLEVEL() {
        return LEVEL;
    }

    /**
     * Any int is accepted unchecked: 1 or less lets everything through, 6 or more blocks
     * everything.
     */
    public static void setLEVEL(int level) {
        LEVEL = level;
    }
}
