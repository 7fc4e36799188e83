/*
 * Adapts an RxJava Consumer to the main scan activity. Each emitted value is cast to Boolean and
 * forwarded to onLocationPermission; a value of any other type fails the cast with
 * ClassCastException.
 */
package com.norvinex.android.scancodebuy.activity;

import io.reactivex.functions.Consumer;

final class ProgressToggleConsumer implements Consumer {

  private final ScanCodeBuyMainActivity activity;

  private ProgressToggleConsumer(ScanCodeBuyMainActivity activity) {
    this.activity = activity;
  }

  public static Consumer create(ScanCodeBuyMainActivity activity) {
    return new ProgressToggleConsumer(activity);
  }

  private static Consumer newInstance(ScanCodeBuyMainActivity activity) {
    return new ProgressToggleConsumer(activity);
  }

  @Override
  public void accept(Object onLocationchecked) throws Exception {
    activity.onLocationPermission((Boolean) onLocationchecked);
  }
}
