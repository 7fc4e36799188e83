/*
 * Full-screen photo viewer: it reads a Parcelable PhotoList (url list plus start index) from the
 * intent and shows it in a ViewPager through PhotoPagerAdapter. An IndicatorView follows the
 * selected page. Each page is an ApPhotoView built when the pager asks for it, and tapping a photo
 * or the back button closes the screen.
 */
package com.dranerel.commonbusinesslib.base.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dranerel.commonbusinesslib.AppResources;
import com.dranerel.commonbusinesslib.widget.view.ApPhotoView;
import com.dranerel.commonbusinesslib.widget.view.HackyViewPager;
import com.dranerel.commonbusinesslib.widget.view.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends ApActivity implements ViewPager.OnPageChangeListener {

    /**
     * Key for the PhotoList extra; without it the pager gets no adapter and nothing is shown.
     */
    public static final String PHOTO_EXTRA = "EXTRA_PHOTO";
    private static final String SHARE_FROM_FLAG = "FROM_SHARE_MORE_PIC";

    private ViewPager viewPager;
    private IndicatorView indicator;

    /**
     * The adapter reads this field on every call, so getCount and page urls follow whatever list
     * it currently holds.
     */
    public List<String> photoUrls = new ArrayList<String>();
    public int currentIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.CommonLayoutRes.photo_pager_activity);

        photoUrls = new ArrayList<String>();

        // Found as a HackyViewPager but kept through the plain ViewPager type.
        viewPager = (HackyViewPager) findViewById(AppResources.id.view_pager);
        indicator = (IndicatorView) findViewById(AppResources.id.indicatorView);

        findViewById(AppResources.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent().hasExtra(SHARE_FROM_FLAG)) {
            if (SHARE_FROM_FLAG.equals(getIntent().getStringExtra(SHARE_FROM_FLAG))) {


            }
        }

        if (getIntent().hasExtra(PHOTO_EXTRA)) {
            // Rebuilt through PhotoList.CREATOR.
            PhotoList list = getIntent().getParcelableExtra(PHOTO_EXTRA);
            showPhotos(list);
        }
    }

    public void showPhotos(PhotoList bean) {
        // bean must be non-null; the list is assigned by reference, so the activity and the
        // PhotoList share it.
        photoUrls = bean.urls;
        currentIndex = bean.index;

        viewPager.setAdapter(new PhotoPagerAdapter());
        // Example: 5 urls with index 2 give 5 dots, and the pager opens on the third photo; the
        // listener is added before setCurrentItem so that move can reach onPageSelected.
        indicator.setIndicatorCount(photoUrls.size());
        viewPager.addOnPageChangeListener(this);

        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted dot equal to the pager position.
        indicator.selectIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class PhotoPagerAdapter extends PagerAdapter {


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The created view itself is the page key, which is why isViewFromObject compares
            // identity and destroyItem removes it directly.
            return createPhotoView(container, position);
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        public View createPhotoView(ViewGroup container, int position) {
            ApPhotoView photoiew = new ApPhotoView(container.getContext());
            photoiew.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Position is the index into photoUrls, in the range 0 to getCount() - 1.
            photoiew.setImageUri(photoUrls.get(position));

            photoiew.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // A tap anywhere on the photo closes the viewer.
                    finish();
                }
            });

            container.addView(photoiew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoiew;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Carries the urls and start index between activities; writeToParcel and the Parcel
     * constructor must keep the same order, index first and then urls.
     */
    public static class PhotoList implements Parcelable {

        public List<String> urls = new ArrayList<String>();
        public int index;

        public PhotoList() {
        }

        public PhotoList(Parcel parcel) {
            index = parcel.readInt();
            // readList appends to the empty list created by the field initialiser.
            parcel.readList(urls, String.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            // No file descriptors or other special objects are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(index);
            dest.writeList(urls);
        }

        public static final Creator<PhotoList> CREATOR = new Creator<PhotoList>() {

            @Override
            public PhotoList createFromParcel(Parcel parcel) {
                return new PhotoList(parcel);
            }

            @Override
            public PhotoList[] newArray(int size) {
                return new PhotoList[size];
            }
        };
    }

}
