/*
 * Checks how PrinterInstance's image methods turn a bitmap into printer bytes. Each test prints
 * over the connection PrinterHarness opens and collects the bytes with sent. Print then decodes
 * them, replaying alignment, feed, line-spacing, raster (GS v) and column-band (ESC *) commands
 * into a set of "x,y" black dots, a running row count and a short command trace. The assertions
 * compare that trace and dot set with the layout expected for margins, alignment, compression and
 * band height.
 */
package com.printer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.sdk.PrinterConstants.PAlign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ImageTest extends PrinterHarness {

    /** What the printer would print: the black dots as "x,y", the alignment, the commands seen. */
    private static class Print {
        /**
         * A TreeSet, so it compares equal to dots(...) whatever order the bytes arrive in; each
         * entry is a column, then an absolute row.
         */
        final Set<String> dots = new TreeSet<String>();
        /**
         * Stays -1 unless an ESC a command was seen.
         */
        int align = -1;
        /**
         * Running vertical position in dots. ESC J adds its count, each raster row adds one and
         * each ESC * band adds its height, so dots from different commands land on absolute rows.
         */
        int rows;
        final StringBuilder commands = new StringBuilder();

        Print(byte[] b) {
            int i = 0;
            // Each branch consumes one whole command and moves i past it. A byte that starts no
            // known command fails the test, so stray output is caught.
            while (i < b.length) {
                int c = b[i] & 0xff;
                int c1 = b[i + 1] & 0xff;
                if (c == 0x1b && c1 == 0x61) {
                    align = b[i + 2];
                    i += 3;
                } else if (c == 0x1b && (c1 == 0x33 || c1 == 0x4a)) {
                    // Only ESC J moves the paper. ESC 3 sets line spacing, so it is traced as "3n"
                    // but adds no rows.
                    rows += c1 == 0x4a ? (b[i + 2] & 0xff) : 0;
                    commands.append(c1 == 0x4a ? "J" : "3").append(b[i + 2] & 0xff).append(' ');
                    i += 3;
                } else if (c == 0x1b && c1 == 0x32) {
                    commands.append("2 ");
                    i += 2;
                } else if (c == 0x1d && c1 == 0x76) {
                    // Bytes i+2 and i+3 are skipped. Then come the width in bytes and the height
                    // in rows, each little-endian: 04 00 1e 00 gives w=4 and h=30, traced as
                    // "v4x30".
                    int w = (b[i + 4] & 0xff) + (b[i + 5] & 0xff) * 256;
                    int h = (b[i + 6] & 0xff) + (b[i + 7] & 0xff) * 256;
                    commands.append("v").append(w).append('x').append(h).append(' ');
                    i += 8;
                    for (int y = 0; y < h; y++, rows++) {
                        for (int x = 0; x < w * 8; x++) {
                            // Each row is w bytes with the leftmost dot in the high bit, so dot x
                            // sits in byte x/8 under mask 0x80>>(x%8).
                            if ((b[i + y * w + x / 8] & (0x80 >> (x % 8))) != 0) {
                                dots.add(x + "," + rows);
                            }
                        }
                    }
                    i += w * h;
                } else if (c == 0x1b && c1 == 0x2a) {
                    int m = b[i + 2];
                    int n = (b[i + 3] & 0xff) + (b[i + 4] & 0xff) * 256;
                    // Mode 32 and above sends 24 dots per column in three bytes; lower modes send
                    // one byte of 8 dots.
                    int per = m >= 32 ? 3 : 1;
                    commands.append("*").append(m).append('x').append(n).append(' ');
                    i += 5;
                    for (int x = 0; x < n; x++) {
                        for (int k = 0; k < per * 8; k++) {
                            // Band data is column-major: column x holds per bytes, and bit k is
                            // row rows+k, counted from the band's top.
                            if ((b[i + x * per + k / 8] & (0x80 >> (k % 8))) != 0) {
                                dots.add(x + "," + (rows + k));
                            }
                        }
                    }
                    i += n * per;
                    // Every band must be followed by a line feed.
                    assertEquals(0x0a, b[i++]);
                    // Advances by the full band height, 8 or 24, even past the image's last row.
                    rows += per * 8;
                } else {
                    throw new AssertionError("unexpected byte " + c + " at " + i);
                }
            }
        }
    }

    private Print printed() throws Exception {
        // sent waits until nothing more arrives and then clears, so each call decodes only what
        // was sent since the previous one.
        return new Print(sent(printer));
    }

    private static Set<String> dots(String... xy) {
        return new TreeSet<String>(Arrays.asList(xy));
    }

    /** 20 x 30, white, black at (0,0) (19,0) (5,12) (10,29); (3,3) black but transparent. */
    private static Bitmap sample() {
        Bitmap bmp = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.BLACK);
        bmp.setPixel(19, 0, Color.BLACK);
        // Dark grey rather than black, yet every test expects a dot here. The transparent pixel at
        // (3,3) never prints.
        bmp.setPixel(5, 12, Color.rgb(60, 60, 60));
        bmp.setPixel(10, 29, Color.BLACK);
        bmp.setPixel(3, 3, Color.TRANSPARENT);
        return bmp;
    }

    @Test
    public void rasterWithAlignmentAndLeftMargin() throws Exception {
        // A margin of 8 widens 20 dots to 28, padded to 4 bytes, and moves each dot right by 8, so
        // (19,0) becomes (27,0). CENTER arrives as ESC a 1.
        p.printImage(sample(), PAlign.CENTER, 8, false);
        Print print = printed();
        assertEquals(1, print.align);
        assertEquals("v4x30 ", print.commands.toString());
        assertEquals(dots("8,0", "27,0", "13,12", "18,29"), print.dots);
    }

    @Test
    public void compressedFeedsBlankRows() throws Exception {
        p.printImage(sample(), PAlign.END, 0, true);
        Print print = printed();
        assertEquals(2, print.align);
        // Only the inked rows 0, 12 and 29 are sent, as one-row blocks 3 bytes wide. The blank
        // runs, rows 1-11 and 13-28, become ESC J 11 and ESC J 16, so the rows still total
        // 1+11+1+16+1 = 30.
        assertEquals("v3x1 J11 v3x1 J16 v3x1 ", print.commands.toString());
        assertEquals(30, print.rows);
        assertEquals(dots("0,0", "19,0", "5,12", "10,29"), print.dots);
    }

    @Test
    public void levelsPickRasterOrBands() throws Exception {
        // Level 0 gives one raster block, 20 dots padded to 3 bytes.
        p.printImage(sample(), PAlign.START, 0, 0);
        assertEquals("v3x30 ", printed().commands.toString());

        p.printImage(sample(), PAlign.START, 0, 8);
        Print eight = printed();
        // Level 8 sets line spacing 8 and sends ceil(30/8) = 4 bands in mode 1, each 20 columns
        // wide. ESC 2 then restores the default spacing.
        assertEquals("38 *1x20 *1x20 *1x20 *1x20 2 ", eight.commands.toString());
        assertEquals(dots("0,0", "19,0", "5,12", "10,29"), eight.dots);

        p.printImage(sample(), PAlign.START, 4, 32);
        Print twentyFour = printed();
        // Level 32 sets spacing 24 and sends ceil(30/24) = 2 bands in mode 33. Each band is 24
        // columns because the 4-dot margin goes out as leading blank columns, which shifts every
        // dot right by 4.
        assertEquals("324 *33x24 *33x24 2 ", twentyFour.commands.toString());
        assertEquals(dots("4,0", "23,0", "9,12", "14,29"), twentyFour.dots);
    }

    @Test
    public void stylusRepeatsColumnsAfterTheIndent() throws Exception {
        p.printImageStylus(sample(), 2, 4);
        Print print = printed();
        // An indent of 4 plus 20 columns doubled gives 4 + 40 = 44. Pixel x fills columns 4+2x and
        // 5+2x, so (19,0) becomes 42 and 43.
        assertEquals("38 *0x44 *0x44 *0x44 *0x44 2 ", print.commands.toString());
        assertEquals(dots("4,0", "5,0", "42,0", "43,0", "14,12", "15,12", "24,29", "25,29"), print.dots);

        // With this one-argument form and 1, every dot stays where the bitmap has it.
        p.printImageStylus(sample(), 1);
        assertEquals(dots("0,0", "19,0", "5,12", "10,29"), printed().dots);
    }

    @Test
    public void colourImageIsDitheredToItsGreyLevel() throws Exception {
        Bitmap gradient = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 16; y++) {
                gradient.setPixel(x, y, x < 16 ? Color.rgb(0, 0, 64) : x < 32 ? Color.rgb(200, 30, 30) : x < 48
                        ? Color.rgb(40, 160, 250) : Color.WHITE);
            }
        }
        p.printColorImg2Gray(RuntimeEnvironment.getApplication(), gradient, PAlign.START, 0, false);
        Print print = printed();
        int[] black = new int[4];
        for (String dot : print.dots) {
            // Counts each dot under its quarter of the 64 columns, x/16.
            black[Integer.parseInt(dot.split(",")[0]) / 16]++;
        }
        // grey levels 7, 80, 134 and 255 of 255: 256 dots a quarter, dark in proportion
        assertTrue(black[0] > 230);
        // The expected share is 1 - grey/255 of 256 dots: about 249, 176, 121 and 0. The ranges
        // leave room for the dither pattern.
        assertTrue(black[1] > 140 && black[1] < 190);
        assertTrue(black[2] > 80 && black[2] < 130);
        assertEquals(0, black[3]);

        p.printColorImg2Gray(RuntimeEnvironment.getApplication(), gradient, PAlign.START, 0, true);
        // No row of the gradient is all white, so in compressed mode the 64-dot (8-byte) image
        // still goes out as one 16-row block with no feeds.
        assertEquals("v8x16 ", printed().commands.toString());
    }

    @Test
    public void allWhiteImageGivesABlankBlock() throws Exception {
        Bitmap white = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        p.printImage(white, PAlign.START, 0, false);
        Print print = printed();
        assertEquals("v2x4 ", print.commands.toString());
        assertTrue(print.dots.isEmpty());
        p.printImage(white, PAlign.START, 0, true);
        // Uncompressed, an all-white image still sends its full 2x4 raster. Compressed, it shrinks
        // to a single feed of its 4 rows.
        assertEquals("J4 ", printed().commands.toString());
    }
}
