// Replacement for PhotoView's attacher: on its ImageView, a tap goes to the OnViewTapListener and a
// pinch zooms the view between 1x and 3x around the fingers (the pager keeps off it while zoomed).
package uk.co.senab.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zooms by scaling the whole view with setScaleX/Y, not by changing the image matrix as
 * PhotoView's attacher does. It has none of PhotoView's double-tap zoom or dragging of a zoomed
 * picture. The 1x to 3x bounds match PhotoView's default minimum and maximum scale.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView view;
    private final GestureDetector taps;
    private final ScaleGestureDetector pinch;
    private OnViewTapListener tapListener;

    public PhotoViewAttacher(ImageView imageView) {
        view = imageView;
        taps = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(view, e.getX(), e.getY());
                }
                return true;
            }
        });
        pinch = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float scale = Math.max(1f, Math.min(3f, view.getScaleX() * d.getScaleFactor()));
                view.setPivotX(d.getFocusX());
                view.setPivotY(d.getFocusY());
                view.setScaleX(scale);
                view.setScaleY(scale);
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(scale > 1f);
                }
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        pinch.onTouchEvent(event);
        taps.onTouchEvent(event);
        return true;
    }
}
