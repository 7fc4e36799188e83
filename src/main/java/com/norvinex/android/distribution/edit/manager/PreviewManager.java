/*
 * Writes a preview HTML page into the app cache directory and holds edit state shared between
 * screens. startBuild deletes any old preview.html, then appends the preview_top.html asset, the
 * given content and the preview_bottom.html asset in that order, and returns the file path.
 * writeString and writeFile both append to targetFile, which only startBuild sets, so they must be
 * called after it. The single instance from i() also keeps the edit list, quote flag and eid that
 * callers set.
 */
package com.norvinex.android.distribution.edit.manager;

import android.content.Context;

import com.norvinex.lib.base.utils.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import org.json.JSONObject;

public class PreviewManager {
	private static PreviewManager sPreviewManager;
	private Context mContext;
	private boolean isQuote = false;
	private List<JSONObject> mEditList;
	private String mEid;

	public PreviewManager(Context ctx) {
		this.mContext = ctx;
	}

	/**
	 * The first caller's context is reduced to the application context, so the shared instance
	 * holds no activity.
	 */
	public static synchronized PreviewManager i(Context ctx){
		if(sPreviewManager == null)
			sPreviewManager = new PreviewManager(ctx.getApplicationContext());
		return sPreviewManager;
	}

	public boolean isQuote() {
		return isQuote;
	}

	public void setIsQuote(boolean isQuote) {
		this.isQuote = isQuote;
	}


	public List<JSONObject> getEditList() {
		return mEditList;
	}

	public void setEditList(List<JSONObject> editList) {
		this.mEditList = editList;
	}

	public String startBuild(String content){

		targetFile = new File(getDir(), "preview.html");
		if(targetFile.exists()) targetFile.delete();

		targetFile = new File(getDir(), "preview.html");

		writeFile("preview_top.html");
		writeString(content);
		LogUtil.e("content = " + content);
		writeFile("preview_bottom.html");

		return targetFile.getPath();
	}

	private File getDir() {
		return mContext.getCacheDir();
	}

	private File targetFile;

	public void writeString(String string){
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(targetFile, true)));
			out.write(string);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void writeFile(String name) {
		try {
			InputStream inputStream = mContext.getAssets().open(name);

			byte[] buffer = new byte[1024];
			int len = 0;

			// Opens in append mode so each asset lands after what is already written.
			FileOutputStream fileOutputStream = new FileOutputStream(targetFile, true);

			while ((len = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, len);
			}
			fileOutputStream.close();
			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEid(String eid) {
		this.mEid = eid;
	}

	public String getEid() {
		return mEid;
	}
}
