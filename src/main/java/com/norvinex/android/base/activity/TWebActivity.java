/*
 * Hosts a web page and answers its native requests. handleUrlOverride turns AppJson messages into
 * a photo picker (907), a code scanner (908) or a hidden title bar (901), opens product links
 * natively and loads other URLs in the same WebView. Shot, picked or scanned results come back
 * through onActivityResult. Photos are compressed, uploaded one at a time and, once all have
 * arrived, passed as a JS array string to the callback named by the stored message's cbFunName
 * extra. appJson, imageUrls and imageIndex are shared by these steps, so a 907 or 908 message must
 * come before its result, and payment results are relayed to PayManager.
 */
package com.norvinex.android.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;

import com.dranerel.commonbusinesslib.base.activity.BaseWebActivity;
import com.norvinex.android.module.product.activity.ShareActivity;
import com.dranerel.commonbusinesslib.utils.CameraUtil;
import com.dranerel.commonbusinesslib.widget.view.ToastHelper;
import com.dranerel.lib.base.util.Logger;
import com.dranerel.lib.base.util.UrlUtils;
import com.norvinex.lib.module.home.bean.AppJson;
import com.dranerel.lib.net.client.ad.ImageUploader;
import com.dranerel.lib.report.util.NetworkUtils;
import com.dranerel.lib.report.tracker.ReportTracker;
import com.norvinex.android.R;
import com.norvinex.android.appjson.AppJsonRouter;
import com.norvinex.android.template.bean.BeanImageUpload;
import com.norvinex.android.template.bean.WebResultBean;
import com.norvinex.android.module.product.activity.ProductDetailActivity;
import com.norvinex.android.module.user.activity.LoginNewActivity;
import com.norvinex.android.module.tool.activity.ScanCodeCaptureActivity;
import com.norvinex.android.template.utils.PhotoSelectHelper;
import com.norvinex.android.wxapi.pay.PayManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class TWebActivity extends BaseWebActivity {

	/**
	 * Request codes matched in onActivityResult: 500 and 600 are handed to the photo source
	 * dialog, 700 to the scanner.
	 */
	private static final int REQUEST_CAMERA = 500;

	private static final int REQUEST_PICK_PHOTOS = 600;
	private static final int REQUEST_SCAN = 700;


	/**
	 * The last 907 or 908 message; its extra map supplies count and cbFunName to the later result
	 * handling.
	 */
	private AppJson appJson;
	/**
	 * One slot per image in the current upload run, filled in upload order and joined once the
	 * last URL arrives.
	 */
	private String[] imageUrls;
	/**
	 * Position of the image now uploading; -1 means no run is active. The compress callback moves
	 * it to 0, each successful upload advances it by one, and it returns to -1 when the run ends
	 * or an upload fails.
	 */
	int imageIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	protected boolean handleUrlOverride(WebView view, String url, AppJson appjson) {
        Logger.debug("mess", "" + appjson);
        // A null appjson skips all message handling and goes straight to the ptag and product
        // logic.
        if (appjson != null) {
            if (appjson.type == 907) {
                // Kept for initViews, which reads its count, and for the upload handler, which
                // reads cbFunName.
                appJson = appjson;
				initViews();
                return true;
            } else if (appjson.type == 908) {
                // Kept so the REQUEST_SCAN result can find the cbFunName callback.
                appJson = appjson;
                openScanCapture();

                return true;
            }

            // 处理普通APP消息 (before the router, which takes every 9xx type)
            if(appjson.type == 901){
                if(titleBar!=null) {
                    titleBar.setVisibility(View.GONE);
                }
                return true;
            }

            // 处理特殊APP消息

            if (AppJsonRouter.openUrl(context, url)) {
                // The router opened the URL natively, so the WebView does not navigate.
                return true;
            }

        }

        // 处理ptag
		String ptag = "";
		// Any exception here is only logged, and ptag keeps whatever value it had reached.
		try {
			Uri uri = Uri.parse(url);
			// getQueryParameter throws on opaque URIs such as mailto:, so those keep an empty
			// ptag.
			if (!uri.isOpaque()) {
				ptag = uri.getQueryParameter("ptag");
			}
			ptag = NetworkUtils.normalizePtag(ptag);
		} catch (Exception e) {
			Logger.debug("" + e);
		}
		if (!TextUtils.isEmpty(ptag)) {
			// %S upper-cases its argument and the first slot is empty, so a normalized ptag of
			// "a1b" becomes "OT.-IN.A1B".
			ReportTracker.getInstance().ptag = String.format("OT.%1$S-IN.%2$S", "", ptag);
		}

		// A product id in the URL opens the native product page instead of loading the link; the
		// WebView's current URL is recorded as the referrer first.
		String pId = UrlUtils.getProductId(url);
		if (!TextUtils.isEmpty(pId)) {
			ReportTracker.getInstance().updateRefer(view.getUrl());
			Intent intent = new Intent(context.getApplicationContext(), ProductDetailActivity.class);
			intent.putExtra("EXTRA_PID", pId);
			Logger.debug("----------------------------->>>>>report url:" + url);
			// Without a ptag the product link itself is reported as the page URL; with one, the
			// ptag travels to the product page instead.
			if (TextUtils.isEmpty(ptag)) {
				ReportTracker.getInstance().setPageUrl(url);
			} else {
				ptag = NetworkUtils.normalizePtag(ptag);
				intent.putExtra("EXTRA_PTAG", ptag);
			}
            // shopId is null when the URL has no such parameter and is passed on as is.
            String shopId = Uri.parse(url).getQueryParameter("shopId");
            intent.putExtra("EXTRA_SHOPID",shopId);
            context.startActivity(intent);
		} else {
            Logger.debug("mess","load....url:"+url);
			view.loadUrl(url);
		}
		// Every path returns true, so the WebView never follows a link on its own; loading happens
		// here through loadUrl.
		return true;
	}


	/**
	 * Opens login with ENTER_FROM_RESULT for the request code the base class asks for; the result
	 * reaches onActivityResult, which passes it to the superclass first.
	 */
	@Override
	protected void onActionRequested(int requestCode) {
		Intent intent = new Intent();
		intent.putExtra("ENTER_FLAG", "ENTER_FROM_RESULT");
		intent.setClass(context, LoginNewActivity.class);
		startActivityForResult(intent, requestCode);
	}

    /**
     * A share message's title, desc, image and content extras win; an empty title falls back to
     * the shown page title and an empty image to the bundled logo. Without a message, the page
     * title, a fixed description and shareUrl are used, with shareImageUrl or the logo as picture.
     */
    @Override
    protected void onShare(AppJson appJson, String shareImageUrl, String shareUrl) {
        Logger.debug("mess", "appJson:" + appJson);
        if (appJson != null) {
            Logger.debug("mess", "json:" + appJson + ",image:" + appJson.extra.get("image") + ",title:" + appJson.extra.get("title") + ",desc:" + appJson.extra.get("desc"));
            String shareTitle = appJson.extra.get("title");
            String image = appJson.extra.get("image");
            if (TextUtils.isEmpty(shareTitle)) {// 标题为空使用当前网页标题
				shareTitle = titleView.getText().toString();
            }
            if (TextUtils.isEmpty(image)) {// 图片为空使用默认本地图片
                ShareActivity.getInstance(this, this).myShare(shareTitle, appJson.extra.get("desc"),
						R.mipmap.ic_share_logo, appJson.extra.get("content"), false);
            } else {

				ShareActivity.getInstance(this, this).myShare(shareTitle, appJson.extra.get("desc"),
						appJson.extra.get("image"), appJson.extra.get("content"), false);
            }
        } else if (TextUtils.isEmpty(shareImageUrl)) {// 分享图片无
			ShareActivity.getInstance(this, this).myShare(titleView.getText().toString(), context.getString(R.string.share_content2),
					R.mipmap.ic_share_logo, shareUrl, false);
        } else {// 分享图片有
			ShareActivity.getInstance(this, this).myShare(titleView.getText().toString(), context.getString(R.string.share_content2),
					shareImageUrl, shareUrl, false);
        }
    }

    /**
     * Calls the page's JS function named cbFunname with the bean's results; scan text and joined
     * upload URLs both arrive this way.
     */
    public void onEvent(WebResultBean bean) {
        Logger.debug("---location---recevieced:"+bean.results);
		webView.callJsFunction(bean.cbFunname, bean == null ? new String[]{"error"} : bean.results);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass sees every result first, so its own request codes keep working.
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("requestCode = " + requestCode + "\n" + "resultCode = " + resultCode);


		// Both payment branches run only when data is non-null.
		if (data != null) {
			// Union pay reports a status string on any request code but CODE_OK: success notifies
			// PayManager, fail and cancel show a toast and notify failure, and other strings are
			// ignored.
			if (data.hasExtra(PayManager.PAY_RESULT_EVENT) && requestCode != PayManager.CODE_OK) {  // 银联
				String unionPayResult = data.getStringExtra(PayManager.PAY_RESULT_EVENT);
				Logger.warn("unionPayResult:" + unionPayResult);
				if (!TextUtils.isEmpty(unionPayResult)) {
					if (unionPayResult.equalsIgnoreCase(PayManager.STATUS_SUCCESS)) {
						Logger.debug("PayBean Event receive");
						PayManager.getInstance(context).notifySuccess();
					} else if (unionPayResult.equalsIgnoreCase(PayManager.STATUS_FAIL)) {
						ToastHelper.showWarningToast(context, getString(R.string.user_order_pay_union_error));
						PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_error));
					} else if (unionPayResult.equalsIgnoreCase(PayManager.STATUS_CANCEL)) {
						ToastHelper.showWarningToast(context, getString(R.string.user_order_pay_union_cancel));
						PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_cancel));
					}
				}
			}
			// Best pay uses request code CODE_OK, with resultCode CODE_UNKNOWN, RESULT_ONE or
			// RESULT_NONE meaning success, failure or cancel.
			if (requestCode == PayManager.CODE_OK && resultCode == PayManager.CODE_UNKNOWN) {   // 翼支付
				Logger.debug("bestPay Result success");
				PayManager.getInstance(context).notifySuccess();
			} else if (requestCode == PayManager.CODE_OK && resultCode == PayManager.RESULT_ONE) {
				ToastHelper.showToast(context, getString(R.string.user_order_pay_union_error));
				PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_error));
			} else if (requestCode == PayManager.CODE_OK && resultCode == PayManager.RESULT_NONE) {
				ToastHelper.showToast(context, getString(R.string.user_order_pay_union_cancel));
				PayManager.getInstance(context).notifyFailure(PayManager.FLAG_OFF, 0, getString(R.string.user_order_pay_union_cancel));
			}
		}

		if(REQUEST_CAMERA == requestCode){
			if(data != null) {

				// 手机是否装有SD卡
				String sdState = Environment.getExternalStorageState();
		        { // 保存照片，无SD卡时存内部存储
		            // 获取照片时间，作为照片名
		            String time = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + String.valueOf(System.currentTimeMillis()) + ".jpg";
		            // 获取照片bitmap
		            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		            // Photos go to a pintu folder on external storage when it is mounted,
		            // otherwise under the app's files directory; mkdirs creates the folder when
		            // missing.
		            File dir;
		            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // SD卡可用
		                dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pintu/");
		            } else {
		                dir = new File(context.getFilesDir().getAbsolutePath() + "/pintu/");
		            }
		            dir.mkdirs();
		            // 保存到SD卡
		            String name = dir.getPath() + File.separator + time;
		            // The file name is the formatted time plus the current millis and .jpg; hh is
		            // the 12-hour clock, so the millis keep two shots apart. A null bitmap still
		            // leaves an empty file at that path.
		            FileOutputStream fout = null;
		            try {
		                try {
							fout = new FileOutputStream(name);
							if (null != bitmap) {
							    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
		            } finally {
		                // fout stays null only if the file could not be opened; flush and close
		                // run even when compress throws.
		                if (null != fout) {
		                    try {
		                        fout.flush();
		                        fout.close();
		                    } catch (IOException e) {
		                        e.printStackTrace();
		                    }
		                }
		            }

					// One slot, matching the single saved photo handed to compressImages.
					imageUrls = new String[1];
					compressImages(new String[]{name});

		            // Only the saved file path is passed on, so the bitmap is released once
		            // written.
		            if (null != bitmap && !bitmap.isRecycled()) {
		                bitmap.recycle();
		            }
		        }
				
			} else {
				// No data means no photo came back, reported as a load failure.
				ToastHelper.showWarningToast(context, getString(R.string.user_comment_load_pic_failure));
			}
			

		}else if(REQUEST_PICK_PHOTOS == requestCode){
			if(data != null){
				// The picked paths decide the size of imageUrls, and the loading view stays until
				// the run ends or an upload fails.
				ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				imageUrls = new String[photos.size()];
				showLoading();
				compressImages(photos.toArray(new String[photos.size()]));
			}
		}else if(REQUEST_SCAN == requestCode){
			if(data != null){
				// Hands the scanned text to the callback named in the 908 message.
				onEvent(new WebResultBean(appJson.extra.get("cbFunName"), data.getStringExtra("result")));
			}
		}
	}


	/**
	 * Receives each upload result. With no extra, the single URL goes straight to the callback as
	 * ['url']. Otherwise the URL fills slot imageIndex, the index advances, and the next image is
	 * uploaded until the index reaches images.length. Example with three images: after the third
	 * success imageIndex is 3, so the callback gets ['u0','u1','u2'] and the index returns to -1.
	 */
	public void onEvent(BeanImageUpload bean) {

		if(bean != null) {
			if(bean.isSuccessCode()){
				if(bean.extra == null) {
					onEvent(new WebResultBean(appJson.extra.get("cbFunName"), "['" + bean.data.imgUrl + "']"));
				}else{
					imageUrls[imageIndex++] = bean.data.imgUrl;
					String[] images = (String[])bean.extra;
					if(imageIndex >= images.length) {
						StringBuilder sb = new StringBuilder();
						sb.append("[");
						for (int i = 0; i < imageUrls.length; i++) {
							// An empty URL stops here with no callback, leaving imageIndex and the
							// loading view unchanged.
							if(TextUtils.isEmpty(imageUrls[i]))
								return;

							sb.append("'").append(imageUrls[i]).append("'");
							if(i < imageUrls.length - 1){
								sb.append(",");
							}
						}
						sb.append("]");
						Logger.debug("----------------->>>>"+sb.toString());

						imageIndex =-1;
						onEvent(new WebResultBean(appJson.extra.get("cbFunName"), sb.toString()));

						hideLoading();
					}else{
						uploadImage(images);
					}
				}

			}else{
				// A failed upload resets imageIndex, and the remaining images are not uploaded.
				imageIndex = -1;
				hideLoading();
				ToastHelper.showWarningToast(context, getString(R.string.share_more_pic_save_no));
			}
		}
	}


	/**
	 * The stored message's count extra must be a decimal integer string, or Integer.valueOf
	 * throws; the dialog offers camera or album under the two request codes.
	 */
	public void initViews() {
		int count = Integer.valueOf(appJson.extra.get("count")).intValue();
        PhotoSelectHelper.showPhotoSourceDialog ( this , count,REQUEST_CAMERA
				, REQUEST_PICK_PHOTOS);
	}

	/**
	 * The scanner's text comes back under REQUEST_SCAN in its result extra.
	 */
	public void openScanCapture(){
		Intent intent = new Intent(context, ScanCodeCaptureActivity.class);

		intent.putExtra("ENTER_ACTION", "ENTER_FROM_AFTER_SALES");
		startActivityForResult(intent, REQUEST_SCAN);

	}

	/**
	 * Uploads only the entry at imageIndex, so imageIndex must already point into images.
	 */
	public void uploadImage(String... images){
		Logger.debug("------------------>>>"+images[imageIndex].length()/8);
		ImageUploader.getInstance().upload(images[imageIndex],"",images);
	}

	/**
	 * Compresses every path asynchronously; the callback gets the encoded images, moves imageIndex
	 * from -1 to 0 and starts the first upload.
	 */
	public void compressImages(String... reportPaths){

		CameraUtil.compressAllAsync(new CameraUtil.MultiCompressCallback() {
			@Override
			public void onImagesCompressed(String... base64Strs) {
				imageIndex++;
				uploadImage(base64Strs);

			}




		}, reportPaths);
	}


}
