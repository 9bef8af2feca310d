/*
 * Shows password entry as a boxed row of six cells, drawing one filled dot per entered character
 * instead of the text. The length filter and onDraw share PASSWORD_LENGTH, so the dot count can't
 * exceed the number of cells.
 */
package com.fc.logistics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fc.logistics.R;

/**
 * 六位交易密码输入框：画出六个格子，每输入一位在对应格子中画一个圆点，文字本身不显示。
 */
public class PasswordInputView extends EditText {
    private static final int PASSWORD_LENGTH = 6;

    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces any filters from XML, such as a maxLength attribute, with this
        // single limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);

        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(getResources().getColor(R.color.gray));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(getResources().getColor(R.color.black));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the typed digits never show.
        float half = borderPaint.getStrokeWidth() / 2;
        // Insetting by half the stroke width keeps the whole border line inside the view rather
        // than half clipped at the edges.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRect(rect, borderPaint);

        float cellWidth = rect.width() / PASSWORD_LENGTH;
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            float x = rect.left + cellWidth * i;
            canvas.drawLine(x, rect.top, x, rect.bottom, borderPaint);
        }

        // Cells and dots scale with the view: at 300x60 px with a 2 px stroke the rect is 298x58,
        // each cell about 49.7 px wide, and the radius 49.7/6, about 8.3 px.
        float radius = Math.min(cellWidth, rect.height()) / 6;
        int length = getText().length();
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(rect.left + cellWidth * i + cellWidth / 2, rect.centerY(), radius, pointPaint);
        }
    }
}
