/*
 * Supplies views for order comment tags to a flow layout; the adapter starts with an empty list of
 * OrderCommentTag items.
 */
package com.norvinex.android.template.order.adapter;

import android.view.View;

import com.dranerel.commonbusinesslib.widget.flowlayout.FlowLayout;
import com.dranerel.commonbusinesslib.widget.flowlayout.TagAdapter;
import com.dranerel.commonbusinesslib.widget.flowlayout.TagView;
import com.norvinex.android.template.bean.OrderCommentTag;

import java.util.ArrayList;

public class CommentTagAdapter extends TagAdapter<OrderCommentTag> {

    public CommentTagAdapter() {
        // Starts with an empty mutable list, so the adapter has no tags until items are added
        // through the TagAdapter base.
        super(new ArrayList<OrderCommentTag>());
    }

    @Override
    public View getView(TagView parent, FlowLayout flowLayout, int position, OrderCommentTag orderCommentTag) {

        return null;
    }
}
