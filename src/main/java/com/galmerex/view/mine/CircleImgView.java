/*
 * Image view that clips each draw to a circle centred in the view, with radius half its shorter
 * side, reusing one path.
 */
package com.galmerex.view.mine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：只画出内切于控件的圆内的部分
 */
public class CircleImgView extends ImageView {

    private final Path mPath = new Path();

    public CircleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // A 200x100 view gives centre (100, 50) and radius 50.
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
