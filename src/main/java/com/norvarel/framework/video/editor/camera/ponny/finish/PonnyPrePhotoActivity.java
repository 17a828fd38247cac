/*
 * Shows the photos passed in the launching intent as swipeable pages, lets the user retouch each
 * page with per-page filters, and uploads the results for saving, sharing or publishing. Page
 * state such as beauty sheets, filters and filtered-image paths lives in the shared
 * InnoSdkStateManage singleton, keyed by page index and cleared in onDestroy. A save or share
 * click first checks login, compresses every selected image, asks the presenter for an OSS token
 * and then uploads through RxJava. Once the count of successful uploads matches the compressed
 * list, the collected URLs go back to the presenter. Every exit returns the edited image list with
 * result code 200.
 */
package com.norvarel.framework.video.editor.camera.ponny.finish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brinotia.innotechpush.utils.ThreadUtils;
import com.android.innoshortvideo.core.control.Callbacks;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.effect.EffectFilter;
import com.android.innoshortvideo.core.effect.ImageFilter;
import com.android.innoshortvideo.core.process.BitmapInput;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.security.SecurityUtils;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.ponny.InnoSdkStateManage;
import com.norvarel.framework.video.editor.camera.ponny.NoPreLoadViewPager;
import com.norvarel.framework.video.editor.camera.ponny.PonnyPhotoPreviewAdapter;
import com.norvarel.framework.video.editor.camera.ponny.ScreenMetrics;
import com.norvarel.framework.video.editor.camera.ponny.oss.OssTokenModel;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.platform.album.AlbumPicker;
import com.norvarel.platform.album.AlbumCallback;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.TopicGroup;
import com.norvarel.platform.album.utils.BitmapUtils;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.dialog.AdDialog;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.share.ShareBottomFragment;
import com.norvarel.ponycamera.commonbusiness.share.ShareManager;
import com.norvarel.ponycamera.commonbusiness.share.ShareParamsServerBean;
import com.norvarel.ponycamera.commonbusiness.task.TaskSubmitter;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;
import com.norvarel.ponycamera.commonbusiness.utils.ShareHelper;
import com.norvarel.ponycamera.commonbusiness.view.DialogStateListener;
import com.norvarel.qkbase.view.activity.UgcBaseActivity;
import com.norvarel.qu.open.share.model.SharePlatform;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.utils.statusbar.StatusBarConfig;
import com.norvarel.ponycamera.commonbusiness.utils.StatusBarUtils;

import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The route string lets other screens open this activity by URI. As FinishPageWithPreContract.View
 * it receives presenter callbacks for filter info, the OSS token, save, share and publish results.
 */
@Route("ponny://com.norvarel.ponycamera/PonnyPrePhotoActivity")
public class PonnyPrePhotoActivity extends UgcBaseActivity implements View.OnClickListener, FinishPageWithPreContract.View {
    public static final String KEY_FROM = "from";
    public static final String KEY_SELECTED_IMAGES = "selected_images";
    PonnyPhotoPreviewAdapter previewAdapter;
    /**
     * Index of the page on screen. It drives the index label, deletion and every beauty callback.
     * Code checks it against -1, but nothing shown here ever sets -1.
     */
    int currentIndex = 0;
    String saveAction = "save";
    String shareAction = "share";
    String publishAction = "publish";
    /**
     * Records the last chosen action. saveImages, shareImages and makeAlbum overwrite it with one
     * of the three action fields above.
     */
    String actionType = saveAction;
    private ProgressDialog progressDialog;
    private View closeView;
    private LinearLayout bottomRootLayout;
    private LinearLayout shareOneKeyLayout;
    private LinearLayout saveOneKeyLayout;
    private LinearLayout makeAlbumLayout;
    private LinearLayout moreBeautyLayout;
    private ConstraintLayout rootLayout;
    private SimpleDateFormat timeFormat;
    private ArrayList<Image> selectedImages;
    /**
     * A snapshot of selectedImages taken at the start of each upload, so compression walks a fixed
     * list.
     */
    private ArrayList<Image> previewImages = new ArrayList<>();
    /**
     * Set when a share sheet option is tapped. onResume reads it so that coming back from the
     * sharing app opens the mine tab.
     */
    private boolean returnedFromShare;
    /**
     * Compressed copies of the selected images from the latest prepareUpload. Its size is also the
     * target count that ends the upload stream.
     */
    private ArrayList<String> imagePaths;
    /**
     * Public URLs of the uploaded objects, in the order each upload was started. It is cleared
     * whenever a new token arrives.
     */
    private List<String> uploadedUrls;
    /**
     * Counts successful uploads. It is reset before each batch and increased in onNext on the main
     * thread.
     */
    private volatile int uploadCount;
    /**
     * Rebuilt from every new STS token in updateAliOssToken and used by uploadImageToOss for the
     * object puts.
     */
    private OSSClient ossClient;
    private FinishPageWithPrePresenter presenter;
    private NoPreLoadViewPager viewPager;
    private TextView picIndexText;
    private TextView removeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screen metrics are set up before super.onCreate, so they already exist while the base
        // class builds the layout.
        ScreenMetrics.initMetrics(this);
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate. Until then presenter is null, which is
        // why loadFilterInfo checks it.
        presenter = createPresenter();
        presenter.attachView(this);
        presenter.onViewInited();
    }

    private FinishPageWithPrePresenter createPresenter() {
        return new FinishPageWithPrePresenter(this);
    }

    @Override
    public int getLayoutView() {
        return com.norvarel.framework.video.editor.R.layout.activity_ponny_pre_photo;
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        // Order matters here: the intent images and the lists must exist before the widget setup
        // and doAfterInit use them.
        readIntentImages();
        initImageLists();
        initProgressDialog();
        preloadFilters();
    }

    private void preloadFilters() {
        // Filter info is only fetched when CameraConfig holds no filter config. The request is
        // handed to App.runIdleMessage instead of running right away.
        if (TextUtils.isEmpty(CameraConfig.getFilterConfig())) {
            App.runIdleMessage(new Runnable() {
                @Override
                public void run() {
                    loadFilterInfo();
                }
            });
        }
    }

    final void loadFilterInfo() {
        if (presenter != null) {
            presenter.getFilterInfo();
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onBackPressed() {
        // Like the close button, back returns the current (possibly trimmed) image list under the
        // "afterModifyImgeList" key with result code 200.
        Intent dataIntent = new Intent();
        dataIntent.putParcelableArrayListExtra("afterModifyImgeList", selectedImages);
        setResult(200, dataIntent);
        super.onBackPressed();
    }

    private void initImageLists() {
        imagePaths = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
    }

    private void readIntentImages() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra becomes an empty list, so later size() calls and the adapter never
            // see null from this source.
            selectedImages = intent.getParcelableArrayListExtra(KEY_SELECTED_IMAGES);
            if (selectedImages == null) {
                selectedImages = new ArrayList<>();
            }
        }
        Logger.d("devFinishPageWActivi", "getIntentData: mFrom=" + selectedImages.size());
    }

    @Override
    public void initWidgets() {
        timeFormat = new SimpleDateFormat("mm:ss");
        findLayoutViews();

        picIndexText = (TextView) findViewById(com.norvarel.framework.video.editor.R.id.tv_pic_index);
        picIndexText.setVisibility(View.VISIBLE);

        removeText = (TextView) findViewById(com.norvarel.framework.video.editor.R.id.tv_remove);
        // The remove label starts hidden. showPageControls is what makes it visible, when a beauty
        // or share sheet is dismissed.
        removeText.setVisibility(View.GONE);

        viewPager = (NoPreLoadViewPager) findViewById(com.norvarel.framework.video.editor.R.id.view_pager);
    }


    /**
     * Restores the index label and remove label once an overlay sheet closes. It pairs with
     * hidePageControls, which runs when a sheet shows.
     */
    private void showPageControls() {
        picIndexText.setVisibility(View.VISIBLE);
        removeText.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE, not GONE, keeps the labels' space in the layout, so nothing shifts while a sheet
     * covers the page.
     */
    private void hidePageControls() {
        picIndexText.setVisibility(View.INVISIBLE);
        removeText.setVisibility(View.INVISIBLE);
    }


    private void findLayoutViews() {
        rootLayout = (ConstraintLayout) findViewById(com.norvarel.framework.video.editor.R.id.root_cl);
        bottomRootLayout = (LinearLayout) findViewById(com.norvarel.framework.video.editor.R.id.ll_bottom_root_with_progress);
        // The bottom action bar starts GONE. It first appears when a beauty sheet is dismissed and
        // is made INVISIBLE while one shows.
        bottomRootLayout.setVisibility(View.GONE);
        closeView = findViewById(com.norvarel.framework.video.editor.R.id.view_click_close);
        shareOneKeyLayout = (LinearLayout) findViewById(com.norvarel.framework.video.editor.R.id.ll_ponny_share_by_onekey);
        saveOneKeyLayout = (LinearLayout) findViewById(com.norvarel.framework.video.editor.R.id.ll_ponny_save_by_onekey);
        makeAlbumLayout = (LinearLayout) findViewById(com.norvarel.framework.video.editor.R.id.ll_ponny_make_album);
        moreBeautyLayout = (LinearLayout) findViewById(com.norvarel.framework.video.editor.R.id.ll_ponny_more_beatuy);
    }

    public void setStatusBarMarginTop(View view, int topMargin) {
        // Only applies on KitKat and later, and only when the view already has layout params. The
        // cast assumes the view sits in a ConstraintLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view != null) {
                Object layoutParam = view.getLayoutParams();
                if (layoutParam != null) {
                    ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) layoutParam;
                    // The margin is the status bar height plus the dp value turned into pixels.
                    // For example, a 72px status bar and topMargin 10 at density 3 give 72 + 30 =
                    // 102px.
                    constraintLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this) + ScreenUtil.dp2px(topMargin);
                    view.setLayoutParams(constraintLayoutParams);
                }
            }
        }
    }

    @Override
    public void setListener() {
        Logger.d("devFinishPageWActivi", "setListener: ");
        bindActionListeners();


        removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come too quickly after the last one are dropped, so one tap cannot
                // open two confirmation dialogs.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                if (-1 == currentIndex) {
                    return;
                }

                PageReport.trackEvent("preview_page", "delete");


                // Deleting the only image empties the preview, so this branch uses its own dialog
                // that also closes the screen. With two or more images, confirmDeleteImage removes
                // one page and stays.
                if (selectedImages.size() == 1) {
                    new AddDialog.Builder(PonnyPrePhotoActivity.this, 1015).setAutoDismiss(false).setStateListener(new AdDialog() {

                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            super.onPositiveClick(dialog);
                            PageReport.trackEvent("preview_page", "positive");
                            removeCurrentImage();
                            Intent dataIntent = new Intent();
                            // The list is cleared outright after removeCurrentImage, so the caller
                            // always receives an empty list from this path.
                            selectedImages.clear();

                            dataIntent.putParcelableArrayListExtra("afterModifyImgeList", selectedImages);
                            setResult(200, dataIntent);
                            finish();
                            dialog.cancel();
                        }

                        @Override
                        public void onDismiss() {
                            super.onDismiss();
                            PageReport.trackEvent("preview_page", "negative");
                        }
                    }).build().show();
                } else {
                    confirmDeleteImage();
                }
            }
        });
    }



    private void bindActionListeners() {
        // Closing sends the same result as back: the current list and code 200.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dataIntent = new Intent();
                dataIntent.putParcelableArrayListExtra("afterModifyImgeList", selectedImages);
                setResult(200, dataIntent);
                finish();
            }
        });


        shareOneKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> params = new HashMap<>();
                params.put("source", "camera");
                PageReport.trackClick("preview_page", "share_event", params);

                // Request code 34 comes back in onActivityResult, which retries the share once
                // login succeeds.
                if (requireLogin(34)) return;
                shareImages();
            }
        });

        saveOneKeyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> params = new HashMap<>();
                params.put("source", "camera");
                PageReport.trackClick("preview_page", "save_event", params);

                // Request code 17 marks a save. onActivityResult calls saveImages again after a
                // successful login.
                if (requireLogin(17)) return;
                saveImages();

            }

        });

        makeAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the double-click guard sits in the listener itself, whereas save and share
                // get it through requireLogin.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "camera");
                PageReport.trackClick("preview_page", "make_album", params);

                makeAlbum();
            }
        });

        moreBeautyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "camera");
                PageReport.trackClick("preview_page", "more_beauty", params);

                HashMap<String, String> pictype = new HashMap<>();
                pictype.put("type", "photo");
                PageReport.trackShow("preview_page", "beauty", pictype);

                // The sheet shown belongs to the current page, looked up by index in
                // InnoSdkStateManage. Nothing shows if ensureBeautyFragment has not stored one for
                // that index.
                showMoreBeautyDialog(currentIndex);
            }
        });
    }

    private boolean requireLogin(int loginCode) {
        // Returns true to mean "stop": both a too-fast repeat click and a missing login abort the
        // action.
        if (ClickUtil.isFastDoubleClick() || this == null) {
            return true;
        }
        // When not logged in, login starts for a result with the caller's code, and the action
        // waits for onActivityResult.
        if (!LoginHelper.checkLogin(this, false)) {
            LoginHelper.startLoginForResult(this, loginCode);
            return true;
        } 
        return false;
    }

    private void prepareUpload(String from) {
        if (progressDialog != null) {
            // from is always one of the three action fields, passed in by saveImages or
            // shareImages, so the identity comparisons pick the matching progress message.
            if (from == shareAction) {
                progressDialog.setMessage("分享中，请稍后");
            } else if (from == saveAction) {
                progressDialog.setMessage("保存中，请稍后");
            } else if (from == publishAction) {
                progressDialog.setMessage("正在跳转，请稍后");
            }

            // The dialog cannot be cancelled by the user. It stays up until finishDialog, an
            // upload failure, or the share sheet showing dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        // Snapshot first, so the compression loop runs over a copy even if selectedImages changes
        // later.
        previewImages.clear();
        previewImages.addAll(selectedImages);


        List<String> strings = new ArrayList<>();
        String compressedPath;
        if (!previewImages.isEmpty()) {
            for (int i = 0; i < previewImages.size(); i++) {
                try {
                    // Each image is recompressed at quality 75 by BitmapUtils, which returns the
                    // saved file's path.
                    compressedPath = BitmapUtils.compressAndSaveImage(previewImages.get(i).getPath(), 75);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // A missing source file turns into an empty path. The non-null check below
                    // keeps it, so the compressed list keeps one entry per image.
                    compressedPath = "";
                }
                // Only a null result is skipped, and then the list is shorter than the selection,
                // which lowers the upload count that ends the batch.
                if (compressedPath != null) {
                    strings.add(compressedPath);
                }
            }
        }

        imagePaths.clear();
        imagePaths.addAll(strings);
        // The action string is passed along with the token request. updateAliOssToken receives it
        // back and carries it through the upload to uploadSave.
        requestOssToken(from);
    }

    private void requestOssToken(String from) {
        presenter.getAliOssToken(from);
    }

    private void saveImages() {
        actionType = saveAction;
        prepareUpload(actionType);
    }

    private void shareImages() {
        actionType = shareAction;
        prepareUpload(actionType);
    }

    private void makeAlbum() {
        actionType = publishAction;
        Topic topic = new Topic();
        // The topic asks for two items with id 1. The picker starts from the current selection.
        // The callbacks below do nothing here.
        topic.count = 2;
        topic.topicId = 1;
        AlbumPicker.getInstance().startPickWithList(this, topic, selectedImages, 0, 2, new AlbumCallback() {
            @Override
            public void onSucess(TopicGroup topicGroup) {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onCancel() {

            }
        });

    }

    private void showMoreBeautyDialog(int index) {
        // Returns null when no sheet was created for that index, and then the click has no effect.
        MoreBeautyBottomSheetFragment moreBeautyBottomSheetFragment = InnoSdkStateManage.getInstance().getBeautyFragment(index);
        Logger.d("devFinishPageWActivi", "showPhotoMoreBeatuy: " + moreBeautyBottomSheetFragment + ",index=" + index);
        if (moreBeautyBottomSheetFragment != null) {
            moreBeautyBottomSheetFragment.show(getSupportFragmentManager(), "more_beauty" + index);
        }
    }

    private void confirmDeleteImage() {
        if (this == null) {
            return;
        }
        new AddDialog.Builder(this, 1016).setAutoDismiss(false).setStateListener(new AdDialog() {

            @Override
            public void onPositiveClick(DialogInterface dialog) {
                super.onPositiveClick(dialog);
                // The page is removed before the dialog closes, so the index label is already
                // updated when the dialog goes away.
                removeCurrentImage();
                PageReport.trackEvent("preview_page", "positive");
                dialog.cancel();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                PageReport.trackEvent("preview_page", "negative");
            }
        }).build().show();
    }

    private void removeCurrentImage() {
        Logger.d("devFinishPageWActivi", "onClick: before mIndex=" + currentIndex);
        // The new list is built from a copy and then poured back into selectedImages, so the list
        // object itself stays the same and every holder of that reference sees the change.
        ArrayList<Image> newImages = new ArrayList<>();
        newImages.clear();
        newImages.addAll(selectedImages);
        // The bounds check makes an out-of-range index a no-op instead of an
        // IndexOutOfBoundsException. For example, index 3 with three images removes nothing.
        if (newImages.size() > currentIndex) {
            newImages.remove(currentIndex);
        }

        selectedImages.clear();
        selectedImages.addAll(newImages);
        Logger.d("devFinishPageWActivi", "onClick: after mIndex=" + currentIndex);
        // After any deletion the view jumps back to the first page, whichever page was removed.
        currentIndex = 0;

        // Setting the adapter again makes the pager rebuild its pages from the shrunken list
        // before it moves to page 0.
        viewPager.setAdapter(previewAdapter);
        previewAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentIndex);

        refreshIndexText();
    }

    @Override
    public void doAfterInit() {
        refreshIndexText();

        Logger.d("devFinishPageWActivi", "onSelectFilter doAfterInit: new PonnyPhotoPreviewAdapter, mIndex:" + currentIndex);
        // The adapter is built over the selectedImages list itself. Its session and image maps,
        // keyed by page index, are what the beauty callbacks read.
        previewAdapter = new PonnyPhotoPreviewAdapter(PonnyPrePhotoActivity.this, selectedImages);
        viewPager.setAdapter(previewAdapter);

        NoPreLoadViewPager.SimpleOnPageChangeListener pageListener = new NoPreLoadViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {


                // currentIndex must be set before the calls below, because they and all later
                // beauty callbacks read it.
                currentIndex = position;
                Logger.d("devFinishPageWActivi", "onPageSelected: " + position);


                refreshIndexText();
                ensureBeautyFragment(position);
                applyBeautyFilter(position);

            }
        };


        viewPager.setOnPageChangeListener(pageListener);

        // The starting page gets its beauty sheet and filter through direct calls. Without them,
        // the first page would have no sheet until the user swiped away and back.
        if (-1 != currentIndex) {
            viewPager.setCurrentItem(currentIndex);

            ensureBeautyFragment(currentIndex);
            applyBeautyFilter(currentIndex);
        }


    }

    private void applyBeautyFilter(int currentItem) {
        // Only pages that already have a stored sheet get their selected filter applied again.
        MoreBeautyBottomSheetFragment moreBeautyBottomSheetFragment = InnoSdkStateManage.getInstance().getBeautyFragment(currentItem);
        Logger.d("devFinishPageWActivi", "initFilter: " + moreBeautyBottomSheetFragment + ",index=" + currentItem);
        if (moreBeautyBottomSheetFragment != null) {
            moreBeautyBottomSheetFragment.applySelectedFilter();
        }
    }

    private void ensureBeautyFragment(int currentItem) {
        // A sheet is created once per page index and kept in InnoSdkStateManage. Returning to a
        // page reuses its sheet and its filter choices.
        if (!InnoSdkStateManage.getInstance().hasBeautyFragment(currentItem)) {
            final MoreBeautyBottomSheetFragment moreBeautyBottomSheetFragment = new MoreBeautyBottomSheetFragment();
            if (moreBeautyBottomSheetFragment.isAdded()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(moreBeautyBottomSheetFragment);
                ft.commit();
            }
            // While a sheet is open, the index label, remove label and bottom bar are hidden. On
            // dismiss all three become visible, which is how the bottom bar first appears.
            moreBeautyBottomSheetFragment.setDialogStateListener(new DialogStateListener() {
                @Override
                public void dialogDismiss() {

                    Logger.d("devFinishPageWActivi", "showPhotoMoreBeatuy dialogDismiss: ");
                    showPageControls();
                    bottomRootLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void dialogShow() {

                    Logger.d("devFinishPageWActivi", "showPhotoMoreBeatuy dialogShow: ");
                    hidePageControls();
                    bottomRootLayout.setVisibility(View.INVISIBLE);
                }
            });


            // Every callback below reads currentIndex when it fires, not the index the sheet was
            // created for. Session, image and filter lookups therefore follow the page currently
            // on screen.
            moreBeautyBottomSheetFragment.setOnMoreBeautyActionListener(new MoreBeautyBottomSheetFragment.OnMoreBeautyActionListener() {

                @Override
                public void updateDermabrasion(boolean isOpen) {
                    Logger.d("devFinishPageWActivi", "磨皮开启还是关闭" + isOpen);
                    // The RecordController and BitmapInput for a page come from the adapter's maps
                    // under the page index. The same index also keys the filter maps in
                    // InnoSdkStateManage.
                    RecordController session = previewAdapter.getSessions().get(currentIndex);

                    BitmapInput innoImage = previewAdapter.getInnoImages().get(currentIndex);
                    // The first toggle on a page always creates the smoothing filter at 0.8, even
                    // when isOpen is false. Later toggles switch its intensity between 0.8 and 0.0
                    // instead of adding or removing it.
                    if (InnoSdkStateManage.getInstance().getSmoothFilter(currentIndex) == null) {
                        EffectFilter effectFilter = new EffectFilter();
                        effectFilter.applyEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SMOOTH);
                        effectFilter.setIntensity(0.8f);

                        session.addFilter(effectFilter);

                        InnoSdkStateManage.getInstance().putSmoothFilter(currentIndex, effectFilter);

                    } else {
                        if (isOpen) {
                            InnoSdkStateManage.getInstance().getSmoothFilter(currentIndex).setIntensity(0.8f);
                        } else {
                            InnoSdkStateManage.getInstance().getSmoothFilter(currentIndex).setIntensity(0.0f);
                        }
                    }
                    innoImage.stop();
                }

                @Override
                public void updateWhite(boolean isOpen) {
                    Logger.d("devFinishPageWActivi", "美白开启还是关闭" + isOpen);

                    RecordController session = previewAdapter.getSessions().get(currentIndex);
                    BitmapInput innoImage = previewAdapter.getInnoImages().get(currentIndex);
                    if (InnoSdkStateManage.getInstance().getWhiteFilter(currentIndex) == null) {
                        ImageFilter imageFilter = new ImageFilter(PonnyPrePhotoActivity.this);
                        // The whitening filter loads a lookup image from assets. The returned code
                        // is only logged, so a failed load does not stop the filter from being
                        // added.
                        int assetResult = imageFilter.loadImage("lookup_table_skincolor.png");
                        Logger.d("devFinishPageWActivi", "beauty code is" + assetResult);
                        imageFilter.setStartTime(0);
                        // The start and end times span the whole timeline, so the filter applies
                        // to the single still image at any time.
                        imageFilter.setEndTime(Long.MAX_VALUE);
                        imageFilter.setIntensity(0.8f);

                        session.addFilter(imageFilter);
                        InnoSdkStateManage.getInstance().putWhiteFilter(currentIndex, imageFilter);

                    } else {
                        if (isOpen) {
                            InnoSdkStateManage.getInstance().getWhiteFilter(currentIndex).setIntensity(0.8f);

                        } else {
                            InnoSdkStateManage.getInstance().getWhiteFilter(currentIndex).setIntensity(0.0f);
                        }

                    }
                    innoImage.stop();

                }


                @Override
                public void updateSharpening(boolean isOpen) {
                    Logger.d("devFinishPageWActivi", "锐化开启还是关闭" + isOpen);
                    RecordController session = previewAdapter.getSessions().get(currentIndex);

                    BitmapInput innoImage = previewAdapter.getInnoImages().get(currentIndex);
                    if (InnoSdkStateManage.getInstance().getSharpenFilter(currentIndex) == null) {
                        EffectFilter effectFilter = new EffectFilter();
                        effectFilter.applyEffectType(EngineFilter.InnoEngineEffectType.InnoEngineEffect_SHARPEN);
                        // The sharpening filter is controlled through setSaturation, not
                        // setIntensity, both when it is created and when it is toggled between 0.8
                        // and 0.
                        effectFilter.setSaturation(0.8f);

                        session.addFilter(effectFilter);

                        InnoSdkStateManage.getInstance().putSharpenFilter(currentIndex, effectFilter);
                    } else {
                        if (isOpen) {
                            InnoSdkStateManage.getInstance().getSharpenFilter(currentIndex).setSaturation(0.8f);
                        } else {
                            InnoSdkStateManage.getInstance().getSharpenFilter(currentIndex).setSaturation(0f);
                        }
                    }
                    innoImage.stop();

                }


                @Override
                public void onSelectFilter(String path, final int selectIndex, List<Filter> filters) {

                    Logger.d("devFinishPageWActivi", "onSelectFilter, path:" + path + ", position=" + selectIndex);
                    // Nothing happens without a non-empty path and at least one filter. The
                    // removal path calls this method too, so removal is also skipped when path or
                    // filters are empty.
                    if (!TextUtils.isEmpty(path) && filters != null && filters.size() > 0) {
                        HashMap sessionCache = previewAdapter.getSessions();
                        if (sessionCache != null) {
                            Logger.d("devFinishPageWActivi", "onSelectFilter: sessionCache.size:" + sessionCache.size() + ", mIndex:" + currentIndex);
                            final RecordController session = (RecordController) sessionCache.get(currentIndex);
                            // A page whose session has not been created yet in the adapter's map
                            // is skipped without changes.
                            if (session == null) {
                                return;
                            }
                            final BitmapInput innoImage = previewAdapter.getInnoImages().get(currentIndex);
                            Logger.d("devFinishPageWActivi", "onSelectFilter: mindex=" + currentIndex + ",session=" + session + ",innoImage=" + innoImage);
                            Logger.d("devFinishPageWActivi", "onSelectFilter: innoLookupFilterHashMap.get(mIndex)=" + InnoSdkStateManage.getInstance().getLookupFilter(Integer.valueOf(currentIndex)) + ",position=" + selectIndex);

                            if (InnoSdkStateManage.getInstance().getLookupFilter(currentIndex) == null) { // 说明此处没有选中滤镜
                                // A selectIndex of -1 means "no filter". With no lookup filter
                                // stored, it leaves the page unchanged.
                                if (selectIndex != -1) {
                                    final ImageFilter lutFilter = new ImageFilter(PonnyPrePhotoActivity.this);

                                    lutFilter.setStartTime(0);
                                    lutFilter.setEndTime(Long.MAX_VALUE);
                                    lutFilter.loadImage(path);
                                    lutFilter.setIntensity(0.8f);
                                    session.addFilter(lutFilter);

                                    InnoSdkStateManage.getInstance().putLookupFilter(currentIndex, lutFilter);

                                }

                            } else {
                                // An existing lookup filter is reused: its intensity goes back to
                                // 0.8 and it loads the new image, so a page never has more than
                                // one lookup filter.
                                if (selectIndex != -1) {
                                    InnoSdkStateManage.getInstance().getLookupFilter(currentIndex).setIntensity(0.8f);
                                    InnoSdkStateManage.getInstance().getLookupFilter(currentIndex).loadImage(path);

                                } else {
                                    // The filter is taken off the session and its map entry is
                                    // removed, so a later selection will create a fresh one.
                                    session.removeFilter(InnoSdkStateManage.getInstance().getLookupFilter(Integer.valueOf(currentIndex)));
                                    InnoSdkStateManage.getInstance().removeLookupFilter(currentIndex);
                                }
                            }
                            // The image is stopped after every lookup change, as the beauty
                            // toggles also do.
                            innoImage.stop();
                            // A save callback is set each time a filter is chosen or removed. It
                            // writes the processed bitmap the session hands back to a file.
                            session.setImageSaveCallback(new Callbacks.ImageSaveCallback() {
                                @Override
                                public void saveImage(final Bitmap bitmap) {

                                    // The file is written on the UI thread. currentIndex is read
                                    // there when the write runs, so the path is recorded under
                                    // whichever page is current at that moment.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                                                // The files go into a "pony" folder under the
                                                // configured storage directory, created if missing.
                                                File photoFile = new File(CameraConfig.resolveStorageDir(PonnyPrePhotoActivity.this) + "/pony/");
                                                if (!photoFile.exists()) {
                                                    photoFile.mkdirs();
                                                }

                                                // Names follow "filter_yyyyMMdd_HHmmss.jpg". Two
                                                // saves within the same second use the same path,
                                                // and the second overwrites the first file.
                                                String path = photoFile.getAbsolutePath() + "/filter" + "_" + timeStamp + ".jpg";
                                                Logger.d("devFinishPageWActivi", "onSelectFilter: 添加完特效的路径=" + path);
                                                FileOutputStream outputStream = new FileOutputStream(path);
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                                outputStream.close();
                                                // Any earlier filtered path for the page is
                                                // replaced, so InnoSdkStateManage keeps at most one
                                                // per index.
                                                if (InnoSdkStateManage.getInstance().getFilteredImagePath(Integer.valueOf(currentIndex)) != null) {
                                                    InnoSdkStateManage.getInstance().removeFilteredImagePath(Integer.valueOf(currentIndex));
                                                }
                                                InnoSdkStateManage.getInstance().putFilteredImagePath(Integer.valueOf(currentIndex), path);

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            });

                        }
                    }

                }

                @Override
                public void removeFilter(String path, int selectIndex, List<Filter> filters) {

                    // Removal goes through onSelectFilter with index -1, which takes the lookup
                    // filter off the current page.
                    onSelectFilter(path, -1, filters);
                }

                @Override
                public void setAlphaFilter(int intensity) {

                    if (InnoSdkStateManage.getInstance().getLookupFilter(currentIndex) != null) {
                        BitmapInput innoImage = previewAdapter.getInnoImages().get(currentIndex);
                        // The slider value is read as a percentage: 50 becomes 0.5 and 100 becomes
                        // 1.0. Without a lookup filter on the page, the slider does nothing.
                        InnoSdkStateManage.getInstance().getLookupFilter(currentIndex).setIntensity(((float) intensity / 100.0f));

                        innoImage.stop();
                    }
                }


            });
            InnoSdkStateManage.getInstance().putBeautyFragment(currentIndex, moreBeautyBottomSheetFragment);
        }
    }

    private void refreshIndexText() {
        // The label is one-based, so index 0 of three images shows "1 / 3".
        picIndexText.setText(((currentIndex + 1) + " / " + selectedImages.size()));
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        return (new StatusBarConfig.StatusBarConfigBuilder())
                .setDarkFont(false)
                .setFullScreen(false)
                .build();
    }

    @SuppressLint("WrongConstant")
    @Override
    public int setCurrentPageCmd() {
        return 0;
    }

    @Override
    public void setFilterInfo(List<Filter> filters) {

    }


    @Override
    public void updateShareByOneKey(ShareParamsServerBean.OptionBean responseBean, String resultUrl) {
        // The sheet's options build a link share with the server link from responseBean. The share
        // image is resultUrl, or a fixed fallback image when resultUrl is empty.
        final ShareBottomFragment bottomShareFragment = new ShareBottomFragment();
        if (bottomShareFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(bottomShareFragment);
            ft.commit();
        }
        bottomShareFragment.setClickListener(new ShareBottomFragment.ShareClickListener() {
            @Override
            public void onClickWxShare() {
                bottomShareFragment.dismiss();
                // Set before the other app opens, so onResume on return opens the mine tab.
                returnedFromShare = true;
                String path = "http://static.assets.example/image/sp/2020/04/17/44c76f6cdab33abaacd167ea976ef184.png";
                // An empty or null resultUrl falls back to the fixed image link.
                path = TextUtils.isEmpty(resultUrl) ? path : resultUrl;
                ShareHelper.shareLink(PonnyPrePhotoActivity.this, "嘿！快来看看我的风采", "跟我一起创作赚金币吧", responseBean.getLink(), path, SharePlatform.SHARE_WX);
                ThreadUtils.execute(new TaskSubmitter("selfie_share"));
                ShareManager.reportMedalShare();
            }

            @Override
            public void onClickWxPyqShare() {
                bottomShareFragment.dismiss();
                returnedFromShare = true;
                String path = "http://static.assets.example/image/sp/2020/04/17/44c76f6cdab33abaacd167ea976ef184.png";
                path = TextUtils.isEmpty(resultUrl) ? path : resultUrl;
                // Same as the option above, but sent to the WeChat timeline platform instead of
                // chat. It also submits the share task and reports the share for medals.
                ShareHelper.shareLink(PonnyPrePhotoActivity.this, "嘿！快来看看我的风采", "跟我一起创作赚金币吧", responseBean.getLink(), path, SharePlatform.SHARE_TIMELINE);
                ThreadUtils.execute(new TaskSubmitter("selfie_share"));
                ShareManager.reportMedalShare();
            }
        });
        bottomShareFragment.setDialogListener(new DialogStateListener() {
            @Override
            public void dialogDismiss() {

                showPageControls();
            }

            @Override
            public void dialogShow() {
                // The upload progress dialog is dismissed once the share sheet appears, not when
                // the upload ends.
                finishDialog();
                hidePageControls();
            }
        });
        bottomShareFragment.show(getSupportFragmentManager(), "bottom_share");

    }


    @Override
    public void updateSaveByOneKey() {
        // After a save, the user is taken straight to the mine tab with a success toast.
        finishDialog();
        MsgUtils.showToast(getApplicationContext(), "保存成功~");
        Navigator.openMainTab(getApplicationContext(), "mine");

    }

    @Override
    public void updateAliOssToken(OssTokenModel ossTokenModel, String from) {
        Logger.d("devFinishPageWActivi", "updateAliOssToken: from= " + from);
        //初始化oss
        OSSStsTokenCredentialProvider ossCredentialProvider = new OSSStsTokenCredentialProvider(
                ossTokenModel.getCredentials().getAccessKeyId(),
                ossTokenModel.getCredentials().getAccessKeySecret(),
                ossTokenModel.getCredentials().getSecurityToken()
        );
        // The same endpoint serves the client and is built into the public URLs in
        // uploadImageToOss.
        String endpoint = ossTokenModel.getEnd_point();

        // A new client is made for each token, so the upload always uses the credentials from the
        // latest response.
        ossClient = new OSSClient(this, endpoint, ossCredentialProvider);
        //准备开始上传文件
        uploadedUrls.clear();
        // The upload list comes from InnoSdkStateManage.getUploadPaths over the compressed paths.
        // The batch size that ends the stream is still imagePaths.size().
        uploadAllImages(from, InnoSdkStateManage.getInstance().getUploadPaths(imagePaths), ossTokenModel.getBucket(), endpoint);
    }

    @Override
    public void updatePublish(List<String> responseBean) {
        Logger.d("devFinishPageWActivi", "updatePublish: " + JSONUtils.toJSON(responseBean));
    }

    @Override
    public void updateFilterInfo() {
    }


    @Override
    public void finishDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void uploadAllImages(final String from, final List<String> imagePaths, final String bucketName, final String endpoint) {
        // With nothing to upload, the progress dialog is dismissed and no result is sent to the
        // presenter.
        if (imagePaths == null || imagePaths.size() == 0) {
            finishDialog();
            return;
        }
        // The counter is reset for each batch. It is only changed on the main thread, where
        // observeOn delivers onNext.
        uploadCount = 0;
        List<String> list = new ArrayList<>();
        // flatMap starts one upload per path, so the uploads run at the same time, subscribed on
        // the io scheduler. Each inner Observable emits once on success and never completes, so
        // the stream does not end by itself.
        Observable.fromIterable(imagePaths).flatMap(new Function<String, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(final String fileFullName) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        uploadImageToOss(fileFullName, e, bucketName, endpoint);
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                // Each onNext is one finished upload. For example, with three compressed paths the
                // third success brings the count to 3.
                uploadCount += 1;
                //全部上传完才去保存，分享，跳转
                if (uploadCount == PonnyPrePhotoActivity.this.imagePaths.size()) {
                    onComplete();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors thrown inside the stream end it here with a toast. OSS upload failures
                // are reported through the put callback instead.
                finishDialog();
                MsgUtils.showToast(PonnyPrePhotoActivity.this, "上传图片失败，请重试", MsgUtils.Type.WARNING);
            }

            @Override
            public void onComplete() {
                // The URLs are sent with the action that started the batch, as carried in from.
                submitUploadResult(from, uploadedUrls);
            }
        });
    }

    private void submitUploadResult(String actionType, List<String> uploadedUrls) {
        // An empty URL list sends nothing to the presenter.
        if (uploadedUrls == null || uploadedUrls.isEmpty()) {
            return;
        }
        Logger.d("devFinishPageWActivi", "uploadSave: " + uploadedUrls.size() + ",Json=" + JSONUtils.toJSON(uploadedUrls));

        presenter.uploadSave(actionType, uploadedUrls);
    }

    /**
     * 上传图片
     */
    private void uploadImageToOss(String imageFullName, ObservableEmitter<Object> emitter, String bucketName, String endpoint) {

        // The object key is the file's MD5 plus ".jpg", so the same image content always maps to
        // the same key. If no MD5 is available, the current time in milliseconds is used, without
        // an extension.
        String fileMd5 = SecurityUtils.getFileMd5(imageFullName);
        String imageName;
        if (fileMd5 == null) {
            imageName = "" + System.currentTimeMillis();
        } else {
            imageName = fileMd5 + ".jpg";
        }
        String url = "http://photo-bucket." + endpoint + "/" + imageName;
        // The URL is recorded before the put starts, so failed uploads keep their entries, and the
        // list order follows the order in which uploads started.
        uploadedUrls.add(url);

        // 构造上传请求
        PutObjectRequest put = null;

        put = new PutObjectRequest(bucketName, imageName, imageFullName);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // asyncPutObject returns at once. The result arrives on the OSS SDK's callback, not on the
        // Rx thread.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d("PutObject", "UploadSuccess");

                Logger.d("ETag", result.getETag());
                Logger.d("RequestId", result.getRequestId());
                // A success emits the request, which moves the batch counter forward. Nothing is
                // emitted on failure, so the batch never reaches its count.
                if (emitter != null) {
                    emitter.onNext(request);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                }

                // Failure handling happens here, not through the emitter: the dialog is closed and
                // a retry toast is shown for each failed image.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                MsgUtils.showToast(PonnyPrePhotoActivity.this, "上传图片失败，请重试", MsgUtils.Type.WARNING);
            }
        });
    }

    @Override
    public void showLoadingView() {

    }

    public void showEmptyView(String errorMsg) {

    }

    public void showNormalView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On destroy, the share flag is reset and all per-page state in InnoSdkStateManage is
        // cleared, so a new preview screen starts with no sheets, filters or saved paths.
        returnedFromShare = false;
        if (InnoSdkStateManage.getInstance() != null) {
            InnoSdkStateManage.getInstance().clearAll();
        }
    }

    @Override
    public void showExceptionView(String exceptionMsg) {

    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared here, so only the first resume after a share opens the mine tab.
        if (returnedFromShare) {
            returnedFromShare = false;
            Navigator.openMainTab(this, "mine");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.d("devFinishPageWActivi", "onActivityResult: " + requestCode + ",resultcode=" + resultCode + ",lastClickTabId=");
        // Codes 17 and 34 are the ones requireLogin uses for save and share. The action is only
        // repeated when the user is now logged in.
        if (requestCode == 17
                && LoginHelper.checkLogin(this, false)) {
            saveImages();
        } else if (requestCode == 34
                && LoginHelper.checkLogin(this, false)) {
            shareImages();
        }

    }


}
