/*
 * Base for card-style popup dialogs: on each onStart it sets the subclass layout, looks up the
 * optional background, close and confirm views by overridable IDs, and loads the background from
 * getBgImageParams. It then wires the views it found to its own onClick, which routes each click
 * first to the optional CardDialogListener and then to a subclass hook. For popup scheduling it
 * reports fixed priority 3 and level 1, and pushes aside any rival that outranks it.
 */
package com.norvarel.open.common.widgets.card;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvarel.open.common.R;
import com.norvarel.qukan.dialog.BaseDialog;
import com.norvarel.qukan.pop.DialogConstraintImp;
import com.norvarel.qukan.pop.QKPageConfig;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

/**
 * 用于一些需要弹出图片/卡片的弹窗
 */
public abstract class BaseCardDialog extends BaseDialog implements View.OnClickListener {

    protected NetworkImageView bgImage;
    protected View closeView;
    protected View confirmView;
    protected boolean fullScreen = true; // 默认全屏

    protected CardDialogListener listener;

    public void setListener(CardDialogListener listener) {
        this.listener = listener;
    }

    public BaseCardDialog(@NonNull Context context) {
        super(context, R.style.AlphaDialog);
    }

    @Override
    public void show() {
        super.show();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * Stretches the window over the whole screen, centers it and clears the decor padding so the
     * layout reaches the edges; the fullscreen flag is added only while fullScreen is true, so set
     * that field before this runs.
     */
    protected void setupWindow() {
        Log.d("baseCarddialog", "initView");
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.gravity = Gravity.CENTER;
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The content is set again on every start, so the views are looked up and their listeners
        // bound again each time the dialog starts.
        setContentView(getLayoutId());
        findViews();
        // Listeners are bound only after findViews, because views not yet looked up are still null
        // and would be skipped; onShow then fires with the views ready.
        bindClickListeners();
        if (this.listener != null) {
            listener.onShow(this);
        }
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void onViewsBound() {

    }

    private void findViews() {
        // An ID of zero or less skips the lookup and leaves the field null, so that view gets no
        // click listener; a subclass can return 0 to drop a view.
        if (getBgViewId() > 0) {
            bgImage = (NetworkImageView) findViewById(getBgViewId()); // 背景
            if (hasBgImage()) {
                loadBackground();
            }
        }
        if (getCloseViewId() > 0) {
            closeView = findViewById(getCloseViewId()); // 关闭
        }
        if (getConfirmViewId() > 0) {
            confirmView = findViewById(getConfirmViewId()); // 点击确认
        }
        onViewsBound();
    }

    protected void bindClickListeners() {
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
        if (bgImage != null) {
            bgImage.setOnClickListener(this);
        }
    }

    protected void loadBackground() {
        if (bgImage != null) {
            Object[] params = getBgImageParams(); // 宽高+图片地址
            // Fewer than three entries throws at once. Example: {300, 400, resId} sets a 300 by
            // 400 size and loads the resource, while {300, 400, ""} sets the size but loads
            // nothing.
            if (params == null || params.length < 3) {
                throw new IllegalArgumentException("getBgImageParams需返回3个参数:宽、高、图片url(或资源文件)");
            }

            // Entries 0 and 1 must be Integers; another type or null throws on the cast or the
            // unboxing.
            bgImage.setImageWidthAndHeight((Integer) params[0], (Integer) params[1]);
            if (params[2] != null) {
                // A non-empty String is loaded as an image address, an Integer as a resource ID,
                // and anything else leaves the image unset.
                if (params[2] instanceof String && !TextUtils.isEmpty((String) params[2])) {
                    bgImage.setImage((String) params[2]);
                } else if (params[2] instanceof Integer) {
                    bgImage.setImage((int) params[2]);
                }
            }
        }
    }

    /**
     * 关闭按钮ID，子类可覆盖
     */
    protected int getCloseViewId() {
        return R.id.base_card_dialog_close;
    }

    protected int getConfirmViewId() {
        return R.id.base_card_dialog_confirm;
    }

    protected int getBgViewId() {
        return R.id.base_card_dialog_bg;
    }

    protected abstract Object[] getBgImageParams();

    protected abstract boolean hasBgImage();


    @Override
    public DialogConstraintImp getConstraint(Context bean) {
        return null;
    }

    @Override
    public boolean accept(QKPageConfig.PageInfo data) {
        return true;
    }

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int resolveConflict(DialogConstraintImp other) {
        // Example: a rival with priority 5 and level 1 is set to state 2 and 1 is returned; one
        // with priority 3 and level 1 is left untouched and 2 is returned.
        int popType = 2;
        // 对方的优先级或层级超出时，修改对方状态
        if (other.getPriority() > 3 || other.getLevel() > 1) {
            other.setState(2);
            popType = 1;
        }
        return popType;
    }


    public interface CardDialogListener {

        void onClose(BaseCardDialog cardDialog);

        void onConfirm(BaseCardDialog cardDialog);

        void onBgClick(BaseCardDialog cardDialog);

        void onShow(BaseCardDialog cardDialog);
    }

    @Override
    public void onClick(View v) {
        // IDs are tested in the order background, confirm, close, so if two getters return the
        // same ID only the first branch runs; the listener is told before the subclass hook.
        if (v.getId() == getBgViewId()) {
            if (listener != null) {
                listener.onBgClick(BaseCardDialog.this);
            }
            onBgClicked();

        } else if (v.getId() == getConfirmViewId()) {
            if (listener != null) {
                listener.onConfirm(BaseCardDialog.this);
            }
            onConfirmClicked();

        } else if (v.getId() == getCloseViewId()) {
            if (listener != null) {
                listener.onClose(BaseCardDialog.this);
            }
            onCloseClicked();
        }
    }

    protected void onCloseClicked() {
        // 子类自行处理
    }

    protected void onConfirmClicked() {
        // 子类自行处理
    }

    protected void onBgClicked() {
        // 子类自行处理
    }
}
