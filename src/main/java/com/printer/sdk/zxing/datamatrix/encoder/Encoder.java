package com.printer.sdk.zxing.datamatrix.encoder;

/**
 * Encoder interface for ISO 16022 to support different encodation modes.
 */
interface Encoder {

    /**
     * Encodes the specified data to one of the supported data modes
     * @param context the encoder context
     */
    void encode(EncoderContext context);

    /**
     * Returns the encoding mode (one of the constants defined in HighLevelEncoder).
     * @return the encoding mode (one of the constants defined in HighLevelEncoder).
     */
    int getEncodingMode();

}
