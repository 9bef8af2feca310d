/*
 * make builds a bar for a view's screen, the setters fill its text, style, icon and action, and
 * show attaches it to the top of the content frame. A static current field and one main-thread
 * Handler tie instances together: showing a new bar dismisses the previous one. Each bar schedules
 * its own hideRunnable unless it stays indefinitely. dismiss undoes show and may be triggered by
 * the timer, the action or a newer bar.
 */
package com.fc.logistics.snackbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fc.logistics.R;
import com.fc.logistics.utils.Utils;

/**
 * 顶部提示条: 加在所给 View 所在界面的内容根布局顶部, 同时只显示一个.
 * duration: -2 一直显示, -1 短, 0 长
 */
public class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    /**
     * Bound to the main looper, so the timed dismiss touches views on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The bar on screen, or null; show sets it, and dismiss clears it only while it still points
     * to the dismissing bar.
     */
    private static TSnackbar current;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView tsb_tv_text;
    private final TextView tsb_tv_action;
    private final ImageView tsb_iv_icon;
    private final ProgressBar tsb_pb_loading;
    private int duration;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        // Inflated with attachToRoot false, so the bar is not on screen until show adds it.
        view = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tsnackbar, parent, false);
        tsb_tv_text = view.findViewById(R.id.tsb_tv_text);
        tsb_tv_action = view.findViewById(R.id.tsb_tv_action);
        tsb_iv_icon = view.findViewById(R.id.tsb_iv_icon);
        tsb_pb_loading = view.findViewById(R.id.tsb_pb_loading);
        // 透明状态栏时内容从屏幕顶端开始, 让出状态栏高度
        if (parent.getContext() instanceof Activity && (((Activity) parent.getContext()).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + Utils.getTieleHeight((Activity) parent.getContext()),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * @param appearDirection 0 从顶部出现
     */
    public static TSnackbar make(View view, String text, int duration, int appearDirection) {
        // android.R.id.content is looked up in the window's root so the bar sits in the content
        // area; if it is missing, the root itself is cast to ViewGroup and used.
        View root = view.getRootView();
        ViewGroup parent = root.findViewById(android.R.id.content);
        TSnackbar snackbar = new TSnackbar(parent != null ? parent : (ViewGroup) root);
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    public TSnackbar setText(String text) {
        tsb_tv_text.setText(text);
        return this;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TSnackbar setPromptThemBackground(Prompt prompt) {
        view.setBackgroundResource(prompt.getBackgroundColor());
        return this;
    }

    /**
     * 加载圈（默认样式，显示在文字左边）
     */
    public void addIconProgressLoading(int res, boolean left, boolean right) {
        tsb_pb_loading.setVisibility(View.VISIBLE);
    }

    // 图标 (宽高 px)
    public void addIcon(int drawableRes, int width, int height) {
        tsb_iv_icon.setImageResource(drawableRes);
        // The icon sits in the bar's LinearLayout, hence LinearLayout params.
        tsb_iv_icon.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        tsb_iv_icon.setVisibility(View.VISIBLE);
    }

    public TSnackbar setAction(String text, final View.OnClickListener listener) {
        tsb_tv_action.setText(text);
        tsb_tv_action.setVisibility(View.VISIBLE);
        tsb_tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the action still closes the bar.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    public void show() {
        // Only one bar at a time: a different current bar is removed before this one is added.
        if (current != null && current != this) {
            current.dismiss();
        }
        current = this;
        // Dropping a pending hide first means calling show again on a visible bar restarts its
        // timer, so the older timer cannot close it early.
        handler.removeCallbacks(hideRunnable);
        // Added only when not yet attached, so repeated show calls never add the view twice; TOP
        // gravity in FrameLayout params puts it at the top of the content frame.
        if (view.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP;
            parent.addView(view, params);
        }
        if (duration != LENGTH_INDEFINITE) {
            // LENGTH_SHORT (-1) gives 1500 ms; any other value except -2, such as LENGTH_LONG (0)
            // or 5000, gives 2750 ms.
            handler.postDelayed(hideRunnable, duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(hideRunnable);
        // Removed from whatever parent holds it; if the bar is not attached, no view is touched.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (current == this) {
            current = null;
        }
    }
}
