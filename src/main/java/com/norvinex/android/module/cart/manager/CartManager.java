/*
 * Keeps one EventBus subscriber that turns cart events into a cart count for a single listener. A
 * successful list fetch or cart change triggers a fresh count request through Cart. The successful
 * count reply is then parsed and passed to OnCartListener. init must follow i(), because init
 * writes into the static instance and getCartNum uses the Context stored there.
 */
package com.norvinex.android.module.cart.manager;

import android.content.Context;

import com.norvinex.lib.module.cart.bean.CartGetCartList;
import com.norvinex.lib.module.cart.bean.CartGetTotalCount;
import com.norvinex.lib.module.cart.bean.CartInfo;
import com.norvinex.lib.module.cart.bean.CartSet;
import com.norvinex.lib.module.cart.manager.Cart;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车管理类
 */
public class CartManager {
    private static CartManager sCartManager;
    private Context mContext;
    private List<CartInfo> mCartInfo = new ArrayList<>();

    private OnCartListener mOnCartListener;

    /**
     * Registration happens once, when i() first builds the instance.
     */
    CartManager() {
        EventBus.getDefault().register(this);
    }

    public static synchronized CartManager i() {
        if (sCartManager == null) {
            sCartManager = new CartManager();
        }
        return sCartManager;
    }

    private void setContext(Context context) {
        mContext = context;
    }

    public void init(Context context) {
        sCartManager.setContext(context);
    }

    /**
     * 获得购物车数量
     */
    public void getCartNum() {
        Cart.getInstance(mContext).getCartNum();
    }

    public void onEvent(CartGetTotalCount bean) {
        if (bean != null && bean.obj != null && bean.errCode == 0) {
            if (mOnCartListener != null) {
                // bean.obj is parsed as an int, so a non-numeric count throws
                // NumberFormatException. With no listener set, the count is dropped.
                mOnCartListener.onChanged(Integer.parseInt(bean.obj));
            }
        }
    }

    public void onEvent(CartGetCartList bean) {
        if (bean != null && bean.obj != null && bean.errCode == 0) {
            getCartNum();
        }
    }

    public void onEvent(CartSet bean) {
        if (bean != null && bean.obj != null && bean.errCode == 0) {
            getCartNum();
        }
    }

    /**
     * Only one listener is held. Setting another replaces it, and setting null stops delivery.
     */
    public void setOnCartListener(OnCartListener onCartListener) {
        this.mOnCartListener = onCartListener;
    }

    public interface OnCartListener {
        void onChanged(int num);
    }

}
