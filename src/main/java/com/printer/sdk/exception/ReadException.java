/*
 * Checked exception holding only its message; must be declared or caught.
 */
package com.printer.sdk.exception;

public class ReadException extends Exception {

    public ReadException(String message) {
        super(message);
    }
}
