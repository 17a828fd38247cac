/*
 * Defines the shared state of the app's popup dialogs and the Builder that creates them. A Builder
 * collects text, resources, flags and listeners, then build picks an AddDialogBase subclass from
 * the dialog type. The AddDialog constructor passes the activity and style to Dialog and copies
 * every builder field except dialogType into protected fields that subclasses read. Because
 * AddDialogBase runs initViews and initData while constructing, all setters must be called before
 * build, and later Builder changes never reach an already built dialog.
 */
package com.norvarel.ponycamera.commonbusiness.addialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;

import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdEventCallback;
import com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdLifecycleCallback;
import com.norvarel.ponycamera.commonbusiness.loginguide.dialog.RedPacketGuideDialog;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.HashMap;

/**
 * Base type returned by Builder.build; it only holds configuration, while layout, showing and
 * listener calls come from AddDialogBase and its subclasses.
 */
public class AddDialog extends Dialog {

    protected Activity activity;
    protected SpannableString titleText;
    protected SpannableString subtitleText;
    protected boolean cancelable;
    protected int titleColor;
    protected CharSequence secondaryText;
    protected CharSequence messageText;
    protected boolean canceledOnTouchOutside;
    protected SpannableString contentText;
    protected CharSequence positiveText;
    protected int textColor;
    protected String positiveButtonText;
    protected String negativeButtonText;
    protected String neutralButtonText;
    protected HashMap extras;
    protected String imageUrl;
    protected boolean autoDismiss;
    protected String tag;
    protected boolean showDivider;
    protected com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdDialog stateListener;
    protected AdEventCallback lifecycleListener;
    protected AdLifecycleCallback actionListener;
    protected boolean showCloseIcon;
    protected int iconRes;
    protected int styleRes;
    protected int imageRes;
    protected boolean showIcon;
    protected String hintText;
    protected String footerText;
    protected String badgeText;
    protected String linkText;
    protected String descriptionText;
    protected boolean showAd;
    protected String subDescriptionText;

    /**
     * Dialog's constructor receives the builder's activity as context and styleRes as theme before
     * any field is copied; the copies are plain reference assignments, so the SpannableStrings,
     * extras map and listeners are shared with the Builder.
     */
    public AddDialog(Builder builder) {
        super(builder.activity, builder.styleRes);
        MethodBeat.i(650);

        activity = builder.activity;
        titleText = builder.titleText;
        subtitleText = builder.subtitleText;
        cancelable = builder.cancelable;
        titleColor = builder.titleColor;
        secondaryText = builder.secondaryText;
        messageText = builder.messageText;
        canceledOnTouchOutside = builder.canceledOnTouchOutside;
        iconRes = builder.iconRes;
        contentText = builder.contentText;
        positiveText = builder.positiveText;
        textColor = builder.textColor;
        positiveButtonText = builder.positiveButtonText;
        negativeButtonText = builder.negativeButtonText;
        neutralButtonText = builder.neutralButtonText;
        extras = builder.extras;
        imageUrl = builder.imageUrl;
        autoDismiss = builder.autoDismiss;
        tag = builder.tag;
        showDivider = builder.showDivider;
        stateListener = builder.stateListener;
        lifecycleListener = builder.lifecycleListener;
        actionListener = builder.actionListener;
        showCloseIcon = builder.showCloseIcon;
        styleRes = builder.styleRes;
        imageRes = builder.imageRes;
        showIcon = builder.showIcon;
        hintText = builder.hintText;
        footerText = builder.footerText;
        badgeText = builder.badgeText;
        linkText = builder.linkText;
        showAd = builder.showAd;
        descriptionText = builder.descriptionText;
        subDescriptionText = builder.subDescriptionText;
        MethodBeat.o(650);
    }

    /**
     * Fluent builder: each setter stores one value and returns this so calls chain, and nothing is
     * checked until a subclass reads the values during build.
     */
    public static class Builder {
        private Activity activity;
        /**
         * Selects the concrete dialog class in build and is not copied into the dialog.
         */
        private int dialogType;
        private String tag;
        /**
         * Only tag, autoDismiss, title, description, showCloseIcon, content and stateListener have
         * setters; every other field keeps its initializer below, or null, false or zero when it
         * has none.
         */
        private SpannableString titleText;
        private SpannableString subtitleText;
        private CharSequence messageText;
        private String imageUrl;
        private HashMap extras;
        /**
         * Defaults when no setter overrides them: a coin icon and image, the ad dialog style,
         * cancel and touch-outside enabled, divider, icon, close icon and ad shown, and empty
         * strings for positiveText, secondaryText and hintText.
         */
        private CharSequence positiveText = "";
        private int iconRes = R.drawable.common_ic_coin_popup;
        private int imageRes = R.drawable.common_img_popup_tpo_coin;
        private int styleRes = R.style.id_dialog_ad_style;
        private boolean cancelable = true;
        private int titleColor = -1;
        private int textColor = -1;
        private boolean canceledOnTouchOutside = true;
        private CharSequence secondaryText = "";
        private SpannableString contentText;
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        /**
         * Defaults to false; AddDialogBase passes this value to both setCancelable and
         * setCanceledOnTouchOutside, so without setAutoDismiss(true) neither back presses nor
         * outside touches cancel the dialog.
         */
        private boolean autoDismiss;
        private boolean showDivider = true;
        private com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdDialog stateListener;
        private AdEventCallback lifecycleListener;
        private AdLifecycleCallback actionListener;
        private boolean showIcon = true;
        private boolean showCloseIcon = true;
        private String hintText = "";
        private String footerText;
        private String badgeText;
        private String linkText;
        private String descriptionText;
        private boolean showAd = true;
        private String subDescriptionText;

        /**
         * Uses DIALOG_TYPE.NORMAL, so build returns an AdNormalDialog.
         */
        public Builder(Activity activity) {
            MethodBeat.i(647);
            this.activity = activity;
            this.dialogType = DIALOG_TYPE.NORMAL;
            MethodBeat.o(647);
        }

        /**
         * The DIALOG_TYPE annotation does not restrict the int at compile time; a value with no
         * case in build falls back to AdNormalDialog.
         */
        public Builder(Activity activity, @com.norvarel.ponycamera.commonbusiness.addialog.DIALOG_TYPE int dialogType) {
            MethodBeat.i(648);
            this.activity = activity;
            this.dialogType = dialogType;
            MethodBeat.o(648);
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setTitle(SpannableString title) {
            this.titleText = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.descriptionText = description;
            return this;
        }

        public Builder setShowCloseIcon(boolean showCloseIcon) {
            this.showCloseIcon = showCloseIcon;
            return this;
        }

        public Builder setContent(SpannableString content) {
            this.contentText = content;
            return this;
        }

        /**
         * The given AdDialog later receives onShow, onHide, onDismiss and onCancel from
         * AddDialogBase as the dialog changes state.
         */
        public Builder setStateListener(com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdDialog listener) {
            this.stateListener = listener;
            return this;
        }

        /**
         * Each call constructs a new dialog whose AddDialogBase constructor has already run
         * initViews and initData, so the result is ready to show. Example: new Builder(activity,
         * DIALOG_TYPE.REWARD_COIN).build() yields an AdResultDialog, while DIALOG_EDIT_TEXT (1021)
         * has no case and yields an AdNormalDialog.
         */
        public AddDialog build() {
            MethodBeat.i(649);
            // Typed as AddDialogBase, so every branch must construct a subclass of it, including
            // RedPacketGuideDialog from the login-guide package.
            AddDialogBase dialog;
            switch (dialogType) {
                case DIALOG_TYPE.NORMAL:
                    dialog = new AdNormalDialog(this);
                    break;
                case DIALOG_TYPE.LOGIN_GUIDE:
                    dialog = new RedPacketGuideDialog(this);
                    break;
                case DIALOG_TYPE.TASK_SIGN:
                    dialog = new AdTaskDialog(this);
                    break;
                case DIALOG_TYPE.REWARD_COIN:
                    dialog = new AdResultDialog(this);
                    break;
                case DIALOG_TYPE.PRIVACY:
                    dialog = new PrivacyDialog(this);
                    break;
                case DIALOG_TYPE.DAILOG_IMG_AND_BTN:
                    dialog = new NetImageDialog(this);
                    break;
                case DIALOG_TYPE.DAILOG_DELETE_ZERO:
                    dialog = new ReturnToCameraDialog(this);
                    break;
                case DIALOG_TYPE.DAILOG_DELETE:
                    dialog = new DeleteConfirmDialog(this);
                    break;
                case DIALOG_TYPE.DIALOG_DOWNLOAD_PROGRESS:
                    dialog = new DownloadProgressDialog(this);
                    break;
                case DIALOG_TYPE.DAILOG_CONFIRM:
                    dialog = new ConfirmTwoButtonDialog(this);
                    break;
                default:
                    dialog = new AdNormalDialog(this);
                    break;
            }
            MethodBeat.o(649);
            return dialog;
        }
    }

}
