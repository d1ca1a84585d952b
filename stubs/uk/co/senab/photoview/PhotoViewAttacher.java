/* Stand-in for PhotoView (uk.co.senab.photoview): the served 1.2.x lacks onOutsidePhotoTap(). See README. */
package uk.co.senab.photoview;

import android.view.View;

/**
 * Holds only the listener interface and does no gesture handling.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /** A tap on the drawn photo, at x and y as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);

        /** A tap beside the drawn photo. */
        void onOutsidePhotoTap();
    }
}
