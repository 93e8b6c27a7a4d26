/*
 * Names five log kinds; the enum declares only the constants.
 */
package com.printer.sdk.utils.recordlog;

public enum LogType {

    ERROR,
    INFO,
    DEBUG,
    WTF,
    VERBOSE
}
