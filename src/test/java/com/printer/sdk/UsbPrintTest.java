/*
 * Runs PrinterInstance over USB against a printer-class device registered with Robolectric's
 * UsbManager shadow. The first test reaches into the port PrinterInstance holds for its
 * UsbDeviceConnection and lets StandInPrinter read that connection shadow's outgoing data stream.
 * It checks that a short text and a 40000-byte block arrive intact, then that opening and closing
 * post the expected states. The second test registers the device without permission and expects
 * opening to fail with a single state code.
 */
package com.printer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.printer.sdk.stubs.StandInPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UsbPrintTest {
    private final List<Integer> states = new ArrayList<Integer>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

    /** A printer-class device: one interface with a bulk IN and a bulk OUT endpoint. */
    private UsbDevice printerDevice(boolean hasPermission) {
        // Interface 0 of the printer class, with subclass 1 and protocol 2.
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 50);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "maker", "printer",
                "1.0", new UsbConfiguration[]{configuration}, "SN1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
        // hasPermission decides whether the shadow grants this app access; the second test turns
        // it off.
        shadowOf(manager).addOrUpdateUsbDevice(device, hasPermission);
        return device;
    }

    /** The shadow's pipe is not flushed, so its reader may wake only a second later. */
    private static void arrives(byte[] expected, StandInPrinter printer) throws Exception {
        // Waits up to 5000 ms for the whole array, then clears so the next check starts empty.
        assertArrayEquals(expected, printer.awaitReceived(expected.length, 5000));
        printer.clear();
    }

    @Test
    public void printsAndClosesOverUsb() throws Exception {
        UsbDevice device = printerDevice(true);
        PrinterInstance.mPrinter = null;
        PrinterInstance p = PrinterInstance.getPrinterInstance(context, device, PrinterHarness.recorder(states));
        assertTrue(p.openConnection());

        StandInPrinter printer = new StandInPrinter();
        // the port's own connection: the shadow's pipe shows what its bulkTransfer sent
        BasePrinterPort port = ReflectionHelpers.getStaticField(PrinterInstance.class, "myPrinterPort");
        UsbDeviceConnection connection = ReflectionHelpers.getField(port, "mConnection");
        printer.serve(shadowOf(connection).getOutgoingDataStream(), null);
        assertEquals(4, p.printText("USB\n"));
        arrives("USB\n".getBytes(), printer);

        // 40000 bytes of i*7 cast to a byte, far beyond the endpoints' 64-byte packet size, so a
        // lost or reordered piece would show.
        byte[] data = new byte[40000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        assertEquals(40000, p.sendBytesData(data));
        arrives(data, printer);
        // The two-argument form must report and deliver the same 40000 bytes.
        assertEquals(40000, p.sendBytesData(data, 2000));
        arrives(data, printer);

        p.closeConnection();
        PrinterHarness.idle();
        assertEquals(Arrays.asList(101, 103), states);
    }

    @Test
    public void withoutPermissionItAsksAndFails() {
        UsbDevice device = printerDevice(false);
        PrinterInstance.mPrinter = null;
        PrinterInstance p = PrinterInstance.getPrinterInstance(context, device, PrinterHarness.recorder(states));

        // Without permission, openConnection returns false, and code 102 is the only state posted.
        assertFalse(p.openConnection());
        PrinterHarness.idle();
        assertEquals(Arrays.asList(102), states);
    }
}
