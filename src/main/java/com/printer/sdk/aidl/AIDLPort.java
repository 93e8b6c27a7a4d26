/*
 * Wraps the device's printer service behind the port interface by binding to it through Android's
 * service machinery. open() only starts the bind; the ServiceConnection later fills mService when
 * the service connects and clears it when it disconnects. Until then every call is turned away by
 * unbound() and returns its fixed failure value without a remote call. Once bound, each call is
 * passed to the service, and a RemoteException is logged by failed() and turned into that same
 * failure value. close() unbinds only if a bind was started, then drops the service reference.
 */
package com.printer.sdk.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.printer.sdk.BasePrinterPort;
import com.printer.sdk.application.MyApplication;
import com.printer.sdk.listener.OnPrintListener;
import com.printer.sdk.utils.XLog;

import java.util.List;

/**
 * AIDL 打印实现类: hands every call on to the device's built-in printer service
 * ({@link IPrinterService}), bound from the application.
 */
public class AIDLPort implements BasePrinterPort {
    private static String TAG = "AIDLPrinter";
    /**
     * The action and the package together make the bind intent explicit, which bindService
     * requires on current Android, so only that package's service can be bound.
     */
    public static final String SERVICE_ACTION = "com.printer.sdk.aidl.PRINTER_SERVICE";
    public static final String SERVICE_PACKAGE = "com.printer.service";
    private MyApplication mApplication;
    private IPrinterService mService;
    /**
     * True only between a bindService that returned true and endAIDL, so unbindService is never
     * called without a bind behind it.
     */
    private boolean mBound;
    private OnPrintListener mListener;

    /**
     * These callbacks arrive on the main thread some time after open() has returned; until
     * onServiceConnected runs, every call fails as unbound.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            XLog.d(TAG, "dev at AIDLPort.java onServiceConnected()");
            mService = IPrinterService.Stub.asInterface(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            XLog.d(TAG, "dev at AIDLPort.java onServiceDisconnected()");
            // The service's process went away; the bind itself is kept, but calls fail as unbound
            // until onServiceConnected fills mService again.
            mService = null;
        }
    };

    public AIDLPort(MyApplication application) {
        mApplication = application;
    }

    /**
     * @return whether binding to the service started; the service arrives on the main looper
     */
    @Override
    public boolean open() {
        if (mApplication == null) {
            XLog.e(TAG, "dev at AIDLPort.java open() application is null.");
            return false;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        // BIND_AUTO_CREATE starts the service if it is not already running; a false result means
        // no bind exists, so close() will not try to unbind.
        mBound = mApplication.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        XLog.d(TAG, "dev at AIDLPort.java open() bindService:" + mBound);
        return mBound;
    }

    @Override
    public boolean open(String address, int port) {
        return false;
    }

    @Override
    public void close() {
        endAIDL();
    }

    public void endAIDL() {
        if (mBound) {
            mApplication.unbindService(mConnection);
            mBound = false;
        }
        // Cleared even when nothing was bound, so later calls fail as unbound instead of reaching
        // an old binder.
        mService = null;
    }

    /**
     * Returns true, after logging, when no service is connected yet; each caller then returns its
     * own failure value.
     */
    private boolean unbound(String method) {
        if (mService == null) {
            XLog.e(TAG, "dev at AIDLPort.java " + method + "() service not bound.");
            return true;
        }
        return false;
    }

    private void failed(String method, RemoteException e) {
        XLog.e(TAG, "dev at AIDLPort.java " + method + "() RemoteException.");
        e.printStackTrace();
    }

    @Override
    public int write(byte[] srcData) {
        if (unbound("write")) {
            // -3 means no service is connected, matching the other ports' return for a missing
            // stream; -1 means the remote call itself failed.
            return -3;
        }
        try {
            return mService.write(srcData);
        } catch (RemoteException e) {
            failed("write", e);
            return -1;
        }
    }

    @Override
    public int write(byte[] srcData, int timeOut) {
        if (unbound("write")) {
            return -3;
        }
        try {
            return mService.writeWithTimeout(srcData, timeOut);
        } catch (RemoteException e) {
            failed("write", e);
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer) {
        if (unbound("read")) {
            // Both no service and a failed remote call give -1 here, the interface's read failure
            // value.
            return -1;
        }
        try {
            return mService.read(buffer);
        } catch (RemoteException e) {
            failed("read", e);
            return -1;
        }
    }

    public String getServiceVersion() {
        if (unbound("getServiceVersion")) {
            // An empty string is returned both when no service is connected and when the call
            // fails.
            return "";
        }
        try {
            return mService.getServiceVersion();
        } catch (RemoteException e) {
            failed("getServiceVersion", e);
            return "";
        }
    }

    public String getSN() {
        if (unbound("getSN")) {
            return "";
        }
        try {
            return mService.getSN();
        } catch (RemoteException e) {
            failed("getSN", e);
            return "";
        }
    }

    public boolean isNewApk() {
        if (unbound("isNewApk")) {
            return false;
        }
        try {
            return mService.isNewApk();
        } catch (RemoteException e) {
            failed("isNewApk", e);
            return false;
        }
    }

    public void setOnPrintListener(OnPrintListener listener) {
        mListener = listener;
    }

    public int doBeforePrint() {
        if (unbound("doBeforePrint")) {
            return -1;
        }
        try {
            return mService.doBeforePrint();
        } catch (RemoteException e) {
            failed("doBeforePrint", e);
            return -1;
        }
    }

    /**
     * @return the service's result, which the OnPrintListener hears too
     */
    public int doAfterPrint() {
        if (unbound("doAfterPrint")) {
            return -1;
        }
        int result;
        try {
            result = mService.doAfterPrint();
        } catch (RemoteException e) {
            failed("doAfterPrint", e);
            return -1;
        }
        // The listener hears only a result the service actually returned; an unbound or failed
        // call returns -1 without notifying it.
        if (mListener != null) {
            mListener.onPrintResult(result);
        }
        return result;
    }

    public int doOnReceiveParserdata(int type, byte[] data) {
        // The length is taken from the array, so the whole array is passed on.
        return doOnReceiveParserdata(type, data, data.length);
    }

    /**
     * Hands on each element; the first negative result ends it, otherwise the last result is returned.
     */
    public int doOnReceiveParserdata(int type, List<byte[]> data) {
        // Stays -1 for an empty list. Example: results 5 then 3 return 3; results 5 then -1 stop
        // there, and a third element is never sent.
        int result = -1;
        for (byte[] element : data) {
            result = doOnReceiveParserdata(type, element, element.length);
            if (result < 0) {
                break;
            }
        }
        return result;
    }

    public int doOnReceiveParserdata(int type, byte[] data, int length) {
        if (unbound("doOnReceiveParserdata")) {
            return -1;
        }
        try {
            return mService.doOnReceiveParserdata(type, data, length);
        } catch (RemoteException e) {
            failed("doOnReceiveParserdata", e);
            return -1;
        }
    }

    public void setPrintable(boolean printable) {
        // The void setters do nothing but log when unbound or when the remote call fails, so the
        // caller gets no sign of failure.
        if (unbound("setPrintable")) {
            return;
        }
        try {
            mService.setPrintable(printable);
        } catch (RemoteException e) {
            failed("setPrintable", e);
        }
    }

    public boolean getPrintAble() {
        if (unbound("getPrintAble")) {
            return false;
        }
        try {
            return mService.getPrintable();
        } catch (RemoteException e) {
            failed("getPrintAble", e);
            return false;
        }
    }

    public void isSetAble(boolean isSetable) {
        if (unbound("isSetAble")) {
            return;
        }
        try {
            // Sets the service's setable flag; the boolean is passed through unchanged.
            mService.setSetable(isSetable);
        } catch (RemoteException e) {
            failed("isSetAble", e);
        }
    }

    public boolean getSetAble() {
        if (unbound("getSetAble")) {
            return false;
        }
        try {
            return mService.getSetable();
        } catch (RemoteException e) {
            failed("getSetAble", e);
            return false;
        }
    }

    public void setAppendAble(boolean appendAble) {
        if (unbound("setAppendAble")) {
            return;
        }
        try {
            mService.setAppendable(appendAble);
        } catch (RemoteException e) {
            failed("setAppendAble", e);
        }
    }

    public boolean getAppendAble() {
        if (unbound("getAppendAble")) {
            return false;
        }
        try {
            return mService.getAppendable();
        } catch (RemoteException e) {
            failed("getAppendAble", e);
            return false;
        }
    }

    public void setCutCommand(String cutCommand) {
        if (unbound("setCutCommand")) {
            return;
        }
        try {
            mService.setCutCommand(cutCommand);
        } catch (RemoteException e) {
            failed("setCutCommand", e);
        }
    }

    public String getCutCommand() {
        if (unbound("getCutCommand")) {
            return "";
        }
        try {
            return mService.getCutCommand();
        } catch (RemoteException e) {
            failed("getCutCommand", e);
            return "";
        }
    }
}
