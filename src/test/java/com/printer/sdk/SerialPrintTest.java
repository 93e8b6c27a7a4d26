/*
 * Runs PrinterInstance over a serial line made from a socat pseudo-terminal pair, with
 * StandInPrinter serving the far end. The test writes text and a 1300-byte block, reads back two
 * bytes the printer sends, then closes and checks the state codes posted to a main-looper handler.
 * socat must be on the path, and the finally block destroys it whatever the outcome.
 */
package com.printer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.printer.sdk.stubs.StandInPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SerialPrintTest {
    private final List<Integer> states = new ArrayList<Integer>();

    @Test
    public void printsReadsAndClosesOverASerialLine() throws Exception {
        // socat's pseudo-terminal pair stands for the cable: the SDK opens one end, the printer works the other
        File dir = Files.createTempDirectory("pty").toFile();
        File printerEnd = new File(dir, "printer");
        File sdkEnd = new File(dir, "sdk");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + printerEnd, "pty,raw,echo=0,link=" + sdkEnd)
                .start();
        try {
            // Waits up to 100 x 50 ms = 5 s for socat to create both links.
            for (int i = 0; i < 100 && !(printerEnd.exists() && sdkEnd.exists()); i++) {
                Thread.sleep(50);
            }
            StandInPrinter printer = new StandInPrinter();
            printer.serve(new FileInputStream(printerEnd), new FileOutputStream(printerEnd));
            PrinterInstance.mPrinter = null;
            PrinterInstance p = PrinterInstance.getPrinterInstance(sdkEnd, 9600, 0, 0, PrinterHarness.recorder(states));

            assertTrue(p.openConnection());
            byte[] text = "串口\n".getBytes("gb18030");
            assertEquals(text.length, p.printText("串口\n"));
            assertArrayEquals(text, printer.awaitReceived(text.length, 5000));
            printer.clear();
            byte[] data = new byte[1300];
            for (int i = 0; i < data.length; i++) {
                // i*13 cast to a byte gives varied values, so a dropped or reordered byte would
                // change the array.
                data[i] = (byte) (i * 13);
            }
            assertEquals(1300, p.sendBytesData(data));
            assertArrayEquals(data, printer.awaitReceived(1300, 5000));

            printer.send(new byte[]{0x31, 0x32});
            byte[] buffer = new byte[8];
            int n = 0;
            // Polls up to 100 times at 20 ms intervals, stopping at the first non-zero count.
            for (int i = 0; i < 100 && n == 0; i++) {
                Thread.sleep(20);
                n = p.read(buffer);
            }
            assertEquals(2, n);
            assertArrayEquals(new byte[]{0x31, 0x32}, Arrays.copyOf(buffer, 2));

            p.closeConnection();
            assertEquals(-3, p.printText("closed"));
            // Running the main looper delivers the posted messages to the recorder: 101 when
            // opened and 103 when closed.
            PrinterHarness.idle();
            assertEquals(Arrays.asList(101, 103), states);
        } finally {
            socat.destroy();
        }
    }
}
