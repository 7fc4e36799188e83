/*
 * Maps each page index of a pull-to-next pager to one PullToNextView, built from that index's
 * model the first time getView asks for it and reused after that, so a page's bind code runs once
 * per adapter.
 */
package com.dranerel.commonbusinesslib.widget.nextlayout;

import android.content.Context;

import com.dranerel.commonbusinesslib.widget.nextlayout.model.PullToNextModel;

import java.util.ArrayList;
import java.util.List;

/** The pages of a pull-to-next pager; each page view is made once, when first asked for. */
public class PullToNextAdapter {
    private final Context context;
    private final List<? extends PullToNextModel> pages;
    private final List<PullToNextView> views = new ArrayList<>();

    /** A page of the pager. */
    public abstract static class PageModel extends PullToNextModel {
    }

    public PullToNextAdapter(Context context, List<? extends PullToNextModel> pages) {
        this.context = context;
        this.pages = pages;
    }

    public int getCount() {
        return pages.size();
    }

    public PullToNextView getView(int index) {
        // Pads the cache with nulls up to index: asking for index 3 on an empty cache adds four
        // slots, and only slot 3 gets a view.
        while (views.size() <= index) {
            views.add(null);
        }
        PullToNextView view = views.get(index);
        if (view == null) {
            view = new PullToNextView(context, pages.get(index), index);
            views.set(index, view);
        }
        return view;
    }
}
