/*
 * Shows a deck of product cards that the user swipes through, fed by product-list replies that
 * arrive on the EventBus while the screen is resumed. onResume asks for a page of pageSize items
 * while none is held yet. onEvent(BeanProductList) appends that page to ProductCardAdapter and
 * keeps it in productItems so the deck can be refilled when it runs low. Each card's cart and like
 * buttons send requests, and their replies, handled by onEvent(BeanResult) and
 * onEvent(BeanCollectProduct), fling the top card off the deck. The messageHandler limits how
 * often the end-of-deck toast raised from onScroll appears.
 */
package com.norvinex.android.template.product.activity;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.net.client.ad.CartApi;
import com.dranerel.lib.net.client.ad.ProductService;
import com.dranerel.lib.net.client.ad.UserRequest;
import com.norvinex.android.R;
import com.norvinex.android.template.bean.BeanCollectProduct;
import com.norvinex.android.template.bean.BeanProductList;
import com.norvinex.android.template.bean.BeanResult;
import com.norvinex.android.template.bean.inner.ProductItem;
import com.norvinex.android.template.product.view.SwipeFlingAdapterView;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user swipe through product cards and add them to the cart or favourites.
 */
public class ProductSelectActivityNew extends ApActivity implements View.OnClickListener, SwipeFlingAdapterView.FlingListener, SwipeFlingAdapterView.OnItemClickListener {
    private SwipeFlingAdapterView swipeView;
    private ProductCardAdapter cardAdapter;
    /**
     * Sent as the first argument of every getProductList request, with pageSize as the second.
     */
    private String recommendType = "recomment";
    /**
     * Holds the latest page from a successful reply; the deck is refilled from it, and while it is
     * empty onResume requests a page again.
     */
    List<ProductItem> productItems;
    private int pageSize = 80;
    /**
     * Shared by messages 1 and 0 in messageHandler; true from the moment a toast is shown until
     * the delayed message 0 clears it.
     */
    private boolean toastShown = false;
    private int cardWidth;
    private int cardHeight;
    /**
     * Message 1 arrives on every scroll while the last card shows. The toast appears only while
     * toastShown is false, and each message 1 that shows it queues a message 0 one second later that clears the
     * flag, so the toast repeats at most about once a second. A message 0 that finds the flag
     * already cleared drops the rest of the queued 0s.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (toastShown) {
                        toastShown = false;
                    } else {
                        messageHandler.removeMessages(0);
                    }
                    break;
                case 1:
                    if (!toastShown) {
                        toastShown = true;
                        ToastHelper.showToast(context, getString(R.string.user_you_choose_no_next_pages));
                        messageHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_select_activity_new);
        productItems = new ArrayList<>();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with onPause so replies only reach the visible screen. The list
        // is fetched on resume until a page has arrived, and each successful reply appends to the
        // deck rather than replacing it.
        EventBus.getDefault().register(this);
        if (productItems.isEmpty()) {
            ProductService.getInstance().getProductList(recommendType, pageSize);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        // Card size is the screen size less fixed dp margins, in pixels; e.g. at density 3 on a
        // 1080-pixel-wide screen the width is 1080 - 36 * 3 = 972.
        cardWidth = (int) (dm.widthPixels - 36 * density);
        cardHeight = (int) (dm.heightPixels - 338 * density);

        swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);
        swipeView.setIsNeedLoop(false);

        cardAdapter = new ProductCardAdapter();
        // The adapter starts empty, so no cards show until the first successful list reply.
        swipeView.setAdapter(cardAdapter);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
        // Only views tagged by getView are handled; the raw touch point is tested against the
        // portrait's visible rectangle first, then against checkedView's.
        if (v.getTag() instanceof ProductSelectActivityNew.ProductViewHolder) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            ProductSelectActivityNew.ProductViewHolder vh = (ProductSelectActivityNew.ProductViewHolder) v.getTag();
            View child = vh.portrait;
            Rect outRect = new Rect();
            child.getGlobalVisibleRect(outRect);
            if (!outRect.contains(x, y)) {
                outRect.setEmpty();
                child = vh.checkedView;
                // the checked view is not bound in getView
                if (child != null) {
                    child.getGlobalVisibleRect(outRect);
                    if (outRect.contains(x, y)) {
                        // touches on the checked view are not handled
                    }
                }
            }
        }
    }

    @Override
    public void removeFirstObjectInAdapter() {
        // Index 0 is the front card; removeItem ignores the call when the deck is already empty.
        cardAdapter.removeItem(0);
    }

    @Override
    public void onLeftCardExit(Object dataObject) {
    }

    @Override
    public void onRightCardExit(Object dataObject) {
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Fires only when exactly three cards remain. The deck is then cleared and refilled with a
        // copy of the last page in productItems, so it starts again from that page's first card;
        // e.g. an 80-item page runs 80, 79, …, 3, then back to 80.
        if (itemsInAdapter == 3) {
            cardAdapter.clearItems();
            cardAdapter.addItems(productItems);
        }
    }

    @Override
    public void onScroll(float progress, float scrollXProgress) {
        // Each scroll while the last card shows posts message 1; messageHandler decides whether
        // the toast appears.
        if (swipeView.isLastCard()) {
            Message message = Message.obtain();
            message.what = 1;
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void onEvent(BeanProductList bean) {
        if (bean.isSuccessCode()) {
            Logger.d("onEvent bean:" + bean.toString());
            // addItems copies the elements, so clearing the previous productItems next does not
            // touch the deck; productItems then refers to the reply's own list.
            cardAdapter.addItems(bean.data.list);
            productItems.clear();
            productItems = bean.data.list;
        } else if (bean.isErrorCode()) {
            ToastHelper.showToast(context, getString(R.string.text_network_error));
        } else if (!TextUtils.isEmpty(bean.desc)) {
            ToastHelper.showToast(context, bean.desc);
        }
    }

    public void onEvent(BeanResult bean) {
        if (bean != null) {
            // Success and non-error failures both fling the top card to the cart and differ only
            // in the toast; an error code leaves the card in place.
            if (bean.isSuccessCode()) {
                swipeView.flingCardToCart();
                ToastHelper.showSuccessToast(context, getString(R.string.user_you_choose_to_card));
            } else if (bean.isErrorCode()) {
                ToastHelper.showToast(context, getString(R.string.text_network_error));
            } else {
                swipeView.flingCardToCart();
                ToastHelper.showToast(context, bean.desc);
            }
        }
    }


    public void onEvent(BeanCollectProduct bean) {
        if (bean != null) {
            // Same rule as the cart reply: success and non-error failures fling the top card to
            // the like side, and an error code leaves it in place.
            if (bean.isSuccessCode()) {
                swipeView.flingCardToLike();
                ToastHelper.showSuccessToast(context, getString(R.string.user_you_choose_to_like));
            } else if (bean.isErrorCode()) {
                ToastHelper.showToast(context, getString(R.string.text_network_error));
            } else {
                swipeView.flingCardToLike();
                ToastHelper.showToast(context, bean.desc);
            }
        }
    }

    /**
     * Holds the deck in order with the front card at index 0, in its own list that addItems fills
     * by copying.
     */
    private class ProductCardAdapter extends BaseAdapter {
        ArrayList<ProductItem> items;

        public ProductCardAdapter() {
            items = new ArrayList<>();
        }

        public void addItems(List<ProductItem> list) {
            // notifyDataSetChanged runs only when the deck was empty before; items appended to a
            // non-empty deck are not announced until the next removeItem or clearItems notifies.
            if (isEmpty()) {
                items.addAll(list);
                notifyDataSetChanged();
            } else {
                items.addAll(list);
            }
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }

        public void removeItem(int index) {
            // Out-of-range indexes, including any index on an empty deck, are ignored without
            // notifying.
            if (index > -1 && index < items.size()) {
                items.remove(index);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public ProductItem getProductItem(int position) {
            // Returns null for an empty deck or for a position at or beyond its size.
            if (items == null || items.size() == 0) {
                return null;
            }

            if (items.size() > position) {
                ProductItem proItem = items.get(position);
                return proItem;
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so after removeItem(0) the id of each remaining card drops
            // by one.
            return position;
        }

        @Override
        public Object getItem(int i) {
            return getProductItem(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ProductItem talent = getProductItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_new_item, parent, false);
            }

            // A new holder is built and tagged on every call, even for a recycled view, so
            // onItemClicked reads views that belong to this convertView; titleView and checkedView
            // are never set here.
            ProductSelectActivityNew.ProductViewHolder holder = new ProductSelectActivityNew.ProductViewHolder();
            convertView.setTag(holder);
            holder.portrait = (SimpleDraweeView) convertView.findViewById(R.id.portrait);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.educationView = (TextView) convertView.findViewById(R.id.education);
            holder.workYearView = (TextView) convertView.findViewById(R.id.work_year);
            holder.portrait.setImageURI(Uri.parse(talent.itemLogoUrl));

            holder.nameView.setText(String.format("%s", talent.itemTitle));
            // Used as the hint, so it shows whenever the text set after it is empty.
            CharSequence no = "暂无";
            holder.educationView.setHint(no);
            holder.educationView.setText(talent.country);
            holder.workYearView.setHint(no);
            // The price line is the currency-unit string followed by salePrice.
            holder.workYearView.setText(getString(R.string.dist_my_generalize_price_unit) + talent.salePrice);

            holder.addCartView = (ImageView) convertView.findViewById(R.id.addCartIV);
            holder.addLikeView = (ImageView) convertView.findViewById(R.id.addLikeIV);

            holder.addCartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean flagProductOver = false;
                    if (!flagProductOver) {
                        // Requests one unit of this card's itemCode; in this class the card is
                        // flung to the cart only from onEvent(BeanResult).
                        CartApi.getInstance().addToCart(talent.itemCode, 1, null);//to add product to cart
                    }
                }
            });

            holder.addLikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests collection of this card's itemCode; in this class the card is flung
                    // to the like side only from onEvent(BeanCollectProduct).
                    UserRequest.getInstance().collectProduct(talent.itemCode);//collect the product
                }
            });


            return convertView;
        }
    }

    /**
     * Filled per card in getView and read back from the view's tag in onItemClicked.
     */
    private static class ProductViewHolder {
        SimpleDraweeView portrait;
        TextView nameView;
        TextView titleView;
        TextView educationView;
        TextView workYearView;
        CheckedTextView checkedView;
        ImageView addCartView;
        ImageView addLikeView;
    }
}
