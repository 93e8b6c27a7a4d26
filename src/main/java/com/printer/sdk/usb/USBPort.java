package com.printer.sdk.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.printer.sdk.BasePrinterPort;
import com.printer.sdk.utils.XLog;

/**
 * USB 打印实现类: bulk transfers through the context's UsbManager.
 */
public class USBPort implements BasePrinterPort {
    private static String TAG = "USBPrinter";
    public static final String ACTION_USB_PERMISSION = "com.printer.sdk.USB_PERMISSION";
    private static final int DEFAULT_TIMEOUT = 3000;
    private Context mContext;
    private UsbDevice mDevice;
    private Handler mHandler;
    /**
     * 101 connected, 102 connect failed, 103 not connected, posted to mHandler as in WiFiPort.
     */
    private int mState;
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    private UsbEndpoint mEndpointOut;
    private UsbEndpoint mEndpointIn;

    public USBPort(Context context, UsbDevice usbDevice, Handler handler) {
        mContext = context;
        mDevice = usbDevice;
        mHandler = handler;
        mState = 103; // 未连接
    }

    @Override
    public boolean open() {
        XLog.d(TAG, "dev at USBPort.java open()  ----begin.");
        if (mState != 103) {
            close();
        }
        UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        if (!manager.hasPermission(mDevice)) {
            // 请求权限; the caller opens again once the user has granted it
            XLog.e(TAG, "dev at USBPort.java open() no permission, requesting it.");
            PendingIntent intent = PendingIntent.getBroadcast(mContext, 0, new Intent(ACTION_USB_PERMISSION),
                    PendingIntent.FLAG_IMMUTABLE);
            manager.requestPermission(mDevice, intent);
            setState(102); // 连接失败
            return false;
        }
        mConnection = manager.openDevice(mDevice);
        if (mConnection != null) {
            for (int i = 0; i < mDevice.getInterfaceCount() && mEndpointOut == null; i++) {
                UsbInterface usbInterface = mDevice.getInterface(i);
                for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                    if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        mEndpointOut = endpoint;
                        mInterface = usbInterface;
                    } else {
                        mEndpointIn = endpoint;
                    }
                }
                if (mEndpointOut == null) {
                    mEndpointIn = null;
                }
            }
        }
        if (mEndpointOut == null || !mConnection.claimInterface(mInterface, true)) {
            XLog.e(TAG, "dev at USBPort.java open() no bulk out endpoint or claim failed.");
            setState(102); // 连接失败
            close();
            return false;
        }
        setState(101); // 已连接
        XLog.d(TAG, "dev at USBPort.java open()  ----end.");
        return true;
    }

    @Override
    public boolean open(String address, int port) {
        return false;
    }

    @Override
    public void close() {
        XLog.d(TAG, "dev at USBPort.java close()  ----begin.");
        if (mConnection != null) {
            if (mInterface != null) {
                mConnection.releaseInterface(mInterface);
            }
            mConnection.close();
        }
        mConnection = null;
        mInterface = null;
        mEndpointOut = null;
        mEndpointIn = null;
        if (mState != 102) {
            setState(103);
        }
        XLog.d(TAG, "dev at USBPort.java close()  ----end.");
    }

    @Override
    public int write(byte[] srcData) {
        return write(srcData, DEFAULT_TIMEOUT);
    }

    @Override
    public int write(byte[] srcData, int timeOut) {
        if (mConnection == null || mEndpointOut == null) {
            XLog.e(TAG, "dev at USBPort.java write() not connected.");
            return -3;
        }
        int len = mConnection.bulkTransfer(mEndpointOut, srcData, srcData.length, timeOut);
        XLog.d(TAG, "dev at USBPort.java write() bulkTransfer:" + len);
        return len;
    }

    @Override
    public int read(byte[] buffer) {
        if (mConnection == null || mEndpointIn == null) {
            XLog.e(TAG, "dev at USBPort.java read() no bulk in endpoint.");
            return -1;
        }
        return mConnection.bulkTransfer(mEndpointIn, buffer, buffer.length, DEFAULT_TIMEOUT);
    }

    private synchronized void setState(int state) {
        XLog.d(TAG, "dev at USBPort.java setState() " + mState + " -> " + state);
        if (mState != state) {
            mState = state;
            if (mHandler != null) {
                mHandler.obtainMessage(mState).sendToTarget();// 通知
            }
        }
    }
}
