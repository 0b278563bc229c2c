// Stand-in for xUtils 2 BitmapUtils: displays an image URL in an ImageView through Universal Image Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {
    private final Context context;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /**
     * Hands the image to Universal Image Loader, set up with defaults on first use, rather than
     * xUtils' own bitmap loader and caches.
     */
    public void display(ImageView container, String uri) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(loadFailedImage).showImageForEmptyUri(loadFailedImage)
                .cacheInMemory(true).cacheOnDisk(true).build();
        loader.displayImage(uri, container, options);
    }
}
