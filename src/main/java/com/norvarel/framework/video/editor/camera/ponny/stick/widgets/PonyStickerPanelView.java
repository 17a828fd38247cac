/*
 * Holds up to five movable sticker views over the editor and routes touches to them. A down event
 * hit-tests every sticker for its delete icon, its scale icon or its border. The result either
 * deletes that sticker or makes it the active one that receives the rest of the gesture, and a
 * down on empty space can clear the active sticker. On up or cancel, stickers that fail
 * checkBorder are removed. Disabling the panel hides the helpers, pauses GIFs and intercepts all
 * touches, and getStickersInfo exports the remaining stickers in the order they were added.
 */
package com.norvarel.framework.video.editor.camera.ponny.stick.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norvarel.framework.video.editor.camera.ponny.stick.model.PonyStickerExportModel;
import com.norvarel.ponycamera.commonbusiness.video.PositionHolder;
import com.norvarel.qukan.ui.common.MsgUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PonyStickerPanelView extends FrameLayout {

    /**
     * Keyed by ids from stickerIdCounter, and the linked map iterates in the order the stickers
     * were added.
     */
    private LinkedHashMap<Integer, PonyStickerView> stickers;
    /**
     * The sticker whose tool helper is drawn and which receives the move and up events.
     */
    private PonyStickerView activeSticker;
    private static int MODE_NONE = 0;
    private static int MODE_MOVE = 1;
    private static int MODE_DELETE = 2;
    private static int MODE_SCALE = 3;
    /**
     * Reset to MODE_NONE on up, on cancel and after a delete. The down handler checks it before
     * deselecting or deleting.
     */
    private int touchMode;
    /**
     * Pre-incremented, so the first id is 1 and an id is never reused after removal. The delete
     * path relies on ids being above 0.
     */
    private int stickerIdCounter;

    public PonyStickerPanelView(@NonNull Context context) {
        this(context, null);
    }

    public PonyStickerPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PonyStickerPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stickers = new LinkedHashMap<>();
        initMode();
    }

    private void initMode() {
        touchMode = MODE_NONE;
    }

    /**
     * Pauses GIF playback on every sticker.
     */
    public void clearToolHelpers() {
        if (stickers != null && !stickers.isEmpty()) {
            Set<Integer> keys = stickers.keySet();
            for (int key : keys) {
                PonyStickerView stickerView = stickers.get(key);
                if (stickerView != null) {
                    stickerView.pauseGif();
                }
            }
        }
    }

    /**
     * Resets each visible sticker.
     */
    public void refreshToolHelpers() {
        if (stickers != null && !stickers.isEmpty()) {
            Set<Integer> keys = stickers.keySet();
            for (int key : keys) {
                PonyStickerView stickerView = stickers.get(key);
                if (stickerView != null && stickerView.getVisibility() == VISIBLE) {
                    stickerView.reset();
                }
            }
        }
    }

    /**
     * An empty resource id is ignored. Otherwise GIFs are paused and the existing helpers hidden
     * before the new sticker is created and stored under the next id.
     */
    public void addSticker(String resourceId) {
        if (!TextUtils.isEmpty(resourceId)) {
            clearToolHelpers();
            if (!stickers.isEmpty()) {
                // With five stickers present, a sixth is refused with a toast, and nothing changes
                // apart from the GIFs already paused.
                if (stickers.size() >= 5) {
                    MsgUtils.showToast(getContext(), "最多添加5张贴图");
                    return;
                }
                Set<Integer> keys = stickers.keySet();
                for (int key : keys) {
                    PonyStickerView stickerView = stickers.get(key);
                    stickerView.setDrawToolHelper(false);
                    stickerView.invalidate();
                }
            }
            PonyStickerView stickerView = new PonyStickerView(getContext());
            stickerView.loadSticker(resourceId, this);
            if (activeSticker != null) {
                activeSticker.setDrawToolHelper(false);
            }
            stickers.put(++stickerIdCounter, stickerView);
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled panel takes every touch, so none reach the stickers.
        return super.onInterceptTouchEvent(ev) || !isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling hides every sticker's helper and pauses its GIF.
        if (!isEnabled()) {
            deselectStickers();
            clearToolHelpers();
        }
    }

    public void deselectStickers() {
        if (stickers != null && !stickers.isEmpty()) {
            Set<Integer> keys = stickers.keySet();
            for (int key : keys) {
                PonyStickerView stickerView = stickers.get(key);
                if (stickerView != null) {
                    stickerView.setToolHelperVisible(false);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (isEnabled()) {
            float x = event.getX();
            float y = event.getY();
            int deleteId = -1;
            // getAction is not masked, so events from secondary pointers fall into the default
            // branch.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Set<Integer> keys = stickers.keySet();
                    // The loop does not stop at the first hit. When stickers overlap, the last hit
                    // in insertion order sets the mode and the active sticker, so a delete happens
                    // only if no later hit overwrites MODE_DELETE.
                    for (int key : keys) {
                        PonyStickerView stickerView = stickers.get(key);
                        if (stickerView.hitDeleteIcon(x, y)) {
                            // 点中删除块
                            deleteId = key;
                            touchMode = MODE_DELETE;
                        } else if (stickerView.hitEditIcon(x, y)) {
                            // 点中缩放块
                            if (activeSticker != null) {
                                activeSticker.hideToolHelper();
                            }
                            activeSticker = stickerView;
                            activeSticker.setDrawToolHelper(true);
                            touchMode = MODE_SCALE;
                            result = true;
                        } else if (stickerView.hitBorder(x, y)) {
                            // 点中移动块
                            if (activeSticker != null) {
                                activeSticker.hideToolHelper();
                            }
                            activeSticker = stickerView;
                            activeSticker.setDrawToolHelper(true);
                            touchMode = MODE_MOVE;
                            result = true;
                        }
                    }
                    // The chosen sticker also gets the down event, so it sees the whole gesture.
                    if (result && activeSticker != null) {
                        activeSticker.onTouchEvent(event);
                    }
                    // A down that hit nothing, with no mode pending, deselects the current
                    // sticker.
                    if (!result && activeSticker != null && touchMode == MODE_NONE) {
                        activeSticker.setDrawToolHelper(false);
                        activeSticker.invalidate();
                        activeSticker = null;
                    }
                    // A delete leaves the result false, so under Android's touch rules the panel
                    // gets no further events for this gesture.
                    if (deleteId > 0 && touchMode == MODE_DELETE) {
                        touchMode = MODE_NONE;
                        PonyStickerView stickerView = stickers.get(deleteId);
                        removeView(stickerView);
                        stickers.remove(deleteId);
                        invalidate();
                    }
                    // GIFs are paused while a sticker is being dragged or scaled.
                    if (result) {
                        clearToolHelpers();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activeSticker != null) {
                        activeSticker.onTouchEvent(event);
                    }
                    // Moves are always consumed, and they only arrive after a down that this panel
                    // accepted.
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up and cancel return false, so no position event is posted for them.
                    touchMode = MODE_NONE;
                    if (activeSticker != null) {
                        activeSticker.onTouchEvent(event);
                    }
                    // Stickers dragged out of bounds are dropped once the gesture ends.
                    removeOutOfBorderStickers();
                    break;
                default:
                    break;
            }
            if (result) {
                if (isEnabled()) {
                    // Posted for each consumed down or move while the panel is enabled.
                    EventBus.getDefault().post(new PositionHolder(2));
                }
            }
        }
        return result;
    }

    private void removeOutOfBorderStickers() {
        if (stickers != null && !stickers.isEmpty()) {
            // Removing through the iterator keeps the map valid while entries are dropped during
            // the loop.
            Iterator<Map.Entry<Integer, PonyStickerView>> iterator = stickers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, PonyStickerView> entry = iterator.next();
                PonyStickerView stickerView = entry.getValue();
                if (stickerView != null && !stickerView.checkBorder()) {
                    Log.d("dev", "checkBorder: 移除啦");
                    removeView(stickerView);
                    iterator.remove();
                }
            }
        }
    }

    public boolean hasStickers() {
        return stickers != null && !stickers.isEmpty();
    }

    public List<PonyStickerExportModel> getStickersInfo() {
        // Null only if the map is null. Stickers that return no export info are skipped.
        List<PonyStickerExportModel> models = null;
        if (stickers != null) {
            models = new ArrayList<>();
            Set<Integer> keys = stickers.keySet();
            for (int key : keys) {
                PonyStickerView stickerView = stickers.get(key);
                PonyStickerExportModel model = stickerView.getStickerExportInfo();
                if (model != null) {
                    models.add(model);
                }
            }
        }
        return models;
    }
}
