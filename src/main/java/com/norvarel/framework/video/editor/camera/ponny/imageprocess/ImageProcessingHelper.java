/*
 * Cuts a person out of a photo. The image is shrunk so its longer side is at most 512 pixels,
 * saved as PNG, Base64-encoded and posted to a segmentation service, and the returned mask is
 * applied to the shrunk copy by alpha compositing. processImage chains background tasks for
 * scaling and encoding, then sends the request from a UI-thread step. On a good response it runs
 * masking in the background and reports on the UI thread. The temporary files share one random
 * cache-dir path: the copy adds .src, the mask adds .mask, and the result uses the bare path.
 */
package com.norvarel.framework.video.editor.camera.ponny.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.AppConstants;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.qu.open.single.task.Callable;
import com.norvarel.qu.open.single.task.Continuation;
import com.norvarel.qu.open.single.task.Task;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 图片后处理方法
 */
public class ImageProcessingHelper {

	/**
	 * Callbacks from processImage: onResult gets the path of the cut-out PNG, and onFailure gets
	 * either a fixed user-facing message or the server's msg.
	 */
	public interface Listener {

		void onResult(String imagePath);

		void onFailure(String errTxt);
	}
	
	private static String logTag = ImageProcessingHelper.class.getSimpleName();
	
	/**
	 * 将图片变成只留人物的抠出图
	 * @param context 用于获取缓存目录
	 * @param sourceImagePath 要处理的图片路径
	 * @param imageType 要处理的图片类型 当前只支持imageType为1
	 * @param listener 处理结果触发
	 */
	public static void processImage(Context context, String sourceImagePath, int imageType, final Listener listener) {
		// Without a listener there is nowhere to report, so no work is started.
		if (listener == null) {
			return;
		}

		// Only type 1 is handled; any other value fails at once on the caller's thread.
		if (imageType == 1) {
			// A one-element array lets the anonymous tasks below share a mutable value. It starts
			// as the caller's image and is replaced by the scaled copy in the encode step, so the
			// later cleanup deletes that temporary copy rather than the caller's file.
			final String[] src = new String[]{sourceImagePath};

			// Random base path under the cache dir, e.g. cache/image_processing/<uuid>. The scaled
			// copy, the mask and the final image are this path plus .src, plus .mask, and the bare
			// path.
			final String outputPath = ImageProcessingHelper.getProcessingDir(context) + UUID.randomUUID();
			try {
				// Only makes sure the image_processing directory exists, or removes a leftover
				// file at this path; no file is created here.
				prepareFile(new File(outputPath));
			} catch (IOException e) {
				e.printStackTrace();
			}

			final String workImagePath = sourceImagePath;

			Task.call(new Callable<File>() {
				@Override
				public File call() throws Exception {
					return ImageProcessingHelper.scaleAndSave(workImagePath, outputPath + ".src");
				}
			}, Task.BACKGROUND_EXECUTOR).
					continueWith(new Continuation<File, String>() {
						@Override
						public String then(Task<File> task) throws Exception {
							File srcFile = task.getResult();
							src[0] = srcFile.getAbsolutePath();
							// Also runs on the background executor; the encoded string becomes the
							// data field of the request body.
							return ImageProcessingHelper.encodeFileToBase64(srcFile);
						}
					}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<String, Void>() {
				// This step runs on the UI thread, so the early failure below and the request send
				// happen there.
				@Override
				public Void then(Task<String> task) throws Exception {
					String base64 = task.getResult();
					// A null result (read error) and an empty one (zero-byte file) both end here.
					if (TextUtils.isEmpty(base64)) {
						listener.onFailure("找不到图片");
						return null;
					}

					JSONObject json = new JSONObject();
					json.put("data", base64);

					// The segmentation host; a set "ponycamera.api" (the stub server) wins, as in AppConstants.
					ApiRequest2.Builder builder = ApiRequest2.Builder.post(System.getProperty(AppConstants.API_PROPERTY, "http://media-seg.example") + "/seg")
							.setResponseNotApiFormat(true)
							.setResponseType(ImageProcessingSegModel.class)
							.enableCache()
							.setCacheKey(json.toString());

					builder.setListener(new ResponseListener() {
						@Override
						public void onResponse(boolean isSuccess, int code,
											   String msg, String responseBody, Object responseModel) {

							// Any other model type, including null, falls through to the generic
							// failure at the end.
							if (responseModel instanceof ImageProcessingSegModel) {
								ImageProcessingSegModel model = (ImageProcessingSegModel) responseModel;
								//检查错误码
								if (model.getErrorCode() != 0) {
									listener.onFailure(model.getMessage());
									return;
								}

								if (!model.isPortrait()) {
									listener.onFailure("未检查到人像");
									return;
								}

								final File maskImage =
										ImageProcessingHelper.decodeBase64ToFile(model.getMaskData(), outputPath + ".mask");

								// decodeBase64ToFile returns the File even when writing failed, so
								// existence is the success test. prepareFile removed any earlier
								// file at this path first.
								if (maskImage.exists()) {
									Task.call(new Callable<File>() {
										@Override
										public File call() throws Exception {
											// src[0] now holds the scaled .src path set in the
											// encode step, the same image that was sent for
											// segmentation.
											return ImageProcessingHelper.applyMaskAndCleanup(src[0], maskImage.getAbsolutePath(), outputPath);
										}
									}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<File, Void>() {
										// The final result is delivered on the UI thread.
										@Override
										public Void then(Task<File> task) throws Exception {
											File resultImage = task.getResult();
											if (resultImage != null) {
												listener.onResult(resultImage.getAbsolutePath());
											} else {
												listener.onFailure("图片处理失败");
											}
											return null;
										}
									}, Task.UI_THREAD_EXECUTOR);

									// Returning here keeps the generic failure below from also
									// being reported.
									return;
								}
							}

							listener.onFailure("图片处理失败");
						}
					});

					// The outcome arrives through the listener set above.
					HttpUtils2.sendRequest(BaseApplication.getInstance(), builder.build());

					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		} else {
			listener.onFailure("不支持的图像处理类型");
		}
	}

	/**
	 * The trailing separator lets callers append a file name directly.
	 */
	private static String getProcessingDir(Context context) {
		return context.getCacheDir().getAbsolutePath() + File.separator + "image_processing" + File.separator;
	}

	/**
	 * Decodes the whole image, draws it into a new ARGB bitmap whose longer side is at most 512
	 * with the aspect kept by integer division, and writes it as PNG. Example: 1024x768 gives
	 * height 768*512/1024 = 384 and width 512. 2000x3000 skips the first branch and gives width
	 * 2000*512/3000 = 341 and height 512.
	 */
	private static File scaleAndSave(String imagePath, String outputFilePath) {
		Bitmap sourceImage = BitmapFactory.decodeFile(imagePath);
		int width = sourceImage.getWidth();
		int height = sourceImage.getHeight();

		Rect srcRect = new Rect(0, 0, width, height);

		int limitWidth = 512;
		int limitHeight = 512;

		if (width >= height && width > limitWidth) {
			height = height * limitWidth / width;
			width = limitWidth;
		}

		// A square that passed the first branch is already 512x512, so this check no longer fires
		// for it.
		if (height >= width && height > limitHeight) {
			width = width * limitHeight / height;
			height = limitHeight;
		}

		Rect dstRect = new Rect(0, 0, width, height);

		Bitmap resultImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultImage);
		canvas.drawBitmap(sourceImage, srcRect, dstRect, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		// 存储新合成的图片
		File file = new File(outputFilePath);
		FileOutputStream foutput = null;
		// Write errors are only printed; the File is returned either way.
		try {
			foutput = new FileOutputStream(file);
			// PNG is lossless, so the quality value 90 is ignored.
			resultImage.compress(Bitmap.CompressFormat.PNG, 90, foutput);
			foutput.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtil.closeQuietly(foutput);
		}

		return file;
	}

	/**
	 * Composites the scaled image with the mask, then deletes both temporary inputs whether or not
	 * compositing succeeded. Returns the output File, or null.
	 */
	static File applyMaskAndCleanup(String srcImagePath, String maskImagePath, String outputPath) {
		File result = applyMask(BitmapFactory.decodeFile(srcImagePath), BitmapFactory.decodeFile(maskImagePath), new File(outputPath));

		// Each deletion has its own try, so a failure on one still lets the other run.
		try {
			File srcImageFile = new File(srcImagePath);
			if (srcImageFile.exists()) {
				srcImageFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			File maskImageFile = new File(maskImagePath);
			if (maskImageFile.exists()) {
				maskImageFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	private static File applyMask(Bitmap srcImage, Bitmap maskImage, File output) {
		// Returns null when the source bitmap could not be decoded.
		if (srcImage == null) {
			return null;
		}

		Bitmap resultImage = Bitmap.createBitmap(srcImage.getWidth(), srcImage.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultImage);

		canvas.drawBitmap(srcImage, 0, 0, null);

		Paint paint = new Paint();
		// DST_IN keeps the photo drawn above only where the mask has alpha. Each pixel's alpha is
		// multiplied by the mask's, so transparent mask areas turn transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// The mask is drawn unscaled at the origin, so it lines up with the photo when it has the
		// scaled image's size.
		canvas.drawBitmap(maskImage, 0, 0, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		// 存储新合成的图片
		File file = output;
		FileOutputStream foutput = null;
		// On a write error the stream is closed quietly and null is returned, which processImage
		// reports as a failure.
		try {
			foutput = new FileOutputStream(output);
			resultImage.compress(Bitmap.CompressFormat.PNG, 90, foutput);
			foutput.flush();
			foutput.close();
		} catch (Exception e) {
			e.printStackTrace();
			FileUtil.closeQuietly(foutput);
			return null;
		}

		return file;
	}

	/**
	 * 解码Base64字符并存为文件
	 */
	static File decodeBase64ToFile(String base64str, String toFile) {
		// Any error after the File is made still returns that File, possibly missing or partly
		// written, so callers check exists().
		File localImg = null;
		FileOutputStream out = null;
		try {
			localImg = new File(toFile);
			prepareFile(localImg);
			byte[] picAsBytes = Base64.decode(base64str, Base64.DEFAULT);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(picAsBytes);
			// The decoded bytes are copied to the file in 4 KB chunks.
			byte[] buff = new byte[4096];
			int len = 0;
			out = new FileOutputStream(localImg);
			while ((len = inputStream.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out!=null){
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return localImg;
	}

	/**
	 * 读取文件内容并编码为Base64字符串
	 */
	private static String encodeFileToBase64(File file){
		InputStream inputStream=null;
		String base64Code=null;
		try {
			inputStream = new FileInputStream(file);
			// The buffer is sized by available() and filled with a single read; any error leaves
			// the result null.
			byte[] buff = new byte[inputStream.available()];
			int len = inputStream.read(buff);

			// Encodes only the len bytes read; a zero-byte file yields an empty string, which
			// processImage treats as missing.
			base64Code = Base64.encodeToString(buff, 0, len, Base64.DEFAULT);

		}catch (Exception e){
			e.printStackTrace();

		}finally {

			if (inputStream!=null){
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return base64Code;
	}

	/**
	 * Prepares a path for writing by deleting an existing file or creating missing parent
	 * directories. Failures are only logged, and the file itself is not created.
	 */
	private static void prepareFile(File file) throws IOException {
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				if (!file.getParentFile().mkdirs()) {
					Log.d(logTag, "mkdirs " + file.getParentFile().getAbsolutePath() + " fail");
				}
			}
		} else {
			if (!file.delete()) {
				Log.d(logTag, "delete " + file.getAbsolutePath() + " fail");
			}
		}
	}
}
