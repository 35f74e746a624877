package com.ralnelin.pelrirex.multimedia;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes a scaled bitmap from a file off the UI thread, caches it and
 * shows it in the given ImageView.
 */
public class BitMapAsync extends AsyncTask<Integer, Void, Bitmap> {

    final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    ImageCache cache = new ImageCache();
     String path;
    ImageProcessor imageProcessor;
    /**
     * The view is held weakly so a pending task does not keep a closed screen alive. onPostExecute
     * does nothing if the view has been collected.
     */
    private final WeakReference<ImageView> imageViewReference;
    private int data = 0;


    public BitMapAsync(ImageView imageView,String path) {

        imageViewReference = new WeakReference<ImageView>(imageView);
        this.path=path;
        imageProcessor = new ImageProcessor();
        cache = new ImageCache();
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        // Only the first parameter is read. Calling execute with no arguments throws here.
        data = params[0];
        Bitmap bitmap = imageProcessor.decodedBitmapFromFile(path);
        // A file that could not be decoded gives no bitmap, and the cache takes no null.
        if (bitmap != null) cache.addBitmapToMemoryCache(path,bitmap);
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        if (imageViewReference != null && bitmap != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }
}
