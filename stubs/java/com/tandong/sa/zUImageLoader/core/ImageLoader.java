// Stand-in for com.tandong.sa.zUImageLoader.core.ImageLoader (SmartAndroid's copy of Universal Image Loader);
// hands on to the one com.nostra13.universalimageloader ImageLoader, which must be init()ed once (MyApplication).
package com.tandong.sa.zUImageLoader.core;

import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private final com.nostra13.universalimageloader.core.ImageLoader loader =
            com.nostra13.universalimageloader.core.ImageLoader.getInstance();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void init(ImageLoaderConfiguration configuration) {
        loader.init(configuration.configuration);
    }

    public void displayImage(String uri, ImageView imageView) {
        loader.displayImage(uri, imageView);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        loader.displayImage(uri, imageView, options == null ? null : options.options);
    }
}
