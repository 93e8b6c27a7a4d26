/*
 * Checks the bytes PrinterInstance sends for text, printer settings, tables, barcodes, QR codes,
 * horizontal lines and device commands. Each test compares the hex of everything the printer
 * received with the expected ESC/POS sequence. Where a method returns a byte count, that count is
 * checked too.
 */
package com.printer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.printer.sdk.PrinterConstants.PBarcodeType;
import com.printer.sdk.PrinterConstants.PRotate;
import com.printer.sdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest extends PrinterHarness {

    private String sentHex() throws Exception {
        byte[] sent = sent(printer);
        return Utils.bytesToHexString(sent, sent.length);
    }

    @Test
    public void printTextUsesTheCharsetSet() throws Exception {
        p.setCharsetName("big5");
        // Two Big5 characters of 2 bytes each plus one ASCII byte give 5.
        assertEquals(5, p.printText("中文A"));
        assertArrayEquals("中文A".getBytes("big5"), sent(printer));

        assertEquals(-2, p.printText(""));
        assertEquals(0, sent(printer).length);
    }

    @Test
    public void settingsCommands() throws Exception {
        p.initPrinter();
        p.setLeftMargin(300);
        p.setFont(1, 1, 2, 1, 0);
        p.setPrinter(13, 1);
        p.setPrinter(1, 3);
        // A left margin of 300 is sent little-endian as 2c 01 (0x012c).
        assertEquals("1b40" + "1d4c2c01" + "1b2109" + "1d2112" + "1b6101" + "1b6403", sentHex());
    }

    @Test
    public void printTableLaysOutColumns() throws Exception {
        Table table = new Table(6, 4);
        table.addRow("苹果", "3");
        table.addRow("Banana split", "12345");
        p.printTable(table);
        // Cells are sized in GB18030 bytes. The two-character name takes 4 bytes plus two spaces
        // to fill 6. Over-long cells are cut: "Banana split" to 6 bytes and "12345" to 4.
        assertEquals("苹果  3   \nBanana1234\n", sentText(printer, "gb18030"));
    }

    @Test
    public void printBarCodeSendsGsK() throws Exception {
        // 19 bytes: three 3-byte settings, the 4-byte GS k header, the CODE128 set selector 7b 42
        // and 4 data bytes. The length byte 06 covers the selector and the data.
        assertEquals(19, p.printBarCode(new Barcode(PBarcodeType.CODE128, 2, 80, 2, "AB12")));
        assertEquals("1d7702" + "1d6850" + "1d4802" + "1d6b4906" + "7b42" + "41423132", sentHex());
        p.printBarCode(new Barcode(PBarcodeType.UPC_E, 3, 100, 0, "0123456"));
        // UPC_E has no selector, so the length 07 is the data alone.
        assertEquals("1d7703" + "1d6864" + "1d4800" + "1d6b4207" + "30313233343536", sentHex());
    }

    @Test
    public void drawQrCodeCountsTheGbkBytes() throws Exception {
        char[] chars = new char[300];
        Arrays.fill(chars, '码');
        String text = new String(chars);
        p.drawQrCode(1, text, PRotate.Rotate_0, 12, 3);
        byte[] sent = sent(printer);
        // 300 characters of 2 GBK bytes each give 600 bytes, sent little-endian as 58 02 (0x0258)
        // at the end of the 13-byte header. A trailing ESC @ follows them.
        assertEquals("1b6101" + "1d5a02" + "1b5a0c5105" + "5802", Utils.bytesToHexString(sent, 13));
        assertEquals(13 + 600 + 2, sent.length);
        assertArrayEquals(text.getBytes("gbk"), Arrays.copyOfRange(sent, 13, 613));
        assertEquals("1b40", Utils.bytesToHexString(Arrays.copyOfRange(sent, 613, 615), 2));
    }

    @Test
    public void printhorizontalLineSolidAndDotted() throws Exception {
        // Each row is 16, a byte count, that many dot bytes and 15 01. Here 100 dots give 12
        // bytes, so each row is 16 bytes and two rows return 32.
        String solidRow = "160c" + "ff".repeat(12) + "1501";
        assertEquals(32, p.printhorizontalLine(100, 2, true, 4));
        assertEquals(solidRow + solidRow, sentHex());

        p.printhorizontalLine(88, 1, false, 8);
        // Dotted with 8 gives 88 dots as 11 bytes, alternating ff and 00 and ending on ff.
        assertEquals("160b" + "ff00".repeat(5) + "ff" + "1501", sentHex());
        p.printhorizontalLine(16, 1, false, 4);
        // 16 dots dotted with 4 give two bytes of f0: four dots on, then four off.
        assertEquals("1602f0f01501", sentHex());
    }

    @Test
    public void drawerCutterBuzzerAndSelfTest() throws Exception {
        p.openCashbox(true, true);
        p.cutPaper(0x42, 5);
        p.cutPaper(0x31, 5);
        p.ringBuzzer(3);
        p.blackLableFind();
        // The self-check page returns 7, the length of its own command.
        assertEquals(7, p.printSelfCheckingPage());
        // The 0x42 cut keeps its feed of 5, while the 0x31 cut sends 00 in its place.
        assertEquals("1b70003232" + "1b70013232" + "1d564205" + "1d563100" + "1d6903" + "0c" + "1d284102000002",
                sentHex());
    }
}
