/*
 * Checks the TSPL label commands PrinterInstance writes as CRLF-ended text lines, read back as
 * GB18030, or Big5 in one test. The tests cover page size, shapes and text placed in a box,
 * barcodes, bitmaps and stored images, and printer settings. They also cover status and name
 * queries answered through reply, and range checks that throw ParameterErrorException before
 * anything is sent.
 */
package com.printer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.sdk.PrinterConstants.PAlign;
import com.printer.sdk.PrinterConstants.PBarcodeType;
import com.printer.sdk.PrinterConstants.PRotate;
import com.printer.sdk.PrinterConstants.TwoDarCodeType;
import com.printer.sdk.exception.ParameterErrorException;
import com.printer.sdk.exception.ReadException;
import com.printer.sdk.exception.WriteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class TsplLabelTest extends PrinterHarness {

    private String sent() throws Exception {
        return sentText(printer, "gb18030");
    }

    @Test
    public void pageShapesAndText() throws Exception {
        p.pageSetupTSPL(2, 816, 400);
        // 816 and 400 dots come out as 102 and 50 mm, a factor of 8 (102 x 8 = 816).
        assertEquals("SIZE 102 mm,50 mm\r\n", sent());
        p.drawLineTSPL(805, 0, 5, 100);
        assertEquals("BAR 805,0,5,100\r\n", sent());
        p.drawBorderTSPL(2, 10, 10, 300, 200);
        // The thickness, the first argument, moves to the end of BOX.
        assertEquals("BOX 10,10,300,200,2\r\n", sent());
        p.drawTextTSPL(10, 20, true, 1, 2, null, "你好");
        // true selects font TSS24.BF2 and false TST24.BF2. A null rotation is sent as 0.
        assertEquals("TEXT 10,20,\"TSS24.BF2\",0,1,2,\"你好\"\r\n", sent());
        p.drawTextTSPL(0, 0, 100, 100, PAlign.CENTER, PAlign.START, false, 1, 1, PRotate.Rotate_90, "ABCDEFGHIJ");
        // In a 100x100 box the text breaks after 8 characters. With a 90-degree rotation the
        // second line steps along x, from 2 to 38, and the centred short line starts lower, at
        // y=27.
        assertEquals("TEXT 2,0,\"TST24.BF2\",90,1,1,\"ABCDEFGH\"\r\nTEXT 38,27,\"TST24.BF2\",90,1,1,\"IJ\"\r\n", sent());
    }

    @Test
    public void codes() throws Exception {
        p.drawBarCodeTSPL(10, 20, PBarcodeType.UPC_E, 50, true, PRotate.Rotate_180, 2, 4, "123456");
        // UPC_E is sent as "UPCE+5", true as 1 and the rotation as 180 degrees.
        assertEquals("BARCODE 10,20,\"UPCE+5\",50,1,180,2,4,\"123456\"\r\n", sent());
        p.draw2DBarCodeTSPL(10, 20, TwoDarCodeType.QR, 2, 4, PRotate.Rotate_270, "abc");
        // 2 and 4 come out as error level Q and cell width 4, followed by A and the rotation.
        assertEquals("QRCODE 10,20,Q,4,A,270,\"abc\"\r\n", sent());
        p.draw2DBarCodeTSPL(10, 20, TwoDarCodeType.DMATRIX, 100, 80, null, "abc");
        // The two sizes are sent swapped, 80 before 100, and a null rotation leaves no field.
        assertEquals("DMATRIX 10,20,80,100,\"abc\"\r\n", sent());
    }

    /**
     * Expected BITMAP bytes for the 16x2 test image: the header, then two rows of 2 bytes where a
     * 0 bit is black (7f ff for the dot at (0,0), ff fe for the dot at (15,1)), then CRLF.
     */
    private static byte[] bitmapCommand(String header) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.getBytes());
        out.write(new byte[]{0x7f, (byte) 0xff, (byte) 0xff, (byte) 0xfe});
        out.write("\r\n".getBytes());
        return out.toByteArray();
    }

    @Test
    public void bitmaps() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.BLACK);
        bmp.setPixel(15, 1, Color.BLACK);
        p.drawBitmapTSPL(10, 20, 0, bmp);
        // Width 2 bytes, height 2 rows, mode 0.
        assertArrayEquals(bitmapCommand("BITMAP 10,20,2,2,0,"), sent(printer));
        p.drawBitmapTSPL(0, 0, 100, 100, PAlign.CENTER, PAlign.END, 1, bmp);
        // END places the 2-row image at y = 100 - 2 = 98.
        assertArrayEquals(bitmapCommand("BITMAP 47,98,2,2,1,"), sent(printer));

        byte[] file = {0x42, 0x4d, 0x00, 0x01};
        p.downloadBitmap2PrinterTSPL(true, new ByteArrayInputStream(file), "LOGO", RuntimeEnvironment.getApplication());
        // The header carries F, the name with .BMP and the length 4. The raw file bytes follow
        // with no CRLF.
        assertArrayEquals(new byte[]{'D', 'O', 'W', 'N', 'L', 'O', 'A', 'D', ' ', 'F', ',', '"', 'L', 'O', 'G', 'O', '.', 'B',
                'M', 'P', '"', ',', '4', ',', 0x42, 0x4d, 0x00, 0x01}, sent(printer));
        try {
            p.downloadBitmap2PrinterTSPL(false, new ByteArrayInputStream(file) {
                @Override
                public int read(byte[] b) throws IOException {
                    throw new IOException("unreadable");
                }
            }, "LOGO", RuntimeEnvironment.getApplication());
            fail();
        } catch (WriteException expected) {
        }
        // The header of the failed download, this time without F, reached the printer before the
        // read failed.
        assertEquals("DOWNLOAD \"LOGO.BMP\",4,", sent());
        p.putBitmapTSPL("LOGO", 10, 20);
        assertEquals("PUTBMP 10,20,\"LOGO.BMP\"\r\n", sent());
    }

    @Test
    public void settingsAndCommands() throws Exception {
        p.printTSPL(1, 2);
        p.setPrinterTSPL(0, 1);
        p.setPrinterTSPL(3, 4);
        p.setPrinterTSPL(4, 8);
        p.setPrinterTSPL(13, 1);
        p.setPaperbackOrPaperFeedTSPL(true, 50);
        p.setPaperbackOrPaperFeedTSPL(false, 50);
        p.reverseAreaTSPL(1, 2, 3, 4);
        p.eraseAreaTSPL(1, 2, 3, 4);
        p.openCashBoxTSPL(10, 20);
        p.setGAPTSPL(2, 0);
        p.selectCodePageTSPL(999);
        p.selectCountryTSPL(44);
        p.beepTSPL(3, 100);
        p.sendStrToPrinterTSPL("CLS\r\n");
        p.printSelfTestTSPL();
        p.setLabelReferenceTSPL(5, 2);
        // setPrinterTSPL maps (0,1) to DIRECTION 1, (3,4) to SPEED 4, (4,8) to DENSITY 8 and
        // (13,1) to SET PEEL OFF. Backfeed true gives BACKFEED 50 and false gives FORMFEED. Code
        // page 999 comes out as 437 and country 44 as 044. beepTSPL sends both SOUND and BEEP.
        // REFERENCE 5,2 becomes 40,16, eight dots per unit.
        assertEquals("PRINT 1,2\r\nDIRECTION 1\r\nSPEED 4\r\nDENSITY 8\r\nSET PEEL OFF\r\nBACKFEED 50\r\nFORMFEED\r\n"
                + "REVERSE 1,2,3,4\r\nERASE 1,2,3,4\r\nCASHDRAWER 0,10,20\r\nGAP 2mm,0mm\r\nCODEPAGE 437\r\nCOUNTRY 044\r\n"
                + "SOUND 3,100\r\nBEEP\r\nCLS\r\nSELFTEST\r\nREFERENCE 40,16\r\n", sent());
    }

    @Test
    public void big5Charset() throws Exception {
        p.setCharsetNameTSPL("big5");
        p.drawTextTSPL(0, 0, false, 1, 1, PRotate.Rotate_0, "繁體");
        // The text is encoded in Big5 once the charset is set, so reading it back as Big5 gives
        // the same characters.
        assertEquals("TEXT 0,0,\"TST24.BF2\",0,1,1,\"繁體\"\r\n", sentText(printer, "big5"));
    }

    @Test
    public void statusAndName() throws Exception {
        byte[] query = {0x1b, 0x21, 0x3f};
        try {
            p.getPrinterStatusTSPL();
            fail();
        } catch (ReadException expected) {
        }
        // Drops the unanswered query's bytes so later checks start empty.
        printer.clear();
        int[] expected = {0, -1, -2};
        // Answer byte 00 gives 0, 84 gives -1 and c1 gives -2.
        byte[] replies = {0x00, (byte) 0x84, (byte) 0xc1};
        for (int i = 0; i < 3; i++) {
            printer.reply(query, new byte[]{replies[i]}, 0);
            assertEquals(expected[i], p.getPrinterStatusTSPL());
        }
        try {
            p.getPrinterNameTSPL();
            fail();
        } catch (ReadException noReply) {
        }
        printer.clear();
        printer.reply("~!T\r\n".getBytes(), "TSPL-P1".getBytes(), 0);
        // trim makes the check ignore padding around the returned name.
        assertEquals("TSPL-P1", p.getPrinterNameTSPL().trim());
    }

    @Test
    public void valuesOutOfRangeThrowAndSendNothing() throws Exception {
        // Each call below exceeds a limit and throws. The final empty check shows none of them
        // wrote anything.
        try {
            p.pageSetupTSPL(0, 449, 400);
            fail();
        } catch (ParameterErrorException expected) {
        }
        try {
            p.drawLineTSPL(10, 10, 100, 10);
            fail();
        } catch (ParameterErrorException expected) {
        }
        try {
            p.setPrinterTSPL(4, 16);
            fail();
        } catch (ParameterErrorException expected) {
        }
        assertEquals("", sent());
    }
}
