/*
 * Embeddable preview pager that lets the user pick or unpick each image, working entirely against
 * an ImageSelectListener taken from the parent fragment or else the host context. The listener
 * supplies two lists: getSelectedImages, which the pager pages through, and getCheckedImages, the
 * ordered picks. Toggling updates each Image's selected flag and its 1-based select index, then
 * notifies the listener. The remove button's label shows whether the current page's image is
 * picked, and it is refreshed on resume, on page change and after each toggle.
 */
package com.norvarel.platform.album.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.ui.listener.ImageSelectListener;
import com.norvarel.platform.album.utils.SizeUtils;
import com.norvarel.platform.album.widget.SystemViewPager;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.util.List;

public class ImagePreviewFragment extends Fragment implements View.OnClickListener {
    private ImageView backButton;
    private TextView indexView;
    private SystemViewPager viewPager;
    private FragmentPreviewAdapter pagerAdapter;
    private int currentIndex = 0;
    private TextView removeButton;
    /**
     * May stay null when neither the parent fragment nor the context implements
     * ImageSelectListener.
     */
    private ImageSelectListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The parent fragment takes precedence over the host context.
        if (getParentFragment() instanceof ImageSelectListener) {
            listener = (ImageSelectListener) getParentFragment();
        } else if (context instanceof ImageSelectListener) {
            listener = (ImageSelectListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before initViews so that setCurrentItem receives the requested start
        // index.
        readArguments();
        View view = inflater.inflate(R.layout.image_preview_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the current image's selected flag from the listener each time the fragment
        // resumes.
        updateRemoveText();
    }

    private void initViews(View rootView) {
        backButton = (ImageView) rootView.findViewById(R.id.image_preview_back);
        backButton.setOnClickListener(this);

        indexView = (TextView) rootView.findViewById(R.id.image_preview_index);
        // The counter is hidden in this form and, unlike in ImagePreviewActivity, gets no click
        // listener.
        indexView.setVisibility(View.GONE);

        removeButton = (TextView) rootView.findViewById(R.id.image_preview_remove_btn);
        removeButton.setOnClickListener(this);

        viewPager = (SystemViewPager) rootView.findViewById(R.id.image_preview_viewpager);
        pagerAdapter = new FragmentPreviewAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateRemoveText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(currentIndex);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            currentIndex = arguments.getInt(ImagePreviewActivity.INTENT_EXTRA_SELECTED_IMAGES_INDEX, 0);
            // Only negative values are clamped here. An index at or past the list end is skipped
            // by updateRemoveText and toggleSelection.
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
    }

    /**
     * Picks one of two labels from the selected flag of the image at currentIndex. With no
     * listener, an empty list or an out-of-range index, the label keeps its previous text.
     */
    private void updateRemoveText() {
        if (listener != null) {
            List<Image> selectedImages = listener.getSelectedImages();
            if (selectedImages != null && !selectedImages.isEmpty()) {
                if (currentIndex < selectedImages.size()) {
                    Image selectedImg = selectedImages.get(currentIndex);
                    if (selectedImg != null && selectedImg.isSelected()) {
                        removeButton.setText("取消");
                    } else {
                        removeButton.setText("确定");

                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_preview_back) {
            if(listener != null){
                listener.onSelectionCleared();
            }
        } else if (id == R.id.image_preview_remove_btn) {
            // Order matters: the toggle changes the flag first, the label is then read from it,
            // and the listener is told last.
            toggleSelection();
            updateRemoveText();
            if (listener != null) {
                listener.onSelectionCleared();
            }
        }
    }

    /**
     * Unpicking clears the flag and index, removes the image from the checked list, then renumbers
     * by path so each remaining pick's index equals its checked position plus one. For example,
     * checked [A,B,C] with B unpicked gives A 1 and C 2. Picking is allowed only below
     * AlbumService's max count; the image is appended and takes the new size as its index, so with
     * 2 picks the next gets 3. Otherwise a toast is shown.
     */
    private void toggleSelection() {
        if (listener != null) {
            List<Image> selectedImages = listener.getSelectedImages();
            List<Image> checkedImages = listener.getCheckedImages();
            if (selectedImages != null && !selectedImages.isEmpty()
                    && checkedImages != null) {
                if (currentIndex < selectedImages.size()) {
                    Image selectedImg = selectedImages.get(currentIndex);
                    if (selectedImg.isSelected()) {
                        //已经被选中，需要去掉
                        selectedImg.setSelected(false);
                        selectedImg.setSelectIndex(0);
                        checkedImages.remove(selectedImg);
                        // When no picks remain there is nothing to renumber.
                        if (checkedImages.size() > 0) {
                            for (int i = 0; i < selectedImages.size(); i++) {
                                Image img = selectedImages.get(i);
                                for (int j = 0; j < checkedImages.size(); j++) {
                                    Image checkedImg = checkedImages.get(j);
                                    if (checkedImg.getPath().equals(img.getPath())) {
                                        img.setSelectIndex(j + 1);
                                    }
                                }
                            }
                        }
                        if (listener != null) {
                            listener.onSelectionChanged();
                        }
                    } else {
                        // The limit is looked up from AlbumService through ServiceManager on every
                        // pick attempt.
                        if (checkedImages.size() < ServiceManager.getService(AlbumService.class).getMaxSelectCount()) {
                            //需要选中，先判断是否超过
                            selectedImg.setSelected(true);
                            checkedImages.add(selectedImg);
                            selectedImg.setSelectIndex(checkedImages.size());
                            if (listener != null) {
                                listener.onSelectionChanged();
                            }
                        }else{
                            SizeUtils.showToast(getActivity(),"所选照片已达到上限!");
                        }
                    }
                }
            }
        }
    }

    private class FragmentPreviewAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public FragmentPreviewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 without a listener, so pages are built only when a listener exists.
            return listener == null || listener.getSelectedImages() == null ? 0 : listener.getSelectedImages().size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            View itemView = inflater.inflate(R.layout.preview_image_item, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.image_preview_view);

            // Page content is read live from the listener's list rather than from a copy held
            // here.
            String imageUri = listener.getSelectedImages().get(position).getPath();
            ImageLoader.with(context).load(imageUri).into(imageView);
            container.addView(itemView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onSelectionCleared();
                    }
                }
            });
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
