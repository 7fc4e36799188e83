/*
 * Forwards each candidate point that the ZXing decoder reports to a ViewfinderView, which collects
 * it and draws it on its next frame.
 */
package com.norvinex.android.template.user.widget.scancode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {

    private final ViewfinderView viewfinder;

    public ViewfinderResultCallback(final ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(final ResultPoint point) {
        viewfinder.addPossibleResultPoint(point);
    }

}
