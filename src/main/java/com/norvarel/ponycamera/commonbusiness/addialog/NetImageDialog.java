/*
 * Shows an image loaded from the inherited imageUrl, with an optional close icon and a text
 * button. initViews loads the image with no default placeholder. When loading succeeds or fails,
 * the button is shown only if buttonText is non-empty. Button colours come from the hex colour
 * fields, or fall back to white text on a drawable background. Taps on the image and the button
 * both report a positive click to the optional state listener, and the close icon dismisses. All
 * three handlers drop taps that ClickUtil flags as fast double clicks.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class NetImageDialog extends AddDialogBase
{
    private NetworkImageView imageView;

    private ImageView closeButton;

    // Button text and colours ("#RRGGBB"). No builder setter fills them, so the button stays
    // hidden and the defaults below apply.
    private String buttonText;
    private String textColor;
    private String backgroundColor;

    public NetImageDialog(AddDialog.Builder builder) {
        super(builder);
    }

    @Override
    protected void initViews() {
        MethodBeat.i(713);
        this.setContentView(R.layout.dialog_net_image_layout);
        this.imageView = (NetworkImageView)this.findViewById(R.id.niv_loading_pic);
        // The inherited messageView is reused as the text button. It keeps the layout's visibility
        // until the image load reports back.
        this.messageView = (TextView)this.findViewById(R.id.tv_go_get);
        this.closeButton = (ImageView)this.findViewById(R.id.iv_close);
        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        if (this.showCloseIcon) {
            this.closeButton.setVisibility(View.VISIBLE);
        }
        else {
            this.closeButton.setVisibility(View.GONE);
        }
        this.closeButton.setOnClickListener(new NetImageCloseListener(this));
        this.messageView.setOnClickListener(new NetImageConfirmListener(this));
        // The button is shown only after the image load finishes, whether it succeeded or not
        this.imageView.noDefaultLoadImage().setImageLoadListener(new com.norvarel.qukan.ui.imageloader.config.ImageLoadCallback() {
            @Override
            public void onSuccess() {
                MethodBeat.i(711);
                // Success and failure run the same code, so a broken image still leaves the button
                // usable when text is set.
                if (TextUtils.isEmpty(NetImageDialog.this.buttonText)) {
                    NetImageDialog.this.messageView.setVisibility(View.GONE);
                }
                else {
                    NetImageDialog.this.messageView.setText(NetImageDialog.this.buttonText);
                    NetImageDialog.this.messageView.setVisibility(View.VISIBLE);
                }
                MethodBeat.o(711);
            }

            @Override
            public void onFailed(final String anError) {
                MethodBeat.i(712);
                if (TextUtils.isEmpty(NetImageDialog.this.buttonText)) {
                    NetImageDialog.this.messageView.setVisibility(View.GONE);
                }
                else {
                    NetImageDialog.this.messageView.setText(NetImageDialog.this.buttonText);
                    NetImageDialog.this.messageView.setVisibility(View.VISIBLE);
                }
                MethodBeat.o(712);
            }
        }).setImage(imageUrl);
        this.imageView.setOnClickListener(new NetImageClickListener(this));
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, e.g.
        // "ffffff" without the leading '#'.
        if (!TextUtils.isEmpty(this.textColor)) {
            this.messageView.setTextColor(Color.parseColor(this.textColor));
        }
        else {
            this.messageView.setTextColor(Color.parseColor("#ffffff"));
        }
        if (!TextUtils.isEmpty(this.backgroundColor)) {
            this.messageView.setBackgroundColor(Color.parseColor(this.backgroundColor));
        }
        else {
            // Without a background colour, the drawable resource is used instead of a flat colour.
            this.messageView.setBackgroundResource(R.drawable.common_bg_1ec694_18);
        }
        MethodBeat.o(713);
    }

    /**
     * This is the only handler here that dismisses, and it does not notify the state listener.
     */
    final void onCloseClick(final View view) {
        MethodBeat.i(716);
        // When ClickUtil.isFastDoubleClick() returns true the click is dropped, and MethodBeat.o
        // still runs before the early return so the calls stay paired.
        if (ClickUtil.isFastDoubleClick()) {
            MethodBeat.o(716);
            return;
        }
        this.dismiss();
        MethodBeat.o(716);
    }

    /**
     * Does not dismiss; closing after a positive click is left to the listener.
     */
    final void onConfirmClick(final View view) {
        MethodBeat.i(715);
        if (ClickUtil.isFastDoubleClick()) {
            MethodBeat.o(715);
            return;
        }
        if (this.stateListener != null) {
            this.stateListener.onPositiveClick(this);
        }
        MethodBeat.o(715);
    }

    /**
     * Image taps report the same positive click as the button, so the listener cannot tell them
     * apart from this call.
     */
    final void onImageClick(final View view) {
        MethodBeat.i(714);
        if (ClickUtil.isFastDoubleClick()) {
            MethodBeat.o(714);
            return;
        }
        if (this.stateListener != null) {
            this.stateListener.onPositiveClick(this);
        }
        MethodBeat.o(714);
    }

    @Override
    protected void initData() {
    }
}
