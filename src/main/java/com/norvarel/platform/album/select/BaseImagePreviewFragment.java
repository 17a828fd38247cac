/*
 * Base for full-screen image preview screens that page through a list of images. The Bundle from
 * createArguments supplies the starting index and the single-image flag. The image list and the
 * checked list come from the ImageSelectListener, which has to be set before the view is created
 * because initArguments reads it from onCreateView. Subclasses supply the layout, bind their views
 * in initViews and redraw them in refreshUi, which runs on every resume. confirmSelection hands
 * the checked list back to the listener.
 */
package com.norvarel.platform.album.select;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.ui.AlbumConfig;
import com.norvarel.platform.album.ui.listener.ImageSelectListener;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImagePreviewFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    /**
     * Images being paged through, taken from listener.getSelectedImages(); the list is empty if
     * the listener or its list is null, and null if there were no arguments.
     */
    protected List<Image> images;
    /**
     * Upper limit on checked images; it starts at AlbumConfig's max select count, read in the
     * constructor, and setMaxCount can replace it later.
     */
    protected int maxCount;
    protected int currentIndex = 0;    //默认是第1张
    /**
     * Checked images from listener.getCheckedImages(); subclasses add and remove entries here and
     * push the list back with setCheckedImages.
     */
    protected List<Image> selectedImages;
    protected boolean singleImage;
    protected ImageSelectListener listener;

    public BaseImagePreviewFragment() {
        maxCount = ServiceManager.get(AlbumConfig.class).getMaxSelectCount();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Must be called before the view is created, because initArguments reads the listener there,
     * and without a listener both lists stay empty.
     */
    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read before inflation so that currentIndex and both lists are ready when
        // onViewCreated calls initViews.
        initArguments();
        // Inflated without a parent, so layout attributes on the layout's root are not resolved
        // against the container.
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUi();
    }

    protected void initViews(View rootView) {
    }

    protected void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentIndex = bundle.getInt("preview_selected_images_index", 0);
            // A negative starting index is clamped to 0, but an index past the end of the list is
            // left as it is here.
            if (currentIndex < 0) currentIndex = 0;
            // Both lists start empty so they are non-null whenever arguments exist, and the
            // listener's lists replace them only when those are non-null.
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

    protected void refreshUi() {
        if (listener == null) {
            return;
        }
        if (images != null) {
            if (!images.isEmpty()) {
                if (currentIndex >= images.size()) {
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The listener receives selectedImages, the checked list, through its setSelectedImages
     * method.
     */
    public void confirmSelection() {
        if (listener != null) {
            listener.setSelectedImages(selectedImages);
        }
    }

    /**
     * Builds the Bundle that initArguments reads, so the key strings here and there must stay
     * identical.
     */
    public static Bundle createArguments(int startingIndex, boolean singleImage) {
        Bundle bundle = new Bundle();
        bundle.putInt("preview_selected_images_index", startingIndex);
        bundle.putBoolean("preview_selected_single_image", singleImage);
        return bundle;
    }

    protected abstract int getLayoutId();

    // 图片预览适配器
    protected class PreviewPagerAdapter extends PagerAdapter {
        /**
         * The adapter owns its own list: setImages copies the given elements into it, so later
         * changes to the caller's list appear only after another setImages call.
         */
        private final List<Image> images = new ArrayList<>();
        private LayoutInflater inflater;

        public PreviewPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        public void setImages(List<Image> photos) {
            images.clear();
            images.addAll(photos);
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by their root view, which is what instantiateItem returns as
            // the page object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            // attachToRoot is false because the view is added to the container explicitly below,
            // which PagerAdapter expects.
            View pagerItemView = inflater.inflate(R.layout.preview_image_item, container, false);
            ImageView photoView = (ImageView) pagerItemView.findViewById(R.id.image_preview_view);
            // Each page loads its image through ImageLoader, using the Image's path as the source.
            String url = images.get(position).getPath();
            ImageLoader.with(context)
                    .load(url)
                    .into(photoView);
            container.addView(pagerItemView);
            return pagerItemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
