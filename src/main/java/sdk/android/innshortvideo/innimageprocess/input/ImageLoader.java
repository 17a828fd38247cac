package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;

/** Makes the bitmaps that text layers show. */
public class ImageLoader {
    private static final float TEXT_SIZE = 48f;

    /** The text wrapped to boxWidth (less the padding), in the colour and font given. */
    public static Bitmap createTextBitmap(String text, int boxWidth, int textColor, String fontPath, int paddingX, int paddingY) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(TEXT_SIZE);
        if (fontPath != null && new File(fontPath).isFile()) {
            paint.setTypeface(Typeface.createFromFile(fontPath));
        }
        String content = text == null ? "" : text;
        int textWidth = Math.max(1, boxWidth - 2 * paddingX);
        StaticLayout layout = new StaticLayout(content, paint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        int width = Math.max(1, boxWidth);
        int height = Math.max(1, layout.getHeight() + 2 * paddingY);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(paddingX, paddingY);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * A text overlay's bitmap: the text (content) in its colour (style) and font (extra), wrapped
     * to the overlay's width; an overlay not measured yet gets a 720-pixel box.
     */
    public static Bitmap loadBitmap(String source, String content, int width, int height, int style, String extra) {
        return createTextBitmap(content, width > 0 ? width : 720, style, extra, 0, 0);
    }
}
