// Stand-in for the lock9 library's Lock9View: a 3x3 pattern view; a drag collects each node once
// (the node whose cell holds the touch point) and finger up reports the nodes 1..9 (top row 1,2,3) in order.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Lock9View extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder password = new StringBuilder();
    private CallBack callBack;

    public Lock9View(Context context) {
        super(context);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                collect(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                collect(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                String result = password.toString();
                clear();
                if (result.length() > 0 && callBack != null) {
                    callBack.onFinish(result);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clear();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void collect(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int column = (int) (x * 3 / width);
        int row = (int) (y * 3 / height);
        char node = (char) ('1' + row * 3 + column);
        if (password.indexOf(String.valueOf(node)) < 0) {
            password.append(node);
            invalidate();
        }
    }

    private void clear() {
        password.setLength(0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 6f;
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        paint.setStrokeWidth(radius / 3f);
        for (int i = 0; i < 9; i++) {
            float cx = (i % 3 + 0.5f) * cellWidth;
            float cy = (i / 3 + 0.5f) * cellHeight;
            boolean selected = password.indexOf(String.valueOf((char) ('1' + i))) >= 0;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        for (int i = 1; i < password.length(); i++) {
            int from = password.charAt(i - 1) - '1';
            int to = password.charAt(i) - '1';
            canvas.drawLine((from % 3 + 0.5f) * cellWidth, (from / 3 + 0.5f) * cellHeight,
                    (to % 3 + 0.5f) * cellWidth, (to / 3 + 0.5f) * cellHeight, paint);
        }
    }

    public interface CallBack {
        void onFinish(String password);
    }
}
