/*
 * Draws a vertical list of strings around a fixed centre slot, with scrollY as its only scroll
 * state: dragging changes it within bounds, drawing offsets each item by it, and getSelectedItem
 * rounds it to an index. On release scrollY snaps to a whole multiple of itemHeight, so between
 * gestures it names one item exactly.
 */
package com.fc.logistics.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fc.logistics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，松手后停在最近的一项上。
 * The item on the centre line is the selected one; getSelectedItem returns its index.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private List<String> items = new ArrayList<>();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float itemHeight;
    /**
     * Distance scrolled from the first item; item i is centred when this is i * itemHeight.
     */
    private float scrollY;
    private float lastY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(getResources().getColor(R.color.lightgray));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // Each row is 2.4 text sizes tall: 16 sp at a scale of 2 gives 32 px text and 76.8 px
        // rows.
        itemHeight = textSize * 2.4f;
    }

    public void setItems(List<String> items) {
        // The list is kept by reference, and scrollY is left as it was.
        this.items = items;
        invalidate();
    }

    public void setInitPosition(int position) {
        scrollY = position * itemHeight;
        invalidate();
    }

    public int getSelectedItem() {
        // Rounds to the nearest row: with 40 px rows a scrollY of 70 gives 1.75, so item 2.
        return Math.round(scrollY / itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is whatever the parent offers; height asks for five rows, but resolveSize lets an
        // exact or smaller parent limit win.
        setMeasuredDimension(width, resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        int selected = getSelectedItem();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - scrollY;
            // Rows lying more than one row height outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(getResources().getColor(i == selected ? R.color.black : R.color.gray));
            canvas.drawText(items.get(i), getWidth() / 2f, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases scrollY and brings later items to the centre; the
                // result is clamped to 0..(n-1) rows, and with no items the upper bound is
                // negative, so scrollY stays 0.
                scrollY = Math.max(0, Math.min(scrollY + lastY - event.getY(), (items.size() - 1) * itemHeight));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在最近的一项
                scrollY = getSelectedItem() * itemHeight;
                invalidate();
                break;
        }
        return true;
    }
}
