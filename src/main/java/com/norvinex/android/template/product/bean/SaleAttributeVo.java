/*
 * Serializable bean for one selectable sale attribute. It holds an attribute name and value, a
 * numeric value ID or a string search-filter ID, and a checked flag for the selection list.
 * toString includes only the name, value and numeric ID.
 */
package com.norvinex.android.template.product.bean;

import java.io.Serializable;

/**
 * 动态属性Vo
 */
public class SaleAttributeVo implements Serializable {
	/**
	 * 属性名
	 */

	private String goods;
	/**
	 * 属性值
	 */
	private String value;
	/**
	 * 当前属性值的ID
	 */
	private int goodsAndValId;
	/** 选中 */
	private boolean checked;
	/**
	 * 搜索属性
	 */
	private String goodsFilterValId;

	@Override
	public String toString() {
		return "SaleAttributeVo [goods=" + goods + ", value=" + value + ", goodsAndValId=" + goodsAndValId + "]";
	}

	public int getGoodsAndValId() {
		return goodsAndValId;
	}

	public void setGoodsAndValId(int goodsAndValId) {
		this.goodsAndValId = goodsAndValId;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean isChecked) {
		this.checked = isChecked;
	}

	public String getGoodsFilterValId() {
		return goodsFilterValId;
	}

	public void setGoodsFilterValId(String goodsFilterValId) {
		this.goodsFilterValId = goodsFilterValId;
	}
}
