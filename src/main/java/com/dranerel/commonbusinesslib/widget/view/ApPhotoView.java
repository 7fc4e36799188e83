/*
 * Asks Fresco's image pipeline for a decoded image, copies its bitmap on the delivering thread,
 * and posts the copy to the main thread to show it in the PhotoView. currentSource marks the
 * latest request, so a result from an earlier setImageUri call that arrives late is dropped.
 */
package com.dranerel.commonbusinesslib.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import uk.co.senab.photoview.PhotoView;

/** A zoomable photo whose image Fresco fetches from a URL. */
public class ApPhotoView extends PhotoView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataSource<CloseableReference<CloseableImage>> currentSource;

    public ApPhotoView(Context context) {
        super(context);
    }

    public ApPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fetches the image at uri and shows it once it arrives. */
    public void setImageUri(String uri) {
        // A null uri leaves the shown image and the latest request as they are.
        if (uri == null) return;
        ImageRequest request = ImageRequest.fromUri(Uri.parse(uri));
        final DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline().fetchDecodedImage(request, getContext());
        currentSource = source;
        // CallerThreadExecutor runs the subscriber on whatever thread delivers the result, which
        // is why the bitmap is shown through mainHandler.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {
                if (bitmap == null) return;
                // The pipeline recycles its bitmap after this call, so a copy is shown.
                final Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later setImageUri makes this result stale: load A, then B, and if A
                        // arrives last it is not shown.
                        if (source != currentSource) return;
                        setImageBitmap(copy);
                    }
                });
            }

            // A failed fetch keeps whatever image is already shown.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }
}
