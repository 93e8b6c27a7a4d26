package com.printer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.printer.sdk.aidl.AIDLPort;
import com.printer.sdk.application.MyApplication;
import com.printer.sdk.listener.OnPrintListener;
import com.printer.sdk.stubs.StandInPrinterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AidlPrintTest {

    private static PrinterInstance offer(StandInPrinterService service) {
        shadowOf(MyApplication.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AIDLPort.SERVICE_ACTION).setPackage(AIDLPort.SERVICE_PACKAGE),
                new ComponentName(AIDLPort.SERVICE_PACKAGE, "PrinterService"), service);
        PrinterInstance.mPrinter = null;
        return PrinterInstance.getPrinterInstance();
    }

    @Test
    public void printsThroughTheDevicesPrinterService() throws Exception {
        StandInPrinterService service = new StandInPrinterService();
        ShadowApplication app = shadowOf(MyApplication.getApplication());
        PrinterInstance p = offer(service);

        assertEquals(-3, p.printText("not bound yet"));
        assertTrue(p.openConnection());
        PrinterHarness.idle();

        assertEquals(5, p.printText("AIDL\n"));
        assertArrayEquals("AIDL\n".getBytes(), service.received.toByteArray());
        service.received.reset();
        byte[] data = new byte[20000];
        Arrays.fill(data, (byte) 0x5a);
        assertEquals(20000, p.sendBytesData(data, 1500));
        assertArrayEquals(data, service.received.toByteArray());
        assertEquals(Arrays.asList(1500, 1500), service.timeouts);

        service.pendingReply = new byte[]{0x01, 0x02};
        byte[] buffer = new byte[8];
        assertEquals(2, p.read(buffer));
        assertEquals(0x02, buffer[1]);

        service.version = "2.1";
        service.sn = "SN-9";
        service.newApk = true;
        service.beforePrintResult = 7;
        service.afterPrintResult = 9;
        assertEquals("2.1", p.getServiceVersion());
        assertEquals("SN-9", p.getSN());
        assertTrue(p.isNewApk());
        assertEquals(7, p.doBeforePrint());
        final int[] heard = {0};
        p.setOnPrintListener(new OnPrintListener() {
            @Override
            public void onPrintResult(int result) {
                heard[0] = result;
            }
        });
        assertEquals(9, p.doAfterPrint());
        assertEquals(9, heard[0]);

        assertEquals(3, p.doOnReceiveParserdata(3, new byte[]{1, 2, 3}));
        assertEquals(4, p.doOnReceiveParserdata(4, Arrays.asList(new byte[]{4}, new byte[]{5, 6})));
        assertEquals(5, p.doOnReceiveParserdata(5, new byte[]{7, 8, 9}, 2));
        assertEquals("[[1, 2, 3], [4], [5, 6], [7, 8]]", Arrays.deepToString(service.parserData.toArray()));

        p.setPrintable(false);
        assertFalse(service.printable);
        assertFalse(p.getPrintable());
        p.setCutCommand("1d5601");
        assertEquals("1d5601", p.getCutCommand());

        p.endAidl();
        assertEquals(1, app.getUnboundServiceConnections().size());
        assertEquals(-3, p.printText("unbound"));
    }

    @Test
    public void aFailedPacketFailsTheWholeSend() {
        PrinterInstance p = offer(new StandInPrinterService() {
            private boolean failed;

            @Override
            public synchronized int write(byte[] data) {
                if (!failed) {
                    failed = true;
                    return -1;
                }
                return super.write(data);
            }
        });
        assertTrue(p.openConnection());
        PrinterHarness.idle();
        assertEquals(-3, p.sendBytesData(new byte[20000]));
    }
}
