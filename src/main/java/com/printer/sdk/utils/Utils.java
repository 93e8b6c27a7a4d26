package com.printer.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.sdk.PrinterConstants.LableFontSize;
import com.printer.sdk.PrinterConstants.PAlign;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 工具类: hex text for the logs, images turned into ESC/POS commands, and label text cut into rows.
 */
public class Utils {

    /**
     * @return the first len bytes as hex text, two digits a byte
     */
    public static String bytesToHexString(byte[] src, int len) {
        StringBuilder sb = new StringBuilder();
        if (src == null) {
            return "";
        }
        for (int i = 0; i < len && i < src.length; i++) {
            sb.append(String.format("%02x", src[i] & 0xff));
        }
        return sb.toString();
    }

    /**
     * 图片转打印数据: ESC a, then the image as one raster (GS v 0).
     *
     * @param left 左边距, in dots
     */
    public static byte[] bitmap2PrinterBytes(Bitmap bitmap, PAlign alignType, int left) {
        return raster(toDots(bitmap, left), alignType, false);
    }

    /**
     * As {@link #bitmap2PrinterBytes}, but runs of all-white rows go out as a paper feed (ESC J n).
     */
    public static byte[] compressBitmap2PrinterBytes(Bitmap bitmap, PAlign alignType, int left) {
        return raster(toDots(bitmap, left), alignType, true);
    }

    /**
     * @param level 图片打印模式【0,8,32】: 0 a raster (GS v 0), 8 ESC * bands of 8 dots, 32 ESC * bands of 24 dots
     */
    public static byte[] originalBmpToPrintByte(Bitmap bitmap, PAlign alignType, int left, int level) {
        boolean[][] dots = toDots(bitmap, left);
        if (level == 8) {
            return bands(dots, alignType, 1, 8, 1, 0);
        } else if (level == 32) {
            return bands(dots, alignType, 33, 24, 1, 0);
        }
        return raster(dots, alignType, false);
    }

    /**
     * 彩色图片转黑白: grey, dithered by error diffusion (Floyd-Steinberg), then sent as a raster.
     */
    public static byte[] convertGreyImg(Bitmap bitmap, PAlign alignType, int left, boolean isCompressed) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float[][] grey = new float[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                grey[y][x] = Color.alpha(c) < 128 ? 255 : luminance(c);
            }
        }
        boolean[][] dots = new boolean[h][w + left];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float old = grey[y][x];
                float now = old < 128 ? 0 : 255;
                dots[y][x + left] = now == 0;
                float err = old - now;
                if (x + 1 < w) {
                    grey[y][x + 1] += err * 7 / 16;
                }
                if (y + 1 < h) {
                    if (x > 0) {
                        grey[y + 1][x - 1] += err * 3 / 16;
                    }
                    grey[y + 1][x] += err * 5 / 16;
                    if (x + 1 < w) {
                        grey[y + 1][x + 1] += err / 16;
                    }
                }
            }
        }
        return raster(dots, alignType, isCompressed);
    }

    /**
     * 针式打印机图片: ESC * bands of 8 dots (m 0), a line feed after each.
     *
     * @param multiple each dot column is sent this many times, widening the image (1 or less: once)
     * @param pointNum blank dot columns put in front of each band, a left indent in dots
     */
    public static byte[] bitmap2PrinterBytes_stylus(Bitmap bitmap, int multiple, int pointNum) {
        return bands(toDots(bitmap, 0), null, 0, 8, Math.max(multiple, 1), Math.max(pointNum, 0));
    }

    /**
     * 区域内文字分行 (CPCL): a CJK character is as wide as the font size, other characters half.
     *
     * @return each row as {its width in dots, its text}, keyed 0 to n-1; rows past areaHeight left out
     */
    public static Map<Integer, String[]> dealContent(String text, int areaWidth, int areaHeight, LableFontSize fontSize) {
        int size = Integer.parseInt(fontSize.name().substring(5));
        return splitRows(text, areaWidth, areaHeight / size, size);
    }

    /**
     * 区域内文字分行 (TSPL, TSS24.BF2): a CJK character 24 dots wide, others 12, times xMultiplication.
     */
    public static Map<Integer, String[]> dealContentTL(String text, int areaWidth, int areaHeight, int xMultiplication) {
        return splitRows(text, areaWidth, areaHeight / 24, 24 * xMultiplication);
    }

    private static Map<Integer, String[]> splitRows(String text, int areaWidth, int maxRows, int wideWidth) {
        Map<Integer, String[]> rows = new HashMap<Integer, String[]>();
        StringBuilder row = new StringBuilder();
        int rowWidth = 0;
        for (int i = 0; i < text.length() && rows.size() < maxRows; i++) {
            char c = text.charAt(i);
            int w = c > 0x7f ? wideWidth : wideWidth / 2;
            if (rowWidth + w > areaWidth && row.length() > 0) {
                rows.put(rows.size(), new String[]{String.valueOf(rowWidth), row.toString()});
                row.setLength(0);
                rowWidth = 0;
            }
            row.append(c);
            rowWidth += w;
        }
        if (row.length() > 0 && rows.size() < maxRows) {
            rows.put(rows.size(), new String[]{String.valueOf(rowWidth), row.toString()});
        }
        return rows;
    }

    private static int luminance(int color) {
        return (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
    }

    /**
     * @return a dot for each dark, not transparent pixel, after left blank columns
     */
    private static boolean[][] toDots(Bitmap bitmap, int left) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        left = Math.max(left, 0);
        boolean[][] dots = new boolean[h][w + left];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                dots[y][x + left] = Color.alpha(c) >= 128 && luminance(c) < 128;
            }
        }
        return dots;
    }

    private static void align(ByteArrayOutputStream out, PAlign alignType) {
        int n = alignType == PAlign.CENTER ? 1 : alignType == PAlign.END ? 2 : 0;
        out.write(0x1b);
        out.write(0x61);
        out.write(n);
    }

    /**
     * GS v 0 blocks of the rows; with compress, runs of blank rows become ESC J n feeds.
     */
    private static byte[] raster(boolean[][] dots, PAlign alignType, boolean compress) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        align(out, alignType);
        int h = dots.length;
        int widthBytes = h == 0 ? 0 : (dots[0].length + 7) / 8;
        int y = 0;
        while (y < h) {
            int end = y;
            if (compress && blank(dots[y])) {
                while (end < h && blank(dots[end]) && end - y < 255) {
                    end++;
                }
                out.write(0x1b);
                out.write(0x4a);
                out.write(end - y);
            } else {
                while (end < h && !(compress && blank(dots[end]))) {
                    end++;
                }
                out.write(new byte[]{0x1d, 0x76, 0x30, 0x00, (byte) widthBytes, (byte) (widthBytes >> 8),
                        (byte) (end - y), (byte) ((end - y) >> 8)}, 0, 8);
                for (int r = y; r < end; r++) {
                    for (int b = 0; b < widthBytes; b++) {
                        int v = 0;
                        for (int k = 0; k < 8; k++) {
                            int x = b * 8 + k;
                            if (x < dots[r].length && dots[r][x]) {
                                v |= 0x80 >> k;
                            }
                        }
                        out.write(v);
                    }
                }
            }
            y = end;
        }
        return out.toByteArray();
    }

    private static boolean blank(boolean[] row) {
        for (boolean dot : row) {
            if (dot) {
                return false;
            }
        }
        return true;
    }

    /**
     * ESC * m bands of bandHeight dots, ESC 3 setting the line spacing to the band so that bands meet,
     * a line feed after each band and ESC 2 restoring the default spacing.
     */
    private static byte[] bands(boolean[][] dots, PAlign alignType, int m, int bandHeight, int multiple, int pointNum) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (alignType != null) {
            align(out, alignType);
        }
        out.write(0x1b);
        out.write(0x33);
        out.write(bandHeight);
        int h = dots.length;
        int w = h == 0 ? 0 : dots[0].length;
        int columns = pointNum + w * multiple;
        int bytesPerColumn = bandHeight / 8;
        for (int top = 0; top < h; top += bandHeight) {
            out.write(new byte[]{0x1b, 0x2a, (byte) m, (byte) columns, (byte) (columns >> 8)}, 0, 5);
            for (int i = 0; i < pointNum * bytesPerColumn; i++) {
                out.write(0);
            }
            for (int x = 0; x < w; x++) {
                for (int rep = 0; rep < multiple; rep++) {
                    for (int b = 0; b < bytesPerColumn; b++) {
                        int v = 0;
                        for (int k = 0; k < 8; k++) {
                            int y = top + b * 8 + k;
                            if (y < h && dots[y][x]) {
                                v |= 0x80 >> k;
                            }
                        }
                        out.write(v);
                    }
                }
            }
            out.write(0x0a);
        }
        out.write(0x1b);
        out.write(0x32);
        return out.toByteArray();
    }
}
