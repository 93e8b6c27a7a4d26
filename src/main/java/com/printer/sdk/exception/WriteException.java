/*
 * Checked exception carrying a message only; must be declared or caught.
 */
package com.printer.sdk.exception;

public class WriteException extends Exception {

    public WriteException(String message) {
        super(message);
    }
}
