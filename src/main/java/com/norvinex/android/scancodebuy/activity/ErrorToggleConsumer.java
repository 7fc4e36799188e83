/*
 * Adapts an RxJava Consumer to the main scan activity. Each emitted value is cast to Boolean and
 * handed to openScanner, so the activity decides how to react to the check result.
 */
package com.norvinex.android.scancodebuy.activity;

import io.reactivex.functions.Consumer;

final class ErrorToggleConsumer implements Consumer {

  private final ScanCodeBuyMainActivity activity;

  private ErrorToggleConsumer(ScanCodeBuyMainActivity activity) {
    this.activity = activity;
  }

  public static Consumer create(ScanCodeBuyMainActivity activity) {
    return new ErrorToggleConsumer(activity);
  }

  private static Consumer newInstance(ScanCodeBuyMainActivity activity) {
    return new ErrorToggleConsumer(activity);
  }

  @Override
  public void accept(Object onServiceChecked) throws Exception {
    // A value that is not a Boolean fails this cast with ClassCastException.
    activity.openScanner((Boolean) onServiceChecked);
  }
}
