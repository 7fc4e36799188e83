/*
 * Adapter for the scan-and-buy cart, with one item_scb_product row per product. Each row shows the
 * name, quantity, unit price, discount, goods fee and total. The increase and decrease buttons do
 * not change the product here. They report +1 or -1 with the product to the
 * OnQuantityChangeListener and leave the update to it.
 */
package com.norvinex.android.scancodebuy.adapter;

import android.content.Context;
import android.view.View;

import com.dranerel.commonbusinesslib.utils.CurrencyUtils;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyProduct;

import java.util.List;

public class ScanCodeBuyProductAdapter extends BaseRecyclerAdapter<ScanCodeBuyProduct> {

    /**
     * Read when a button is clicked, not when the row is bound, so a listener set after rows are
     * shown still gets the clicks; while it is null, clicks do nothing.
     */
    private OnQuantityChangeListener quantityListener;

    public void setQuantityListener(OnQuantityChangeListener listener) {
        quantityListener = listener;
    }

    public ScanCodeBuyProductAdapter(Context context, List<ScanCodeBuyProduct> data) {
        super(context, R.layout.item_scb_product, data);
    }

    @Override protected void convert(RecyclerViewHolder holder, final ScanCodeBuyProduct product, int position) {
        if (position < 0 || position >= data.size()) {
            return ;
        }
        holder.setText(R.id.productTV, product.productName);
        holder.setText(R.id.numberTV, String.valueOf(product.buyNum));
        // All four amounts go through CurrencyUtils.format.
        holder.setText(R.id.priceTV, context.getString(R.string.barcode_buy_rmb_format,
                CurrencyUtils.format(product.salePrice)));
        holder.setText(R.id.discountTV, context.getString(R.string.barcode_buy_rmb_format,
                CurrencyUtils.format(product.discTotalPrice)));
        holder.setText(R.id.feeTV, context.getString(R.string.barcode_buy_rmb_format,
                CurrencyUtils.format(product.goodsTotalPrice)));
        // The total uses its own format string, barcode_buy_total_rmb_format, while the other
        // three amounts share barcode_buy_rmb_format.
        holder.setText(R.id.totalTV, context.getString(R.string.barcode_buy_total_rmb_format,
                CurrencyUtils.format(product.totalPrice)));
        holder.setOnClickListener(R.id.increaseTV, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (quantityListener != null) {
                    quantityListener.onQuantityChange(1, product);
                }
            }
        });
        holder.setOnClickListener(R.id.decreaseTV, new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (quantityListener != null) {
                    quantityListener.onQuantityChange(-1, product);
                }
            }
        });
    }

    public interface OnQuantityChangeListener {
        /**
         * change is +1 from the increase button and -1 from the decrease button.
         */
        void onQuantityChange(int change, ScanCodeBuyProduct product);
    }

}
