package com.printer.sdk;

/**
 * 打印机常量: the enums that PrinterInstance's receipt and label calls take.
 */
public class PrinterConstants {

    /**
     * 标签文字大小, in dots (the height of one row of text).
     */
    public enum LableFontSize {
        /**
         * FontSize parses the digits after "Size_", so new constants must keep the Size_<dots>
         * form.
         */
        Size_16, Size_24, Size_32, Size_48, Size_64, Size_72, Size_96
    }

    /**
     * 标签纸宽度
     */
    public enum LablePaperType {
        Size_58mm, Size_80mm, Size_100mm
    }

    /**
     * 对齐方式: START 0, CENTER 1, END 2 (the value of ESC a).
     */
    public enum PAlign {
        START, CENTER, END
    }

    /**
     * 条码类型
     */
    public enum PBarcodeType {
        CODE128, UPC_A, UPC_E, JAN3_EAN13, JAN8_EAN8, CODE39, CODE93, CODABAR, JAN128
    }

    /**
     * 旋转角度
     */
    public enum PRotate {
        /**
         * LabelPrint turns the ordinal into degrees (ordinal * 90), so this order must stay.
         */
        Rotate_0, Rotate_90, Rotate_180, Rotate_270
    }

    /**
     * 二维码类型
     */
    public enum TwoDarCodeType {
        QR, DMATRIX
    }
}
