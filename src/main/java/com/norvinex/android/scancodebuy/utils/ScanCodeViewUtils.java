package com.norvinex.android.scancodebuy.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** View set-up shared by the scan-code-buy screens. */
public class ScanCodeViewUtils {

    private ScanCodeViewUtils() {
    }

    /** Lays the list out as a vertical list and attaches the adapter. */
    public static void initRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
