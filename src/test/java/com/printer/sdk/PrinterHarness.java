package com.printer.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.printer.sdk.stubs.StandInPrinter;

import org.junit.After;
import org.junit.Before;

import java.util.List;

/**
 * Joins PrinterInstance to the stand-in printer over WiFi, as an app does, and reads back what it got.
 * A test class that extends it is connected before each test.
 */
public class PrinterHarness {
    protected StandInPrinter printer;
    protected PrinterInstance p;

    @Before
    public void connectToStandIn() throws Exception {
        printer = StandInPrinter.listen();
        p = connect(printer, null);
    }

    @After
    public void closeStandIn() throws Exception {
        p.closeConnection();
        printer.close();
    }

    /** A handler on the main looper that keeps each state code it gets. */
    public static Handler recorder(final List<Integer> states) {
        // Messages reach handleMessage only when the main looper runs, which is what idle() is
        // for.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                states.add(msg.what);
            }
        };
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static PrinterInstance connect(StandInPrinter printer, Handler handler) {
        // Cleared before every connect, as each transport test does, so the instance is built for
        // this port.
        PrinterInstance.mPrinter = null;
        PrinterInstance p = PrinterInstance.getPrinterInstance("127.0.0.1", printer.getPort(), handler);
        assertTrue(p.openConnection());
        return p;
    }

    /** What the stand-in got since the last call, once nothing more has come for 150 ms. */
    public static byte[] sent(StandInPrinter printer) throws InterruptedException {
        // Starting from -1 makes the loop sleep at least once, even when nothing has arrived yet.
        // It returns only after two reads 150 ms apart match.
        int size = -1;
        byte[] got = printer.received();
        while (got.length != size) {
            size = got.length;
            Thread.sleep(150);
            got = printer.received();
        }
        // Cleared so the next call sees only bytes sent after this one.
        printer.clear();
        return got;
    }

    public static String sentText(StandInPrinter printer, String charset) throws Exception {
        return new String(sent(printer), charset);
    }
}
