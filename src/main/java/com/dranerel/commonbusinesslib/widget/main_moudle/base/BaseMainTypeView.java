package com.dranerel.commonbusinesslib.widget.main_moudle.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One floor of the home page: made by BaseMainTypeResolver from its class name, it inflates its
 * layout once (onCreateView) and shows a floor bean (onBindingView) when isRefresh says so.
 */
public abstract class BaseMainTypeView<T> {
    protected Context context;
    /** Set when the page was refreshed: the floor binds again even for the same bean. */
    protected boolean refresh = true;
    private View contentView;
    private T boundBean;

    public BaseMainTypeView(Context context) {
        this.context = context;
    }

    protected abstract int getLayoutId();

    protected abstract void onCreateView(View contentView);

    protected abstract void onBindingView(T bean);

    /** The floor's view, inflated into parent's layout params on first use. */
    public View getContentView(ViewGroup parent) {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            onCreateView(contentView);
        }
        return contentView;
    }

    /** Shows the bean if it is new or the page was refreshed. */
    public void bind(T bean) {
        if (isRefresh(bean)) {
            boundBean = bean;
            onBindingView(bean);
            refresh = false;
        }
    }

    /** Whether bean differs from the one shown, or the page was refreshed. */
    public boolean isRefresh(T bean) {
        return refresh || bean != boundBean;
    }

    /** Whether the floor shows at all. */
    public boolean isVisibility() {
        return true;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** The page is going away. */
    public void onDestroy() {
    }

    /** The page name reported with clicks: a string named after the class, else its name. */
    public String getPAGE() {
        int id = context.getResources().getIdentifier(getClass().getSimpleName(), "string", context.getPackageName());
        return id == 0 ? getClass().getSimpleName() : context.getString(id);
    }
}
