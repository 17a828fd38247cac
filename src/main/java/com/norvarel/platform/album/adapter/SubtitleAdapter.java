/*
 * Lists the chosen album images, each with an editable subtitle and an index badge, and writes
 * typed text straight back into the matching CustomAlbumImage. The EditText is tagged with the
 * item's path. A TextWatcher saves text only while that field has focus and its tag still matches
 * the watcher's own item. Tapping the thumbnail moves focus to the subtitle field and opens the
 * soft keyboard. The first row's badge shows a fixed label, and each other row shows its one-based
 * position.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.tracker.AlbumTracker;
import com.norvarel.platform.album.utils.DensityUtils;
import com.norvarel.platform.album.widget.ZQImageViewRoundOval;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;
import com.norvarel.qukan.ui.imageloader.ImageLoader;

import java.util.List;

public class SubtitleAdapter extends BaseRecyclerAdapter<CustomAlbumImage> {

    private Context context;

    public SubtitleAdapter(Context context, List<CustomAlbumImage> itemList) {
        super(context, itemList);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.template_subtitle_item;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, final CustomAlbumImage item, int position) {
        final ZQImageViewRoundOval imageViewRoundOval = (ZQImageViewRoundOval) holder.getView(R.id.subtitles_image_view);
        final TextView indexView = (TextView) holder.getView(R.id.subtitles_index_view);
        final EditText editText = (EditText) holder.getView(R.id.subtitle_edit_view);

        // Cleared so a recycled row does not carry focus into the new item, and before the text is
        // set, so the previous item's watcher does not save the new item's text into it.
        editText.clearFocus();
        String text = item.getSubtitle();
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            // The cursor is placed at the end of the existing text so typing appends to it.
            editText.setSelection(text.length());
        } else {
            editText.setText("");
        }

        imageViewRoundOval.setType(1);
        imageViewRoundOval.setRoundRadius(10);
        ImageLoader.with(context).load(item.getPath()).into(imageViewRoundOval);

        imageViewRoundOval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumTracker.report(5089, 1, 132, 2);
                if (editText != null) {
                    // Focus is requested before the keyboard is shown so input goes to this field,
                    // and the cursor is moved to the end of the current text.
                    editText.requestFocus();
                    if (editText.getText() != null) {
                        editText.setSelection(editText.getText().toString().length());
                    }

                    InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(editText, 0);
                }
            }
        });

        // The path tag marks which item currently owns this reused field; the watcher below
        // compares against it.
        editText.setTag(item.getPath());
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumTracker.report(5089, 1, 132, 2);
            }
        });
        // A new watcher is added on every bind, and watchers added earlier stay attached to the
        // reused EditText. Each watcher keeps its own item, so after rebinding the tag holds the
        // new item's path. Watchers from earlier items then find no match in afterTextChanged and
        // write nothing.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(editText.hasFocus()) {
                    Object tag = editText.getTag();
                    String url = "";
                    if (tag != null && (tag instanceof String)) {
                        url = (String) editText.getTag();
                    }
                    if (item != null && TextUtils.equals(item.getPath(), url)) {
                        item.setSubtitle(s.toString());
                    }
                }
            }
        });

        // Row 0 gets a text label at 10 sp in a wider 28×20 dp badge. Other rows show position + 1
        // at 14 sp in a 20×20 dp square; for example, position 2 shows "3". Both branches set
        // text, size and dimensions every time because the badge view is reused across positions.
        if (position == 0) {
            indexView.setText(context.getResources().getString(R.string.custom_album_image_first_text));
            indexView.setTextSize(10);
            int width = (int) DensityUtils.dpToPx(context.getResources(), 28.0f);
            int height = (int) DensityUtils.dpToPx(context.getResources(), 20.0f);

            ViewGroup.LayoutParams layoutParams = indexView.getLayoutParams();
            // If the badge has no layout params yet, FrameLayout params of the computed size are
            // created; otherwise the existing params are resized in place.
            if (layoutParams == null) {
                indexView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        } else {
            indexView.setText(String.valueOf(position+1));
            indexView.setTextSize(14);
            int width = (int) DensityUtils.dpToPx(context.getResources(), 20.0f);
            int height = (int) DensityUtils.dpToPx(context.getResources(), 20.0f);

            ViewGroup.LayoutParams layoutParams = indexView.getLayoutParams();
            if (layoutParams == null) {
                indexView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            } else {
                layoutParams.width = width;
                layoutParams.height = height;
            }
        }
    }
}
