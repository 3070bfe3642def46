/*
 * Draws a simple line chart: each value in the data array becomes a dot with its number printed
 * above and to the left, joined to the previous dot by a line, over six evenly spaced gray
 * horizontal grid lines. Defaults are set in init, the XML constructor then overrides them from
 * styled attributes, and setData recomputes the maximum that onDraw uses for vertical scaling.
 * Points are spread evenly across the measured width, with padding kept on every side.
 */
package com.galmerex.view.oshop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galmerex.R;

public class ChartView extends View {

    private Context mContext;
    private float padding;
    private int paintColor;
    private float paintWidth;
    private float[] mData;
    private float dataMax;
    private float scaleX;
    private float scaleY;
    private float textSize;
    private float marginX;
    private float marginY;
    private float radius;

    public ChartView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
        initAttrs(attrs);
    }

    private void init() {
        // Five zero values give the chart something to draw before setData is called; dataMax is
        // then 0, which makes onDraw fall back to a vertical scale of 1.
        mData = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        dataMax = getDataMax();
        radius = 7.0f;
        paintWidth = 3.0f;
        paintColor = Color.RED;
        padding = 50.0f;
        marginY = 15.0f;
        marginX = 30.0f;
        textSize = 18;

    }

    private void initAttrs(AttributeSet attrs) {
        // Attributes are read by their index in the ChartView styleable array; each second
        // argument is the value used when the layout does not set that attribute.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.ChartView);
        padding = ta.getDimension(2, 50.0f);
        paintColor = ta.getColor(0, Color.RED);
        paintWidth = ta.getDimension(1, 3.0f);
        textSize = ta.getDimension(3, 18);
        marginX = ta.getDimension(4, 15.0f);
        marginY = ta.getDimension(5, 30.0f);
        radius = ta.getDimension(6, 7);

        ta.recycle();
    }

    /**
     * Scans for the largest value, seeded with the first element so that all-negative data keeps
     * its own maximum, e.g. {-4, -2, -9} gives -2; an empty array returns 0.
     */
    private float getDataMax() {
        float max = 0.0f;
        for (int i = 0; i < mData.length; i++) {
            if (i == 0) {
                max = mData[0];
                continue;
            }
            if (mData[i] > max) {
                max = mData[i];
            }
        }
        return max;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        if (mData == null) return;


        float width = getMeasuredWidth() - 2 * padding;
        float height = getMeasuredHeight() - 2 * padding;

        // Fraction of the plot width between neighbouring points: five values give 0.25, so x runs
        // padding, padding+0.25w and so on up to padding+w.
        scaleX = 1.0f / (mData.length - 1);
        // Scales so the largest value lands exactly on the top padding line, e.g. height 400 and
        // max 80 give 5 px per unit; with no positive maximum, values are drawn one pixel per unit
        // above the bottom line.
        if (dataMax > 0) {
            scaleY = height / dataMax;
        } else {
            scaleY = 1f;
        }

        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1);

        // Six lines, from i = 0 at the bottom of the plot (measured height minus padding) up to i
        // = 5 at the top padding line, each height/5 apart.
        for (int i = 0; i <= 5; i++) {
            // horizontal grid lines
            canvas.drawLine(padding, getMeasuredHeight() - padding - i * height / 5,
                    padding + width, getMeasuredHeight() - padding - i * height / 5, paint);
        }

        paint.setColor(paintColor);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(paintWidth);

        for (int i = 0; i < mData.length; i++) {
            // Screen y grows downward, so the scaled value is subtracted from the bottom line; a
            // value of 0 sits on the lowest grid line.
            canvas.drawCircle(padding + i * scaleX * width,
                    getMeasuredHeight() - mData[i] * scaleY - padding,
                    radius, paint);

            // The label is shifted left by marginX and up by marginY from the dot's centre.
            canvas.drawText(String.valueOf(mData[i]),
                    padding + i * scaleX * width - marginX,
                    getMeasuredHeight() - mData[i] * scaleY - padding - marginY,
                    paint);

            // Each segment joins the previous point to this one, so n values draw n-1 segments.
            if (i > 0) {
                canvas.drawLine(padding + (i - 1) * scaleX * width,
                        getMeasuredHeight() - mData[i - 1] * scaleY - padding,
                        padding + i * scaleX * width,
                        getMeasuredHeight() - mData[i] * scaleY - padding,
                        paint);
            }
        }
    }

    public void setData(float[] data) {
        this.mData = data;
        // dataMax is recomputed before invalidating so that the next onDraw scales to the new
        // values.
        dataMax = getDataMax();
        invalidate();
    }


    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        invalidate();
    }

    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
        invalidate();

    }

    public void setPadding(float padding) {
        this.padding = padding;
        invalidate();

    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    /**
     * Unlike the setters above, this one and the next two don't call invalidate, so the change
     * appears only on the next redraw requested elsewhere.
     */
    public void setMarginX(float marginX) {
        this.marginX = marginX;
    }

    public void setMarginY(float marginY) {
        this.marginY = marginY;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }


}
