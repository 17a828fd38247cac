package com.norvarel.qukan.ui.imageloader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.config.ImageLoadCallback;
import com.norvarel.qukan.ui.round.RoundCornersTransformation;

/**
 * An ImageView that loads its image from a URL, a file path or a resource through ImageLoader.
 * The settings apply to the next setImage call; they return the view so calls can be chained.
 * Until the image arrives a plain grey placeholder shows, unless noDefaultLoadImage() is called.
 */
@SuppressLint("AppCompatCustomView")
public class NetworkImageView extends ImageView {

    private static final int DEFAULT_LOAD_IMAGE = android.R.color.darker_gray;

    private boolean circle;
    private boolean gif;
    private float roundingRadius;
    private RoundCornersTransformation.CornerType cornerType = RoundCornersTransformation.CornerType.ALL;
    private boolean defaultLoadImage = true;
    private int placeHolder;
    private int error;
    private int imageWidth;
    private int imageHeight;
    private ImageLoadCallback imageLoadListener;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView asCircle() {
        circle = true;
        return this;
    }

    /**
     * Animated GIFs play; otherwise only their first frame shows.
     */
    public NetworkImageView asGif() {
        gif = true;
        return this;
    }

    /**
     * @param radius corner radius in pixels
     */
    public NetworkImageView setRoundingRadius(float radius) {
        roundingRadius = radius;
        return this;
    }

    public NetworkImageView setCornerType(RoundCornersTransformation.CornerType cornerType) {
        this.cornerType = cornerType;
        return this;
    }

    public NetworkImageView setPlaceHolder(int resId) {
        placeHolder = resId;
        return this;
    }

    public NetworkImageView setPlaceHolderAndError(int resId) {
        placeHolder = resId;
        error = resId;
        return this;
    }

    public NetworkImageView noDefaultLoadImage() {
        defaultLoadImage = false;
        return this;
    }

    public NetworkImageView setImageLoadListener(ImageLoadCallback listener) {
        imageLoadListener = listener;
        return this;
    }

    /**
     * The image is decoded at this size in pixels rather than at the view's size.
     */
    public NetworkImageView setImageWidthAndHeight(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        return this;
    }

    public void setImage(String url) {
        loader().load(url).into(this);
    }

    public void setImage(int resId) {
        loader().load(resId).into(this);
    }

    private ImageLoader loader() {
        ImageLoader loader = ImageLoader.with(getContext()).setCallback(imageLoadListener);
        if (placeHolder != 0) {
            loader.placeholder(placeHolder);
        } else if (defaultLoadImage) {
            loader.placeholder(DEFAULT_LOAD_IMAGE);
        }
        if (error != 0) {
            loader.error(error);
        }
        if (imageWidth > 0 && imageHeight > 0) {
            loader.resize(imageWidth, imageHeight);
        }
        if (circle) {
            loader.transform(new CircleCrop());
        } else if (roundingRadius > 0) {
            loader.transform(new RoundCornersTransformation((int) roundingRadius, cornerType));
        }
        if (gif) {
            loader.asGif();
        }
        return loader;
    }

    /**
     * @param fromFirstFrame restart at the first frame; this throws if the GIF is running
     */
    public void startGif(boolean fromFirstFrame) {
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            if (fromFirstFrame) {
                ((GifDrawable) drawable).startFromFirstFrame();
            } else {
                ((GifDrawable) drawable).start();
            }
        }
    }

    public void stopGif() {
        Drawable drawable = getDrawable();
        if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).stop();
        }
    }

    public boolean isGifRunning() {
        Drawable drawable = getDrawable();
        return drawable instanceof GifDrawable && ((GifDrawable) drawable).isRunning();
    }
}
