package com.printer.sdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.sdk.PrinterConstants.LableFontSize;
import com.printer.sdk.PrinterConstants.LablePaperType;
import com.printer.sdk.PrinterConstants.PAlign;
import com.printer.sdk.PrinterConstants.PBarcodeType;
import com.printer.sdk.PrinterConstants.PRotate;
import com.printer.sdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CpclLabelTest extends PrinterHarness {

    private String sent() throws Exception {
        return sentText(printer, "gbk");
    }

    /** 10 x 2, black at (0,0) and (9,1). */
    private static Bitmap sample() {
        Bitmap bmp = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.BLACK);
        bmp.setPixel(9, 1, Color.BLACK);
        return bmp;
    }

    @Test
    public void pageSetupForEachPaper() throws Exception {
        int[] widths = {384, 576, 724};
        for (LablePaperType type : LablePaperType.values()) {
            p.pageSetup(type, 400, 300);
            assertEquals(widths[type.ordinal()], p.getPaperWidth());
            assertEquals("! 0 200 200 300 1\r\nPAGE-WIDTH 400\r\n", sent());
        }
    }

    @Test
    public void linesAndBorders() throws Exception {
        p.drawLine(2, 0, 0, 100, 0, true);
        assertEquals("LINE 0 0 100 0 2\r\n", sent());
        p.drawLine(2, 0, 10, 40, 10, false);
        assertEquals("LINE 0 10 8 10 2\r\nLINE 16 10 24 10 2\r\nLINE 32 10 40 10 2\r\n", sent());
        p.drawBorder(3, 10, 10, 600, 200);
        assertEquals("BOX 10 10 573 200 3\r\n", sent());
    }

    @Test
    public void textAtAPoint() throws Exception {
        p.drawText(10, 20, "Hi", LableFontSize.Size_48, PRotate.Rotate_90, 1, 1, 1);
        assertEquals("SETMAG 2 2\r\nSETBOLD 1\r\nUNDERLINE ON\r\nTEXT90 24 0 10 20 Hi\r\nINVERSE-LINE 10 20 58 20 48\r\n"
                + "UNDERLINE OFF\r\nSETBOLD 0\r\nSETMAG 0 0\r\n", sent());
        p.drawText(0, 5, "标签", LableFontSize.Size_16, PRotate.Rotate_0, 0, 0, 0);
        assertEquals("TEXT 55 0 0 5 标签\r\n", sent());
    }

    @Test
    public void textInAnAreaCentredOnTwoRowsReversedOnce() throws Exception {
        p.drawText(0, 0, 200, 100, PAlign.CENTER, PAlign.START, "ABCDEFGHIJKLMNOPQRST", LableFontSize.Size_24,
                0, 1, 0, 0, PRotate.Rotate_0);
        assertEquals("TEXT 24 0 4 0 ABCDEFGHIJKLMNOP\r\nTEXT 24 0 76 27 QRST\r\nINVERSE-LINE 0 0 200 0 100\r\n", sent());
        // on 100 mm paper the block reaches past 576
        p.pageSetup(LablePaperType.Size_100mm, 800, 200);
        sent();
        p.drawText(0, 0, 700, 30, PAlign.START, PAlign.START, "W", LableFontSize.Size_24, 0, 1, 0, 0, PRotate.Rotate_0);
        assertEquals("TEXT 24 0 0 0 W\r\nINVERSE-LINE 0 0 700 0 30\r\n", sent());
    }

    @Test
    public void barCodes() throws Exception {
        p.drawBarCode(10, 20, "0123456", PBarcodeType.UPC_E, 2, 60, PRotate.Rotate_0);
        assertEquals("B UPCE 2 2 60 10 20 0123456\r\n", sent());
        p.drawBarCode(10, 20, "AB", PBarcodeType.CODE128, 1, 50, PRotate.Rotate_90);
        assertEquals("VB 128 1 2 50 10 20 AB\r\n", sent());
        p.drawBarCode(10, 20, "AB", PBarcodeType.CODE128, 1, 0, PRotate.Rotate_0);
        assertEquals("", sent());

        p.drawBarCode(0, 0, 400, 200, PAlign.CENTER, PAlign.CENTER, 0, 0, "123", PBarcodeType.CODE39, 2, 80,
                PRotate.Rotate_0);
        assertEquals("BA 0 0 400 200 1\r\nB 39 2 2 80 0 60 123\r\nBA 0 0 0 0 3\r\n", sent());
    }

    @Test
    public void qrCodeAndPrint() throws Exception {
        p.drawQrCode(10, 20, "hello", PRotate.Rotate_0, 3, 2);
        assertEquals("B QR 10 20 M 2 U 3\r\nQA,hello\r\nENDQR\r\n", sent());
        p.print(PRotate.Rotate_0, 1);
        assertEquals("FORM\r\nPRINT\r\n", sent());
        p.print(PRotate.Rotate_180, 0);
        assertEquals("POPRINT\r\n", sent());
    }

    @Test
    public void graphicsInTheirThreeForms() throws Exception {
        p.drawGraphic(5, 6, 0, 0, sample());
        assertEquals("EG 2 2 5 6 80000040\r\n", sent());
        p.drawGraphic(0, 0, 100, 100, PAlign.CENTER, PAlign.END, 10, 2, sample());
        assertEquals("EG 2 2 45 98 80000040\r\n", sent());

        p.drawGraphic(5, 6, sample());
        byte[] cg = sent(printer);
        assertEquals("CG 2 2 5 6 ", new String(cg, 0, 11, "gbk"));
        assertEquals("80000040", Utils.bytesToHexString(Arrays.copyOfRange(cg, 11, 15), 4));
        assertEquals(15, cg.length);
    }
}
