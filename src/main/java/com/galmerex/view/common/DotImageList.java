/*
 * Draws a row of evenly spaced indicator dots, one per item, and marks the dot at curPosition
 * either with the highlight colour or with the selected bitmap. Settings come from XML in the
 * two-argument constructor or from setters, and each setter calls invalidate so that onDraw
 * repaints with the new state.
 */
package com.galmerex.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galmerex.R;

/**
 * 图片小圆点
 */
public class DotImageList extends View {

    private int dotColor = Color.RED;
    private int defaultColor = Color.GRAY;
    /**
     * If curPosition is outside 0 to num-1, every dot is drawn in the default look.
     */
    private int num = 0;
    private int curPosition = 0;
    private Context mContext;
    private int radius = 5;
    private boolean isUseDotBmp = false;
    private int dot_image_no_res = R.mipmap.dot_no;
    private int dot_image_yes_res = R.mipmap.dot_yes;

    public DotImageList(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only this constructor reads XML attributes; the one-argument constructor keeps the field
     * defaults.
     */
    public DotImageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The indices follow the declaration order of R.styleable.DotImageList, so index 5 is the
        // selected image and index 6 the unselected one. Each read falls back to the current field
        // value.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.DotImageList);
        defaultColor = a.getColor(0, defaultColor);
        dotColor = a.getColor(1, dotColor);
        num = a.getInt(2, num);
        radius = a.getLayoutDimension(3, radius);
        isUseDotBmp = a.getBoolean(4, isUseDotBmp);
        dot_image_no_res = a.getResourceId(6, dot_image_no_res);
        dot_image_yes_res = a.getResourceId(5, dot_image_yes_res);
        a.recycle();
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
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Splitting the width into num + 1 equal parts puts the dot centres at width*(i+1), with
        // equal gaps at both ends. For a 300 px view with num = 2, width is 100 and the dots sit
        // at x = 100 and 200. With num = 0 the loops draw nothing.
        int width = getMeasuredWidth() / (num + 1);
        if (isUseDotBmp) {
            Bitmap dot_yes = BitmapFactory.decodeResource(getResources(), dot_image_yes_res);
            Bitmap dot_no = BitmapFactory.decodeResource(getResources(), dot_image_no_res);
            for (int i = 0; i < num; i++) {
                if (i == curPosition) {
                    // Subtracting half the bitmap size from the slot centre centres the image on
                    // that point. A 20 px wide bitmap in slot 0 with width 100 is drawn from x =
                    // 90.
                    canvas.drawBitmap(dot_yes, width * i + width - dot_yes.getWidth() / 2, getMeasuredHeight() / 2 - dot_yes.getHeight() / 2, paint);
                } else {
                    canvas.drawBitmap(dot_no, width * i + width - dot_no.getWidth() / 2, getMeasuredHeight() / 2 - dot_no.getHeight() / 2, paint);
                }
            }
        } else {
            for (int i = 0; i < num; i++) {
                if (i == curPosition) {
                    paint.setColor(dotColor);
                } else {
                    paint.setColor(defaultColor);
                }
                canvas.drawCircle(width * i + width, getMeasuredHeight() / 2, radius, paint);
            }
        }
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        invalidate();
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        invalidate();
    }

    public void setIsUseDotBmp(boolean isUseDotBmp) {
        this.isUseDotBmp = isUseDotBmp;
        invalidate();
    }

    public void setDot_image_no_res(int dot_image_no_res) {
        this.dot_image_no_res = dot_image_no_res;
        invalidate();
    }

    public void setDot_image_yes_res(int dot_image_yes_res) {
        this.dot_image_yes_res = dot_image_yes_res;
        invalidate();
    }
}
