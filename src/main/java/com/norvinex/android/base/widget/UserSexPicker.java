/*
 * Wraps a ScrollerNumberPicker that lists the entries of the sex string array and keeps the chosen
 * entry as text. The attribute constructors load the array. onFinishInflate inflates the picker,
 * starts it at index 0 and seeds currentSex with the first entry. After that, each scroll end or
 * each call to initData(String) replaces the value. With a value that is not in the array,
 * initData(String) shows index 0 but still stores and returns the given text.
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
 * 个人信息选择性别
 */
@SuppressLint("NewApi")
public class UserSexPicker extends LinearLayout {
	
	/**
	 * Returned by getCurrentInfo. It is null until inflation or a non-empty initData(String) sets
	 * it.
	 */
	private String currentSex;
	private ScrollerNumberPicker listDataPicker;
	private Context mContext;
	private ArrayList<String> mShowData;
	
	
	/**
	 * Loads no array. initData(String) fills mShowData lazily for views built this way.
	 */
	public UserSexPicker(Context context) {
		super(context);
		this.mContext = context;
	}

	public UserSexPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initData();
	}
	
	public UserSexPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initData();
	}

	
	private void initData(){
		mShowData = new ArrayList<String>();
		String[] data = mContext.getResources().getStringArray(R.array.sex);
		for (int i = 0; i < data.length; i++) {
			mShowData.add(data[i]);
		}
	}
	
	/**
	 * 设置选中的性别
	 */
	public void initData(String sex){
		if (TextUtils.isEmpty(sex)) {
			return;
		}
		if (null == mShowData || mShowData.isEmpty()) {
			initData();
		}
		currentSex = sex;
		if (mShowData.contains(sex)){
			for (int i = 0; i < mShowData.size(); i++) {
				if (mShowData.get(i).equals(sex)) {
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
		// inflate attaches the layout to this view and returns this view, so findViewById searches
		// the newly added children.
		listDataPicker  = (ScrollerNumberPicker) LayoutInflater.from(getContext()).inflate(
				R.layout.widget_userinfo_sex_picker, this)
				.findViewById(R.id.listDataPicker);
		listDataPicker.setData(mShowData);
		listDataPicker.setDefault(0);
		// The first entry shows until a scroll ends on another, so confirming takes it.
		if (currentSex == null && !mShowData.isEmpty()) currentSex = mShowData.get(0);
		listDataPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
			}
			@Override
			public void endSelect(int id, String text) {
				currentSex = text;
			}
		});
	}
	
	/**
	 * Returns the preset or last scrolled-to text, not a position in the list.
	 */
	public String getCurrentInfo() {
		return currentSex;
	}
	
}
