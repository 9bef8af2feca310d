// Stand-in for com.youth.banner.Banner (banner library 1.x): shows the given images one after another.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One ImageView per image, the current one visible; with auto play on, the next one shows every
 * delayTime ms (wrapping round). A click reports the current position, counted from 0. Any style
 * other than 0 shows a "position/count" label in the bottom right corner.
 */
public class Banner extends FrameLayout {
    private final TextView indicator;
    private ImageView[] views = new ImageView[0];
    private int current;
    private int style;
    private boolean autoPlay;
    private int delayTime = 2000;
    private OnBannerClickListener onBannerClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            current = (current + 1) % views.length;
            showCurrent();
            postDelayed(this, delayTime);
        }
    };

    public interface OnLoadImageListener {
        void OnLoadImage(ImageView view, Object url);
    }

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x88000000);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerClickListener != null && views.length > 0) {
                    onBannerClickListener.OnBannerClick(views[current], current);
                }
            }
        });
    }

    public void setBannerStyle(int style) {
        this.style = style;
        showCurrent();
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restart();
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        restart();
    }

    /**
     * Replaces the shown images; the listener loads each image into its own ImageView.
     */
    public void setImages(Object[] images, OnLoadImageListener onLoadImageListener) {
        for (ImageView view : views) {
            removeView(view);
        }
        views = new ImageView[images.length];
        for (int i = 0; i < images.length; i++) {
            views[i] = new ImageView(getContext());
            views[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(views[i], i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            onLoadImageListener.OnLoadImage(views[i], images[i]);
        }
        current = 0;
        showCurrent();
        restart();
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    /**
     * Slides change by hiding and showing ImageViews, with no swipe or slide animation, unlike the
     * library's ViewPager.
     */
    private void showCurrent() {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i == current ? VISIBLE : GONE);
        }
        indicator.setText((current + 1) + "/" + views.length);
        // Every nonzero style gets the same number label here, whereas the library draws a
        // different indicator for each style, such as dots for its circle style.
        indicator.setVisibility(style != 0 && views.length > 0 ? VISIBLE : GONE);
    }

    private void restart() {
        removeCallbacks(next);
        if (autoPlay && views.length > 1) {
            postDelayed(next, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
