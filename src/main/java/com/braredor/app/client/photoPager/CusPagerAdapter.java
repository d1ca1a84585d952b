/*
 * Feeds a ViewPager one zoomable photo page per image URL. Each page is inflated from
 * photo_view_layout. The universal image loader singleton then loads the URL for that page into
 * the PhotoView. A single tap listener serves every page, for taps on the photo and for taps on
 * the loading image.
 */
package com.braredor.app.client.photoPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braredor.app.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class CusPagerAdapter extends PagerAdapter {

    private Context mContext;

    private String[] imageUrls;

    private PhotoViewAttacher.OnPhotoTapListener mListener;

    public CusPagerAdapter(Context context, String[] images, PhotoViewAttacher.OnPhotoTapListener listener) {
        super();
        mContext = context;
        imageUrls = images;
        mListener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the page view itself, so identity is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        // One page per URL, so an empty array gives an empty pager.
        return imageUrls.length;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the container receives it below.
        View photoViewCot = LayoutInflater.from(mContext).inflate(R.layout.photo_view_layout, null);
        ImageView loadingImage = (ImageView)photoViewCot.findViewById(R.id.loadingImage);
        // A tap on the loading image counts as a tap outside the photo.
        loadingImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mListener.onOutsidePhotoTap();
            }
        });
        PhotoView photoView = (PhotoView)photoViewCot.findViewById(R.id.photoView);
        photoView.setOnPhotoTapListener(mListener);
        ImageLoader.getInstance().displayImage(imageUrls[position], photoView);
        container.addView(photoViewCot);
        return photoViewCot;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned for this position.
        container.removeView((View)object);
    }

}
