/*
 * Draws a 3×3 grid of points in the centered square of the view and records the order in which a
 * finger passes over them. Touch events append point indices to selected and mark them in states.
 * onDraw reads both to draw connecting lines, a trailing line to the finger and circles colored by
 * state. On release the listener gets the indices as a digit string, or an empty string for fewer
 * than four points. The owner may then call errorPoint or resetPoint, and each new touch starts
 * from a cleared grid.
 */
package com.veltavex.shanghutong.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltavex.shanghutong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3×3九个点，手指连过的点按顺序组成密码（点的序号0～8）
 */
public class LockPatternView extends View {

    /**
     * 手势图案的回调
     */
    public interface OnPatterChangeListener {
        /**
         * 手指抬起：连了至少4个点时为密码，否则为空字符串
         */
        void onPatterChange(String passwordStr);

        /**
         * 开始绘制
         */
        void onPatterStart(boolean isStart);
    }

    private static final int MIN_POINTS = 4;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PRESSED = 1;
    private static final int STATE_ERROR = 2;

    /**
     * State for each point, indexed 0 to 8 row by row. selected holds the same indices in touch
     * order, without duplicates.
     */
    private final int[] states = new int[9];
    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatterChangeListener listener;
    /**
     * Latest finger position, used both to hit-test points and to draw the trailing line.
     */
    private float moveX, moveY;
    /**
     * Set from ACTION_DOWN until UP or CANCEL. onDraw draws the line to the finger only while it
     * is true.
     */
    private boolean drawing;

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPatterChangeListener(OnPatterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 把连过的点标为错误
     */
    public void errorPoint() {
        for (int i : selected) {
            states[i] = STATE_ERROR;
        }
        invalidate();
    }

    /**
     * 清除图案
     */
    public void resetPoint() {
        selected.clear();
        for (int i = 0; i < states.length; i++) {
            states[i] = STATE_NORMAL;
        }
        invalidate();
    }

    private float cell() {
        // One cell is a third of the shorter side, so the grid stays square and is centered along
        // the longer side.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int i) {
        // In a 300×450 view the cell is 100. Point 4 then sits at x=0+150=150 and y=75+150=225.
        return (getWidth() - 3 * cell()) / 2 + cell() * (i % 3 + 0.5f);
    }

    private float centerY(int i) {
        return (getHeight() - 3 * cell()) / 2 + cell() * (i / 3 + 0.5f);
    }

    private int pointAt(float x, float y) {
        for (int i = 0; i < states.length; i++) {
            // A point is hit when the finger is within a quarter cell of its center, 25px for a
            // 100px cell. Passing between points selects nothing.
            if (Math.hypot(x - centerX(i), y - centerY(i)) < cell() / 4) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears the previous pattern, including any red error state.
                resetPoint();
                drawing = true;
                if (listener != null) {
                    listener.onPatterStart(true);
                }
                addPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint();
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                resetPoint();
                if (listener != null) {
                    listener.onPatterStart(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (listener != null) {
                    StringBuilder password = new StringBuilder();
                    // Fewer than MIN_POINTS still notifies the listener, with an empty string.
                    // Touching 0, 4, 8 and 5 yields "0485". The selection stays drawn after
                    // release until errorPoint, resetPoint or the next touch.
                    if (selected.size() >= MIN_POINTS) {
                        for (int i : selected) {
                            password.append(i);
                        }
                    }
                    listener.onPatterChange(password.toString());
                }
                break;
        }
        invalidate();
        // Returning true for every action keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }

    private void addPoint() {
        int i = pointAt(moveX, moveY);
        // Each index is added once. A point only counts when an event position lands on it, so a
        // fast stroke can skip a point lying between two others.
        if (i >= 0 && !selected.contains(i)) {
            selected.add(i);
            states[i] = STATE_PRESSED;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole pattern is drawn red when its first point is in error. errorPoint marks every
        // selected point at once.
        boolean error = !selected.isEmpty() && states[selected.get(0)] == STATE_ERROR;
        paint.setStrokeWidth(cell() / 20);
        paint.setColor(getResources().getColor(error ? R.color.red : R.color.themecolor));
        for (int n = 1; n < selected.size(); n++) {
            int a = selected.get(n - 1), b = selected.get(n);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
        }
        // Circles are drawn after the lines so they sit on top, each with a radius of a sixth of a
        // cell.
        for (int i = 0; i < states.length; i++) {
            int color = states[i] == STATE_ERROR ? R.color.red : states[i] == STATE_PRESSED ? R.color.themecolor : R.color.gray;
            paint.setColor(getResources().getColor(color));
            canvas.drawCircle(centerX(i), centerY(i), cell() / 6, paint);
        }
    }
}
