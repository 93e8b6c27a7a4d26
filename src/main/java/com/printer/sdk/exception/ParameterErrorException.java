/*
 * Checked exception carrying only a message; callers must declare or catch it.
 */
package com.printer.sdk.exception;

public class ParameterErrorException extends Exception {

    public ParameterErrorException(String message) {
        super(message);
    }
}
