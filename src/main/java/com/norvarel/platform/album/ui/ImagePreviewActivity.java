/*
 * Shows a full-screen, swipeable preview of a list of album images passed in an Intent, with a
 * "current/total" counter and an optional remove button. The static launch helpers pack the list,
 * start index and button flag into extras, and onCreate reads them, finishing at once when the
 * list is missing or empty. Removing an image edits the list in place and rebuilds the pager. The
 * back button, the counter, a page tap and the back key all return the possibly shortened list
 * through CustomAlbumActivity.getPreviewResultIntent with RESULT_OK. Time between onResume and
 * onStop is reported to AlbumTracker in whole seconds.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.widget.SystemViewPager;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.util.ArrayList;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener{
    public static final String INTENT_EXTRA_SELECTED_IMAGES = "preview_selected_images";
    public static final String INTENT_EXTRA_SELECTED_IMAGES_INDEX = "preview_selected_images_index";
    public static final String INTENT_EXTRA_CLEAR_ALL_IMAGES = "preview_clear_all_images";
    public static final String INTENT_EXTRA_SHOW_REMOVE_BUTTON = "show_remove_button";
    /**
     * Owned and changed in place by this activity; the inner adapter reads it live, so each
     * removal changes the page count and the list sent back as the result.
     */
    private ArrayList<CustomAlbumImage> selectedImages; //外层传过来的图片
    private ImageView backView;
    private TextView indexView;
    private SystemViewPager viewPager;
    private PreviewPagerAdapter pagerAdapter;
    /**
     * Kept in the range [0, size-1] after loading and after each removal, and updated by
     * onPageSelected as the user swipes.
     */
    private int currentIndex = 0;
    private TextView removeButton;
    /**
     * Zero means no measurement is pending.
     */
    private long resumeTime = 0;  //onResume的时间，用于统计停留时长
    private boolean showRemoveButton = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_layout);
        loadIntent(getIntent());
        // loadIntent may already have called finish() for a null or empty list, so building views
        // here would read the size of a missing list.
        if (isFinishing()) {
            return;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (resumeTime > 0) {
            // Dwell seconds are elapsed milliseconds divided by 1000 and rounded to the nearest
            // whole second. For example, 2600 ms gives 2.6, which rounds to 3, and 400 ms gives 0.
            AlbumTracker.report(5089, 3, 100, Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000), "image_preview");
            Log.d("CommunityApplication", "--cpuResumeTime----" + Math.round((SystemClock.elapsedRealtime() - resumeTime) * 1.0f / 1000) + "---source----{\"source\":image_preview}");
            // Resetting to zero means a second onStop without a new onResume reports nothing.
            resumeTime = 0;
        }
    }

    private void loadIntent(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        selectedImages = intent.getParcelableArrayListExtra(INTENT_EXTRA_SELECTED_IMAGES);
        if (selectedImages == null || selectedImages.isEmpty()) {
            finish();
            return;
        }
        // Clamp into [0, size-1]. Example: index 7 with 3 images gives 2, and -1 gives 0.
        currentIndex = intent.getIntExtra(INTENT_EXTRA_SELECTED_IMAGES_INDEX, 0);
        if (currentIndex >= selectedImages.size()) {
            currentIndex = selectedImages.size() - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        // Defaults to true, so the button shows when the activity is started through the helper
        // that puts no flag.
        showRemoveButton = intent.getBooleanExtra(INTENT_EXTRA_SHOW_REMOVE_BUTTON, true);
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.image_preview_back);
        backView.setOnClickListener(this);

        indexView = (TextView) findViewById(R.id.image_preview_index);
        indexView.setOnClickListener(this);

        removeButton = (TextView) findViewById(R.id.image_preview_remove_btn);
        removeButton.setOnClickListener(this);

        viewPager = (SystemViewPager) findViewById(R.id.image_preview_viewpager);
        pagerAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The counter is 1-based. For example, position 0 of 3 images shows "1/3".
                indexView.setText(String.format("%s/%s", currentIndex + 1, selectedImages.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(currentIndex);
        // The counter is set here directly rather than left to onPageSelected.
        indexView.setText(String.format("%s/%s", currentIndex + 1, selectedImages.size()));
        if (!showRemoveButton) {
            removeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The counter view also serves as a close control.
        if (id == R.id.image_preview_back || id == R.id.image_preview_index) {
            finishWithResult();
        } else if (id == R.id.image_preview_remove_btn) {
            if (selectedImages != null && currentIndex < selectedImages.size()) {
                // The remove step is skipped when the index is out of range, but the steps below
                // still run on the current list.
                selectedImages.remove(currentIndex);
            }
            if (selectedImages.size() <= 0) {
                // Removing the last image returns an empty list, which finishWithResult turns into
                // the clear-all flag.
                finishWithResult();
            } else {
                // Re-clamp after the list shrank. For example, removing index 2 of 3 leaves 2
                // images and moves the index to 1. Removing index 0 keeps index 0, which now shows
                // the former second image.
                if (currentIndex >= selectedImages.size()) {
                    currentIndex = selectedImages.size() - 1;
                }
                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                // A fresh adapter makes the pager rebuild every page. PagerAdapter's default
                // getItemPosition reports pages as unchanged, so notifying the old adapter alone
                // would keep the removed image's page.
                pagerAdapter = new PreviewPagerAdapter(this);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentIndex);
                pagerAdapter.notifyDataSetChanged();
                indexView.setText(String.format("%s/%s", currentIndex + 1, selectedImages.size()));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // super is skipped, so the result set in finishWithResult is the one the caller
            // receives.
            finishWithResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // True only when every image was removed, so the caller can tell "cleared" apart from
        // "shortened".
        boolean clearAllImages = selectedImages == null || selectedImages.isEmpty();
        setResult(Activity.RESULT_OK, CustomAlbumActivity.getPreviewResultIntent(this,
                selectedImages, clearAllImages));
        finish();
    }

    /**
     * No show-remove extra is put, so the remove button keeps its default of visible. A null
     * activity makes this a no-op.
     */
    public static void startActivityForResult(Activity activity,
                                              ArrayList<CustomAlbumImage> selectedImages,
                                              int index,
                                              int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(INTENT_EXTRA_SELECTED_IMAGES, selectedImages);
            intent.putExtra(INTENT_EXTRA_SELECTED_IMAGES_INDEX, index);
            intent.setClass(activity, ImagePreviewActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as the other helper, with showRemoveImagesBtn controlling whether the remove button is
     * shown.
     */
    public static void startActivityForResult(Activity activity,
                                              ArrayList<CustomAlbumImage> selectedImages,
                                              int index,
                                              boolean showRemoveImagesBtn,
                                              int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(INTENT_EXTRA_SELECTED_IMAGES, selectedImages);
            intent.putExtra(INTENT_EXTRA_SELECTED_IMAGES_INDEX, index);
            intent.putExtra(INTENT_EXTRA_SHOW_REMOVE_BUTTON, showRemoveImagesBtn);
            intent.setClass(activity, ImagePreviewActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Reads selectedImages directly, so the count follows removals. Tapping any page closes with
     * the result.
     */
    private class PreviewPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public PreviewPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return selectedImages == null ? 0 : selectedImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == o;
        }

        /**
         * Inflates one page, loads the image path at this position through ImageLoader, adds the
         * page to the container and returns it as the key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            View itemView = inflater.inflate(R.layout.preview_image_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image_preview_view);
            String imageUri = selectedImages.get(position).getPath();
            ImageLoader.with(context).load(imageUri).into(imageView);
            container.addView(itemView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult();
                }
            });

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Counterpart of instantiateItem: the key is the page view, so it is removed from the
            // container directly.
            container.removeView((View) object);
        }
    }
}
