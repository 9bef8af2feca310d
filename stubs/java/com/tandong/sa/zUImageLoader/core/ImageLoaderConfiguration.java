// Stand-in for com.tandong.sa.zUImageLoader.core.ImageLoaderConfiguration (SmartAndroid's copy of Universal Image Loader);
// wraps com.nostra13.universalimageloader.core.ImageLoaderConfiguration.
package com.tandong.sa.zUImageLoader.core;

import android.content.Context;

public class ImageLoaderConfiguration {
    final com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration;

    private ImageLoaderConfiguration(com.nostra13.universalimageloader.core.ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static ImageLoaderConfiguration createDefault(Context context) {
        return new ImageLoaderConfiguration(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(context));
    }
}
