/*
 * Control overlay for a discovery video item. It inflates its layout into itself, looks up the
 * title, cover, play button, loading bar, progress row and volume icon, then sets the idle state:
 * cover, title and play button shown, loading and progress hidden. setData fills the title and a
 * cover with 6 dp rounded corners from a video model. resetView returns every view to the same
 * idle state as construction, which lets one controller start over for another item.
 */
package com.norvarel.ponycamera.discover;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.qbase.videoplayer.core.BaseVideoController;
import com.norvarel.ponycamera.discover.video.model.DiscoverVideoModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class DiscoverVideoOpController extends BaseVideoController {

    private static final String TAG;
    TextView titleView;
    NetworkImageView coverView;
    ImageView playButton;
    ProgressBar loadingBar;
    RelativeLayout coverLayout;
    LinearLayout progressLayout;
    ImageView volumeView;

    static {
        MethodBeat.i(53);
        TAG = DiscoverVideoOpController.class.getSimpleName();
        MethodBeat.o(53);
    }

    public DiscoverVideoOpController(Context context) {
        super(context);
        MethodBeat.i(49);
        initViews();
        MethodBeat.o(49);
    }

    private void initViews() {
        MethodBeat.i(50);
        // Inflates into this view, so the lookups below must come after this line and resolve
        // within the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.discover_video_control_layout, this, true);

        titleView = findViewById(R.id.tv_title);
        coverView = findViewById(R.id.iv_cover);
        playButton = findViewById(R.id.iv_play);
        loadingBar = findViewById(R.id.item_loading_progress);
        coverLayout = findViewById(R.id.video_cover_layout);
        progressLayout = findViewById(R.id.ll_player_progress);
        volumeView = findViewById(R.id.iv_volume);

        coverLayout.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        coverView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);

        // INVISIBLE rather than GONE keeps their space in the layout.
        loadingBar.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.INVISIBLE);

        playButton.setImageResource(R.mipmap.play);
        volumeView.setImageResource(R.drawable.volume_normal);
        MethodBeat.o(50);
    }

    public void setData(DiscoverVideoModel discoverVideoModel){
        MethodBeat.i(51);
        // Needs a non-null model and the views from initViews. Only the content changes here, not
        // visibility.
        titleView.setText(discoverVideoModel.getTitle());
        coverView.setRoundingRadius(ScreenUtil.dp2px(6.0f))
                .setImage(discoverVideoModel.getVideoCover());
        MethodBeat.o(51);
    }

    public void resetView() {
        MethodBeat.i(52);
        Log.d(TAG, "resetView: bindData");
        // Uses the same steps and values as the idle setup in initViews, so a change to the idle
        // state has to be made in both places.
        coverLayout.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        coverView.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);

        loadingBar.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.INVISIBLE);

        playButton.setImageResource(R.mipmap.play);
        volumeView.setImageResource(R.drawable.volume_normal);
        MethodBeat.o(52);
    }
}
