/*
 * Checks the XLog level filter and the two-file log rotation in IOUtils.writeStrToSD under
 * Robolectric. The filter test logs once at each priority under its own tag and reads back the
 * priorities ShadowLog recorded. restoreLevel puts XLog back to VERBOSE after each test, because
 * the level is set through a static setter and would otherwise carry into later tests. The
 * rotation test pushes each log file past FILE_SIZE with fill and checks which file takes the next
 * line and whether that file was started afresh.
 */
package com.printer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.printer.sdk.utils.IOUtils;
import com.printer.sdk.utils.XLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    /**
     * The size limit the rotation test pushes a file past. fill sets a file to one byte more than
     * this.
     */
    private static final int FILE_SIZE = 10362880;

    @After
    public void restoreLevel() {
        XLog.setLEVEL(XLog.VERBOSE);
    }

    private static List<Integer> priorities(String tag) {
        List<Integer> found = new ArrayList<Integer>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Keeps the priorities in logged order, so the assertions check both which calls got
            // through and their order.
            found.add(item.type);
        }
        return found;
    }

    private static void logAll(String tag) {
        XLog.v(tag, "v");
        XLog.d(tag, "d");
        XLog.i(tag, "i");
        XLog.w(tag, "w");
        XLog.e(tag, "e");
    }

    @Test
    public void xlogPassesMessagesAtOrAboveItsLevel() {
        XLog.setLEVEL(XLog.VERBOSE);
        logAll("all");
        assertEquals(List.of(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR), priorities("all"));

        XLog.setLEVEL(XLog.WARN);
        logAll("warn");
        assertEquals(List.of(Log.WARN, Log.ERROR), priorities("warn"));

        XLog.setLEVEL(XLog.NOTHING);
        logAll("none");
        assertTrue(priorities("none").isEmpty());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void fill(File file) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Only extends the file, so the text already in it remains and the length now exceeds
            // the limit.
            raf.setLength(FILE_SIZE + 1);
        }
    }

    @Test
    public void writeStrToSDRotatesBetweenTwoFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "PrintLog");
        File log1 = new File(dir, "log1.txt");
        File log2 = new File(dir, "log2.txt");

        IOUtils.writeStrToSD(context, "first");
        // Each line is a timestamp down to milliseconds, a space, the message and CRLF.
        assertTrue(read(log1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} first\r\n"));

        fill(log1);
        // With log1 over the limit, the next line goes to log2.
        IOUtils.writeStrToSD(context, "second");
        assertTrue(read(log2).endsWith(" second\r\n"));

        fill(log2);
        // With both files over the limit, writing returns to log1. Its new length, under 100
        // bytes, shows it now holds only this line.
        IOUtils.writeStrToSD(context, "third");
        assertTrue(read(log1).endsWith(" third\r\n"));
        assertTrue(log1.length() < 100);

        fill(log1);
        IOUtils.writeStrToSD(context, "fourth");
        assertTrue(read(log2).endsWith(" fourth\r\n"));
        assertTrue(log2.length() < 100);

        // log2 is small again, so this line is appended after "fourth" instead of rotating.
        IOUtils.writeStrToSD(context, "fifth");
        assertTrue(read(log2).matches("[^\n]* fourth\r\n[^\n]* fifth\r\n"));
    }

    @Test
    public void writeStrToSDWritesNothingWhenStorageIsNotMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        IOUtils.writeStrToSD(RuntimeEnvironment.getApplication(), "lost");
        // Without mounted storage, not even the PrintLog directory is created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "PrintLog").exists());
    }
}
