/*
 * Shows one sticker image over a root ViewGroup and draws an editing overlay above it: a white
 * border, a delete icon at its top-left corner and an edit icon at its bottom-right corner.
 * loadSticker reads the bitmap only to size the sticker, then attachSticker adds a
 * NetworkImageView child and this view to the root, and centers the child one frame later. Each
 * drag, scale or rotate step is applied twice: to the child's view properties and to a Matrix. The
 * overlay angle, hit tests and normalized export are derived from that Matrix. stableBounds keeps
 * the sticker's unrotated box, and the border and icon rects are rebuilt from it.
 */
package com.norvarel.framework.video.editor.camera.ponny.stick.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerExportModel;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.util.Arrays;

public class PonyStickerView extends FrameLayout {

	public static final String TAG = PonyStickerView.class.getSimpleName();

	/**
	 * Outset in pixels (5dp) added to each side of stableBounds to get the drawn border.
	 */
	public static final int PADDING  =  ScreenUtil.dpToPx(5.0F);

	private Bitmap deleteIcon;
	private Bitmap editIcon;
	/**
	 * Static, so every instance shares it; each loadIcons call overwrites it with the delete
	 * icon's width, which sizes the square areas of both icons.
	 */
	private static float iconWidth;
	private NetworkImageView stickerImage;
	private Paint borderPaint;
	private Paint shadowPaint;
	private Paint highlightPaint;
	private boolean scaling;
	private Paint deletePaint;
	/**
	 * Degrees summed over rotate gestures and never wrapped here, so it can pass 360 or go
	 * negative; the export wraps it.
	 */
	private float rotation;
	/**
	 * Last touch point; it is refreshed on every move, so each move handles only the step since
	 * the previous event.
	 */
	private int downX, downY;
	private boolean dragging;

	/**
	 * Mirrors the child's translation, scale and rotation; null until a sticker is attached, and
	 * every user checks for that.
	 */
	private Matrix matrix;
	/**
	 * Sticker size at the origin before any transform.
	 */
	private RectF baseRect;
	/**
	 * Axis-aligned bounds of baseRect mapped through matrix; rotation enlarges it but keeps the
	 * sticker's center, which is the pivot for scaling, rotating and drawing the overlay.
	 */
	private RectF transformedBounds;
	/**
	 * Unrotated box that follows only drag and scale; the border and icon rects are built from it
	 * and drawn rotated.
	 */
	private RectF stableBounds;

	private Rect iconRect = new Rect();
	public RectF borderRect = new RectF();
	private RectF deleteRect = new RectF();
	private RectF editRect = new RectF();
	/**
	 * Scratch unit vector reused by getCurrentRotateDegree so each call allocates nothing.
	 */
	private float[] directionVector = {1, 0};
	/**
	 * Cumulative scale applied to the child's scaleX and scaleY.
	 */
	private float scale = 1;
	/**
	 * Rotated border corners from the last checkBorder call.
	 */
	private float[] corners;
	/**
	 * Child translation in parent coordinates, summed over drags.
	 */
	private float translateX;
	private float translateY;
	private String path;
	/**
	 * When true, dispatchDraw draws the border and icons; it is set on attach and during gestures.
	 */
	private boolean drawToolHelper;

	private RectF checkRect = new RectF();

	public PonyStickerView(@NonNull Context context) {
		this(context, null);
	}

	public PonyStickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PonyStickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		baseRect = new RectF();
		transformedBounds = new RectF();
		stableBounds = new RectF();
		initPaints();
	}

	/**
	 * Restarts a stopped GIF and clears the overlay and gesture flags. setVisible's second
	 * argument requests a restart only if the drawable was hidden, as pauseGif leaves it. startGif
	 * failures are printed and ignored, so the flags are still cleared.
	 */
	public void reset(){
		if(stickerImage != null && !stickerImage.isGifRunning()){
			Drawable drawable = stickerImage.getDrawable();
			if(drawable instanceof GifDrawable){
				drawable.setVisible(true, !drawable.isVisible());
			}
			try {
				stickerImage.startGif(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		drawToolHelper = false;
		dragging = false;
		scaling = false;
		invalidate();
	}

	/**
	 *
	 * @param visible 是否显示操作区域
	 */
	public void setToolHelperVisible(boolean visible){
		this.drawToolHelper = visible;
		invalidate();
	}

	/**
	 * Does nothing unless a sticker exists and its GIF runs; it hides a GifDrawable before
	 * stopping it so reset can restart it.
	 */
	public void pauseGif(){
		if(stickerImage != null && stickerImage.isGifRunning()){
			Drawable drawable = stickerImage.getDrawable();
			if(drawable instanceof GifDrawable){
				drawable.setVisible(false, false);
			}
			stickerImage.stopGif();
		}
	}

	/**
	 * Returns null before a sticker is attached. Values are fractions of this view's size: x and y
	 * are the mapped top-left corner, and width is the mapped top edge's length over the view
	 * width, which stays correct under rotation. Example: in a 1080-wide view, top corners at
	 * (270,500) and (810,500) give x 0.25 and width 0.5.
	 */
	public PonyStickerExportModel getStickerExportInfo() {
		if(stickerImage != null){
			PonyStickerExportModel model = new PonyStickerExportModel();
			float[] positions = getPositions();
			model.setPath(path);
			model.setX(positions[0] / getWidth());
			model.setY(positions[1] / getHeight());
			float width = (float) Math.sqrt(
					(positions[2] - positions[0]) * (positions[2] - positions[0]) +
							(positions[3] - positions[1]) * (positions[3] - positions[1]));
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			model.setWidth(width * 1f / viewWidth);
			// Normalizes the array in place, after x, y and width were already taken from raw
			// pixels.
			for (int i = 0; i < positions.length; i += 2) {
				positions[i] = positions[i] / viewWidth;
				positions[i + 1] = positions[i + 1] / viewHeight;
			}
			model.setPosition(positions);
			// Rotation is wrapped into [0,360) and stored as 360 minus that. Example: -30 becomes
			// 330, so 30 is stored; 0 stores 360.
			float r = rotation % 360;
			if (r < 0) {
				r = r + 360;
			}
			model.setRotation(360 - r);
			Log.d(TAG, "getStickerExportInfo: " + model.toString());
			return model;
		}
		return null;
	}

	/**
	 * Corners in the order top-left, top-right, bottom-left, bottom-right, as x,y pairs; without a
	 * matrix the untransformed corners are returned.
	 */
	private float[] getPositions() {
		float[] pts = new float[8];
		pts[0] = baseRect.left;
		pts[1] = baseRect.top;
		pts[2] = baseRect.right;
		pts[3] = baseRect.top;
		pts[4] = baseRect.left;
		pts[5] = baseRect.bottom;
		pts[6] = baseRect.right;
		pts[7] = baseRect.bottom;
		if (matrix != null) {
			matrix.mapPoints(pts);
		}
		return pts;
	}

	/**
	 * borderPaint strokes the 2dp white outline that dispatchDraw draws. The method also loads the
	 * icons and makes this view fill its parent, so touch coordinates share the parent space used
	 * for the child's translation.
	 */
	private void initPaints() {
		borderPaint = new Paint();
		borderPaint.setColor(0xffffffff);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setStrokeWidth(ScreenUtil.dpToPxFloat(2.0F));

		shadowPaint = new Paint();
		shadowPaint.setColor(0x6600ff00);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStrokeWidth(ScreenUtil.dpToPxFloat(2.0F));

		highlightPaint = new Paint();
		highlightPaint.setColor(0x660000ff);
		highlightPaint.setStyle(Paint.Style.FILL);
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStrokeWidth(ScreenUtil.dpToPxFloat(2.0F));

		deletePaint = new Paint();
		deletePaint.setColor(0x66ff0000);
		deletePaint.setStyle(Paint.Style.FILL);
		deletePaint.setAntiAlias(true);
		deletePaint.setStrokeWidth(ScreenUtil.dpToPxFloat(2.0F));

		loadIcons();
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Each icon is decoded once per instance; the delete icon's size sets both the source rect
	 * used to draw each icon and iconWidth.
	 */
	private void loadIcons(){
		if(deleteIcon == null){
			deleteIcon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.pony_ic_sticker_delete);
		}
		if(editIcon == null){
			editIcon = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.pony_ic_sticker_edit);
		}
		Log.d(TAG, "initView: " + deleteIcon.getWidth() + "\theight" + deleteIcon.getHeight());
		iconRect.set(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
		iconWidth = iconRect.width();
	}

	/**
	 * An empty or null path changes nothing. A path starting with "http" (which also covers https)
	 * is loaded off the UI thread; other paths are decoded from a file, and an undecodable file
	 * adds nothing. The bitmap only supplies dimensions; NetworkImageView displays the path
	 * itself.
	 */
	public void loadSticker(String path, final ViewGroup root) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		this.path = path;
		if (path.startsWith("http") || path.startsWith("https")) {
			ThreadUtils.execute(() -> loadRemoteSticker(path, root));
		} else {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				attachSticker(path, root, bitmap);
			}
		}
	}

	/**
	 * Runs inside the ThreadUtils task; attaching is posted to root so it runs on the UI thread. A
	 * null bitmap or root adds nothing.
	 */
	private void loadRemoteSticker(String path, ViewGroup root) {
		Bitmap bitmap = ImageLoader.with(getContext())
				.load(path)
				.getBitmap();
		if (bitmap != null && root != null) {
			root.post(() -> showSticker(path, root, bitmap));
		}
	}

	void showSticker(String path, ViewGroup root, Bitmap bitmap) {
		attachSticker(path, root, bitmap);
	}

	/**
	 * Width is capped at half the root width and height keeps the aspect ratio: an 800x400 bitmap
	 * in a 1080-wide root gives 540x270. The bitmap is recycled once its size is read. The child
	 * stays invisible until centerSticker places it, and centering is posted so it runs after this
	 * view joins root.
	 */
	private void attachSticker(String path, ViewGroup root, Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		bitmap.recycle();
		// 贴纸宽度不超过页面宽度的一半
		int actualWidth = Math.min(width, root.getWidth() / 2);
		int actualHeigt = (int) (height * actualWidth * 1f / width);
		stickerImage = new NetworkImageView(getContext());
		stickerImage.setImageWidthAndHeight(actualWidth, actualHeigt);
		if (path.endsWith(".gif")) {
			stickerImage.asGif();
		}
		stickerImage.setImage(path);
		LayoutParams params = new LayoutParams(actualWidth, actualHeigt);
		stickerImage.setLayoutParams(params);
		stickerImage.setVisibility(INVISIBLE);
		baseRect.set(0, 0, actualWidth, actualHeigt);
		matrix = new Matrix();
		drawToolHelper = true;
		addView(stickerImage);
		root.addView(this);
		post(() -> centerSticker(root, actualWidth, actualHeigt));
	}

	/**
	 * Integer halving centers the sticker: (1080-540)/2 = 270. The same offset goes to the child
	 * and to the matrix so both stay in step, and then the bounds, border and icon rects are
	 * computed for the first time.
	 */
	private void centerSticker(ViewGroup root, int actualWidth, int actualHeigt) {
		translateX = (root.getWidth() - actualWidth) / 2;
		stickerImage.setTranslationX(translateX);
		translateY = (root.getHeight() - actualHeigt) / 2;
		stickerImage.setTranslationY(translateY);
		matrix.postTranslate(translateX, translateY);
		stickerImage.setVisibility(VISIBLE);
		updateBounds();
		syncBounds();
	}

	private void expandBorder() {
		borderRect.left -= PADDING;
		borderRect.right += PADDING;
		borderRect.top -= PADDING;
		borderRect.bottom += PADDING;
	}

	/**
	 * The overlay is drawn after the children so it sits above the sticker. The unrotated border
	 * and icons are drawn on a canvas turned by the matrix angle about the sticker's center, so
	 * they follow the rotated image.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (drawToolHelper) {
			canvas.save();
			canvas.rotate(getCurrentRotateDegree(), transformedBounds.centerX(), transformedBounds.centerY());
			canvas.drawRoundRect(borderRect, 10, 10, borderPaint);
			canvas.drawBitmap(deleteIcon, iconRect, deleteRect, null);
			canvas.drawBitmap(editIcon, iconRect, editRect, null);
			canvas.restore();
		}
	}

	/**
	 * mapVectors ignores translation, and uniform scale keeps direction, so the mapped (1,0)
	 * points along the sticker's top edge. atan2 gives degrees from -180 to 180: after a 90 degree
	 * postRotate the vector becomes (0,1), giving 90.
	 */
	private float getCurrentRotateDegree() {
		directionVector[0] = 1;
		directionVector[1] = 0;
		if (matrix != null) {
			matrix.mapVectors(directionVector);
		}

		float degrees = (float) Math.toDegrees(Math.atan2(directionVector[1], directionVector[0]));
		Log.d(TAG, "getCurrentRotateDegree: " + degrees);
		return degrees;
	}

	/**
	 * 更新当前贴纸相对于页面的坐标
	 */
	private void updateBounds() {
		if (matrix != null) {
			transformedBounds.set(baseRect);
			matrix.mapRect(transformedBounds, transformedBounds);
		}
	}

	/**
	 * 同步坐标
	 */
	private void syncBounds() {
		stableBounds.set(transformedBounds);
		updateBorderRects();
	}

	/**
	 * borderRect is public, so these checks recreate any rect set to null. The delete square is
	 * centered on the border's top-left corner and the edit square on its bottom-right corner,
	 * each iconWidth on a side.
	 */
	private void updateBorderRects() {
		if (borderRect == null) {
			borderRect = new RectF(stableBounds);
		}
		borderRect.set(stableBounds);
		expandBorder();

		if (deleteRect == null) {
			deleteRect = new RectF();
		}
		if (editRect == null) {
			editRect = new RectF();
		}
		deleteRect.set(
				borderRect.left - iconWidth / 2, 
				borderRect.top - iconWidth / 2, 	
				borderRect.left + iconWidth / 2, 
				borderRect.top + iconWidth / 2
		);
		editRect.set(
				borderRect.right - iconWidth / 2, 
				borderRect.bottom - iconWidth / 2, 	
				borderRect.right + iconWidth / 2, 
				borderRect.bottom + iconWidth / 2
		);
		invalidate();
	}

	/**
	 * Unlike setToolHelperVisible, this does not invalidate, so the change appears at the next
	 * redraw.
	 */
	public void setDrawToolHelper(boolean drawToolHelper) {
		this.drawToolHelper = drawToolHelper;
	}

	public void hideToolHelper() {
		this.drawToolHelper = false;
		invalidate();
	}

	/**
	 * ACTION_DOWN picks the mode: a touch inside the border drags, and a touch on the edit icon
	 * scales and rotates. A touch on neither hides the overlay. Where the edit icon overlaps the
	 * border both flags are set, and the move branch drags because dragging is checked first. The
	 * superclass result is returned for every action.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int dx = x - downX;
				int dy = y - downY;

				if (dragging) {
					translateX += dx;
					translateY += dy;
					stickerImage.setTranslationX(translateX);
					stickerImage.setTranslationY(translateY);
					if (matrix != null) {
						matrix.postTranslate(dx, dy);
					}
					updateBounds();
					// stableBounds is offset instead of copied from transformedBounds, which
					// rotation enlarges and would make the border too big.
					stableBounds.offset(dx, dy);
					updateBorderRects();
				} else if (scaling) {
					// Ratio of the distances from the box center to the previous and current
					// touch: moving from 100px to 120px away gives 1.2, applied step by step to
					// scale, the matrix and stableBounds.
					float downDistance = distance(downX, downY, stableBounds.centerX(), stableBounds.centerY());
					float currentDistance = distance(x, y, stableBounds.centerX(), stableBounds.centerY());
					float scaleFactor = currentDistance / downDistance;
					scale *= scaleFactor;
					stickerImage.setScaleX(scale);
					stickerImage.setScaleY(scale);
					if (matrix != null) {
						matrix.postScale(scaleFactor, scaleFactor,
								transformedBounds.centerX(), transformedBounds.centerY());
					}
					updateBounds();

					// stableBounds scales about its own center, which matches the matrix pivot
					// because both boxes keep the sticker's center.
					scaleRect(stableBounds, scaleFactor);
					// Rebuilt before the rotation below, which changes only the matrix angle; the
					// redraw runs later, so the overlay still gets the new angle.
					updateBorderRects();

					// Change in the touch angle around the box center; because y grows downward,
					// positive means clockwise, as with setRotation. Example: moving from right of
					// center to directly below adds 90.
					double lastTouchDegrees = Math.atan2(
							downY - stableBounds.centerY(),
							downX - stableBounds.centerX()
					);

					double currentTouchDegrees = Math.atan2(
							y - stableBounds.centerY(),
							x - stableBounds.centerX()
					);

					double degreeDelta = Math.toDegrees(currentTouchDegrees - lastTouchDegrees);

					rotation += degreeDelta;
					stickerImage.setRotation(rotation);
					if (matrix != null) {
						matrix.postRotate((float) degreeDelta, transformedBounds.centerX(), transformedBounds.centerY());
					}
					updateBounds();
				}
				if (dragging || scaling) {
					drawToolHelper = true;
				}
				downX = x;
				downY = y;
				break;
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				dragging = hitBorder(x, y);
				scaling = hitEditIcon(x, y);
				drawToolHelper = dragging || scaling;
				invalidate();
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * True when the rotated border's corner box overlaps this view at least partly, false when all
	 * corners lie past one edge. Example: in a 1080-wide view, corners spanning x -200 to -10 give
	 * maxX -10, so false. It also invalidates.
	 */
	public boolean checkBorder() {
		if (borderRect == null) {
			return false;
		}
		checkRect.set(borderRect);
		rotateRect(checkRect, borderRect.centerX(), borderRect.centerY(), getCurrentRotateDegree());
		corners = new float[]{
				checkRect.left, checkRect.top,
				checkRect.right, checkRect.top,
				checkRect.left, checkRect.bottom,
				checkRect.right, checkRect.bottom,
		};
		// Rotates each border corner about the center by the current angle to get its on-screen
		// position.
		for (int i = 0; i + 1 < corners.length; i += 2) {
			float[] result = rotatePointCoords(corners[i], corners[i + 1], checkRect.centerX(), checkRect.centerY(), getCurrentRotateDegree());
			corners[i] = result[0];
			corners[i + 1] = result[1];
		}
		invalidate();
		boolean checkContent = maxX(corners) > 0 && minX(corners) < this.getWidth() && maxY(corners) > 0 && minY(corners) < this.getHeight();
		Log.d("ldg", "checkBorder: " + checkContent + "\n" + "points" + Arrays.toString(corners));
		return checkContent;
	}

	/**
	 * x values sit at even indices and y at odd ones. The Integer.MIN_VALUE start (MAX_VALUE for
	 * the minimums) is replaced by any real coordinate; an empty array returns it unchanged.
	 */
	private float maxX(float[] corners) {
		float max = Integer.MIN_VALUE;
		for (int i = 0; i < corners.length / 2; i++) {
			if (max < corners[i * 2]) {
				max = corners[i * 2];
			}
		}
		return max;
	}

	private float minX(float[] corners) {
		float min = Integer.MAX_VALUE;
		for (int i = 0; i < corners.length / 2; i++) {
			if (min > corners[i * 2]) {
				min = corners[i * 2];
			}
		}
		return min;
	}

	private float maxY(float[] corners) {
		float max = Integer.MIN_VALUE;
		for (int i = 0; i < corners.length / 2; i++) {
			if (max < corners[i * 2 + 1]) {
				max = corners[i * 2 + 1];
			}
		}
		return max;
	}

	private float minY(float[] corners) {
		float min = Integer.MAX_VALUE;
		for (int i = 0; i < corners.length / 2; i++) {
			if (min > corners[i * 2 + 1]) {
				min = corners[i * 2 + 1];
			}
		}
		return min;
	}

	private float distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Only the square's center is turned about the sticker's center; the square stays axis-aligned
	 * and is tested against the raw touch point.
	 */
	public boolean hitDeleteIcon(float x, float y) {
		if (deleteRect == null) {
			return false;
		}
		RectF rectF = new RectF(deleteRect);
		rotateRect(rectF, stableBounds.centerX(), stableBounds.centerY(), getCurrentRotateDegree());
		return rectF.contains(x, y);
	}

	/**
	 * Same test as hitDeleteIcon, for the icon that starts scaling and rotation.
	 */
	public boolean hitEditIcon(float x, float y) {
		if (editRect == null) {
			return false;
		}
		RectF rectF = new RectF(editRect);
		rotateRect(rectF, stableBounds.centerX(), stableBounds.centerY(), getCurrentRotateDegree());
		return rectF.contains(x, y);
	}

	/**
	 * Turns the touch point back by the current angle into the unrotated border's frame, so a
	 * plain contains test matches the rotated border as drawn. rotatePoint truncates to whole
	 * pixels.
	 */
	public boolean hitBorder(float x, float y) {
		PointF pointF = new PointF(x, y);
		rotatePoint(pointF, borderRect.centerX(), borderRect.centerY(), -getCurrentRotateDegree());
		return borderRect == null ? false : borderRect.contains(pointF.x, pointF.y);
	}

	/**
	 * 围绕指定的中心点旋转矩形
	 */
	public static void rotateRect(RectF rectF, float x, float y, float degrees) {
		// Moves the rect so its center turns about (x, y), keeping width and height. Positive
		// degrees turn clockwise on screen: center (10,0) about (0,0) by 90 moves to (0,10).
		float centerX = rectF.centerX();
		float centerY = rectF.centerY();
		float sin = (float) Math.sin(Math.toRadians(degrees));
		float cos = (float) Math.cos(Math.toRadians(degrees));
		float newX = (centerX - x) * cos + x - (centerY - y) * sin;
		float newY = (centerX - x) * sin + ((centerY - y) * cos + y);
		float dx = newX - centerX;
		float dy = newY - centerY;
		rectF.offset(dx, dy);
	}

	/**
	 * 围绕指定的原点旋转一个点（相对于屏幕坐标系）
	 */
	public static void rotatePoint(PointF pointF, float x, float y, float degrees) {
		// Same rotation as rotateRect, but the result is truncated toward zero: 10.7 becomes 10.
		float sin = (float) Math.sin(Math.toRadians(degrees));
		float cos = (float) Math.cos(Math.toRadians(degrees));
		float newX = (pointF.x - x) * cos + x - (pointF.y - y) * sin;
		float newY = (pointF.x - x) * sin + ((pointF.y - y) * cos + y);
		pointF.set((int) newX, (int) newY);
	}

	/**
	 * 旋转一个点
	 * @return 目标点
	 */
	public static float[] rotatePointCoords(float x, float y, float centerX, float centerY, float degrees) {
		// Returns a new array without rounding and leaves the inputs untouched.
		float sin = (float) Math.sin(Math.toRadians(degrees));
		float cos = (float) Math.cos(Math.toRadians(degrees));
		float newX = (x - centerX) * cos + centerX - (y - centerY) * sin;
		float newY = (x - centerX) * sin + ((y - centerY) * cos + centerY);
		return new float[]{newX, newY};
	}

	/**
	 * 缩放矩形
	 */
	public static void scaleRect(RectF stableBounds, float scaleFactor) {
		// Resizes about the rect's own center: 100x50 at factor 1.2 gives dw 10 and dh 5, so
		// 120x60 with the same center.
		float w = stableBounds.width();
		float h = stableBounds.height();

		float newW = scaleFactor * w;
		float newH = scaleFactor * h;

		float dw = (newW - w) / 2;
		float dh = (newH - h) / 2;

		stableBounds.left -= dw;
		stableBounds.top -= dh;
		stableBounds.right += dw;
		stableBounds.bottom += dh;
	}

}
