/*
 * Checked exception with just a message; callers must declare or catch it.
 */
package com.printer.sdk.exception;

public class PrinterPortNullException extends Exception {

    public PrinterPortNullException(String message) {
        super(message);
    }
}
