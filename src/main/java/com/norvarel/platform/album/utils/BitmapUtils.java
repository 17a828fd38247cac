/*
 * Image helpers built on Android's BitmapFactory, ExifInterface and Matrix. compressAndSaveImage
 * chains the others. decodeSampledBitmap reads the bounds, picks a sample size from
 * calculateInSampleSize against a 1280 by 1280 target and decodes a downsampled bitmap.
 * getExifRotation reads the EXIF orientation and rotateBitmap turns the pixels to match, and the
 * result is written as JPEG to a millisecond-named file under TEMP_DIR. saveBitmap separately
 * writes a bitmap as JPEG at quality 70, either to a given file path or to a timestamp-named file
 * inside a given directory.
 */
package com.norvarel.platform.album.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.norvarel.framework.core.common.AppDirs;
import com.norvarel.framework.core.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BitmapUtils {
    public static final String TEMP_DIR = AppDirs.BASE_PATH + "/qk/temp/";

    /**
     * Only the three plain rotation orientations map to degrees; normal, mirrored, transposed,
     * transverse or missing tags all give 0, as does a read failure.
     */
    public static int getExifRotation(String filePath) {
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int angle = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
            return angle;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // Filter true smooths the resampled pixels, and a 90 or 270 rotation swaps width and
        // height in the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String compressAndSaveImage(String srcPath, int quality) throws FileNotFoundException {
        Bitmap bitmap = decodeSampledBitmap(srcPath);
        if (null == bitmap) {
            return null;
        }

        // Orientation is read from the source file, because the decoded bitmap carries no EXIF
        // data.
        int rotation = getExifRotation(srcPath);
        if (rotation != 0) {
            bitmap = rotateBitmap(rotation, bitmap);
        }

        File tempDir = new File(TEMP_DIR);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        String tempFileName = System.currentTimeMillis() + ".jpg";

        File tempFile = new File(tempDir, tempFileName);
        FileOutputStream fos = new FileOutputStream(tempFile);
        try {
            // The finally block closes the stream even if compress throws; the returned path
            // points into TEMP_DIR, not next to the source.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempFile.getPath();
    }

    public static Bitmap decodeSampledBitmap(String srcPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only reads the image bounds
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);

        // The second pass decodes real pixels at the chosen sample size, so a large photo is
        // loaded downsampled rather than at full size.
        options.inSampleSize = calculateInSampleSize(options, 1280, 1280);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // Only images larger than the target on either side are sampled. Subtracting 0.5 before
        // rounding floors each positive ratio, and the larger ratio wins. For example, 4000 wide
        // by 3000 high gives wRatio round(3.125-0.5)=3 and hRatio round(2.34-0.5)=2, so
        // inSampleSize is 3.
        if (height > reqHeight || width > reqWidth) {
            int hRatio = Math.round(((float) height / (float) reqHeight) - 0.5f);
            int wRatio = Math.round(((float) width / (float) reqWidth) - 0.5f);
            inSampleSize = hRatio > wRatio ? hRatio : wRatio;
        }
        return inSampleSize;
    }

    public static File saveBitmap(String path, boolean hasFilename, Bitmap bmp) {
        File file = null;
        // With hasFilename true, path is a directory and the file is named by its yyyyMMddHHmmss
        // timestamp, so two saves in the same second target the same file. Otherwise path is the
        // full file path and only its parent directory is created.
        if (hasFilename) {
            File dir = new File(path);
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String filename = format.format(date) + ".jpg";
            if (!dir.exists()) {
                FileUtil.createDirs(dir);
            }
            file = new File(dir, filename);
        } else {
            file = new File(path);
            if (!file.getParentFile().exists()) {
                FileUtil.createDirs(file.getParentFile());
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // An unopenable file yields null here instead of an exception, unlike
            // compressAndSaveImage, which lets FileNotFoundException propagate.
            return null;
        }

        // A null bitmap still leaves an empty file on disk, and that File is returned.
        if (null != bmp) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
