package com.norvarel.framework.video.editor.camera.ponny.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

/**
 * The picture of a material slot: fitted and centred when it arrives, then moved with one finger
 * and zoomed with two. Each change hands a copy of the picture's matrix and of its own rectangle
 * (the drawable's bounds, which the matrix maps into the view) to the Callback.
 */
public class TransformativeImageView extends NetworkImageView {

    public interface Callback {
        void onTouch(Matrix matrix, RectF cropBgRect);

        void onTouchActionUp(Matrix matrix, RectF originRectF);

        void onLayout(Matrix matrix, RectF cropBgRect);
    }

    private final Matrix imgMatrix = new Matrix();
    private final RectF originRectF = new RectF();
    private Callback callback;
    /** A matrix given by applyMatrix stands; otherwise the picture is fitted. */
    private boolean applied;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public TransformativeImageView(Context context) {
        this(context, null);
    }

    public TransformativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Matrix getImgMatrix() {
        return new Matrix(imgMatrix);
    }

    public RectF getOriginRectF() {
        return new RectF(originRectF);
    }

    /** The picture's turn in whole degrees, read from the matrix. */
    public int getPicturePosition() {
        float[] values = new float[9];
        imgMatrix.getValues(values);
        return (int) Math.round(Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])) + 360) % 360;
    }

    public void applyMatrix(Matrix matrix) {
        imgMatrix.set(matrix);
        applied = true;
        setImageMatrix(imgMatrix);
    }

    public void reset() {
        imgMatrix.reset();
        applied = false;
        fit();
    }

    public void clear() {
        setImageDrawable(null);
        reset();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Fits a picture of its own size into the view (scale min(w/bw, h/bh), centred) unless a matrix was applied. */
    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        originRectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (!applied && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth() / originRectF.width(), getHeight() / originRectF.height());
            imgMatrix.setScale(scale, scale);
            imgMatrix.postTranslate((getWidth() - originRectF.width() * scale) / 2, (getHeight() - originRectF.height() * scale) / 2);
        }
        setImageMatrix(imgMatrix);
        if (callback != null) {
            callback.onLayout(getImgMatrix(), getOriginRectF());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        float span = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                imgMatrix.postTranslate(x - lastX, y - lastY);
                if (span > 0 && lastSpan > 0) {
                    imgMatrix.postScale(span / lastSpan, span / lastSpan, x, y);
                }
                applied = true;
                setImageMatrix(imgMatrix);
                if (callback != null) {
                    callback.onTouch(getImgMatrix(), getOriginRectF());
                }
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                if (callback != null) {
                    callback.onTouchActionUp(getImgMatrix(), getOriginRectF());
                }
                break;
            default:
                break;
        }
        // A finger that goes up leaves the others: the next move starts from them.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            int up = event.getActionIndex();
            x = (x * count - event.getX(up)) / (count - 1);
            y = (y * count - event.getY(up)) / (count - 1);
            span = 0;
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}
