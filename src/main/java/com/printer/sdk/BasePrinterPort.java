package com.printer.sdk;

/**
 * 打印机端口: what PrinterInstance needs of every transport (WiFi, Bluetooth, USB, serial, AIDL).
 */
public interface BasePrinterPort {

    /**
     * Opens the connection; the port's handler gets 101 on success and 102 on failure.
     */
    boolean open();

    /**
     * The Bluetooth, serial and AIDL ports fix their target at construction and return false here.
     */
    boolean open(String address, int port);

    /**
     * Releases the connection; the handler gets 103.
     */
    void close();

    /**
     * @return the number of bytes sent, or a negative value on failure
     */
    int write(byte[] srcData);

    /**
     * The Bluetooth and serial ports ignore timeOut.
     */
    int write(byte[] srcData, int timeOut);

    /**
     * @return the number of bytes read into buffer, 0 when none were waiting, -1 on failure
     */
    int read(byte[] buffer);
}
