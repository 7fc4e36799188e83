/*
 * A placeholder panel with three states that share one layout. Loading shows a spinning image and
 * an optional message. Error shows an image, a message and a reload button. Empty shows only a
 * message. Each show method sets which child views are visible, starts or stops the animation, and
 * makes the panel visible; hide stops the animation and removes the panel. The loaded flag blocks
 * showError. Pressing reload, or calling triggerReload, shows loading unless noReloadProgress is
 * set, and then calls the reload listener.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.R;

public class EmptyView extends RelativeLayout {
    private Context context;

    private ImageView imageView;
    private TextView errorTextView;
    private TextView reloadTextView;

    private RelativeLayout loadingLayout;
    private ImageView loadingImageView;
    private TextView loadingTextView;

    private OnReloadListener reloadListener;
    /**
     * Once true, showError does nothing, so a later error does not cover content that is already
     * shown.
     */
    private boolean loaded = false;
    private boolean noReloadProgress = false;//点击重新加载的时候，是否需要执行动画

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is attached to this view, so the findViewById lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.empty_view, this, true);

        imageView = (ImageView) findViewById(R.id.imageIV);
        errorTextView = (TextView) findViewById(R.id.errorContentTV);
        reloadTextView = (TextView) findViewById(R.id.reloadTV);

        reloadTextView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // With no listener set, a tap does nothing at all, not even the loading state.
                if (reloadListener != null) {
                    if (!noReloadProgress) showLoading();
                    reloadListener.onReload();
                }
            }
        });

        loadingLayout = (RelativeLayout) findViewById(R.id.loadingRL);
        loadingImageView = (ImageView) findViewById(R.id.loadingIV);
        loadingTextView = (TextView) findViewById(R.id.loadingMsgTV);
    }

    public void setNoReloadProgress(boolean noReloadProgress) {
        this.noReloadProgress = noReloadProgress;
    }

    public void setIsLoaded(boolean b) {
        this.loaded = b;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    public void showLoading() {
        this.showLoading("");
    }

    public void showLoading(String str) {
        // A null or empty message keeps the last loading text, so showLoading() reuses whatever
        // message was set before.
        if (!TextUtils.isEmpty(str)) {
            loadingTextView.setText(str);
        }

        setVisibility(VISIBLE);

        loadingLayout.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        errorTextView.setVisibility(GONE);
        reloadTextView.setVisibility(GONE);

        startLoadingAnimation();
    }

    public void showError(String str) {
        // For example, after finishLoading(true), showError("x") leaves the panel hidden; after
        // finishLoading(false), it shows "x".
        if (!loaded) {

            // A null or empty message falls back to the network-error string resource.
            if (TextUtils.isEmpty(str)){
                errorTextView.setText(context.getText(R.string.empty_view_network_error));
            }else{
                errorTextView.setText(str);
            }
            imageView.setVisibility(VISIBLE);
            errorTextView.setVisibility(VISIBLE);
            reloadTextView.setVisibility(VISIBLE);

            loadingLayout.setVisibility(GONE);

            stopLoadingAnimation();
            setVisibility(VISIBLE);
        }
    }

    public void showEmpty(String str) {
        // Unlike showError, an empty message gives a blank line, and the loaded flag does not
        // block this state.
        if (TextUtils.isEmpty(str)) {
            errorTextView.setText("");
        } else {
            errorTextView.setText(str);
        }

        imageView.setVisibility(GONE);
        errorTextView.setVisibility(VISIBLE);
        reloadTextView.setVisibility(GONE);

        loadingLayout.setVisibility(GONE);

        stopLoadingAnimation();
        setVisibility(VISIBLE);
    }

    public void hide() {
        stopLoadingAnimation();
        setVisibility(GONE);
    }

    /**
     * Records the result and hides the panel; passing false lets a later showError appear again.
     */
    public void finishLoading(boolean isLoaded) {
        this.setIsLoaded(isLoaded);
        this.hide();
    }

    private void startLoadingAnimation() {
        // Posting puts the start on the view's message queue, so it runs after the current layout
        // pass; the animation resource is loaded again on each call.
        loadingImageView.post(new Runnable() {
            @Override public void run() {
                loadingImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_loading_bg));
            }
        });
    }

    private void stopLoadingAnimation() {
        loadingImageView.clearAnimation();
    }

    public void triggerReload() {
        // This goes through the reload click listener, so the same listener and noReloadProgress
        // rules apply.
        reloadTextView.performClick();
    }

    public interface OnReloadListener {
        public void onReload();
    }
}
