/*
 * Shows a four-column grid of the album's editable images that can be reordered by dragging, and a
 * second four-column grid of function tiles. All image data sits behind the ImageEditListener. The
 * fragment reads the list from it when the view is built and reports reorder, end-of-drag and
 * retry events back to it, so setImageListener must be called before onCreateView. Song playback
 * callbacks toggle the tip view and refresh the image grid. The add and delete tiles launch other
 * activities with the current images converted to plain Image objects.
 */
package com.norvarel.platform.album.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.CustomAlbumImageAdapter;
import com.norvarel.platform.album.adapter.FuncImageAdapter;
import com.norvarel.platform.album.entities.CustomFuncImageType;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.ui.listener.ImageEditListener;
import com.norvarel.platform.album.ui.listener.ImageMoveListener;
import com.norvarel.platform.album.ui.listener.SongPlayListener;
import com.norvarel.platform.album.utils.DensityUtils;
import com.norvarel.platform.album.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;

public class CustomImageFragment extends Fragment implements View.OnClickListener, FuncImageAdapter.FuncClickListener, ImageMoveListener, SongPlayListener {

    private LinearLayout errorTipsView;

    private RecyclerView funcRecyclerView;

    private CustomAlbumImageAdapter imageAdapter;

    private RecyclerView imageRecyclerView;

    private ScrollView imageScrollView;

    /**
     * Supplies the image list and receives every edit event; each use is null-checked, so without
     * it the grids still render but no edit is reported.
     */
    private ImageEditListener imageListener;

    private FuncImageAdapter funcAdapter;

    private Context context = getActivity();

    public void setImageListener(ImageEditListener listener) {
        imageListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return createContentView(inflater);
    }

    /**
     * Builds the views each time onCreateView runs; both grids use four columns with a 4dp gap
     * converted to pixels, so on a density-3 screen the gap is 12px.
     */
    private View createContentView(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.custom_album_image_layout, null);
        imageRecyclerView = (RecyclerView) rootView.findViewById(R.id.custom_album_image_recycler_view);
        imageRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        imageRecyclerView.addItemDecoration(new SpaceItemDecoration(
                (int) DensityUtils.dpToPx(getResources(), 4)));
        funcRecyclerView = (RecyclerView) rootView.findViewById(R.id.custom_album_image_func_recycler_view);
        funcRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        funcRecyclerView.addItemDecoration(new SpaceItemDecoration(
                (int) DensityUtils.dpToPx(getResources(), 4)));
        errorTipsView = (LinearLayout) rootView.findViewById(R.id.custom_album_image_error_tips);
        errorTipsView.setOnClickListener(this);
        imageScrollView = (ScrollView) rootView.findViewById(R.id.custom_album_image_scroll_view);
        imageScrollView.setVerticalScrollBarEnabled(false);

        //fill images
        ArrayList<CustomAlbumImage> images = null;
        // Without a listener the adapter gets a null list; the same listener, possibly null, is
        // also handed to the adapter.
        if (imageListener != null) {
            images = imageListener.getImages();
        }
        imageAdapter = new CustomAlbumImageAdapter(getContext(), images, imageListener);
        imageRecyclerView.setAdapter(imageAdapter);
        //init Touch Helper
        ItemTouchHelper.Callback callback = new ItemTouchCallback(this);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(imageRecyclerView);
        //fill Action Type
        ArrayList<CustomFuncImageType> customFuncImageList = CustomFuncImageType.getCurrentCustomFuncImageList();
        funcAdapter = new FuncImageAdapter(getContext(), customFuncImageList, this);
        funcRecyclerView.setAdapter(funcAdapter);
        return rootView;
    }


    @Override
    public void onClick(View view) {
        // Tapping the tip view asks the listener to upload the images again.
        if (view.getId() == R.id.custom_album_image_error_tips) {
            if (imageListener != null) {
                imageListener.reUploadImages();
            }
        }
    }

    @Override
    public void onImageMoved(int srcPosition, int tgtPosition) {
        // The listener reorders its data before notifyItemMoved, so the adapter animates against
        // the already moved list; dragging item 0 to slot 2 passes (0, 2) to both.
        if (imageListener != null) {
            imageListener.imageItemMove(srcPosition, tgtPosition);
        }
        imageAdapter.notifyItemMoved(srcPosition, tgtPosition);
    }

    @Override
    public void onMoveFinished() {
        if (imageListener != null) {
            imageListener.onTouchOnMoveClearView();
        }
    }

    @Override
    public void onPlayStarted() {
        // Playback start reveals the tip view and pause hides it; the null check covers calls that
        // arrive before onCreateView has found the view.
        if (errorTipsView == null) {
            return;
        }
        if (errorTipsView.getVisibility() == View.GONE) {
            errorTipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayPaused() {
        if (errorTipsView == null) {
            return;
        }
        if (errorTipsView.getVisibility() == View.VISIBLE) {
            errorTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Stopping playback rebinds every image cell because no single changed position is known.
     */
    @Override
    public void onPlayStopped() {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the current images as Image objects together with the listener's topic; nothing
     * happens while the fragment has no activity or no listener.
     */
    @Override
    public void onAddClick() {
        FragmentActivity activity = getActivity();
        if (activity != null && imageListener != null) {
            SelectImageActivity.startActivityForResult(activity,
                    toImageList(imageListener.getImages()), 3,  imageListener.getTopicItemModel(), 10000);
        }
    }

    /**
     * Never returns null: a null input gives an empty list and null entries are skipped, so [a,
     * null, b] becomes two Images.
     */
    private ArrayList<Image> toImageList(ArrayList<CustomAlbumImage> customImages) {
        ArrayList<Image> images = new ArrayList<>();
        if (customImages != null) {
            for (CustomAlbumImage img : customImages) {
                if (img != null) {
                    images.add(new Image(img));
                }
            }
        }
        return images;
    }

    /**
     * The removal screen opens only when there is at least one image to remove.
     */
    @Override
    public void onDeleteClick() {
        if (getActivity() == null || imageListener == null) {
            return;
        }
        ArrayList<CustomAlbumImage> images = imageListener.getImages();
        if (images != null && !images.isEmpty()) {
            ArrayList<Image> imageList = toImageList(images);
            RemoveImageActivity.startActivityForResult(getActivity(), imageList, 10001);
        }
    }
}
