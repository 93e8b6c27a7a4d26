package com.printer.sdk.zxing.datamatrix.encoder;

/**
 * Symbol shape hint. Used to force rectangular symbols.
 */
public enum SymbolShapeHint {

    /**
     * Forces use of naive minimal symbol size heuristic for best speed.
     */
    FORCE_NONE,

    /**
     * Data Matrix ECC 200 "square" symbols forced.
     */
    FORCE_SQUARE,

    /**
     * Data Matrix ECC 200 rectangular symbols forced.
     */
    FORCE_RECTANGLE

}
