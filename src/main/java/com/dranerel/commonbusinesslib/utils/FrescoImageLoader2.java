/*
 * Loads images into Fresco SimpleDraweeViews. String URLs ending in ".gif" go through a controller
 * with animation autoplay. Other URIs are loaded in one of two ways. `loadImageUri` and
 * `loadThumbnailUri` use a controller whose listener sets the view's aspect ratio to the final
 * image's ratio; the thumbnail variant also adds 100x100 resize options. `displayUri` and
 * `displayImage` call `setImageURI` directly and leave the view's size alone. Every controller is
 * built with the view's current controller passed as the old one. Further helpers pick a random
 * placeholder colour from a resource array and pause or resume the app-wide image pipeline.
 */
package com.dranerel.commonbusinesslib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.dranerel.commonbusinesslib.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Random;

public class FrescoImageLoader2 {
    private static final String LOG_TAG = FrescoImageLoader2.class.getSimpleName();

    /**
     * Only static helpers live here; the private constructor blocks instances.
     */
    private FrescoImageLoader2() {
    }

    public static void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        if (simpleDraweeView == null) return;
        // A null URL becomes "", which does not end in ".gif" and is parsed as an empty Uri. The
        // ".gif" test is case-sensitive and literal, so ".GIF" or "x.gif?v=1" take the
        // static-image path.
        if (url == null) url = "";
        if (url.endsWith(".gif")) {
            loadGif(simpleDraweeView, url);
        } else {
            loadImageUri(simpleDraweeView, Uri.parse(url));
        }
    }

    /**加载普通图片**/

    public static void loadImageUri(final SimpleDraweeView simpleDraweeView, Uri uri) {
        if (uri == null || simpleDraweeView == null) return;
        BasePostprocessor basePostprocessor = new BasePostprocessor() {
            @Override
            public String getName() { //unique key
                return super.getName();
            }

            @Override
            public void process(Bitmap bitmap) { //process Bitmap
                super.process(bitmap);
            }
        };
        // No resize options are set on this request, so the image is requested at its own size.
        ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        ControllerListener mControllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                // The listener receives `Object`, which is cast to `ImageInfo` so its width and
                // height can be read.
                updateAspectRatio(id, (ImageInfo) imageInfo, anim);
            }

            public void updateAspectRatio(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo != null) {
                    // Width divided by height gives the view's aspect ratio, e.g. an 800x400 image
                    // gives 2.0. A height of 0 yields Infinity or NaN through float division
                    // rather than an exception.
                    float radio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                    simpleDraweeView.setAspectRatio(radio);
                }
            }
        };
        // The listener, the request, autoplay of animated images and the view's previous
        // controller are set on one builder. Passing the old controller lets Fresco reuse it for
        // the same view.
        PipelineDraweeControllerBuilder mDraweeControllerBuilder = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setControllerListener(mControllerListener)).setImageRequest(mImageRequest).setAutoPlayAnimations(true).setOldController(simpleDraweeView.getController());
        DraweeController mDraweeController = mDraweeControllerBuilder.build();
        GenericDraweeHierarchyBuilder mGenericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(simpleDraweeView.getResources());
        // The new controller is attached here; from then on the listener updates the aspect ratio
        // once the final image is set.
        simpleDraweeView.setController(mDraweeController);
    }


    /**加载缩略图**/

    public static void loadThumbnailUri(final SimpleDraweeView simpleDraweeView, Uri uri) {
        if (uri == null || simpleDraweeView == null) return;
        BasePostprocessor basePostprocessor = new BasePostprocessor() {
            @Override
            public String getName() { //unique key
                return super.getName();
            }

            @Override
            public void process(Bitmap bitmap) { //process Bitmap
                super.process(bitmap);
            }
        };
        // The only difference from `loadImageUri` is the 100x100 `ResizeOptions` on the request.
        ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(100, 100)).build();
        ControllerListener mControllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                updateAspectRatio(id, (ImageInfo) imageInfo, anim);
            }

            public void updateAspectRatio(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo != null) {
                    float radio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                    simpleDraweeView.setAspectRatio(radio);
                }
            }
        };
        PipelineDraweeControllerBuilder mDraweeControllerBuilder = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setControllerListener(mControllerListener)).setImageRequest(mImageRequest).setAutoPlayAnimations(true).setOldController(simpleDraweeView.getController());
        DraweeController mDraweeController = mDraweeControllerBuilder.build();
        GenericDraweeHierarchyBuilder mGenericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(simpleDraweeView.getResources());
        simpleDraweeView.setController(mDraweeController);
    }

    public static void displayUri(SimpleDraweeView simpleDraweeView, Uri uri) {
        if (uri == null || simpleDraweeView == null) return;
        // There is no controller listener here, so the view keeps its layout size rather than the
        // image's ratio.
        simpleDraweeView.setImageURI(uri);
    }

    public static void displayImage(SimpleDraweeView simpleDraweeView, String url) {
        if (simpleDraweeView == null) return;
        if (url == null) url = "";
        // URLs are routed to the GIF path the same way as in `loadImage`, but other URLs skip the
        // aspect-ratio listener.
        if (url.endsWith(".gif")) {
            loadGif(simpleDraweeView, url);
        } else {
            simpleDraweeView.setImageURI(Uri.parse(url));
        }
    }

    private static void loadGif(SimpleDraweeView simpleDraweeView, String url) {
        loadGifUri(simpleDraweeView, Uri.parse(url));
    }

    private static void loadGifUri(SimpleDraweeView simpleDraweeView, Uri uri) {
        // GIFs are set by URI with autoplay and no listener, so their aspect ratio is not applied
        // to the view.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(simpleDraweeView.getController()).setAutoPlayAnimations(true);
        DraweeController controller = builder.build();
        simpleDraweeView.setController(controller);
    }

    public static void setPlaceholderColor(SimpleDraweeView iv) {
        // One colour is picked at random from `R.array.replace_color`. An empty array makes
        // `nextInt` throw IllegalArgumentException.
        int[] colors = iv.getResources().getIntArray(R.array.replace_color);
        int randomIndex = new Random().nextInt(colors.length);
        ColorDrawable background = new ColorDrawable(colors[randomIndex]);
        // Create a LayerDrawable instance with this color and set the defaultImage
        Drawable[] array = {background};
        LayerDrawable defaultImage = new LayerDrawable(array);
        int width = iv.getWidth();
        int height = iv.getHeight();
        int left = iv.getLeft();
        int top = iv.getTop();
        int right = iv.getRight();
        int bottom = iv.getBottom();
        // A zero inset on the single layer makes the colour fill the drawable's whole bounds.
        defaultImage.setLayerInset(0, 0, 0, 0, 0);
        // The placeholder is set on the view's hierarchy and is shown until an image is displayed.
        iv.getHierarchy().setPlaceholderImage(defaultImage);
    }

    public static void pauseLoading() {
        // Pausing acts on the single shared pipeline, so it affects every view. Pair each call
        // with `resumeLoading`.
        Fresco.getImagePipeline().pause();
    }

    public static void resumeLoading() {
        Fresco.getImagePipeline().resume();
    }

}
