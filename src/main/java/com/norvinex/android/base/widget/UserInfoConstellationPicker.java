/*
 * Wraps a ScrollerNumberPicker that lists the entries of the constellation string array and keeps
 * the chosen entry as text. The attribute constructors load the array, and initData(String) loads
 * it lazily otherwise. onFinishInflate inflates the picker, gives it the list, starts it at index
 * 0 and records the text wherever a scroll ends. initData(String) preselects the matching entry,
 * or index 0 when nothing matches. getCurrentInfo returns the last preset or scrolled-to text.
 */
package com.norvinex.android.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.norvinex.android.R;

import java.util.ArrayList;

/**
 * 个人信息星座
 */
@SuppressLint("NewApi") public class UserInfoConstellationPicker extends LinearLayout {
	/**
	 * Stays null until initData(String) gets a non-empty value or a scroll ends, even while index
	 * 0 is shown.
	 */
	private String currentInfo;
	private Context mContext;
	private ArrayList<String> mShowData;
	private ScrollerNumberPicker listDataPicker;
	
	/**
	 * Loads no array, so mShowData stays null until initData(String) fills it.
	 */
	public UserInfoConstellationPicker(Context context) {
		super(context);
		this.mContext = context;
	}

	public UserInfoConstellationPicker(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initData();
	}
	
	public UserInfoConstellationPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initData();

	}
	
	private void initData(){
		mShowData = new ArrayList<String>();
		String[] data = mContext.getResources().getStringArray(R.array.constellation);
		for (int i = 0; i < data.length; i++) {
			mShowData.add(data[i]);
		}
	}
	
	/**
	 * 设置选中的星座
	 */
	public void initData(String constellation){
		if (TextUtils.isEmpty(constellation)) {
			return;
		}
		if (null == mShowData || mShowData.isEmpty()) {
			initData();
		}
		// A view built in code gets no onFinishInflate from the framework, so calling it here
		// inflates the picker layout before setDefault is used.
		if (null == listDataPicker) {
			onFinishInflate();
		}
		// Kept even when there is no match, so a value not in the array is returned by
		// getCurrentInfo while the picker shows index 0.
		currentInfo = constellation;
		if (mShowData.contains(constellation)){
			// Finds the first index whose text equals the value, so with duplicates the earliest
			// one is selected.
			for (int i = 0; i < mShowData.size(); i++) {
				if (mShowData.get(i).equals(constellation)) {
					this.listDataPicker.setDefault(i);
					break;
				}
			}
		}else{
			this.listDataPicker.setDefault(0);
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(getContext()).inflate(
				R.layout.weidget_userinfo_constellation_picker, this);
		
		listDataPicker = (ScrollerNumberPicker) findViewById(R.id.listDataPicker);
		listDataPicker.setData(mShowData);
		listDataPicker.setDefault(0);
		listDataPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}
			@Override
			public void endSelect(int id, String text) {
				currentInfo = text;
			}
		});
	}
	
	public String getCurrentInfo() {
		return currentInfo;
	}
}
