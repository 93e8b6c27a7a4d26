/*
 * Imitates the printer service binder. Writes, write timeouts and parser data are kept in public
 * fields for tests to inspect, and getters answer from fields that tests set. read hands out
 * pendingReply once and then empties it.
 */
package com.printer.sdk.stubs;

import com.printer.sdk.aidl.IPrinterService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A STAND-IN for the device's built-in printer service, not the service: a binder from the
 * generated Stub that keeps what it was sent and its settings, and answers from its own fields.
 */
public class StandInPrinterService extends IPrinterService.Stub {
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public final List<Integer> timeouts = new ArrayList<Integer>();
    public final List<byte[]> parserData = new ArrayList<byte[]>();
    public byte[] pendingReply = new byte[0];
    public String version = "";
    public String sn = "";
    public boolean newApk;
    public int beforePrintResult;
    public int afterPrintResult;
    public boolean printable = true;
    public boolean setable;
    public boolean appendable;
    public String cutCommand = "";

    @Override
    public synchronized int write(byte[] data) {
        received.write(data, 0, data.length);
        return data.length;
    }

    @Override
    public synchronized int writeWithTimeout(byte[] data, int timeout) {
        timeouts.add(timeout);
        return write(data);
    }

    @Override
    public synchronized int read(byte[] buffer) {
        int n = Math.min(buffer.length, pendingReply.length);
        System.arraycopy(pendingReply, 0, buffer, 0, n);
        pendingReply = new byte[0];
        return n;
    }

    @Override
    public String getServiceVersion() {
        return version;
    }

    @Override
    public String getSN() {
        return sn;
    }

    @Override
    public boolean isNewApk() {
        return newApk;
    }

    @Override
    public int doBeforePrint() {
        return beforePrintResult;
    }

    @Override
    public int doAfterPrint() {
        return afterPrintResult;
    }

    @Override
    public int doOnReceiveParserdata(int type, byte[] data, int length) {
        byte[] kept = new byte[length];
        System.arraycopy(data, 0, kept, 0, length);
        parserData.add(kept);
        return type;
    }

    @Override
    public void setPrintable(boolean printable) {
        this.printable = printable;
    }

    @Override
    public boolean getPrintable() {
        return printable;
    }

    @Override
    public void setSetable(boolean setable) {
        this.setable = setable;
    }

    @Override
    public boolean getSetable() {
        return setable;
    }

    @Override
    public void setAppendable(boolean appendable) {
        this.appendable = appendable;
    }

    @Override
    public boolean getAppendable() {
        return appendable;
    }

    @Override
    public void setCutCommand(String cutCommand) {
        this.cutCommand = cutCommand;
    }

    @Override
    public String getCutCommand() {
        return cutCommand;
    }
}
