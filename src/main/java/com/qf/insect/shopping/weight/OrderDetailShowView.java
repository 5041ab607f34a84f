/*
 * Draws a four-step order progress bar. Each step is a circle with its label below, and a line
 * joins each circle to the one before it. setStatus stores how many steps have been reached and
 * triggers a redraw. The height defaults to 60dp unless the layout sets an exact height.
 */
package com.qf.insect.shopping.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 订单流程显示: 待付款, 待发货, 已发货, 已完成 四步, 已到的步骤为红色
 */
public class OrderDetailShowView extends View {

    private static final String[] STEPS = {"待付款", "待发货", "已发货", "已完成"};
    private static final int DONE_COLOR = Color.parseColor("#e90000");
    private static final int TODO_COLOR = Color.parseColor("#cccccc");

    private int status;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OrderDetailShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * step: 1 到 4, 当前到达的步骤
     */
    public void setStatus(int step) {
        status = step;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 60dp for wrap_content, but an exact height from the layout takes
        // precedence.
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 6 * density;
        float cy = getHeight() / 3f;
        float cell = getWidth() / (float) STEPS.length;
        paint.setTextSize(12 * density);
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < STEPS.length; i++) {
            float cx = cell * i + cell / 2;
            // Step i is red when i < status. For example, status 2 colours the first two circles
            // and the line into the second. A status of 0 or less leaves everything grey, and 4 or
            // more makes everything red.
            paint.setColor(i < status ? DONE_COLOR : TODO_COLOR);
            if (i > 0) {
                // Runs from the previous circle's right edge to this circle's left edge, drawn in
                // this step's colour.
                canvas.drawLine(cx - cell + radius, cy, cx - radius, cy, paint);
            }
            canvas.drawCircle(cx, cy, radius, paint);
            canvas.drawText(STEPS[i], cx, cy + radius + 16 * density, paint);
        }
    }
}
