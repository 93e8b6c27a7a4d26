package com.printer.sdk.zxing;

import com.google.zxing.ResultPoint;

/**
 * Callback which is invoked when a possible result point (significant
 * point in the barcode image such as a corner) is found.
 *
 */
public interface ResultPointCallback {
  /**
   * May be called for points that never end up in a result.
   */
  void foundPossibleResultPoint(ResultPoint point);
}
