/*
 * Hosts one TransformativeImageView for positioning a source picture and keeps the attached
 * MakingSourceModel in step with the user's transform. setEditIma first saves the state of any
 * model already being edited, then loads the new picture with its saved matrix, keeping the view
 * invisible until the image loads. While the view is visible, layout and touch-up callbacks copy
 * the current matrix, crop rect and picture position into the model, and clearEdit or
 * setMatrixAndPosition write the final state before the model is detached.
 */
package com.norvarel.framework.video.editor.camera.ponny.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.template.making.model.MakingSourceModel;
import com.norvarel.qukan.ui.imageloader.config.ImageLoadCallback;

public class PictureEditLayout extends FrameLayout {

    TransformativeImageView imageView;

    private MakingSourceModel model;

    public static final String TAG = PictureEditLayout.class.getSimpleName();
    public PictureEditLayout(@NonNull Context context) {
        this(context, null);
    }

    public PictureEditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PictureEditLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View container = inflate(getContext(), R.layout.pony_view_picture_cover, this);
        imageView = container.findViewById(R.id.iv_transformative);
        imageView.setCallback(new TransformativeImageView.Callback() {
            @Override
            public void onTouch(Matrix matrix, RectF cropBgRect) {
            }

            @Override
            public void onTouchActionUp(Matrix matrix, RectF originRectF) {
                // The visibility check skips writes before the image has loaded, while the view
                // still holds reset or cleared state.
                if (model != null && imageView.getVisibility() == View.VISIBLE) {
                    model.setMatrix(matrix);
                    model.setCropRect(originRectF);
                    model.setRotation(imageView.getPicturePosition());
                    model.setIndex(getMeasuredWidth());
                    model.setSortOrder(getMeasuredHeight());

                }
            }

            @Override
            public void onLayout(Matrix matrix, RectF cropBgRect) {
                if (model != null && imageView.getVisibility() == View.VISIBLE) {
                    model.setMatrix(matrix);
                    // Unlike touch-up, which stores the origin rect, layout stores the crop
                    // background rect.
                    model.setCropRect(cropBgRect);
                    model.setRotation(imageView.getPicturePosition());
                    model.setIndex(getMeasuredWidth());
                    model.setSortOrder(getMeasuredHeight());
                }
            }
        });
    }

    public void setEditIma(MakingSourceModel model) {
        // The order matters: clearEdit saves the old model's transform before this.model is
        // overwritten below.
        clearEdit();
        if (model == null) {
            // With no model the picture is hidden and takes no space; this.model is already null
            // after clearEdit.
            imageView.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the layout size while loading and keeps the callbacks from writing
            // until onSuccess shows the view.
            imageView.setVisibility(View.INVISIBLE);
            imageView.reset();
            // restore a previously saved transform
            if (model.getMatrix() != null && !model.getMatrix().isIdentity() && !model.getMatrix().equals(imageView.getImgMatrix())) {
                imageView.applyMatrix(model.getMatrix());
            }
            this.model = model;
            setEditImg(model);
        }
    }

    public void setMatrixAndPosition(MakingSourceModel model) {
        // Only image models with a loaded drawable are saved, so a picture that never loaded does
        // not overwrite the stored transform.
        if (model == null || !model.isImage() || imageView == null || imageView.getDrawable() == null) {
            return;
        }
        model.setMatrix(imageView.getImgMatrix());
        model.setCropRect(imageView.getOriginRectF());
        model.setRotation(imageView.getPicturePosition());
        Log.d(TAG, "setEditIma:save: " + model +
                "\nmatrix:" + imageView.getImgMatrix().toShortString());
    }

    private void setEditImg(MakingSourceModel model) {
        final String path = model.getPath();
        // With an empty path nothing loads and the view stays invisible, so no transform is
        // written back to the model.
        if (!TextUtils.isEmpty(path)) {
            imageView.setImageLoadListener(new ImageLoadCallback() {
                @Override
                public void onSuccess() {
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(final String message) {

                }
            }).setImage(path);
        }
    }


    public void clearEdit() {
        // Does nothing without a current model, so repeated calls have no further effect.
        if (model != null) {
            setMatrixAndPosition(model);
            model = null;
            imageView.clear();
        }
    }

}
