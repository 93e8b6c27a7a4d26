package com.printer.sdk.example;

import com.printer.sdk.PrinterInstance;
import com.printer.sdk.stubs.StandInPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: prints a line over WiFi to the stand-in printer and shows what it received.
 * Run it with: mvn -B test -Dtest=WiFiPrintExample
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiPrintExample {

    @Test
    public void printALine() throws Exception {
        StandInPrinter printer = StandInPrinter.listen();
        // Clearing the shared instance makes getPrinterInstance build one for this port.
        PrinterInstance.mPrinter = null;
        PrinterInstance p = PrinterInstance.getPrinterInstance("127.0.0.1", printer.getPort(), null);
        System.out.println("connected: " + p.openConnection());
        System.out.println("sent: " + p.printText("Hello, printer! 你好\n") + " bytes");
        p.closeConnection();
        Thread.sleep(200);
        System.out.println("the printer received: " + new String(printer.received(), "gb18030"));
        printer.close();
    }
}
