/*
 * Adapter that fills one item_order_product row per ordered product. Each row shows the name, the
 * quantity, and the unit price, discount and amount. Each of those three amounts is formatted with
 * CurrencyUtils inside the barcode_buy_rmb_format string. BaseRecyclerAdapter does the data
 * handling and creates the holders.
 */
package com.norvinex.android.scancodebuy.adapter;

import android.content.Context;

import com.dranerel.commonbusinesslib.utils.CurrencyUtils;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.BaseRecyclerAdapter;
import com.dranerel.commonbusinesslib.widget.adapter.recyclerview.RecyclerViewHolder;
import com.norvinex.android.R;
import com.norvinex.android.scancodebuy.api.bean.data.ScanCodeBuyOrderProduct;

import java.util.List;

public class OrderProductAdapter extends BaseRecyclerAdapter<ScanCodeBuyOrderProduct> {

    public OrderProductAdapter(Context context, List<ScanCodeBuyOrderProduct> data) {
        super(context, R.layout.item_order_product, data);
    }

    @Override protected void convert(RecyclerViewHolder holder, ScanCodeBuyOrderProduct product, int position) {
        holder.setText(R.id.productTV, product.goodsName);
        // All three money values share one format string, so changing barcode_buy_rmb_format
        // changes every one of them.
        holder.setText(R.id.priceTV, context.getString(R.string.barcode_buy_rmb_format,
                CurrencyUtils.format(product.price)));
        holder.setText(R.id.buyNumTV, product.qty);
        holder.setText(R.id.discountTV, context.getString(R.string.barcode_buy_rmb_format,
                CurrencyUtils.format(product.discount)));
        holder.setText(R.id.feeTV, context.getString(R.string.barcode_buy_rmb_format,
                CurrencyUtils.format(product.amount)));
    }
}
