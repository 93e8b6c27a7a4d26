/*
 * Checks the PrinterInstance status queries against scripted answers. reply tells the printer what
 * bytes to send back when a given query arrives, after a delay in ms. status scripts the cover and
 * paper answers together. The tests map those bytes to the return codes of getCurrentStatus,
 * getPrintingStatus and the feed-distance calls, including the codes returned when nothing
 * answers.
 */
package com.printer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.printer.sdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusTest extends PrinterHarness {
    private static final byte[] COVER = {0x10, 0x04, 0x02};
    private static final byte[] PAPER = {0x10, 0x04, 0x04};
    private static final byte[] PRINTING = {0x1d, 0x28, 0x48, 0x06, 0x00, 0x30, 0x30, 0x31, 0x32, 0x33, 0x34};
    private static final byte[] FEED = {0x1d, 0x67, 0x32, 0x00, 0x14, 0x00};

    /**
     * 0x12 for both is the pair the tests treat as normal, giving 0.
     */
    private void status(int cover, int paper) {
        printer.reply(COVER, new byte[]{(byte) cover}, 0);
        printer.reply(PAPER, new byte[]{(byte) paper}, 0);
    }

    @Test
    public void getCurrentStatusReadsCoverThenPaper() {
        status(0x12, 0x12);
        assertEquals(0, p.getCurrentStatus());
        assertFalse(p.isPaperOut());
        // Changing the cover answer to 0x16 gives -4. On the paper answer, 0x72 gives -2 (paper
        // out) and 0x1e gives -3 (paper low).
        status(0x16, 0x12);
        assertEquals(-4, p.getCurrentStatus());
        status(0x12, 0x72);
        assertEquals(-2, p.getCurrentStatus());
        assertTrue(p.isPaperOut());
        status(0x12, 0x1e);
        assertEquals(-3, p.getCurrentStatus());
        assertTrue(p.isPaperWillOut());
    }

    @Test
    public void getCurrentStatusWithoutAnswerIsMinusOne() {
        assertEquals(-1, p.getCurrentStatus());
    }

    @Test
    public void getDatasReturnsTheLastByte() {
        printer.reply(new byte[]{0x10, 0x04, 0x03}, new byte[]{0x11, 0x22}, 0);
        // The reply has two bytes; only the last, 0x22, is returned.
        assertEquals(0x22, p.getDatas(3));
    }

    @Test
    public void getPrintingStatusChecksTheEcho() {
        // The reply's 31 32 33 34 echo the last four bytes of the query, giving 0. Changing the
        // last one to 35 gives -7.
        printer.reply(PRINTING, new byte[]{0x37, 0x22, 0x31, 0x32, 0x33, 0x34, 0x00}, 0);
        assertEquals(0, p.getPrintingStatus(500));
        printer.reply(PRINTING, new byte[]{0x37, 0x22, 0x31, 0x32, 0x33, 0x35, 0x00}, 0);
        assertEquals(-7, p.getPrintingStatus(500));
    }

    @Test
    public void getPrintingStatusWithoutReplyWhileNormalOrPaperLowIsStillPrinting() {
        status(0x12, 0x12);
        assertEquals(-2, p.getPrintingStatus(500));
        status(0x12, 0x1e);
        assertEquals(-2, p.getPrintingStatus(500));
    }

    @Test
    public void feedDistance() throws Exception {
        assertEquals(0, p.resetFeedDistance());
        byte[] sent = sent(printer);
        // The reset command differs from the FEED query only in its third byte: 30 instead of 32.
        assertEquals("1d6730001400", Utils.bytesToHexString(sent, sent.length));

        // the reply comes only after the first, empty read
        printer.reply(FEED, "D_3125;".getBytes(), 120);
        // "D_3125;" is read as 3125 and returned doubled, 6250. The same number without the D_
        // prefix gives -3.
        assertEquals(6250, p.getFeedDistance());
        printer.reply(FEED, "3125;".getBytes(), 0);
        assertEquals(-3, p.getFeedDistance());
    }

    @Test
    public void feedDistanceWithoutReply() {
        assertEquals(-2, p.getFeedDistance());
    }
}
