// Stand-in for com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer (SmartAndroid's copy of Universal
// Image Loader); hands on to com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.
package com.tandong.sa.zUImageLoader.core.display;

public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

    public RoundedBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
