/*
 * Drives a serial printer through a file descriptor that native code opens and closes. The
 * constructor does the real opening and wraps the descriptor in a FileInputStream and a
 * FileOutputStream. open() therefore only turns the presence of that descriptor into a state
 * message, 101 or 102. close() closes the descriptor natively and drops the streams; nothing
 * reopens it, so a closed port needs a new instance. State changes reach the handler through
 * setState, once per change.
 */
package com.printer.sdk.serial;

import android.os.Handler;

import com.printer.sdk.BasePrinterPort;
import com.printer.sdk.utils.XLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 串口打印实现类: the line is opened in raw mode at its baud rate by the SDK's JNI library
 * (src/main/jni/SerialPort.c, libserial_port).
 */
public class SerialPort implements BasePrinterPort {
    private static String TAG = "SerialPrinter";
    private Handler mHandler;
    /**
     * 101 connected, 102 connect failed, 103 not connected, posted to mHandler as in WiFiPort.
     */
    private int mState;
    private FileDescriptor mFd;
    private InputStream inputStream;
    private OutputStream outputStream;

    static {
        // Loaded once when the class is initialised, before any native open or close can run; if
        // the library is missing, loading fails with UnsatisfiedLinkError.
        System.loadLibrary("serial_port");
    }

    /**
     * @param flags  extra open(2) flags
     * @param ctsrts 1: RTS/CTS flow control
     * @throws IOException when the device can't be read and written, or opened at that baud rate
     */
    public SerialPort(File device, int baudrate, int flags, int ctsrts, Handler handler) throws IOException {
        mHandler = handler;
        mState = 103; // 未连接
        // Permissions are checked before the native open, so a device node the app cannot access
        // gives a clear IOException.
        if (!device.canRead() || !device.canWrite()) {
            throw new IOException("dev at SerialPort.java no read/write access to " + device);
        }
        mFd = open(device.getAbsolutePath(), baudrate, flags, ctsrts);
        // A null descriptor means the native open failed; the constructor throws rather than leave
        // a port with no descriptor.
        if (mFd == null) {
            throw new IOException("dev at SerialPort.java open " + device + " at " + baudrate + " failed");
        }
        inputStream = new FileInputStream(mFd);
        outputStream = new FileOutputStream(mFd);
    }

    @Override
    public boolean open() {
        // After close() mFd is null, so a later open() returns false and posts 102.
        boolean isOpenSuccess = mFd != null;
        setState(isOpenSuccess ? 101 : 102);
        return isOpenSuccess;
    }

    @Override
    public boolean open(String address, int port) {
        return false;
    }

    @Override
    public void close() {
        XLog.d(TAG, "dev at SerialPort.java close()  ----begin.");
        if (mFd != null) {
            // Both streams share this descriptor, so closing it natively ends them; the streams
            // themselves are only dropped.
            close(mFd);
        }
        mFd = null;
        inputStream = null;
        outputStream = null;
        if (mState != 102) {
            setState(103);
        }
    }

    @Override
    public int write(byte[] srcData) {
        try {
            if (outputStream == null) {
                XLog.e(TAG, "dev at SerialPort.java write() outputStream==null.");
                return -3;
            }
            outputStream.write(srcData);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            XLog.e(TAG, "dev at SerialPort.java write() IOException.");
            return -1;
        }
        return srcData.length;
    }

    @Override
    public int write(byte[] srcData, int timeOut) {
        // The stream has no write timeout; the data goes out as write(srcData) sends it.
        return write(srcData);
    }

    @Override
    public int read(byte[] buffer) {
        int nRead = -1;
        try {
            if (inputStream == null) {
                XLog.e(TAG, "dev at SerialPort.java read()  inputStream==null.");
                return nRead;
            }
            nRead = inputStream.available();
            if (nRead > 0) {
                // The read is capped to the buffer: with 300 bytes waiting and a 256-byte buffer,
                // at most 256 are read and the rest stays for the next call.
                nRead = inputStream.read(buffer, 0, Math.min(nRead, buffer.length));
            }
        } catch (IOException e) {
            XLog.e(TAG, "dev at SerialPort.java read() IOException.");
            e.printStackTrace();
            return -1;
        }
        return nRead;
    }

    private synchronized void setState(int state) {
        XLog.d(TAG, "dev at SerialPort.java setState() " + mState + " -> " + state);
        if (mState != state) {
            mState = state;
            if (mHandler != null) {
                mHandler.obtainMessage(mState).sendToTarget();// 通知
            }
        }
    }

    /**
     * Returns the opened descriptor, or null on failure, which the constructor checks.
     */
    private static native FileDescriptor open(String path, int baudrate, int flags, int ctsrts);

    private static native void close(FileDescriptor fd);
}
