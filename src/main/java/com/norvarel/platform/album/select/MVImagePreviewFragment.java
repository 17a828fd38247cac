/*
 * Preview screen for choosing several images. The select button checks or unchecks the image on
 * the current page and keeps selectedImages in step, up to a fixed limit of 20. The single-image
 * flag is still read from the arguments; here it only changes the label text and stops refreshUi
 * from setting the select button. Back and the label button both hand the checked list to the
 * listener through confirmSelection.
 */
package com.norvarel.platform.album.select;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.ui.AlbumConfig;
import com.norvarel.platform.album.widget.SystemViewPager;

import java.util.ArrayList;

public class MVImagePreviewFragment extends BaseImagePreviewFragment implements View.OnClickListener {

    // Image pager
    private SystemViewPager viewPager;
    private PreviewPagerAdapter adapter;
    private ImageButton selectButton;

    private ImageView backButton;
    private TextView confirmText;
    private TextView indexText;

    public MVImagePreviewFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
    }

    @Override
    protected void initViews(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.image_preview_back);
        backButton.setOnClickListener(this);
        indexText = (TextView) rootView.findViewById(R.id.image_preview_index);
        if (images == null || images.isEmpty()) {
            indexText.setVisibility(View.GONE);
        } else {
            indexText.setVisibility(View.VISIBLE);
            indexText.setText((currentIndex + 1) + "/" + listener.getSelectedImages().size());
        }
        selectButton = (ImageButton) rootView.findViewById(R.id.select_rb);
        selectButton.setOnClickListener(this);
        confirmText = (TextView) rootView.findViewById(R.id.image_preview_remove_btn);
        confirmText.setOnClickListener(this);

        viewPager = (SystemViewPager) rootView.findViewById(R.id.image_preview_viewpager);
        adapter = new PreviewPagerAdapter(getActivity());
        adapter.setImages(images);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                refreshUi();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentIndex = bundle.getInt("preview_selected_images_index", 0);
            if (currentIndex < 0) currentIndex = 0;
            selectedImages = new ArrayList<>();
            images = new ArrayList<>();
            if (listener != null) {
                if (listener.getCheckedImages() != null) {
                    selectedImages = listener.getCheckedImages();
                }
                if (listener.getSelectedImages() != null) {
                    images = listener.getSelectedImages();
                }
            }
            singleImage = bundle.getBoolean("preview_selected_single_image", false);
        }
    }

    @Override
    protected void refreshUi() {
        super.refreshUi();
        // With an empty list or an index out of range there is no current image.
        Image image = (images != null && currentIndex >= 0 && currentIndex < images.size())
                ? images.get(currentIndex) : null;
        if (!singleImage && !selectedImages.isEmpty()) {
            confirmText.setText("确定(" + listener.getCheckedImages().size() + ")");
        } else {
            confirmText.setText("确定");
        }
        // The position is 1-based over the listener's selected list, so the first of four images
        // reads 1/4.
        indexText.setText((currentIndex + 1) + "/" + listener.getSelectedImages().size());
        if (!singleImage) {
            if (image != null && image.isChecked()) {
                selectButton.setSelected(true);
            } else {
                selectButton.setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_preview_back) {
            confirmSelection();
        } else if (id == R.id.image_preview_remove_btn) {
            // Redraws the views and then returns the checked list to the listener, the same
            // hand-off that back performs.
            refreshUi();
            confirmSelection();
        } else if (id == R.id.select_rb) {
            // The button's current state decides the action: unselected means check this image,
            // selected means uncheck it.
            if (!selectButton.isSelected()) {
                if (selectedImages != null) {
                    // 最多20张
                    if (selectedImages.size() >= 20) {
                        // At the limit the method returns before the button flips and before the
                        // listener is told, so with 20 images checked, a 21st tap only shows the
                        // tip.
                        ServiceManager.get(AlbumConfig.class).showMaxSelectTip(getActivity());
                        return;
                    }
                    images.get(currentIndex).setChecked(true);
                    selectedImages.add(images.get(currentIndex));
                }
            } else {
                Image image = images.get(currentIndex);
                image.setChecked(false);
                selectedImages.remove(image);
            }
            // The button flips only after the list has changed, so the early return above leaves
            // it untouched; refreshUi then sets it again from the image's checked flag.
            selectButton.setSelected(!selectButton.isSelected());
            if (listener != null) {
                listener.setCheckedImages(selectedImages);
            }
            refreshUi();
        }
    }
}
