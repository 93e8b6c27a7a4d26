/*
 * Connects to a printer over a Bluetooth RFCOMM socket and moves raw bytes through that socket's
 * streams. open() first tears down any earlier connection, then connects synchronously and reports
 * the outcome through setState. setState posts a handler message only when the state actually
 * changes. close() releases the streams and the socket, then posts 103 unless the last state was
 * 102. write and read use the streams stored by open(); a missing stream gives -3 from write and
 * -1 from read.
 */
package com.printer.sdk.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.printer.sdk.BasePrinterPort;
import com.printer.sdk.utils.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印实现类: an RFCOMM socket on the serial port profile.
 */
@SuppressLint("MissingPermission")
public class BluetoothPort implements BasePrinterPort {
    private static String TAG = "BluetoothPrinter";
    /**
     * The standard Serial Port Profile UUID that SPP printers advertise.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private Handler mHandler;
    /**
     * 101 connected, 102 connect failed, 103 not connected, posted to mHandler as in WiFiPort.
     */
    private int mState;
    private BluetoothDevice mDevice;
    private BluetoothSocket mSocket;
    private OutputStream outputStream;
    private InputStream inputStream;

    public BluetoothPort(BluetoothDevice device, Handler handler) {
        mDevice = device;
        mHandler = handler;
        mState = 103; // 未连接
    }

    @Override
    public boolean open() {
        XLog.d(TAG, "dev at BluetoothPort.java open()  ----begin.");
        boolean isOpenSuccess = false;
        // Any state other than 103 may mean a socket is still held, so it is released first; after
        // a failed open the state is 102, and close() keeps it.
        if (mState != 103) {
            close();
        }
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // A discovery running alongside connect() slows the connection, so it is stopped
                // first.
                adapter.cancelDiscovery();
            }
            mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks until the link is up or throws IOException, so open() must be called off the
            // UI thread.
            mSocket.connect();
            outputStream = mSocket.getOutputStream();
            inputStream = mSocket.getInputStream();
            isOpenSuccess = true;
        } catch (IOException e) {
            XLog.d(TAG, "dev at BluetoothPort.java open() IOException");
            e.printStackTrace();
        } catch (Exception e) {
            XLog.d(TAG, "dev at BluetoothPort.java open() Exception");
            e.printStackTrace();
        }
        if (!isOpenSuccess) {
            // The state is set to 102 before close(), so close() keeps it and the handler hears
            // 102 rather than 103.
            setState(102); // 连接失败
            close();
        } else {
            setState(101); // 已连接
        }
        XLog.d(TAG, "dev at BluetoothPort.java open()  ----end.");
        return isOpenSuccess;
    }

    @Override
    public boolean open(String address, int port) {
        return false;
    }

    @Override
    public void close() {
        XLog.d(TAG, "dev at BluetoothPort.java close()  ----begin.");
        try {
            if (outputStream != null) outputStream.close();
            if (inputStream != null) inputStream.close();
            if (mSocket != null) mSocket.close();
        } catch (Exception e) {
            XLog.e(TAG, "dev at BluetoothPort.java close() Exception.");
            e.printStackTrace();
        }
        outputStream = null;
        inputStream = null;
        mSocket = null;
        // Example: a connected port (101) posts 103 on close(); after a failed open (102), close()
        // posts nothing.
        if (mState != 102) {
            setState(103);
        }
        XLog.d(TAG, "dev at BluetoothPort.java close()  ----end.");
    }

    @Override
    public int write(byte[] srcData) {
        try {
            if (outputStream == null) {
                XLog.e(TAG, "dev at BluetoothPort.java write() outputStream==null.");
                return -3;
            }
            outputStream.write(srcData);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            XLog.e(TAG, "dev at BluetoothPort.java write() IOException.");
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            XLog.e(TAG, "dev at BluetoothPort.java write() Exception.");
            // -2 covers any exception other than IOException.
            return -2;
        }
        // OutputStream.write sends the whole array or throws, so success reports the full length.
        return srcData.length;
    }

    @Override
    public int write(byte[] srcData, int timeOut) {
        // The stream has no write timeout; the data goes out as write(srcData) sends it.
        return write(srcData);
    }

    @Override
    public int read(byte[] buffer) {
        if (buffer == null) {
            throw new NullPointerException("dev at BluetoothPort.java read() buffer is null!");
        }
        int nRead = -1;
        try {
            if (inputStream == null) {
                XLog.e(TAG, "dev at BluetoothPort.java read()  inputStream==null.");
                return nRead;
            }
            // Checking available() first keeps read from blocking; 0 is returned when nothing is
            // waiting.
            nRead = inputStream.available();
            if (nRead > 0) {
                // Reads up to buffer.length bytes, which may be fewer than are available.
                nRead = inputStream.read(buffer);
            }
        } catch (Exception e) {
            XLog.e(TAG, "dev at BluetoothPort.java read() Exception.");
            e.printStackTrace();
            return -1;
        }
        XLog.d(TAG, "dev at BluetoothPort.java read() read length:" + nRead);
        return nRead;
    }

    private synchronized void setState(int state) {
        XLog.d(TAG, "dev at BluetoothPort.java setState() " + mState + " -> " + state);
        // Only changes are posted. Example: two failed opens in a row post 102 once, since the
        // second open's close() and setState(102) find the state already 102.
        if (mState != state) {
            mState = state;
            if (mHandler != null) {
                // The message's what field is the new state, with no arguments.
                mHandler.obtainMessage(mState).sendToTarget();// 通知
            }
        }
    }
}
