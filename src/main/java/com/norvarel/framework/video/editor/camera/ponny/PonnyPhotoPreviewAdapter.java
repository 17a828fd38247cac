/*
 * Supplies pager pages, one per image in the list. Each page decodes its image file into a bitmap,
 * wraps it in a BitmapInput, and feeds that into its own image-edit RecordController, which
 * renders into an InnoMediaVideoView. The four objects per page live in parallel maps keyed by
 * page position, and two getters expose these maps so callers can reach a shown page's session and
 * input. destroyItem releases and removes all four objects, and also clears that position's filter
 * state in the InnoSdkStateManage singleton.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.SessionFactory;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.process.BitmapInput;
import com.norvarel.platform.album.model.Image;
import com.norvarel.framework.core.log.Logger;

import java.util.HashMap;
import java.util.List;

public class PonnyPhotoPreviewAdapter extends PagerAdapter {
    private List<Image> images;
    private Activity activity;
    /**
     * Per-page objects keyed by adapter position; an entry exists from instantiateItem until
     * destroyItem for that same position.
     */
    private HashMap<Integer, Bitmap> bitmaps;
    private HashMap<Integer, RecordController> sessions;
    private HashMap<Integer, BitmapInput> innoImages;
    private HashMap<Integer, InnoMediaVideoView> mediaViews;


    public PonnyPhotoPreviewAdapter(Activity activity, List<Image> images) {
        this.images = images;
        this.activity = activity;
        bitmaps = new HashMap<>();
        sessions = new HashMap<>();
        innoImages = new HashMap<>();
        mediaViews = new HashMap<>();
    }

    /**
     * Returns the live map rather than a copy, so callers see entries appear and vanish as pages
     * are created and destroyed.
     */
    public HashMap<Integer, RecordController> getSessions() {
        return sessions;
    }

    public HashMap<Integer, BitmapInput> getInnoImages() {
        return innoImages;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so a plain identity comparison
        // is enough.
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        RecordController session = SessionFactory.createSession(
                viewGroup.getContext(), InnoMediaTypeDef.SessionType.IMAGE_EDIT);
        InnoMediaVideoView mInnoMediaView = new InnoMediaVideoView(
                viewGroup.getContext());
        mInnoMediaView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mInnoMediaView.setViewType(1);

        mInnoMediaView.setRenderMode(InnoMediaTypeDef.RenderMode.PRESERVE_AR_FILL);


        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes the file at its own pixel size, with no density scaling applied.
        opts.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeFile(images.get(position).getPath(), opts);
        BitmapInput mInnoImage = new BitmapInput(bitmap);
        session.setInputSource(mInnoImage.getInput());
        session.setPreviewView(mInnoMediaView);

        // Each put replaces any entry already held for this position.
        innoImages.put(position, mInnoImage);
        mediaViews.put(position, mInnoMediaView);
        bitmaps.put(position, bitmap);
        sessions.put(position, session);
        viewGroup.addView(mInnoMediaView);
        Logger.log("PonnyPhotoPreviewAdapte", position+"   <--- instantiateItem:path= " + images.get(position).getPath() + "，mInnoMediaView=" + mInnoMediaView + "mInnoImage.getOutput()=" + mInnoImage.getInput());
        return mInnoMediaView;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object item) {
        Logger.log("PonnyPhotoPreviewAdapte", "destroyItem: " + position);

        // A lookup returns null when nothing was stored for this position, and every release step
        // below checks for that.
        Bitmap bitmap = bitmaps.get(position);
        RecordController session = sessions.get(position);
        BitmapInput mInnoImage = innoImages.get(position);
        InnoMediaVideoView mInnoMediaView = mediaViews.get(position);
        // The isRecycled check avoids recycling a bitmap a second time if it was already recycled
        // elsewhere.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (session != null) {
            session.release();
        }
        if (mInnoImage != null) {
            mInnoImage.stop();
        }
        if (mInnoMediaView != null) {
            mInnoMediaView.removeAllViews();
            mInnoMediaView.release();
        }
        // Removing the entries lets this position be instantiated again later with fresh objects.
        bitmaps.remove(position);
        sessions.remove(position);
        innoImages.remove(position);
        mediaViews.remove(position);

        //通过单例类 移除对应pos
        InnoSdkStateManage.getInstance().removeWhiteFilter(position);
        InnoSdkStateManage.getInstance().removeLookupFilter(position);

        // Detaches the page view that instantiateItem added to the container.
        viewGroup.removeView((View) item);
    }

}
