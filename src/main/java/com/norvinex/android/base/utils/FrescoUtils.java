/*
 * Loads images into SimpleDraweeView instances through Fresco. The autoScale family builds an
 * ImageRequest and a controller whose listener, once the final image is set, makes the view's
 * aspect ratio match the image's width over height. Each variant reuses the view's current
 * controller and starts loading by setting the new one; autoScaleGif also turns on animation
 * autoplay, and autoScaleAddTag attaches a postprocessor that draws a watermark bitmap over the
 * image. The String overloads skip null or empty input and delegate to the Uri overloads. setUri
 * loads without resizing, and setReplaceColor sets a random placeholder colour taken from a
 * resource array.
 */
package com.norvinex.android.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvinex.android.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import java.util.Random;

public class FrescoUtils {
    private static final String TAG = FrescoUtils.class.getSimpleName();

    /**
     * Private constructor: the class offers only static helpers.
     */
    private FrescoUtils() {

    }

    /**
     * 自动根据长宽比例加载
     *
     * @param simpleDraweeView
     * @param uri
     */
    public static void autoScale(final SimpleDraweeView simpleDraweeView, String uri) {
        // Null or empty strings and a null view are ignored without error.
        if (!TextUtils.isEmpty(uri) && simpleDraweeView != null) {
            autoScale(simpleDraweeView, Uri.parse(uri));
        }
    }

    public static void autoScale(final SimpleDraweeView simpleDraweeView, final Uri uri) {
        // Null inputs are ignored, so calling this with nothing to load leaves the view unchanged.
        if (uri != null && simpleDraweeView != null) {
            Postprocessor postprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return super.getName();
                }

                @Override
                public void process(Bitmap bitmap) {
                    super.process(bitmap);
                }
            };
            ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
            ControllerListener mControllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo != null) {
                        // Width is cast to float before dividing, so an 800x400 image gives a
                        // ratio of 2.0 rather than an integer result, and the view's height
                        // becomes half its width.
                        float radio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                        simpleDraweeView.setAspectRatio(radio);
                    }
                }
            };
            // Passing the old controller lets Fresco reuse it, which matters when views are
            // recycled in lists.
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(mControllerListener)
                    .setImageRequest(mImageRequest)
                    .setOldController(simpleDraweeView.getController())
                    .build();

            GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(simpleDraweeView.getResources());
            // Setting the controller is what starts the request; the listener then runs when the
            // final image arrives.
            simpleDraweeView.setController(mDraweeController);
        }
    }

    /**
     * Same as autoScale, but animated images such as GIFs start playing as soon as they are ready.
     */
    public static void autoScaleGif(final SimpleDraweeView simpleDraweeView, final Uri uri) {
        if (uri != null && simpleDraweeView != null) {
            Postprocessor postprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return super.getName();
                }

                @Override
                public void process(Bitmap bitmap) {
                    super.process(bitmap);
                }
            };
            ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .build();
            ControllerListener mControllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo != null) {
                        float radio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                        simpleDraweeView.setAspectRatio(radio);
                    }
                }
            };
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(mControllerListener)
                    .setImageRequest(mImageRequest)
                    .setAutoPlayAnimations(true)
                    .setOldController(simpleDraweeView.getController())
                    .build();

            GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(simpleDraweeView.getResources());
            simpleDraweeView.setController(mDraweeController);
        }
    }

    /**
     * 图片扩展后打上水印
     *
     * @param simpleDraweeView
     */

    public static void autoScaleAddTag(final SimpleDraweeView simpleDraweeView, String uri) {
        if (!TextUtils.isEmpty(uri) && simpleDraweeView != null) {
            autoScaleAddTag(simpleDraweeView, Uri.parse(uri));
        }
    }

    /**
     * Only this variant attaches its postprocessor to the request, so only here is the decoded
     * bitmap changed before display.
     */
    public static void autoScaleAddTag(final SimpleDraweeView simpleDraweeView, final Uri uri) {
        if (uri != null && simpleDraweeView != null) {
            Postprocessor postprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return super.getName();
                }

                @Override
                public void process(Bitmap bitmap) {
                    // The watermark resource is decoded again each time an image is processed.
                    Bitmap iconBit = BitmapFactory.decodeResource(simpleDraweeView.getResources(), R.mipmap.logo_watermark);
                    // The 60, 60 arguments are the watermark's top-left offset in pixels, not its
                    // size.
                    Bitmap mBitmap = addMarkToImageMap(bitmap, iconBit, 60, 60);
                    super.process(mBitmap);
                }
            };
            ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(postprocessor)
                    .build();
            ControllerListener mControllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                    if (imageInfo != null) {
                        float radio = (float) imageInfo.getWidth() / (float) imageInfo.getHeight();
                        simpleDraweeView.setAspectRatio(radio);
                    }
                }
            };
            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(mControllerListener)
                    .setImageRequest(mImageRequest)
                    .setOldController(simpleDraweeView.getController())
                    .build();

            GenericDraweeHierarchyBuilder genericDraweeHierarchyBuilder = new GenericDraweeHierarchyBuilder(simpleDraweeView.getResources());
            simpleDraweeView.setController(mDraweeController);
        }
    }

    /**
     * Draws mark onto map with its top-left corner at (width, height). A mutable map is drawn on
     * in place and returned; an immutable one is first copied as a mutable RGB_565 bitmap, which
     * drops alpha, and that copy is returned.
     */
    private static Bitmap addMarkToImageMap(Bitmap map, Bitmap mark, int width, int height) {
        Paint paint = new Paint();
        Bitmap newBitMap = map;
        if (!map.isMutable()) {
            newBitMap = map.copy(Bitmap.Config.RGB_565, true);
        }
        Canvas canvas = new Canvas(newBitMap);
        canvas.drawBitmap(mark, width, height, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return newBitMap;
    }

    /**
     * Plain load with no aspect-ratio change; null arguments are ignored.
     */
    public static void setUri(SimpleDraweeView simpleDraweeView, Uri uri) {
        if (uri != null && simpleDraweeView != null) {
            simpleDraweeView.setImageURI(uri);
        }
    }

    /**
     * Unlike the String overload of autoScale, this rejects only null, so an empty string is still
     * parsed and passed on.
     */
    public static void setUri(SimpleDraweeView simpleDraweeView, String uri) {
        if (uri != null && simpleDraweeView != null) {
            simpleDraweeView.setImageURI(Uri.parse(uri));
        }
    }


    /**
     * Picks a random index in [0, length), e.g. 0 to 4 for a five-colour array; an empty array
     * makes nextInt throw IllegalArgumentException. The colour fills the view until its image
     * loads.
     */
    public static void setReplaceColor(SimpleDraweeView simpleDraweeView) {
        int[] arrays = simpleDraweeView.getResources().getIntArray(R.array.replace_color);
        int index = new Random().nextInt(arrays.length);
        ColorDrawable colorDrawable = new ColorDrawable(arrays[index]);
        simpleDraweeView.getHierarchy().setPlaceholderImage(colorDrawable);
    }

}
