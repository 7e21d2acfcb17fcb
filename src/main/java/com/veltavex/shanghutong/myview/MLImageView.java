/*
 * An ImageView that draws a 4px stroked rectangle in a chosen color over its image once
 * setBorderColor has been called. Until then it draws like a plain ImageView.
 */
package com.veltavex.shanghutong.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示照片缩略图的ImageView；setBorderColor后四周画该颜色的边框（驳回的照片标红）
 */
public class MLImageView extends ImageView {
    private Paint borderPaint;

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderColor(int color) {
        // A new Paint is made on each call, and invalidate redraws the view with the new color.
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderPaint != null) {
            // Inset by 2px, half the stroke width, so the whole 4px stroke stays inside the view's
            // bounds.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, borderPaint);
        }
    }
}
