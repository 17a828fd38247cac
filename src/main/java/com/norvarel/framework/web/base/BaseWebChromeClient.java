/*
 * Routes WebView chrome events for the framework. Console, progress and title callbacks are
 * forwarded to the shared BaseWebViewManager, JavaScript alerts become toasts, and full-screen
 * video goes through a FullScreenManager. File-chooser requests from both the legacy
 * openFileChooser overloads and onShowFileChooser pass through launchFileChooser. That method
 * picks a camera, video or generic picker from the accept types after checking runtime
 * permissions. When no picker can be started, the pending callback gets an empty answer so the
 * page is not left waiting. webViewManager must be set before any callback arrives, since it is
 * used without a null check.
 */
package com.norvarel.framework.web.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.web.support.FileChooser;
import com.norvarel.framework.web.support.FullScreenManager;
import com.norvarel.framework.web.support.PermissionHelper2;

public class BaseWebChromeClient extends WebChromeClient {
    protected Context context;
    protected BaseWebViewManager webViewManager;
    private FullScreenManager fullScreenManager = new FullScreenManager();

    /**
     * Records whether the chooser dialog's current showing ended with a pick; it is reset on every
     * showing and read by the dismiss listener.
     */
    private boolean chooserPicked;

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        webViewManager.onConsoleMessage(consoleMessage);
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        webViewManager.onProgressChanged(view, newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Titles go to onUrlChanged, which may drop a title that the current URL already contains.
        webViewManager.onUrlChanged(view, title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming at once and returning true marks the alert as handled, so no native dialog
        // appears and the page's script continues.
        ToastHelper.showText(message);
        result.confirm();
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> callback) {
        openFileChooser(callback, "*/*");
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
        openFileChooser(callback, acceptType, null);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        // On failure (no context, or a permission was just requested) the single-Uri callback gets
        // Uri.EMPTY so the pending request completes.
        if (!launchFileChooser(context, new String[]{acceptType}, callback)) {
            if (callback != null) {
                callback.onReceiveValue(Uri.EMPTY);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        // Without parameters the generic picker opens directly and no permission is checked.
        if (fileChooserParams == null) {
            FileChooser.getInstance().openFileChooser(context, callback);
        } else if (!launchFileChooser(context, fileChooserParams.getAcceptTypes(), callback)) {
            if (callback != null) {
                callback.onReceiveValue(new Uri[0]);
            }
        }

        // Returning true means this client owns the callback; each path above either hands it to a
        // picker or answers it.
        return true;
    }

    private int getMediaType(String[] acceptTypes) {
        int mediaType = 0;
        if (acceptTypes == null || acceptTypes.length == 0) {
            return mediaType;
        }

        for (String acceptType : acceptTypes) {
            if (TextUtils.isEmpty(acceptType)) continue;

            if (acceptType.startsWith("image/*")) {
                return 1;
            }

            if (acceptType.startsWith("video/*")) {
                return 2;
            }
        }

        return mediaType;
    }

    /**
     * Returns false when nothing was opened: a null context, or a missing permission that was just
     * requested. Only one permission is requested per call (camera as 1000, audio as 1001, storage
     * as 1002), so a later call moves on to the next check once a permission is granted.
     */
    private boolean launchFileChooser(Context context, String[] acceptTypes, ValueCallback callback) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            switch (getMediaType(acceptTypes)) {
                case 1:
                    if (!PermissionHelper2.hasPermission(activity, Manifest.permission.CAMERA)) {
                        PermissionHelper2.requestPermission(activity, 1000, Manifest.permission.CAMERA);
                        return false;
                    }

                    if (!PermissionHelper2.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionHelper2.requestPermission(activity, 1002, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        return false;
                    }
                    
                    // Image requests offer camera or gallery through a dialog, which answers the
                    // callback itself.
                    showChooserDialog(activity, callback);
                    break;
                case 2:
                    if (!PermissionHelper2.hasPermission(activity, Manifest.permission.CAMERA)) {
                        PermissionHelper2.requestPermission(activity, 1000, Manifest.permission.CAMERA);
                        return false;
                    }

                    if (!PermissionHelper2.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                        PermissionHelper2.requestPermission(activity, 1001, Manifest.permission.RECORD_AUDIO);
                        return false;
                    }

                    FileChooser.getInstance().openVideoCapture(activity, callback);
                    break;
                default:
                    FileChooser.getInstance().openFileChooser(activity, callback);
                    break;
            }
        } else {
            // Non-Activity contexts skip the media and permission branches and always get the
            // generic picker.
            FileChooser.getInstance().openFileChooser(context, callback);
        }

        return true;
    }

    public void showChooserDialog(final Activity activity, final ValueCallback callback) {
        String[] items = {"拍照", "从相册获取"};
        // Reset before showing, so a pick made in an earlier dialog does not suppress cancellation
        // of this one.
        chooserPicked = false;
        new AlertDialog.Builder(context)
            .setTitle("选择方式")
            .setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Set in the item click, before the list dialog dismisses itself, so onDismiss
                    // sees the pick and leaves the callback to the picker.
                    chooserPicked = true;
                    if (which == 0) {
                        FileChooser.getInstance().openCameraCapture(activity, callback);
                    } else if (which == 1) {
                        FileChooser.getInstance().openImagePicker(activity, callback);
                    }
                }
            })
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Back press or an outside touch closes the dialog without a pick; the
                    // callback then gets an empty result.
                    if (!chooserPicked) {
                        cancelChooser(callback);
                    }
                }
            })
            .show();
    }

    /**
     * The empty value must match the callback type. Uri[] callbacks come from onShowFileChooser on
     * Lollipop and later; single-Uri callbacks come from the legacy overloads.
     */
    private void cancelChooser(ValueCallback callback) {
        if (callback != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                callback.onReceiveValue(new Uri[0]);
            } else {
                callback.onReceiveValue(Uri.EMPTY);
            }
        }
    }

    @Override
    @Nullable
    public View getVideoLoadingProgressView() {
        // An empty full-size container is shown while video loads, in place of WebView's default
        // loading view.
        FrameLayout container = new FrameLayout(webViewManager.getActivity());
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Both entering and exiting full screen ask allowFullScreen, so a subclass changes the
        // policy in one place.
        fullScreenManager.enterFullScreen(webViewManager.getActivity(), view, callback, allowFullScreen());
    }

    @Override
    public void onHideCustomView() {
        fullScreenManager.exitFullScreen(webViewManager.getActivity(), webViewManager.getWebView(), allowFullScreen());
    }

    /**
     * Hook for subclasses; the base returns true.
     */
    public boolean allowFullScreen() {
        return true;
    }
}
