/*
 * A LinearLayout base for screen parts: it inflates a layout into itself, passes loading messages
 * to the activity it was built with, offers empty lifecycle hooks for subclasses to override, and
 * reports a page name taken from a string resource named after the concrete subclass.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dranerel.commonbusinesslib.base.activity.ApActivity;
import com.dranerel.commonbusinesslib.utils.UserPrefs;
import com.dranerel.lib.report.tracker.ReportTracker;

public class ApView extends LinearLayout {
  private View contentView;
  public Context context;

  public ApView(Context context) {
    this(context, null);
  }

  public ApView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public void setContentView(int layoutId) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With this view as the non-null root, the layout's views are added as children here, and
    // inflate returns this view itself, not the layout's top view.
    contentView = inflater.inflate(layoutId, this);
  }

  public ApActivity getActivity() {
    // The context given to the constructor must be an ApActivity, or this cast throws
    // ClassCastException.
    return (ApActivity) context;
  }

  /**
   * 显示Loading提示信息
   *
   * @param str 提示信息（可空）
   */

  public void showMessage(String str) {
    if (context != null) {
      getActivity().showLoadingMessage(str);
    }
  }

  /**
   * 隐藏Loading提示
   */
  public void hideMessage() {
    if (context != null) {
      getActivity().hideLoading();
    }
  }

  /**
   * These hooks do nothing here; subclasses override the ones they need.
   */
  public void onResume(){

  }

  public void onPause(){

  }

  public void onStart(){

  }

  public void onStop(){

  }

  public void onDestroy(){

  }
  public void onActivityResult(int requestCode ,int resultCode,Intent data){
  }

  public String getPAGE() {
    // For example, a subclass named HomeView returns the text of the string resource named
    // HomeView, or the plain text "HomeView" when there is no such resource and the lookup returns
    // 0.
    int id = context.getResources().getIdentifier(getClass().getSimpleName(), "string", context.getPackageName());
    return id == 0 ? getClass().getSimpleName() : context.getString(id);
  }

  public void reportPage(){
    // The same page name is reported first and then passed to updateRefer.
    ReportTracker.getInstance().reportPage("", "", getPAGE(), "", "", UserPrefs.getUin());
    ReportTracker.getInstance().updateRefer(getPAGE());
  }

}
