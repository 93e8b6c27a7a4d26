package com.printer.sdk;

import com.printer.sdk.PrinterConstants.PBarcodeType;

/**
 * 条码参数对象: a one-dimensional bar code in ESC/POS, printed by
 * {@link PrinterInstance#printBarCode(Barcode)}.
 */
public class Barcode {
    /**
     * All fields are final, so getBarcodeData always builds the same command.
     */
    private final PBarcodeType type;
    private final int width;
    private final int height;
    private final int hriPosition;
    private final String content;

    /**
     * @param type        条码类型
     * @param width       模块宽度 (GS w, 2~6)
     * @param height      条码高度 dot (GS h, 1~255)
     * @param hriPosition 可读字符位置 (GS H: 0 不打印, 1 上方, 2 下方, 3 上下)
     * @param content     条码内容
     */
    public Barcode(PBarcodeType type, int width, int height, int hriPosition, String content) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.hriPosition = hriPosition;
        this.content = content;
    }

    /**
     * @return GS w, GS h, GS H, then GS k m n and the data
     */
    public byte[] getBarcodeData() {
        int m;
        String data = content;
        // m selects a GS k function-B symbology. The default branch covers CODE128, which gets
        // "{B" in front to pick code set B.
        switch (type) {
            case UPC_A:
                m = 65;
                break;
            case UPC_E:
                m = 66;
                break;
            case JAN3_EAN13:
                m = 67;
                break;
            case JAN8_EAN8:
                m = 68;
                break;
            case CODE39:
                m = 69;
                break;
            case CODABAR:
                m = 71;
                break;
            case CODE93:
                m = 72;
                break;
            case JAN128:
                m = 74;
                break;
            default:
                m = 73;
                data = "{B" + content;
                break;
        }
        // n is sent as one byte, so the data must stay within 255 bytes. getBytes uses the
        // platform default charset.
        byte[] bytes = data.getBytes();
        // 13 bytes is the head below: three 3-byte settings (GS w, GS h, GS H) plus GS k m n.
        byte[] cmd = new byte[13 + bytes.length];
        byte[] head = {0x1d, 0x77, (byte) width, 0x1d, 0x68, (byte) height, 0x1d, 0x48, (byte) hriPosition,
                0x1d, 0x6b, (byte) m, (byte) bytes.length};
        System.arraycopy(head, 0, cmd, 0, head.length);
        System.arraycopy(bytes, 0, cmd, head.length, bytes.length);
        return cmd;
    }
}
