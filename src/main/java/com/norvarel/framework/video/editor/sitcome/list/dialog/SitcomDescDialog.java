/*
 * Shows a cancellable card dialog holding a sitcom description. The description field is read only
 * in onViewsBound, so setDescription has to be called before that runs. Tapping the close control
 * or touching outside the dialog dismisses it.
 */
package com.norvarel.framework.video.editor.sitcome.list.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.norvarel.framework.video.editor.R;
import com.norvarel.open.common.widgets.card.BaseCardDialog;

/**
 * 简介弹框
 */
public class SitcomDescDialog extends BaseCardDialog{

    private TextView descView;
    private String description;

    public void setDescription(String description) {
        this.description = description;
    }

    public SitcomDescDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onViewsBound() {
        super.onViewsBound();
        // Clears the base card's fullScreen flag after the base binding has run.
        fullScreen = false;

        descView = findViewById(R.id.tv_desc);
        descView.setText(description);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        // setupWindow is called after super.show, so it works on the window of the dialog that is
        // now showing.
        setupWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pony_dialog_sitcom_desc;
    }

    @Override
    protected boolean hasBgImage() {
        return false;
    }

    @Override
    protected Object[] getBgImageParams() {
        // An empty parameter array goes with hasBgImage returning false.
        return new Object[0];
    }

    @Override
    protected void onCloseClicked() {
        super.onCloseClicked();
        dismiss();
    }
}
