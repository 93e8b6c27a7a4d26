package com.printer.sdk.listener;

/**
 * 打印结果回调 of the AIDL port.
 */
public interface OnPrintListener {

    /**
     * @param result what the printer service's doAfterPrint returned
     */
    void onPrintResult(int result);
}
