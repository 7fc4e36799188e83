package com.dranerel.commonbusinesslib.widget.ptr_handler;

import android.view.View;

import in.srain.cube.views.ptr.PtrUIHandler;

/** A pull-to-refresh header: the view to set as the frame's header and its UI handler. */
public class PtrHeader {
    private final View view;
    private final PtrUIHandler ptrUIHandler;

    public PtrHeader(View view, PtrUIHandler ptrUIHandler) {
        this.view = view;
        this.ptrUIHandler = ptrUIHandler;
    }

    public View getView() {
        return view;
    }

    public PtrUIHandler getPtrUIHandler() {
        return ptrUIHandler;
    }
}
