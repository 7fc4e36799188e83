/*
 * A DataSetObserver with an added onNewData hook that does nothing unless overridden.
 */
package com.norvinex.android.base.widget.nextlayout.observable;

import android.database.DataSetObserver;

public class PullToNextDataObserver  extends DataSetObserver {
    public void onNewData() {
    }

}
