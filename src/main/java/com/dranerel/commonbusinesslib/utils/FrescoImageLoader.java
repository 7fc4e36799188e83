/*
 * Adapts the gallery picker's ImageLoader to Fresco. For each request, displayImage builds a new
 * DraweeHolder with placeholder, failure and progress images, and loads the local file at the
 * given size into it. It also wires the view's draw, verify, attach and detach callbacks to that
 * holder. On each draw the view takes whatever top-level drawable the holder's hierarchy exposes,
 * and falls back to the placeholder resource when there is none.
 */
package com.dranerel.commonbusinesslib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.dranerel.commonbusinesslib.AppResources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

public class FrescoImageLoader implements ImageLoader {

    /**
     * Fresco is initialized when the loader is built, so an instance must exist before
     * displayImage calls Fresco.newDraweeControllerBuilder.
     */
    public FrescoImageLoader(Context context) {
        Fresco.initialize(context);
    }

    @Override
    public void displayImage(Activity activity, Context context, String path, final GalleryImageView imageView, int width, int height) {

        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(300)
                .setPlaceholderImage(AppResources.DrawableRes.gallery_pick_photo)
                .setFailureImage(AppResources.DrawableRes.gallery_pick_photo)
                .setProgressBarImage(new ProgressBarDrawable())
                .build();
        // A new holder is made on each call and captured by the listener and controller below.
        final DraweeHolder<GenericDraweeHierarchy> draweeHolder = DraweeHolder.create(hierarchy, context);
        imageView.setOnImageViewListener(new GalleryImageView.OnImageViewListener() {
            @Override
            public void onDraw(Canvas canvas) {
                Drawable drawable = draweeHolder.getHierarchy().getTopLevelDrawable();
                if (drawable == null) {
                    imageView.setImageResource(AppResources.DrawableRes.gallery_pick_photo);
                } else {
                    imageView.setImageDrawable(drawable);
                }
            }

            @Override
            public boolean verifyDrawable(Drawable dr) {
                // Tells the view which drawable belongs to it, so invalidations from the
                // hierarchy's top-level drawable reach the view.
                return dr == draweeHolder.getHierarchy().getTopLevelDrawable();
            }

            @Override
            public void onDetach() {
                draweeHolder.onDetach();
            }

            @Override
            public void onAttach() {
                draweeHolder.onAttach();
            }
        });

        // path is treated as a local filesystem path under the file scheme.
        Uri uri = new Uri.Builder()
                .scheme("file")
                .path(path)
                .build();
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(draweeHolder.getController())
                .setImageRequest(imageRequest)
                .build();
        draweeHolder.setController(controller);

    }

    @Override
    public void clearMemoryCache() {

    }
}
