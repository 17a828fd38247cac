/*
 * Shows a swipeable preview of album images and lets the user mark images as selected, then
 * confirm or go back. The image list and the selected list come from the ImagePreviewListener
 * while the view is being created, so setListener has to be called before the view is built. The
 * arguments made by createArguments supply the starting page and whether single-image mode is on.
 * Page swipes and select taps update currentIndex and the selection, and refreshView then redraws
 * the counter, the confirm label and the select state. In multi mode a choice is stored on the
 * Image and in the selected list. In single mode one image is kept and handed to the album
 * service's single-select callback on confirm.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.ui.listener.ImagePreviewListener;
import com.norvarel.platform.album.widget.SystemViewPager;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment for image preview.</br>
 * 图片预览页
 */
public class ImagePreviewFragment2 extends Fragment implements View.OnClickListener {

  /**
   * 当前显示哪张图片
   */
  private int currentIndex = 0;
  /**
   * 已选中的图片列表
   */
  private List<Image> selectedImages;
  /**
   * 图片列表
   */
  private List<Image> images;

  /**
   * Pager adapter that keeps its own list of images; bindViews fills it once from images.
   */
  private ImagePreviewAdapter adapter;
  /**
   * 返回按钮
   */
  private ImageView backButton;
  /**
   * 选中按钮
   */
  private ImageButton selectButton;
  /**
   * 确定按钮
   */
  private TextView removeButton;
  /**
   * 图片下标显示
   */
  private TextView indexText;

  private SystemViewPager viewPager;
  /**
   * 是否为可以返回的一张图片的预览
   */
  private boolean singleImageMode;
  /**
   * 由于是可以返回的一张， 所以这个变量只可能是0个或者1个
   */
  private Image singleSelectedImage;

  /**
   * Supplies both image lists and receives exit events. If it is still null when the view is
   * created, both lists stay empty and refreshView does nothing.
   */
  private ImagePreviewListener listener;

  public ImagePreviewFragment2() {
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Arguments are read before inflating so that bindViews can use currentIndex and images.
    loadArguments();
    View root = inflater.inflate(R.layout.image_preview_layout, null);
    bindViews(root);
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Redraws each time the fragment resumes, so the counter, the confirm label and the select
    // state match the current lists.
    refreshView();
  }

  public void setListener(ImagePreviewListener listener) {
    this.listener = listener;
  }

  /**
   * 初始化View
   */
  private void bindViews(View root) {
    backButton = (ImageView) root.findViewById(R.id.image_preview_back);
    backButton.setOnClickListener(this);
    indexText = (TextView) root.findViewById(R.id.image_preview_index);
    if (images == null || images.isEmpty()) {
      indexText.setVisibility(View.GONE);
    } else {
      indexText.setVisibility(View.VISIBLE);
      // The counter is 1-based and takes its total from the listener: index 2 of 5 images shows
      // "3/5".
      indexText.setText((currentIndex + 1) + "/" + listener.getImages().size());
    }
    selectButton = (ImageButton) root.findViewById(R.id.select_rb);
    selectButton.setOnClickListener(this);
    removeButton = (TextView) root.findViewById(R.id.image_preview_remove_btn);
    removeButton.setOnClickListener(this);
    viewPager = (SystemViewPager) root.findViewById(R.id.image_preview_viewpager);
    adapter = new ImagePreviewAdapter(getActivity());
    // setImages copies the entries into the adapter's own list, so later changes to images do not
    // reach the pager unless setImages is called again.
    if (null != images) {
      adapter.setImages(images);
    }
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Swipes update currentIndex before the redraw, so select taps always act on the page that
        // is showing.
        currentIndex = position;
        refreshView();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Opens on the page from the arguments; ViewPager clamps an index past the last page to the
    // last page.
    viewPager.setCurrentItem(currentIndex);
  }

  /**
   * 初始化参数
   */
  private void loadArguments() {
    Bundle args = getArguments();
    if (null != args) {
      currentIndex = args.getInt("preview_selected_images_index", 0);
      // A negative index becomes 0. An index past the end is not checked here; refreshView simply
      // returns early for it.
      if (currentIndex < 0) {
        currentIndex = 0;
      }
      // Both lists default to empty so that later isEmpty and size calls work without a listener.
      selectedImages = new ArrayList<>();
      images = new ArrayList<>();
      if (null != listener) {
        if (null != listener.getSelectImages()) {
          selectedImages = listener.getSelectImages();
        }
        if (null != listener.getImages()) {
          images = listener.getImages();
        }
      }
      singleImageMode = args.getBoolean("preview_selected_single_image", false);
    }
  }

  /**
   * 刷新View
   */
  private void refreshView() {
    if (null != listener) {
      List<Image> images = this.images;
      if (null != images && !images.isEmpty()) {
        // Guards the get below when the argument index points past the loaded images.
        if (currentIndex >= images.size()) {
          return;
        }
        Image image = images.get(currentIndex);
        // In multi mode the label shows the selected count, e.g. 3 selected gives
        // "确定(3)".
        if (singleImageMode || selectedImages.isEmpty()) {
          removeButton.setText("确定");
        } else {
          removeButton.setText("确定" + "(" + selectedImages.size() + ")");
        }
        indexText.setText((currentIndex + 1) + "/" + listener.getImages().size());
        if (!singleImageMode) {
          if (null != image && image.isSelected()) {
            selectButton.setSelected(true);
          } else {
            selectButton.setSelected(false);
          }
        } else {
          // In single mode the button is on only when the visible image equals the one image kept
          // so far.
          if (null != singleSelectedImage && image.equals(singleSelectedImage)) {
            selectButton.setSelected(true);
          } else {
            selectButton.setSelected(false);
          }
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.image_preview_back) {  // 返回点击
      if (null != listener) {
        listener.exitImagePreview();
      }
    } else if (id == R.id.image_preview_remove_btn) {  //确定按钮点击
      // The callback receives singleSelectedImage, which is still null if the select button was
      // never tapped in this mode.
      if (singleImageMode) {
        // 如果是单张，那么需要返回选择的图片
        if (null != ServiceManager.getService(AlbumService.class)
                .getSingleSelectCallback()) {
          ServiceManager.getService(AlbumService.class)
                  .getSingleSelectCallback()
                  .complete(getActivity(), singleSelectedImage);
        }
      } else {
        // 如果是多张，那么需要返回已经选择的图片列表
        refreshView();
        // The selected list is handed back together with the exit, so the caller gets every change
        // made in this preview.
        listener.exitImagePreview(selectedImages);
      }
    } else if (id == R.id.select_rb) {
      // 选择某一张图片
      if (singleImageMode) {
        // In single mode a tap can only turn the button on. Choosing another page and tapping
        // again replaces singleSelectedImage.
        selectButton.setSelected(true);
      } else {
        selectButton.setSelected(!selectButton.isSelected());
      }
      if (selectButton.isSelected()) {
        if (singleImageMode) {
          singleSelectedImage = images.get(currentIndex);
        } else {
          if (null != selectedImages) {
            // With a limit of 9 and 9 already selected, a tenth tap calls onSelectLimitExceeded
            // and changes neither the image nor the list. The button was already toggled on, and
            // refreshView below turns it off again because the image is still unselected.
            if (selectedImages.size() >= ServiceManager.getService(AlbumService.class)
                    .getMaxSelectCount()) {
              ServiceManager.getService(AlbumService.class)
                      .onSelectLimitExceeded(getActivity());
            } else {
              images.get(currentIndex)
                      .setSelected(true);
              selectedImages.add(images.get(currentIndex));
            }
          }
        }
      } else {
        if (!singleImageMode) {
          Image image = images.get(currentIndex);
          image.setSelected(false);
          // The image is cleared both on the model and in the list, so refreshView and the confirm
          // count stay consistent.
          selectedImages.remove(image);
        }
      }
      refreshView();
    }
  }

  /**
   * The keys match the ones loadArguments reads. The index is the page to open first.
   */
  public static Bundle createArguments(int index, boolean singleImage) {
    Bundle bundle = new Bundle();
    bundle.putInt("preview_selected_images_index", index);
    bundle.putBoolean("preview_selected_single_image", singleImage);
    return bundle;
  }

  /**
   * Builds one page per image, each loading the image's path into an ImageView.
   */
  private class ImagePreviewAdapter extends PagerAdapter {

    private final List<Image> images = new ArrayList<>();
    private LayoutInflater inflater;

    public ImagePreviewAdapter(Context context) {
      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return images.size();
    }

    /**
     * 给适配器设置新的内容列表，同时刷新。
     */
    public void setImages(List<Image> images) {
      this.images.clear();
      this.images.addAll(images);
      notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as the key, so identity comparison is enough.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Context context = container.getContext();
      View view = inflater.inflate(R.layout.preview_image_item, container, false);
      ImageView imageView = (ImageView) view.findViewById(R.id.image_preview_view);
      String path = images.get(position)
              .getPath();
      ImageLoader.with(context)
              .load(path)
              .into(imageView);
      container.addView(view);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
      return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      View viewToRemove = (View) object;
      // Removes the page view that instantiateItem added to the container.
      container.removeView(viewToRemove);
    }

  }
}
