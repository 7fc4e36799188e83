/*
 * Builds a full-width MaterialHeader with one color scheme color and 15 dp of padding above and
 * below. It ties the header to the frame and wraps it as both the view and the UI handler of a
 * PtrHeader.
 */
package com.dranerel.commonbusinesslib.widget.ptr_handler;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

/** Makes the app's pull-to-refresh header (a spinning ring) for a frame. */
public class PtrHeaderFactory {

    public static PtrHeader create(Context context, PtrFrameLayout frame) {
        MaterialHeader header = new MaterialHeader(context);
        header.setColorSchemeColors(new int[]{Color.rgb(0xE6, 0x30, 0x4B)});
        // 15 dp in pixels: a density of 3.0 gives 45 px.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(frame);
        return new PtrHeader(header, header);
    }

    /**
     * Returns the same header as create.
     */
    public static PtrHeader createHeader(Context context, PtrFrameLayout frame) {
        return create(context, frame);
    }
}
