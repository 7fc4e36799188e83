/*
 * Builds its view tree in code: a two-column RecyclerView as the content of a pull-to-refresh
 * frame that fills this layout, with a header from PtrHeaderFactory. A pull, the first attach to a
 * window, and reaching the list end once load-more is enabled each call the OnEventListener, which
 * loads and reports back through finishRefresh or finishLoadMore. setItemAdapter puts the resolver
 * behind a LoadMoreWrapper, and detaching from the window calls the resolver's destroy.
 */
package com.dranerel.commonbusinesslib.widget.main_moudle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.wrapper.LoadMoreWrapper;
import com.dranerel.commonbusinesslib.widget.main_moudle.adapter.BaseMainItemAdapter;
import com.dranerel.commonbusinesslib.widget.main_moudle.adapter.BaseMainTypeResolver;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeader;
import com.dranerel.commonbusinesslib.widget.ptr_handler.PtrHeaderFactory;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * The home page's body: the floors and items of a BaseMainTypeResolver in a two-column list that
 * can be pulled to refresh and loads more at its end; the OnEventListener does the loading.
 */
public class MainViewMoudle extends FrameLayout {
    private MPtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private LoadMoreWrapper<BaseMainTypeResolver> loadMoreWrapper;
    private BaseMainTypeResolver typeResolver;
    private OnEventListener onEventListener;
    /**
     * Set on the first attach that has a listener, so later re-attaches do not refresh again.
     */
    private boolean refreshedOnce;

    /** Told to refresh, to load more, and of scrolls. */
    public interface OnEventListener {
        void onRefreshEvent();

        void onLoadMoreEvent();

        void onScrollEvent(RecyclerView view, int dx, int dy);
    }

    public MainViewMoudle(Context context) {
        super(context);
        init(context);
    }

    public MainViewMoudle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ptrFrame = new MPtrClassicFrameLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        ptrFrame.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must follow addView: it runs onFinishInflate so the frame takes the recycler view as its
        // content, as XML inflation would.
        ptrFrame.finishAddingViews();
        PtrHeader header = PtrHeaderFactory.create(context, ptrFrame);
        ptrFrame.setHeaderView(header.getView());
        ptrFrame.addPtrUIHandler(header.getPtrUIHandler());
        // Horizontal drags do not start a pull.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the recycler view itself, so a pull can start only when the list is
                // scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (onEventListener != null) {
                    onEventListener.onRefreshEvent();
                }
            }
        });
        addView(ptrFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (onEventListener != null) {
                    onEventListener.onScrollEvent(view, dx, dy);
                }
            }
        });
    }

    public void setOnEventListener(OnEventListener listener) {
        this.onEventListener = listener;
    }

    /** The first time the floors are shown they load by themselves, as a pull would load them. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A listener set only after the first attach misses this refresh until a later attach,
        // since refreshedOnce stays false.
        if (!refreshedOnce && onEventListener != null) {
            refreshedOnce = true;
            onEventListener.onRefreshEvent();
        }
    }

    /** Shows the resolver's floors followed by the item adapter's items. */
    public void setItemAdapter(BaseMainItemAdapter itemAdapter, BaseMainTypeResolver resolver) {
        this.typeResolver = resolver;
        // The wrapper wraps the resolver, which already places the items after the floors, and
        // becomes the list's adapter.
        loadMoreWrapper = new LoadMoreWrapper<>(resolver);
        loadMoreWrapper.initLoadMoreView(getContext());
        // Starts off; setLoadMoreEnabled(true) turns on the end-of-list callback.
        loadMoreWrapper.setLoadMoreEnabled(false);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (onEventListener != null) {
                    onEventListener.onLoadMoreEvent();
                }
            }
        });
        recyclerView.setAdapter(loadMoreWrapper);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Calls made before setItemAdapter are dropped, not remembered.
        if (loadMoreWrapper != null) {
            loadMoreWrapper.setLoadMoreEnabled(enabled);
        }
    }

    /** A load-more finished: the next one may start. */
    public void finishLoadMore() {
        if (loadMoreWrapper != null) {
            loadMoreWrapper.notifyDataChanged();
        }
    }

    /** A refresh finished: the header goes back. */
    public void finishRefresh() {
        // Lets the frame leave its refreshing state so the header hides.
        ptrFrame.refreshComplete();
    }

    public void scrollToTop() {
        // Jumps to the first floor without animating.
        recyclerView.scrollToPosition(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when setItemAdapter was never called.
        if (typeResolver != null) {
            typeResolver.destroy();
        }
    }
}
