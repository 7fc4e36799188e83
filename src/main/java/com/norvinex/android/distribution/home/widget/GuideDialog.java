/*
 * Shows a full-screen guide as a pager of three image pages followed by a blank page, with an
 * indicator of dots that tracks only the image pages. Reaching the blank page hides the indicator,
 * and if the user is still on it one second later the dialog closes. Tapping the third or the
 * blank page also closes it. Both exits first call isAct, which compares the current time with a
 * fixed window, and show a RedPacketDialog only inside that window. The adapter and the indicator
 * both size themselves from mImages, so its length sets the page count and the dot count.
 */
package com.norvinex.android.distribution.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvinex.android.R;
import com.norvinex.android.base.widget.IndicatorView;
import com.norvinex.android.base.widget.RedPacketDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GuideDialog extends DialogFragment {
	
	private View mView;
	
	/**
	 * isAct parses both bounds in the device's default time zone; the start is inclusive and the
	 * end exclusive.
	 */
	private static final String ACT_TIME_START = "2016-04-29 00:00:00";
	private static final String ACT_TIME_END = "2016-05-04 00:00:00";
	
	
	private ViewPager guildVP;
	
	private IndicatorView indicatorView;
	
	/**
	 * Page drawables in order; the final entry is a marker value that instantiateItem checks so
	 * that page shows no image. Four entries give four pages and, through length minus one, three
	 * indicator dots.
	 */
	private int[] mImages = {R.mipmap.ic_home_guild1, R.mipmap.ic_home_guild2, R.mipmap.ic_home_guild3,-10086};
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog); 
    }  

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	mView = inflater.inflate(R.layout.guide_dialog, container, false);
    	initView();
        return mView;
    }

    private void initView(){
    	guildVP = (ViewPager) mView.findViewById(R.id.view_pager);
    	// Positions 0 to 2 are image pages and move the indicator; position 3 is the blank page
    	// and schedules the delayed close instead.
    	guildVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				if(position<3){
					indicatorView.updatePosition(position);
					indicatorView.setVisibility(View.VISIBLE);
				}else{
					indicatorView.setVisibility(View.GONE);
					guildVP.postDelayed(new Runnable(){
						@Override
						public void run() {
							// Re-reads the current page after the delay, so swiping back within
							// that second cancels the close.
							if(guildVP.getCurrentItem() == 3){
								if(isAct()){
									RedPacketDialog redPacketDialog = new RedPacketDialog(getActivity());
									redPacketDialog.show();
								}
       							dismiss();
							}
						}
					},1000);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		guildVP.setAdapter(new GuideAdapter(getActivity()));
		indicatorView = (IndicatorView) mView.findViewById(R.id.indicatorView);
		// One dot per image page, leaving out the trailing blank page.
		indicatorView.initView(mImages.length-1);
    }
    
    
    /**
     * Returns true only when now is at or after the start and before the end; if either bound
     * fails to parse, the stack trace is printed and false is returned.
     */
    public boolean isAct(){
    	boolean isAct = false;
    	long nowTiem = System.currentTimeMillis();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String start = ACT_TIME_START;
		String end = ACT_TIME_END;
		try {
			Date d1 = sdf.parse(start);
			Date d2 = sdf.parse(end);
			long start_time = d1.getTime();
			long end_time = d2.getTime();
			
			if(nowTiem >= start_time && nowTiem < end_time){
				isAct = true;
			}else{
				isAct =  false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return isAct;
    }
    

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public class GuideAdapter extends PagerAdapter {

        private Context mContext;

        public GuideAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
        	SimpleDraweeView image = new SimpleDraweeView(mContext);
        	if(mImages[position] != -10086){
        		image.setImageURI(Uri.parse("res:///"+mImages[position]));
        	}
        	image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Positions 2 and 3, the last image page and the blank page, close the guide
					// on tap, first showing the red packet when isAct holds; taps on the first two
					// pages do nothing. The cast holds because the adapter is built with
					// getActivity().
					if(position > 1){
						if(isAct()){
							RedPacketDialog redPacketDialog = new RedPacketDialog((Activity) mContext);
							redPacketDialog.show();
						}
       					dismiss();
					}
				}
			});
            collection.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return mImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    
}
