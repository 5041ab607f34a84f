/*
 * Draws up to five rows of a string list, centred on the selected index, and lets the user drag to
 * change the selection. Drag distance builds up in offset. Each time it passes half a row, the
 * selection moves by one and offset is adjusted by a row height, so the rows follow the finger. On
 * release, offset snaps back to zero and the listener receives the selected string. setData and
 * setSelected both reset offset and redraw.
 */
package com.qf.insect.shopping.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: 上下拖动选择一项, 松手时回调 onSelect. getText 和 onSelect 给出的
 * 是 setData 列表里的同一个 String 对象
 */
public class PickerView extends View {

    private static final int VISIBLE_ITEMS = 5;

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    /**
     * index is not range-checked. It must lie within the list, or onDraw shows the wrong rows and
     * getText throws.
     */
    public void setSelected(int index) {
        selected = index;
        offset = 0;
        invalidate();
    }

    /**
     * Returns null for an empty list; otherwise returns the item at selected.
     */
    public String getText() {
        return data.isEmpty() ? null : data.get(selected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        float centerY = getHeight() / 2f;
        // i runs from -2 to 2: two rows above the centre and two below. Rows past either end of
        // the list are skipped, which leaves blanks there.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            // Example: a view 500 high gives rows 100 high. With offset 30, the centre row is
            // drawn at 250 + 30 = 280.
            float y = centerY + i * itemHeight + offset;
            paint.setTextSize(itemHeight * (i == 0 ? 0.5f : 0.4f));
            paint.setColor(i == 0 ? Color.parseColor("#e90000") : Color.parseColor("#999999"));
            // Subtracting the average of descent and ascent centres the text vertically on y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半行就换到相邻的一项
                while (offset > itemHeight / 2 && selected > 0) {
                    selected--;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing offset snaps the current selection to the centre without any animation.
                offset = 0;
                invalidate();
                if (listener != null && !data.isEmpty()) {
                    listener.onSelect(getText());
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }
}
