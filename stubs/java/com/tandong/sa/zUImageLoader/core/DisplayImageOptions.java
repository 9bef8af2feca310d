// Stand-in for com.tandong.sa.zUImageLoader.core.DisplayImageOptions (SmartAndroid's copy of Universal Image Loader);
// wraps com.nostra13.universalimageloader.core.DisplayImageOptions.
package com.tandong.sa.zUImageLoader.core;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class DisplayImageOptions {
    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * Only displayer() is offered here; the Universal Image Loader builder also sets caching and
     * placeholder images.
     */
    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder displayer(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(builder.build());
        }
    }
}
