/*
 * Preview screen that works in two modes: multi-select and single-image pick. In multi mode the
 * select button toggles the current image's checked flag and adds it to or removes it from
 * selectedImages, up to maxCount, and the listener is updated after each toggle. In single mode a
 * select tap records the current image and passes it to AlbumConfig's image complete handler, and
 * the label button passes on the recorded image. refreshUi recomputes the label, the position text
 * and the select button state from currentIndex.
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

public class ImagePreviewFragment2 extends BaseImagePreviewFragment implements View.OnClickListener {

    // Image pager
    private SystemViewPager viewPager;
    private PreviewPagerAdapter adapter;
    private ImageButton selectButton;

    private ImageView backButton;
    private TextView confirmText;
    private TextView indexText;

    /**
     * Used only in single mode: it holds the image last picked with the select button and is given
     * to the complete handler, and it is null until the first pick.
     */
    private Image currentImage;

    public ImagePreviewFragment2() {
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
        // The position label is hidden when there is nothing to page through; otherwise it is
        // 1-based, so a currentIndex of 2 with five images reads 3/5.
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
                // Each page swipe moves currentIndex, so every later click and refresh acts on the
                // page now showing.
                currentIndex = position;
                refreshUi();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Set after the adapter is attached, so the pager can reach the starting index taken from
        // the arguments.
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

        // In multi mode with items checked, the label shows the listener's checked count, so three
        // checked images give 确定(3); otherwise it shows the plain text.
        if (!singleImage && !selectedImages.isEmpty()) {
            confirmText.setText("确定(" + listener.getCheckedImages().size() + ")");
        } else {
            confirmText.setText("确定");
        }
        indexText.setText((currentIndex + 1) +
                "/" + listener.getSelectedImages().size());
        // The label and position text above are always updated; only the select button needs a
        // valid current image.
        if (images == null || images.size() <= 0 || currentIndex >= images.size()) {
            return;
        }
        Image image = images.get(currentIndex);
        // In multi mode the button mirrors the image's checked flag; in single mode it is selected
        // only when this page holds the image picked earlier, compared with equals.
        if (!singleImage) {
            if (image != null && image.isChecked()) {
                selectButton.setSelected(true);
            } else {
                selectButton.setSelected(false);
            }
        } else {
            if (currentImage == null || !image.equals(currentImage)) {
                selectButton.setSelected(false);
            } else {
                selectButton.setSelected(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back hands the checked list to the listener through confirmSelection.
        if (id == R.id.image_preview_back) {
            confirmSelection();
        } else if (id == R.id.image_preview_remove_btn) {
            if (singleImage) {
                if (ServiceManager.get(AlbumConfig.class).getImageCompleteHandler() != null) {
                    ServiceManager.get(AlbumConfig.class).getImageCompleteHandler().complete(getActivity(), currentImage);
                }
            } else {
                refreshUi();
                confirmSelection();
            }
        } else if (id == R.id.select_rb) {
            // In single mode the button can only be switched on, so every tap picks the current
            // page; in multi mode each tap flips it.
            if (singleImage) {
                selectButton.setSelected(true);
            } else {
                selectButton.setSelected(!selectButton.isSelected());
            }
            if (selectButton.isSelected()) {
                if (singleImage) {
                    currentImage = images.get(currentIndex);
                    if (ServiceManager.get(AlbumConfig.class).getImageCompleteHandler() != null) {
                        ServiceManager.get(AlbumConfig.class).getImageCompleteHandler().complete(getActivity(), currentImage);
                    }
                } else if (selectedImages != null) {
                    // The limit is checked against the list size before adding. With maxCount 9
                    // and nine images checked, a tap shows the tip and adds nothing, and the
                    // button that was just flipped on is switched back off by the refreshUi at the
                    // end because the image's flag is still false.
                    if (selectedImages.size() >= maxCount) {
                        ServiceManager.get(AlbumConfig.class).showMaxSelectTip(getActivity());
                    } else {
                        images.get(currentIndex).setChecked(true);
                        selectedImages.add(images.get(currentIndex));
                    }
                }
            } else {
                if (!singleImage) {
                    // Unchecking clears the image's flag and removes it from the list, which
                    // List.remove matches with equals.
                    Image image = images.get(currentIndex);
                    image.setChecked(false);
                    selectedImages.remove(image);
                }
            }
            // After every select tap, in either mode, the listener receives the updated checked
            // list.
            if (listener != null) {
                listener.setCheckedImages(selectedImages);
            }
            refreshUi();
        }
    }
}
