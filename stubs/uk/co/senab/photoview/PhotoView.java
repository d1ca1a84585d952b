/* Stand-in for PhotoView (uk.co.senab.photoview): the served 1.2.x lacks onOutsidePhotoTap(). See README. */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** An ImageView that tells its listener whether a tap fell on the drawn photo or beside it. */
public class PhotoView extends ImageView {

    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    /**
     * Nothing here zooms or pans, unlike PhotoView: every touch is consumed, and any ACTION_UP
     * counts as a tap, even one that ends a drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onPhotoTapListener != null) {
            RectF photo = new RectF();
            if (getDrawable() != null) {
                photo.set(getDrawable().getBounds());
                getImageMatrix().mapRect(photo);
                photo.offset(getPaddingLeft(), getPaddingTop());
            }
            if (photo.contains(event.getX(), event.getY())) {
                onPhotoTapListener.onPhotoTap(this, (event.getX() - photo.left) / photo.width(),
                        (event.getY() - photo.top) / photo.height());
            } else {
                onPhotoTapListener.onOutsidePhotoTap();
            }
        }
        return true;
    }
}
