/*
 * Scroll view that reports each vertical scroll offset to an optional listener and can scroll
 * itself to a target offset in steps. autoScrollTo starts a background thread that posts one
 * message about every millisecond. The Handler, bound to the thread that built the view, scrolls
 * 10 px up or down per message. While that thread runs, the state field makes onTouchEvent return
 * false, and isScrolling makes further autoScrollTo calls do nothing until the run ends.
 */
package com.fc.logistics.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private final int POSITIVE_MOVE_Y = 10;
    private final int NAGATIVE_MOVE_Y = -10;
    private final int SLEEP_EVERY_TIME = 1;
    private final int POSITIVE_MARK = 0;
    private final int NAGATIVE_MARK = 1;
    private OnScrollListener onScrollListener;
    //控制手指事件的变量
    private int state = 0;
    //需要滚动的距离
    private int range;
    //是否正滚动
    private volatile boolean isScrolling;
    //定时器，模拟实现拖动效果
    private Handler handler = new Handler() {
        // POSITIVE_MARK scrolls down 10 px and NAGATIVE_MARK scrolls up 10 px; any other message
        // code does nothing.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case POSITIVE_MARK:
                    scrollBy(0, POSITIVE_MOVE_Y);
                    break;
                case NAGATIVE_MARK:
                    scrollBy(0, NAGATIVE_MOVE_Y);
                default:
                    break;
            }
        }

        ;
    };


    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    //定义接口，实现ScrollView滚动状态的监听
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes the new top offset t in pixels, so the listener sees changes from touch and from
        // autoScrollTo alike.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    /**
     * 模拟手指 自动滚动
     *
     * @param moveToY
     */
    public void autoScrollTo(final int moveToY) {
        // Rejects negative targets, a target equal to the current offset, and any call made while
        // a previous auto scroll is still running.
        if (moveToY >= 0 && moveToY != getScrollY() && !isScrolling) {
            isScrolling = true;
            new Thread (new Runnable() {
                @Override
                public void run() {
                    try {
                        //滚动期间屏蔽触摸事件
                        state = 1;
                        //判断正滚还是负滚
                        if (moveToY - getScrollY() >= 0) {
                            // Downward targets are capped at 10500 px: a target of 12000 from
                            // offset 0 gives a range of 10500, which means 1050 messages.
                            if (moveToY> 10500){
                                range = 10500 - getScrollY();
                            }else {
                                range = moveToY - getScrollY();
                            }
                            // Sends one message per 10 px of range, 1 ms apart, and each message
                            // moves 10 px. For example, a range of 50 sends 5 messages over about
                            // 5 ms and moves 50 px; a remainder under 10 px is not moved.
                            for (int i = 0; i < range / POSITIVE_MOVE_Y; i++) {
                                Thread.sleep(SLEEP_EVERY_TIME);
                                handler.sendEmptyMessage(POSITIVE_MARK);
                            }
                        } else {
                            // The upward range has no cap; for example, going from 400 to 125
                            // gives a range of 275, so 27 messages move 270 px and the view ends
                            // at 130.
                            range = getScrollY() - moveToY;
                            for (int i = 0; i < range / POSITIVE_MOVE_Y; i++) {
                                Thread.sleep(SLEEP_EVERY_TIME);
                                handler.sendEmptyMessage(NAGATIVE_MARK);
                            }
                        }

                        state = 0;
                        isScrolling = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }).start();
        }
    }

    /**
     * 捕获触摸效果
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While an auto scroll runs, touches are not passed to ScrollView, so a drag cannot move
        // the view against the posted steps.
        return (state == 0) ? super.onTouchEvent(ev) : false;
    }

}
