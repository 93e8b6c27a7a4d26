// The device's built-in printer service, as AIDLPort calls it.
package com.printer.sdk.aidl;

interface IPrinterService {
    int write(in byte[] data);
    int writeWithTimeout(in byte[] data, int timeout);
    int read(out byte[] buffer);
    String getServiceVersion();
    String getSN();
    boolean isNewApk();
    int doBeforePrint();
    int doAfterPrint();
    int doOnReceiveParserdata(int type, in byte[] data, int length);
    void setPrintable(boolean printable);
    boolean getPrintable();
    void setSetable(boolean setable);
    boolean getSetable();
    void setAppendable(boolean appendable);
    boolean getAppendable();
    void setCutCommand(String cutCommand);
    String getCutCommand();
}
