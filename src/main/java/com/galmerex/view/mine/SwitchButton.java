/*
 * Draws a two-image on/off switch and reports the state chosen by where the finger lifts. onTouch
 * writes positions into nowX and nowStatus and then invalidates. onDraw picks the image only by
 * comparing nowX with half the on image's width. setChecked writes the same two fields without
 * redrawing or notifying. The three bitmaps are decoded once in init, and the slide bitmap is used
 * only for its width.
 */
package com.galmerex.view.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galmerex.R;

public class SwitchButton extends View implements View.OnTouchListener {
    /**
     * True means on. It records the last lift or setChecked call; onDraw reads nowX instead.
     */
    private boolean nowStatus = false;

    private Bitmap switch_on, switch_off, slide;
    private float downX = 0, nowX = 0;
    private OnChangedListener listener;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        switch_on = BitmapFactory.decodeResource(getResources(),
                R.mipmap.switch_on);
        switch_off = BitmapFactory.decodeResource(getResources(),
                R.mipmap.switch_off);
        slide = BitmapFactory
                .decodeResource(getResources(), R.mipmap.slide);

        setOnTouchListener(this);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        // With a 100-pixel on image, nowX 60 draws the off image and nowX 0 draws the on image.
        if (nowX > switch_on.getWidth() / 2) {
            canvas.drawBitmap(switch_off, matrix, paint);
        } else {
            canvas.drawBitmap(switch_on, matrix, paint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A press outside the off bitmap's bounds returns false and leaves the gesture
            // unconsumed, so the view does not get the later move and up events.
            if (event.getX() > switch_off.getWidth()
                    || event.getY() > switch_off.getHeight()) {
                return false;
            } else {
                downX = event.getX();
                nowX = downX;
            }
            break;
        case MotionEvent.ACTION_UP:
            // With a 100-pixel on image and a 40-pixel slide, lifting at x 70 sets off and nowX to
            // 60, which onDraw shows as off. Lifting at x 30 sets on and nowX to 0. The listener
            // fires on every handled lift, even when the state is unchanged.
            if (event.getX() >= (switch_on.getWidth() / 2)) {
                nowStatus = false;
                nowX = (switch_on.getWidth() - slide.getWidth());
            } else {
                nowStatus = true;
                nowX = 0;
            }
            if (listener != null) {
                listener.OnChanged(this, nowStatus);
            }
            break;
        default:
            break;
        }
        invalidate();
        return true;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state without notifying the listener and without invalidating; nowX is moved to the
     * left edge for true, which onDraw shows as the on image, as a tap there does.
     */
    public void setChecked(boolean status) {
        if (status) {
            nowX = 0;
        } else {
            nowX = switch_off.getWidth();
        }
        nowStatus = status;
    }

    /**
     * Called with the view and its new state after each lift that ends a consumed gesture.
     */
    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }
}
