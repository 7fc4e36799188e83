/*
 * Builds and checks a post being edited. The post is a list of JSONObject items: index 0 is a head
 * holding the title and cover image, and each later item is a typed block (normal placeholder,
 * text, image or product). getHead and getOne create blank items, and judge and isEmpty test a
 * whole list. getList, getPids, getPrice and getCommission read only from index 1 onward, so
 * callers must keep the head first. buildPreview joins the head and the getList output into one
 * JSON object for the preview page.
 */
package com.norvinex.android.distribution.edit.manager;

import android.content.Context;
import android.text.TextUtils;

import com.norvinex.android.R;
import com.norvinex.lib.base.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditManager {
	public static final String TYPE_NORMAL = "0";
	public static final String TYPE_TEXT = "1";
	public static final String TYPE_IMAGE = "2";
	public static final String TYPE_PRODUCT = "3";

	/**
	 * 获取新的EditManager的itemData，头部
	 */
	public static JSONObject getHead(String logo){
		JSONObject json = new JSONObject();
		try {
			json.put("type", TYPE_NORMAL);
			json.put("title", "");
			json.put("imgUrl", "");
			// A null or empty logo is stored as "", which judge reports as a missing cover unless
			// imgUrl gets set later.
			json.put("imgUri", TextUtils.isEmpty(logo) ? "": logo);
			json.put("canQuoted", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获取一个新的EditManager的itemData
	 */
	public static JSONObject getOne(){
		return getOne(TYPE_NORMAL);
	}

	/**
	 * 获取一个新的EditManager的itemData
	 */
	public static JSONObject getOne(String type){
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("text", "");
			json.put("imgUrl", "");
			json.put("pid", "");
			json.put("imgUri", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 判断帖子是否可以post
	 */
	public static String judge(Context ctx, List<JSONObject> editList){
		// "1" means the post can go out; any other return is a localized message. The checks run
		// in a fixed order and the first failure wins: empty list, title, cover image, product,
		// text.
		String message = "1";
		try {
			boolean hasProducts = false;

			if(editList == null || editList.isEmpty()) {
				message = ctx.getString(R.string.dist_edit_get_detail_failure);
				return message;
			}

			JSONObject head = editList.get(0);

			if(TextUtils.isEmpty(head.optString("title"))){
				message = ctx.getString(R.string.dist_edit_title_message_empty);
				return message;
			}

			String headImg = head.optString("imgUri");

			// imgUri takes precedence and imgUrl is the fallback, so either one passes the cover
			// check.
			if(TextUtils.isEmpty(headImg)) headImg = head.optString("imgUrl");

			if(TextUtils.isEmpty(headImg)){
				message = ctx.getString(R.string.dist_edit_title_img_message_empty);
				return message;
			}

			boolean haveText = false;

			List<JSONObject> tempList = new ArrayList<>();
			tempList.addAll(editList);

			for (int i = 1; i < tempList.size(); i++) {
				JSONObject jsonObject = tempList.get(i);
				LogUtil.e(" item = " + jsonObject);
				if(jsonObject.optString("type").equals(TYPE_PRODUCT)) hasProducts = true;
				// A text block counts only if it is longer than 10 characters, so a text of
				// exactly 10 characters does not satisfy the check.
				if(jsonObject.optString("type").equals(TYPE_TEXT) && jsonObject.optString("text").length() > 10) haveText = true;
			}
			if(!hasProducts) {
				message = ctx.getString(R.string.dist_edit_product_message_empty);
				return message;
			}
			if(!haveText) {
				message = ctx.getString(R.string.dist_edit_text_message_empty);
				return message;
			}
		} catch (Exception e) {
			message = ctx.getString(R.string.dist_edit_get_detail_failure);
		}
		return message;
	}

	/**
	 * 获取帖子摘要
	 */
	public static String getContent(String jsonStr, int maxLenght){
		String content = getContent(jsonStr);
		// The result is maxLenght characters long including the ellipsis: with 20 and a
		// 25-character text, 17 characters plus "..." come back. A null from getContent passes
		// through unchanged.
		if(content != null && content.length() > maxLenght) return content.substring(0, maxLenght - 3) + "...";
		return content;
	}

	/**
	 * 获取帖子内容
	 */
	public static String getContent(String eJson) {
		try {
			JSONArray jsonArray = new JSONArray(eJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				// The first text block wins even if its text is empty, because optString yields ""
				// rather than null. Null comes back only when there is no text block or the input
				// is not a JSON array.
				if(json.optString("type").equals(TYPE_TEXT)){
					String str = json.optString("text");
					if(str != null) return str;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 获取不含有head的json
	 */
	public static String getList(boolean isPost, List<JSONObject> originList ){

		// Only the list is copied: the items are the caller's own objects, so removing imgUri
		// changes them in place.
		List<JSONObject> editList = new ArrayList<>();
		editList.addAll(originList);

		JSONArray array = new JSONArray();

		// The loop starts at 1 to leave out the head. NORMAL placeholders are dropped, and so are
		// text blocks with empty text.
		for (int i = 1; i < editList.size(); i++) {

			JSONObject json = editList.get(i);

			if(json.optString("type").equals(TYPE_NORMAL)) continue;

			// imgUri is removed before the empty-text check, so when isPost is set, even text
			// items that are later dropped lose it.
			if(isPost) json.remove("imgUri");

			if(json.optString("type").equals(TYPE_TEXT) && TextUtils.isEmpty(json.optString("text"))) continue;

			array.put(json);
		}
		return array.toString();
	}

	/**
	 * 判断帖子是否为空
	 */
	public static boolean isEmpty(List<JSONObject> editList){
		// A list holding only the head counts as empty whatever the head contains. Otherwise, any
		// head title or image, or any block that is not NORMAL, makes the list non-empty.
		if(editList == null || editList.size() < 2) return true;

		JSONObject head = editList.get(0);

		if(!TextUtils.isEmpty(head.optString("title"))) return false;
		if(!TextUtils.isEmpty(head.optString("imgUri"))) return false;
		if(!TextUtils.isEmpty(head.optString("imgUrl"))) return false;

		for (int i = 1; i < editList.size(); i++) {
			JSONObject json = editList.get(i);
			if(!json.optString("type").equals(TYPE_NORMAL)) return false;
		}
		return true;
	}

	public static String getPids(List<JSONObject> editList){

		StringBuilder sb = new StringBuilder();

		// Product pids are joined in list order with commas and no spaces, e.g. "12,34", and
		// duplicates are kept. An empty string means there are no products.
		for (int i = 1; i < editList.size(); i++) {
			JSONObject json = editList.get(i);
			if(json.optString("type").equals(TYPE_PRODUCT)){
				String pid = json.optString("pid");
				if(sb.length() != 0) sb.append(",");
				sb.append(pid);
			}
		}
		LogUtil.e(sb.toString());
		return sb.toString();
	}

	public static long getPrice(List<JSONObject> editList){

		StringBuilder sb = new StringBuilder();

		long price = 0;

		for (int i = 1; i < editList.size(); i++) {
			JSONObject json = editList.get(i);
			if(json.optString("type").equals(TYPE_PRODUCT)){
				String pid = json.optString("pid");
				if(sb.length() != 0) sb.append(",");
				sb.append(pid);
				price += json.optLong("price");
			}
		}
		LogUtil.e(" price = "  + price);
		return price;
	}

	public static long getCommission(List<JSONObject> editList){

		StringBuilder sb = new StringBuilder();

		long price = 0;

		for (int i = 1; i < editList.size(); i++) {
			JSONObject json = editList.get(i);
			if(json.optString("type").equals(TYPE_PRODUCT)){
				String pid = json.optString("pid");
				if(sb.length() != 0) sb.append(",");
				sb.append(pid);
				// A missing rate or an explicit rate of 0 falls back to 0.1: price 1000 then adds
				// 100.
				double rate = json.optDouble("rate", 0);
				if(rate == 0.0) rate = 0.1;
				// The compound assignment converts back to long and drops the fraction: starting
				// from 0, a price of 999 at rate 0.1 gives 99.
				price += json.optLong("price") * rate;
			}
		}
		LogUtil.e(" price = "  + price);
		return price;
	}

	/**
	 * 构造json字符串用于预览
	 */
	public static String buildPreview(List<JSONObject> editList ){

		JSONObject head = editList.get(0);

		StringBuilder sb = new StringBuilder();

		sb.append("{");
		// JSONObject.quote adds the quotes and escapes the title. title_img and time are placed
		// between literal quotes as they are.
		sb.append("\"title\":").append(JSONObject.quote(head.optString("title")) + ",");
		{
			String title_img = head.optString("imgUri");
			// The cover falls back from imgUri to imgUrl and then to title_img.
			if(TextUtils.isEmpty(title_img)) title_img = head.optString("imgUrl");
			if(TextUtils.isEmpty(title_img)) title_img = head.optString("title_img");
			sb.append("\"title_img\":\"").append(title_img + "\",");
		}
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(new Date());
			sb.append("\"time\":\"").append(time + "\",");
		}
		// Uses getList(false, ...), so imgUri is kept.
		sb.append("\"content\":").append(getList(false, editList) + "}");

		return sb.toString();
	}


	public static String buildNotify(Context ctx,String action) {
		String notify = "";

		if(action.equals("ACTION_INCLUDE"))
			notify = "<br/><font color=#787878>"+ctx.getString(R.string.dist_edit_reward_coin)+"</font>";
		return notify;
	}

	public static String buildShareNotify(Context ctx ,String action) {
		String notify = ctx.getString(R.string.dist_edit_post_suc);
		// A null or empty action is handled like ACTION_NEW and gets a reward of 10.
		// ACTION_INCLUDE gets 2, and any other action gets the plain success text.
		if(TextUtils.isEmpty(action) || action.equals("ACTION_NEW")){
			notify = ctx.getString(R.string.dist_edit_post_suc_reward_coin, "10");
		}else if(action.equals("ACTION_INCLUDE")){
			notify = ctx.getString(R.string.dist_edit_post_suc_reward_coin, "2");
		}
		return notify;
	}
}
