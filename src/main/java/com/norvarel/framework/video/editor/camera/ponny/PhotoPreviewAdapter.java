/*
 * Supplies ViewPager pages for a list of AlbumImage, one ImageView per page wrapped in a
 * PhotoViewAttacher for zooming. Each page asks ImageLocalLoader for its image at screen size.
 * When the bitmap arrives, the page shows it and picks a scale type from its aspect ratio. The
 * page view itself is the key object, so isViewFromObject compares identity and destroyItem
 * removes that same view.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarel.qukan.ui.photoview.PhotoViewAttacher;

import java.util.List;

public class PhotoPreviewAdapter extends PagerAdapter {

    private List<AlbumImage> albumImages;

    public PhotoPreviewAdapter(List<AlbumImage> albumImages) {
        this.albumImages = albumImages;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return albumImages == null ? 0 : albumImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so identity is enough to match page and
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        // The attacher exists before the bitmap does, so the callback calls update() after setting
        // the bitmap to refresh it for the new image.
        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        // The path comes from the list entry at this position when the page is created. The
        // requested size is the screen's width and height.
        ImageLocalLoader.getInstance().loadImage(imageView, albumImages.get(position).getPath(), ScreenMetrics.screenWidth, ScreenMetrics.screenHeight, new ImageLocalLoader.LoadListener() {
            @Override
            public void onLoadFinish(Bitmap bitmap, ImageView imageView, String url) {
                imageView.setImageBitmap(bitmap);
                attacher.update();
                // Both ratios keep their fractions. For example, a 2340×1080 screen gives 2.17 and
                // a 4000×2000 image gives 2, which selects FIT_CENTER. Only tall images whose ratio
                // reaches the screen's get CENTER_CROP.
                float imgKay = (float) bitmap.getHeight() / bitmap.getWidth();
                float screenKay = (float) ScreenMetrics.screenHeight / ScreenMetrics.screenWidth;
                if (bitmap.getHeight() > bitmap.getWidth() && imgKay >= screenKay) {
                    attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This is the same ImageView that instantiateItem added.
        container.removeView((View) object);
    }
}
