package com.printer.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.sdk.PrinterConstants.LableFontSize;
import com.printer.sdk.PrinterConstants.PRotate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 标签指令: the command text of a label page, in the CPCL-style commands and in TSPL. Every
 * command line ends in \r\n.
 */
public class LabelPrint {

    /**
     * 字体: the printer font (55 the 16-dot font, 24 the 24-dot font) and the magnification
     * (SETMAG) that print a LableFontSize as tall as its dots.
     */
    public static class FontSize {
        private int font = 24;
        private int size = 1;

        /**
         * Reads the dots after "Size_", the first five characters of the name. Size_48 gives font
         * 24 at size 2, Size_32 gives font 55 at size 2, and Size_64 gives font 55 at size 4.
         */
        public void getFontAndSize(LableFontSize fontSize) {
            int dots = Integer.parseInt(fontSize.name().substring(5));
            if (dots % 24 == 0) {
                font = 24;
                size = dots / 24;
            } else {
                font = 55;
                size = dots / 16;
            }
        }

        public int getFont() {
            return font;
        }

        /**
         * @return the magnification, 1 for the font's own height
         */
        public int getSize() {
            return size;
        }
    }

    /**
     * @return the page header: ! offset 200 200 height 1, then PAGE-WIDTH
     */
    public static String label_set_page(int pageWidth, int pageHeight, int offset) {
        return "! " + offset + " 200 200 " + pageHeight + " 1\r\nPAGE-WIDTH " + pageWidth + "\r\n";
    }

    /**
     * @return LINE x0 y0 x1 y1 width; a dotted line as LINE dashes of 8 dots, 8 dots apart
     */
    public static String label_put_lines(int lineWidth, int startX, int startY, int endX, int endY, boolean isSolidLine) {
        // A solid line is a single LINE command.
        if (isSolidLine) {
            return "LINE " + startX + " " + startY + " " + endX + " " + endY + " " + lineWidth + "\r\n";
        }
        StringBuilder sb = new StringBuilder();
        // Dashes start every 16 dots along the line and run 8 dots. The last dash is cut at the
        // end. A 40-dot line gives 0-8, 16-24 and 32-40. A zero-length line gives an empty string.
        double length = Math.hypot(endX - startX, endY - startY);
        for (double t = 0; t < length; t += 16) {
            double e = Math.min(t + 8, length);
            sb.append("LINE ").append(Math.round(startX + (endX - startX) * t / length)).append(' ')
                    .append(Math.round(startY + (endY - startY) * t / length)).append(' ')
                    .append(Math.round(startX + (endX - startX) * e / length)).append(' ')
                    .append(Math.round(startY + (endY - startY) * e / length)).append(' ')
                    .append(lineWidth).append("\r\n");
        }
        return sb.toString();
    }

    public static String label_put_box(int lineWidth, int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y) {
        return "BOX " + top_left_x + " " + top_left_y + " " + bottom_right_x + " " + bottom_right_y + " " + lineWidth + "\r\n";
    }

    /**
     * @param font      the printer font of {@link FontSize}
     * @param size      the magnification of {@link FontSize}, sent as SETMAG when above 1
     * @param bold      SETBOLD for this text
     * @param underline 1 or 2: UNDERLINE for this text
     * @param reverse   1: the text's box inverted (INVERSE-LINE)
     * @return TEXT (TEXT90, TEXT180, TEXT270) font 0 x y text, with its settings reset after it
     */
    public static String label_put_text(int text_x, int text_y, String text, int font, int size, PRotate rotate, int bold,
                                        int underline, int reverse) {
        StringBuilder sb = new StringBuilder();
        // Magnification, bold and underline are set just for this TEXT and reset after it, so they
        // don't carry into the next command.
        if (size > 1) {
            sb.append("SETMAG ").append(size).append(' ').append(size).append("\r\n");
        }
        if (bold > 0) {
            sb.append("SETBOLD ").append(bold).append("\r\n");
        }
        if (underline > 0) {
            sb.append("UNDERLINE ON\r\n");
        }
        String command = "TEXT";
        if (rotate == PRotate.Rotate_90) {
            command = "TEXT90";
        } else if (rotate == PRotate.Rotate_180) {
            command = "TEXT180";
        } else if (rotate == PRotate.Rotate_270) {
            command = "TEXT270";
        }
        sb.append(command).append(' ').append(font).append(" 0 ").append(text_x).append(' ').append(text_y).append(' ')
                .append(text).append("\r\n");
        if (reverse == 1) {
            // The inverted box is estimated from the font: 16 or 24 dots, times the magnification
            // (at least 1). A character above 0x7f counts as a full height wide, any other as
            // half. "AB中" in font 24 at size 1 is 12 + 12 + 24 = 48 dots.
            int height = (font == 55 ? 16 : 24) * Math.max(size, 1);
            int width = 0;
            for (int i = 0; i < text.length(); i++) {
                width += text.charAt(i) > 0x7f ? height : height / 2;
            }
            sb.append("INVERSE-LINE ").append(text_x).append(' ').append(text_y).append(' ').append(text_x + width)
                    .append(' ').append(text_y).append(' ').append(height).append("\r\n");
        }
        // Settings are undone in reverse order of setting.
        if (underline > 0) {
            sb.append("UNDERLINE OFF\r\n");
        }
        if (bold > 0) {
            sb.append("SETBOLD 0\r\n");
        }
        if (size > 1) {
            sb.append("SETMAG 0 0\r\n");
        }
        return sb.toString();
    }

    /**
     * @param rotate 1: VB (vertical), otherwise B
     */
    public static String label_put_barcode(int start_x, int start_y, String text, String codeType, int rotate, int linewidth,
                                           int height) {
        return (rotate == 1 ? "VB" : "B") + " " + codeType + " " + linewidth + " 2 " + height + " " + start_x + " " + start_y
                + " " + text + "\r\n";
    }

    /**
     * @return the bitmap's rows as hex text for EG, ending in \r\n
     */
    public static String bmp2str(Bitmap bmp) {
        byte[] bytes = bmp2bytes(bmp);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two uppercase hex digits, so the text is twice the byte count plus
            // \r\n.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.append("\r\n").toString();
    }

    /**
     * @return the bitmap's rows for CG: black 1, most significant bit first, rows rounded up to whole bytes
     */
    public static byte[] bmp2bytes(Bitmap bmp) {
        // Ratio 2 puts the dark threshold at luminance 128. A 100-pixel-wide bitmap gives 13 bytes
        // a row.
        return rows(bmp, (bmp.getWidth() + 7) / 8, bmp.getHeight(), 2, false);
    }

    /**
     * @param skip 1 or more: FORM to the next label before printing
     * @return PRINT, or POPRINT when rotated
     */
    public static String label_print(PRotate rotate, int skip) {
        // A null rotation prints as unrotated.
        String print = rotate != null && rotate != PRotate.Rotate_0 ? "POPRINT\r\n" : "PRINT\r\n";
        return skip > 0 ? "FORM\r\n" + print : print;
    }

    /**
     * @return SIZE w mm,h mm; the page is given in dots, 8 dots to a mm
     */
    public static String label_set_pageTSPL(int pageWidth, int pageHeight) {
        // Integer division drops the remainder: 385 dots give 48 mm.
        return "SIZE " + pageWidth / 8 + " mm," + pageHeight / 8 + " mm\r\n";
    }

    public static String label_put_linesTSPL(int startX, int startY, int lineLength, int lineHeight) {
        return "BAR " + startX + "," + startY + "," + lineLength + "," + lineHeight + "\r\n";
    }

    public static String label_put_boxTSPL(int lineWidth, int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y) {
        return "BOX " + top_left_x + "," + top_left_y + "," + bottom_right_x + "," + bottom_right_y + "," + lineWidth + "\r\n";
    }

    /**
     * @return TEXT x,y,"TSS24.BF2" ("TST24.BF2" when not simplified Chinese),rotation,xm,ym,"content"
     */
    public static String label_put_textTSPL(int start_x, int start_y, boolean isSimplifiedChinese, int xMultiplication,
                                            int yMultiplication, PRotate rotate, String content) {
        // Relies on PRotate's order: Rotate_180 has ordinal 2, giving 180 degrees.
        int degrees = rotate == null ? 0 : rotate.ordinal() * 90;
        return "TEXT " + start_x + "," + start_y + ",\"" + (isSimplifiedChinese ? "TSS24.BF2" : "TST24.BF2") + "\"," + degrees
                + "," + xMultiplication + "," + yMultiplication + ",\"" + content + "\"\r\n";
    }

    public static String label_put_drawBarcodeTSPL(int start_x, int start_y, String codeType, int height, int readable, int rotate,
                                                   int narrowWidth, int wideWidth, String content) {
        return "BARCODE " + start_x + "," + start_y + ",\"" + codeType + "\"," + height + "," + readable + "," + rotate + ","
                + narrowWidth + "," + wideWidth + ",\"" + content + "\"\r\n";
    }

    public static String label_put_drawQrcodeTSPL(int start_x, int start_y, String level, int width, int rotate, String content) {
        return "QRCODE " + start_x + "," + start_y + "," + level + "," + width + ",A," + rotate + ",\"" + content + "\"\r\n";
    }

    public static String label_put_drawDataMatrixTSPL(int start_x, int start_y, int width, int height, String content) {
        return "DMATRIX " + start_x + "," + start_y + "," + width + "," + height + ",\"" + content + "\"\r\n";
    }

    /**
     * @return the BITMAP header; the raw rows and a \r\n follow it
     */
    public static String label_put_drawGraphicTSPL(int start_x, int start_y, int widthBytes, int height, int mode) {
        // Ends in a comma with no line end; the caller appends the rows and \r\n.
        return "BITMAP " + start_x + "," + start_y + "," + widthBytes + "," + height + "," + mode + ",";
    }

    /**
     * @param ratio a pixel is dark when its luminance is under 256 / ratio
     * @return the rows for BITMAP: a 0 bit prints black, a 1 bit stays white
     */
    public static byte[] bitmap2PrinterBytes(Bitmap bmp, int widthBytes, int height, int ratio) {
        // ratio must be positive; 0 throws ArithmeticException in rows.
        return rows(bmp, widthBytes, height, ratio, true);
    }

    /**
     * @return PRINT sets,copies
     */
    public static String label_printTSPL(int sets, int copies) {
        return "PRINT " + sets + "," + copies + "\r\n";
    }

    /**
     * @return all the bytes of the stream
     */
    public static byte[] readFromRaw(Context context, InputStream in) throws IOException {
        // The stream is read to its end but not closed here; the caller closes it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Pixels past the bitmap, or past widthBytes * 8, leave their bits clear. A pixel with alpha
     * under 128 counts as white whatever its colour.
     */
    private static byte[] rows(Bitmap bmp, int widthBytes, int height, int ratio, boolean blackIsZero) {
        byte[] data = new byte[widthBytes * height];
        for (int y = 0; y < height && y < bmp.getHeight(); y++) {
            for (int x = 0; x < widthBytes * 8 && x < bmp.getWidth(); x++) {
                int c = bmp.getPixel(x, y);
                // Integer luminance with weights 299, 587 and 114, in the range 0 to 255.
                int luminance = (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
                if (Color.alpha(c) >= 128 && luminance < 256 / ratio) {
                    // Most significant bit first: pixel x = 10 sets bit 0x20 of byte 1 in its row.
                    data[y * widthBytes + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        // Inverting last turns padding and transparent pixels into 1, which BITMAP leaves white.
        if (blackIsZero) {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) ~data[i];
            }
        }
        return data;
    }
}
