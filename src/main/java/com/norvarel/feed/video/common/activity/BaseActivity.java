/*
 * Base screen that, on creation, attaches a Slidr swipe-to-close gesture to the activity unless a
 * subclass turns swiping off. Subclasses steer the setup by overriding isSwipeEnabled, isEdgeOnly
 * and getSlidrPosition, and may supply a listener through slidrConfig. All of these are read once,
 * during onCreate, so later changes have no effect. Methods that do work bracket it with
 * MethodBeat.i and MethodBeat.o using a shared id, and initSlidr also closes the pair on its early
 * return.
 */
package com.norvarel.feed.video.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norvarel.feed.video.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;

public class BaseActivity extends AppCompatActivity {

    public static final float DISTANCE_THRESHOLD = 0.35f;
    public static final float DISTANCE_THRESHOLD_FOR_NOT_SIDE = 0.5f;

    public final boolean EDGE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(2055);
        super.onCreate(savedInstanceState);
        // initSlidr runs right after super.onCreate, before a subclass's own onCreate body
        // continues, so overrides of the hooks below must not depend on state that body sets up.
        initSlidr();
        MethodBeat.o(2055);
    }

    /**
     * Passed to Slidr as it is when initSlidr runs; assign it in a field initializer or before
     * calling super.onCreate, otherwise null is passed.
     */
    protected SlidrListener slidrConfig;

    /**
     * 是否可以侧滑
     */
    protected boolean isSwipeEnabled() {
        return true;
    }

    protected SlidrPosition getSlidrPosition() {
        return SlidrPosition.LEFT;
    }

    protected boolean isEdgeOnly() {
        return false;
    }

    protected void initSlidr() {
        MethodBeat.i(2056);
        if (!isSwipeEnabled()) {
            MethodBeat.o(2056);
            return;
        }
        if (isEdgeOnly()) {
            initSlidrLeftEdge();
        } else {
            int primary = getResources().getColor(R.color.primary);
            int secondary = getResources().getColor(R.color.primary_dark);
            Slidr.attach(this,
                    new SlidrConfig.Builder()
                            .primaryColor(primary)
                            .secondaryColor(secondary)
                            .scrimColor(Color.BLACK)
                            .position(getSlidrPosition())
                            .scrimStartAlpha(0.8F)
                            .scrimEndAlpha(0.0F)
                            .velocityThreshold(5F)
                            .distanceThreshold(0.5F)
                            .edge(false)
                            .listener(slidrConfig)
                            .build());
        }
        MethodBeat.o(2056);
    }

    protected void initSlidrLeftEdge() {
        MethodBeat.i(2057);
        int primary = getResources().getColor(R.color.primary);
        // Unlike the full-screen setup, this one sets no secondary colour and fixes the position
        // to LEFT whatever getSlidrPosition returns.
        SlidrConfig.Builder builder = new SlidrConfig.Builder()
                .primaryColor(primary)
                .scrimColor(Color.BLACK)
                .position(SlidrPosition.LEFT)
                .scrimStartAlpha(0.8F)
                .scrimEndAlpha(0.0F)
                .velocityThreshold(5F)
                .distanceThreshold(0.5F)
                .edge(true)
                .listener(slidrConfig);
        Slidr.attach(this, builder.build());
        MethodBeat.o(2057);
    }

    /**
     * The public (View) signature lets a layout's android:onClick attribute call this directly.
     */
    public void onBack(View view) {
        MethodBeat.i(2058);
        finish();
        MethodBeat.o(2058);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
