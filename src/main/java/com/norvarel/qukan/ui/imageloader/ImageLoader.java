package com.norvarel.qukan.ui.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.norvarel.qukan.ui.imageloader.config.ImageLoadCallback;
import com.norvarel.qukan.ui.round.RoundCornersTransformation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Builds one image request and hands it to Glide. into(ImageView) loads asynchronously;
 * getBitmap() blocks until the bitmap is decoded, so it must run off the main thread.
 * GIFs show their first frame unless asGif() is called.
 */
public class ImageLoader {

    private final Context context;
    private final RequestOptions options = new RequestOptions();
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();
    private Object model;
    private boolean gif;
    private ImageLoadCallback callback;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * A URL, a local file path or a content URI.
     */
    public ImageLoader load(String path) {
        model = path;
        return this;
    }

    public ImageLoader load(int resId) {
        model = resId;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        options.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        options.error(resId);
        return this;
    }

    public ImageLoader resize(int width, int height) {
        options.override(width, height);
        return this;
    }

    /**
     * Rounds all four corners by radius pixels.
     */
    public ImageLoader roundCorner(float radius) {
        return transform(new RoundCornersTransformation((int) radius, RoundCornersTransformation.CornerType.ALL));
    }

    /**
     * Transformations apply in the order they are added.
     */
    public ImageLoader transform(BitmapTransformation transformation) {
        transformations.add(transformation);
        return this;
    }

    public ImageLoader asGif() {
        gif = true;
        return this;
    }

    public ImageLoader setCallback(ImageLoadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void into(ImageView view) {
        List<Transformation<Bitmap>> list = new ArrayList<>(transformations);
        // Glide crops to the scale type only when no transformation is set, so the crop comes first here.
        if (!list.isEmpty() && view.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            list.add(0, new CenterCrop());
        }
        Glide.with(context).load(model).apply(buildOptions(list)).listener(listener()).into(view);
    }

    /**
     * Blocks until the bitmap is decoded; null when it cannot be loaded.
     */
    public Bitmap getBitmap() {
        try {
            return Glide.with(context).asBitmap().load(model).apply(buildOptions(transformations))
                    .listener(this.<Bitmap>listener()).submit().get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    private RequestOptions buildOptions(List<Transformation<Bitmap>> list) {
        RequestOptions result = gif ? options : options.dontAnimate();
        if (list.size() == 1) {
            result = result.transform(list.get(0));
        } else if (list.size() > 1) {
            result = result.transform(new MultiTransformation<>(list));
        }
        return result;
    }

    private <T> RequestListener<T> listener() {
        if (callback == null) {
            return null;
        }
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
                callback.onFailed(e == null ? null : e.getMessage());
                return false;
            }

            @Override
            public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
                callback.onSuccess();
                return false;
            }
        };
    }
}
