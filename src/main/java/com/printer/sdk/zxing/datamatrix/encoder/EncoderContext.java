package com.printer.sdk.zxing.datamatrix.encoder;

/**
 * The state that an {@link Encoder} works on; zxing's own is package-private.
 */
final class EncoderContext {
}
