/*
 * Grid screen for marking which of the passed-in images to delete. The images come from an Intent
 * extra and are shown by a RemoveImageAdapter in a four-column grid. The adapter calls back
 * isSelected and setSelected, which keep a separate list of marked images and put the marked count
 * on the finish button. Finishing returns RESULT_OK with the images to keep under the same extra,
 * plus a clear-all flag. Marking every image, or tapping the clear button, goes through a
 * confirmation dialog that returns an empty list with the flag set.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.RemoveImageAdapter;
import com.norvarel.platform.album.dialog.AlbumDialog;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.utils.DensityUtils;
import com.norvarel.platform.album.utils.DialogUtils;
import com.norvarel.platform.album.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Description :删除图片
 */

public class RemoveImageActivity extends AppCompatActivity implements View.OnClickListener,RemoveImageAdapter.SelectionListener{
    public static final String INTENT_EXTRA_REMOVE_SELECTED_IMAGES = "remove_selected_images";
    public static final String INTENT_EXTRA_CLEAR_ALL_IMAGES = "clear_all_images";

    private ImageView backButton;
    /**
     * The full list received from the caller; it is read here but never changed.
     */
    private ArrayList<Image> images;
    private RecyclerView recyclerView;
    private RemoveImageAdapter gridAdapter;
    private Button finishButton;
    private TextView clearButton;
    private AlertDialog confirmDialog;
    private long resumeTime = 0;   //onResume的时间，用于统计停留时长
    /**
     * Created empty in loadIntent. Membership checks use contains and remove, so they rely on
     * Image.equals.
     */
    private ArrayList<Image> selectedImages;   //选中的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_image);
        loadIntent(getIntent());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime=SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (resumeTime > 0) {
            // Dwell time is reported in seconds, rounded the same way: 2600 ms becomes 3.
            AlbumTracker.report(5089, 3,100, Math.round((SystemClock.elapsedRealtime()-resumeTime)*1.0f/1000),"album_image_delete");
            Log.d("CommunityApplication","--cpuResumeTime----"+Math.round((SystemClock.elapsedRealtime()-resumeTime)*1.0f/1000)+"---source----{\"source\":album_image_delete}");
            resumeTime=0;
        }
    }

    private void loadIntent(Intent intent) {
        if (intent == null) {
            finish();
        }
        images = intent.getParcelableArrayListExtra(INTENT_EXTRA_REMOVE_SELECTED_IMAGES);
        if (images == null || images.isEmpty()) {
            finish();
        }
        selectedImages=new ArrayList<>();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.remove_image_back);
        backButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.custom_album_image_recycler_view_4_remove);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(
                (int) DensityUtils.dpToPx(getResources(), 4)));
        gridAdapter=new RemoveImageAdapter(this,images,this);
        recyclerView.setAdapter(gridAdapter);

        finishButton = (Button) findViewById(R.id.btn_remove_images);
        finishButton.setOnClickListener(this);
        clearButton=(TextView)findViewById(R.id.clear_image_text_btn);
        clearButton.setOnClickListener(this);
        finishButton.setText(R.string.remove_image_btn_finish_text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_remove_images) {
            // Deleting everything needs confirmation, so this case goes to the dialog instead of
            // returning an empty list directly.
            if(images.size()==selectedImages.size()){
                showConfirmDialog();    //全选需要提示删除
            }else{
                // Builds the keep-list in the original order, skipping null entries and marked
                // images. For example, images [A,B,C] with [B] marked returns [A,C] with clear-all
                // false.
                ArrayList<Image> results=new ArrayList<>();
                for (Image image:images) {
                    if(image!=null){
                        if(selectedImages==null||!selectedImages.contains(image)){
                            //不应该删的图片
                            results.add(image);
                        }
                    }
                }
                finishWithResult(results,false);
            }
        } else if (id == R.id.clear_image_text_btn) {
            //清空图片
            showConfirmDialog();
        } else if (id == R.id.remove_image_back) {
            // Finishes without setResult, so the caller gets RESULT_CANCELED and no data.
            finish();
        }
    }

    /**
     * Builds the dialog once and reuses it on later taps, and does not show it again while it is
     * already showing. The positive action returns an empty list with clear-all true; the negative
     * action runs no code of its own.
     */
    private void showConfirmDialog() {
        if (confirmDialog == null) {
            AlbumDialog dialog = new AlbumDialog(this);
            dialog.setMessageText(getResources().getString(R.string.remove_dialog_message));
            dialog.setPositiveAction(getResources().getString(R.string.remove_dialog_positive_btn_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<Image> results=new ArrayList<>();
                    finishWithResult(results,true);
                }
            });
            dialog.setNegativeAction(getResources().getString(R.string.remove_dialog_negative_btn_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            confirmDialog = dialog.create();
        }
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            DialogUtils.showDialogSafely(confirmDialog);
        }
    }

    private void finishWithResult(ArrayList<Image> images, boolean clearAllImages) {
        // This Intent only carries the result data through setResult; it is not started.
        Intent intent=new Intent(this, CustomAlbumActivity.class);
        intent.putParcelableArrayListExtra(INTENT_EXTRA_REMOVE_SELECTED_IMAGES, images);
        intent.putExtra(INTENT_EXTRA_CLEAR_ALL_IMAGES, clearAllImages);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Drops, in place, every image in the given list whose own isSelected flag is true.
     * Iterator.remove avoids a ConcurrentModificationException during the loop.
     */
    public void removeSelected(ArrayList<Image> selectedImages) {
        Iterator<Image> iterator = selectedImages.iterator();
        while (iterator.hasNext()) {
            Image image = iterator.next();
            if (image.isSelected()) {
                iterator.remove();
            }
        }
    }

    /**
     * A null activity makes this a no-op.
     */
    public static void startActivityForResult(Activity activity, ArrayList<Image> selectedImages,
                                              int requestCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(INTENT_EXTRA_REMOVE_SELECTED_IMAGES, selectedImages);
            intent.setClass(activity, RemoveImageActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean isSelected(Image image) {
        // Adapter callback: an image counts as marked when it is in selectedImages.
        return selectedImages==null?false:selectedImages.contains(image);
    }

    @Override
    public void setSelected(Image image,boolean selected) {
        // Adds the image without duplicates or removes it if present, then relabels the finish
        // button. With 0 marked it shows the plain finish text; with 3 marked it shows the delete
        // text followed by "(3)".
        if(selectedImages==null){
            finishButton.setText(R.string.remove_image_btn_finish_text);
        }else{
            if(selected){
                if(!selectedImages.contains(image)){
                    selectedImages.add(image);
                }
            }else{
                if(selectedImages.contains(image)){
                    selectedImages.remove(image);
                }
            }
            if(selectedImages.size()==0){
                finishButton.setText(R.string.remove_image_btn_finish_text);
            }else{
                String text=getResources().getString(R.string.remove_image_btn_delete_text);
                int count=selectedImages.size();
                finishButton.setText(text + "(" + count + ")");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed and the cached reference dropped.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
    }
}
