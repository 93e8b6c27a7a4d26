/*
 * Tests PrinterInstance over a local TCP socket against StandInPrinter. One test prints, echoes,
 * reads and closes; the other connects to a port with no listener. Both record reported state
 * codes into states through PrinterHarness.recorder and check them only after
 * PrinterHarness.idle().
 */
package com.printer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.printer.sdk.stubs.StandInPrinter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WiFiPrintTest {
    /**
     * Holds each state code the recorder listener reports, in order. JUnit makes a fresh test
     * instance per test, so each test starts with an empty list.
     */
    private final List<Integer> states = new ArrayList<Integer>();
    private StandInPrinter printer;

    @After
    public void tearDown() throws Exception {
        if (printer != null) {
            printer.close();
        }
    }

    @Test
    public void printsReadsAndClosesOverWiFi() throws Exception {
        printer = StandInPrinter.listen();
        PrinterInstance p = PrinterHarness.connect(printer, PrinterHarness.recorder(states));
        // The expected bytes are the gb18030 encoding, so printText and sendBytesData are checked
        // against an encoded byte count, not a character count.
        byte[] expected = "打印测试 WiFi\n".getBytes("gb18030");

        assertEquals(expected.length, p.printText("打印测试 WiFi\n"));
        assertArrayEquals(expected, PrinterHarness.sent(printer));
        assertEquals(expected.length, p.sendBytesData(expected, 1000));
        assertArrayEquals(expected, PrinterHarness.sent(printer));

        // more is waiting than the buffer holds: the count is what was copied
        printer.send(new byte[]{0x12, 0x34, 0x56});
        byte[] buffer = new byte[2];
        int n = 0;
        for (int i = 0; i < 50 && n == 0; i++) {
            Thread.sleep(20);
            n = p.read(buffer);
        }
        assertEquals(2, n);
        assertArrayEquals(new byte[]{0x12, 0x34}, buffer);

        p.closeConnection();
        PrinterHarness.idle();
        assertEquals(Arrays.asList(101, 103), states);
    }

    @Test
    public void failedConnectReportsAndStartsAfresh() throws Exception {
        // Binding port 0 takes a free port, and closing it at once leaves that port with no
        // listener for the connect below.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        // Clears the static instance so that getPrinterInstance builds a new one rather than
        // returning one left over from an earlier test.
        PrinterInstance.mPrinter = null;
        PrinterInstance p = PrinterInstance.getPrinterInstance("127.0.0.1", port, PrinterHarness.recorder(states));

        assertFalse(p.openConnection());
        PrinterHarness.idle();
        assertEquals(Arrays.asList(102), states);
        assertNull(PrinterInstance.mPrinter);
        assertNotSame(p, PrinterInstance.getPrinterInstance("127.0.0.1", port, null));
    }
}
