package com.printer.sdk.zxing.common.reedsolomon;

/**
 * Thrown when an exception occurs during Reed-Solomon decoding, such as when
 * there are too many errors to correct.
 *
 */
@SuppressWarnings("serial")
public final class ReedSolomonException extends Exception {

    /**
     * Carries only a message; no underlying cause is attached.
     */
    public ReedSolomonException(String message) {
        super(message);
    }

}
