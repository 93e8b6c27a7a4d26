/*
 * Sends and receives printer data over a TCP socket to the address and port given to the
 * constructor. open() connects and keeps the socket's two streams, write() and read() go through
 * them, and close() releases everything; before a successful open() write() returns -3 and read()
 * returns -1. Connection state is an int code, 101 connected, 102 failed, 103 not connected, and
 * setState() reports each change to the Handler as a message whose what is that code.
 */
package com.printer.sdk.wifi;

import android.os.Handler;

import com.printer.sdk.BasePrinterPort;
import com.printer.sdk.utils.XLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * wifi 打印实现类
 */
public class WiFiPort implements BasePrinterPort {
    // Debugging
    private static String TAG = "WifiPrinter";
    /**
     * May be null, in which case state changes are only logged.
     */
    private Handler mHandler;
    private int mState;
    private OutputStream outputStream;
    private InputStream inputStream;
    private Socket mSocket;
    private String address;
    private int port;

    public WiFiPort(String ipAddress, int port, Handler handler) {
        this.address = ipAddress;
        this.port = port;
        mHandler = handler;
        // Set directly, so the Handler gets no message for the initial state.
        mState = 103; // 未连接
    }

    @Override
    public boolean open() {
        XLog.d(TAG, "dev at WifiPort.java open()  ----begin.");
        XLog.d(TAG, "dev at WifiPort.java open() open connect to: " + address);

        boolean isOpenSuccess = false;
        // Reopening first releases any earlier socket; a port that was at 101 therefore reports
        // 103 and then the new result.
        if (mState != 103) {
            close();// 如果本地不是未连接的状态，就强制关闭本地的链接
        }

        SocketAddress mSocketAddress = new InetSocketAddress(address, port);

        try {
            mSocket = new Socket();
            // 3000 ms bounds each blocking read; the connect call has its own 3000 ms limit, so an
            // unreachable host fails after about three seconds.
            mSocket.setSoTimeout(3000);
            mSocket.connect(mSocketAddress, 3000);
            outputStream = mSocket.getOutputStream();
            inputStream = mSocket.getInputStream();

            isOpenSuccess = true;
        } catch (SocketException e) {
            XLog.d(TAG,"dev at WifiPort.java open() SocketException");
            e.printStackTrace();
        } catch (IOException e) {
            XLog.d(TAG,"dev at WifiPort.java open() IOException");
            e.printStackTrace();
        } catch (Exception e) {
            XLog.d(TAG,"dev at WifiPort.java open() Exception");
            e.printStackTrace();
        }

        // State goes to 102 before close(), whose check then leaves it at 102, so the Handler sees
        // the failure and no following 103.
        if (!isOpenSuccess) {
            setState(102); // 连接失败
            close();
        } else {
            setState(101); // 已连接
        }
        XLog.d(TAG, "dev at WifiPort.java open()  ----end.");
        return isOpenSuccess;
    }

    @Override
    public boolean open(String address, int port) {
        // This overload never connects and always returns false; open() uses only the
        // constructor's address and port.
        return false;
    }

    @Override
    public void close() {
        XLog.d(TAG, "dev at WifiPort.java close()  ----begin.");
        try {
            // If one close() throws, the closes after it in this block are skipped, yet all three
            // references are still cleared below.
            if(outputStream!=null)outputStream.close();
            if(inputStream!=null)inputStream.close();
            if(mSocket!=null)mSocket.close();
        } catch (IOException e) {
            XLog.e(TAG, "dev at WifiPort.java close() IOException.");
            e.printStackTrace();
        }catch (Exception e) {
            XLog.e(TAG, "dev at WifiPort.java close() Exception.");
            e.printStackTrace();
        }

        outputStream = null;
        inputStream = null;
        mSocket = null;
        // After a failed open the state stays 102; otherwise close ends in 103.
        if (mState != 102) {
            setState(103);
        }
        XLog.d(TAG, "dev at WifiPort.java close()  ----end.");
    }

    @Override
    public int write(byte[] srcData) {
        XLog.d(TAG, "dev at WifiPort.java write()  ----begin.");
        try {
            // -3 means no open connection; other results are -1 for an IOException, -2 for any
            // other exception such as a null srcData, and srcData.length on success.
            if (outputStream == null) {
                XLog.e(TAG, "dev at WifiPort.java write() outputStream==null.");
                return -3;
            }

            outputStream.write(srcData);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            XLog.e(TAG, "dev at WifiPort.java write() IOException.");
            return -1;
        }catch (Exception e){
            e.printStackTrace();
            XLog.e(TAG, "dev at WifiPort.java write() Exception.");
            return -2;
        }
        XLog.d(TAG, "dev at WifiPort.java write()  ----end.");
        return srcData.length;
    }

    @Override
    public int write(byte[] srcData, int timeOut) {
        // The socket has no write timeout; the data goes out as write(srcData) sends it.
        return write(srcData);
    }

    @Override
    public int read(byte[] buffer) {
        XLog.d(TAG, "dev at WifiPort.java read()  ----begin.");
        int nRead = -1;
        // A null buffer is the one case that throws to the caller instead of returning -1.
        if (buffer == null) {
            throw new NullPointerException("dev at WifiPort.java read() buffer is null!");
        } else {
            try {
                if (inputStream == null) {
                    XLog.e(TAG, "dev at WifiPort.java read()  inputStream==null.");
                    return nRead;
                }
                // The return value is the count read() copied, at most the buffer's length. It is
                // 0 when nothing is waiting, so the call does not block then.
                nRead = inputStream.available();
                if (nRead > 0) {
                    nRead = inputStream.read(buffer);
                }
            } catch (IOException e) {
                e.printStackTrace();
                XLog.e(TAG, "dev at WifiPort.java read() IOException.");
                return -1;
            }catch (Exception e){
                XLog.e(TAG, "dev at WifiPort.java read() Exception.");
                e.printStackTrace();
                return -1;
            }
        }
        XLog.d(TAG, "dev at WifiPort.java read() read length:"+nRead);
        XLog.d(TAG, "dev at WifiPort.java read()  ----end.");
        return nRead;
    }

    /**
     * Synchronized; posts a message only when the code actually changes, so setting the current
     * state again notifies nothing.
     */
    private synchronized void setState(int state) {
        XLog.d(TAG, "dev at WifiPort.java setState()  ----begin.");
        XLog.d(TAG, "dev at WifiPort.java setState() " + mState + " -> " + state);

        if (mState != state) {
            mState = state;
            if (mHandler != null) {
                mHandler.obtainMessage(mState).sendToTarget();// 通知
            }
        }
        XLog.d(TAG, "dev at WifiPort.java setState()  ----end.");
    }

    /**
     * 检查服务器是否断开
     */
    public Boolean isServerClose() {
        try {
            // Sends one byte of TCP urgent data; any failure, including a null socket before
            // open(), is reported as closed.
            mSocket.sendUrgentData(0xFF);
            return false;
        } catch (Exception se) {
            return true;
        }
    }

}
