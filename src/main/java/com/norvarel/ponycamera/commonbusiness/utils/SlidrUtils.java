/*
 * Adds swipe-to-dismiss behavior to an activity with the Slidr library. makeSlidable either calls
 * Slidr.attach or does a local setup that moves the window's content into a SlidingPanel, forwards
 * panel events to the config's listener, and finishes the activity without an exit animation when
 * the panel closes. SlidingPanel filters touches so that only drags along the configured axis
 * reach the library's intercept logic, keeps its own lock flag, and records whether a gesture
 * began exactly on the panel edge. The returned SlidrInterface locks and unlocks both that flag
 * and the library's default interface.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qtt.perfmonitor.trace.core.MethodBeat;
import com.r0adkll.slidr.R;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrPosition;
import com.r0adkll.slidr.widget.SliderPanel;

import org.json.JSONObject;

public class SlidrUtils {
    public static SlidrInterface makeSlidable(final Activity activity, final SlidrConfig config) {
        MethodBeat.i(1238);
        // Always true, so the library's own implementation is used
        boolean isNewSlide = TextUtils.equals("0", "0");
        SlidrInterface slidable;
        if (isNewSlide) {
            slidable = Slidr.attach(activity, config);
            MethodBeat.o(1238);
            return slidable;
        } else {
            // Get the content view
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View content = decorView.getChildAt(0);
            decorView.removeViewAt(0);

            // Create the slidr root panel
            final SlidingPanel panel = new SlidingPanel(activity, content, config);
            panel.setId(R.id.slidable_panel);
            content.setId(R.id.slidable_content);
            panel.addView(content);
            // Added at index 0 so the panel takes the content's old place in the decor view.
            decorView.addView(panel, 0);

            panel.setOnPanelSlideListener(new SliderPanel.OnPanelSlideListener() {

                // One evaluator per listener, reused on every slide frame.
                private final ArgbEvaluator evaluator;

                {
                    MethodBeat.i(1226);
                    evaluator = new ArgbEvaluator();
                    MethodBeat.o(1226);
                }

                @Override
                public void onStateChanged(int state) {
                    MethodBeat.i(1227);
                    // Every callback checks the config's listener for null, so a config without a
                    // listener still works.
                    if (config.getListener() != null) config.getListener().onSlideStateChanged(state);
                    MethodBeat.o(1227);
                }

                @Override
                public void onClosed() {
                    MethodBeat.i(1228);
                    if (config.getListener() != null) config.getListener().onSlideClosed();

                    // The activity is finished first, and the pending transition is then set to 0,
                    // 0 so that no exit animation plays after the slide.
                    activity.finish();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", "close");
                        object.put("close", panel.atEdge ? 1 : 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.overridePendingTransition(0, 0);

                    MethodBeat.o(1228);
                }

                @Override
                public void onOpened() {
                    MethodBeat.i(1229);
                    if (config.getListener() != null) config.getListener().onSlideOpened();
                    MethodBeat.o(1229);
                }

                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onSlideChange(float percent) {
                    MethodBeat.i(1230);
                    // Update the statusbar color if needed
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && config.getPrimaryColor() != -1 && config.getSecondaryColor() != -1) {
                        int newColor = (int) evaluator.evaluate(percent, config.getPrimaryColor(), config.getSecondaryColor());
                        activity.getWindow().setStatusBarColor(newColor);
                    }

                    // Reflect the Slide progress to the users listener
                    if (config.getListener() != null) config.getListener().onSlideChange(percent);
                    MethodBeat.o(1230);
                }
            });

            // Both methods delegate to the panel, which updates its own flag and the library's
            // state.
            slidable = new SlidrInterface() {
                @Override
                public void lock() {
                    MethodBeat.i(1231);
                    panel.lock();
                    MethodBeat.o(1231);
                }

                @Override
                public void unlock() {
                    MethodBeat.i(1232);
                    panel.unlock();
                    MethodBeat.o(1232);
                }
            };
            MethodBeat.o(1238);
            return slidable;
        }
    }

    /**
     * Adds an axis filter, a lock flag and edge detection in front of SliderPanel's own touch
     * interception.
     */
    private static class SlidingPanel extends SliderPanel {

        private final SlidrConfig config;
        /**
         * Set on each ACTION_DOWN by checkEdge; package-private so that the listener in
         * makeSlidable can read it.
         */
        boolean atEdge;
        private float startX;
        private float startY;
        /**
         * True from ACTION_DOWN until the gesture ends or is found to run along the wrong axis;
         * once it is false, later moves of the same gesture are not intercepted.
         */
        private boolean isDragging;
        /**
         * Checked before any other touch handling; changed only by lock and unlock.
         */
        private boolean locked;

        public SlidingPanel(Context ctx, View content, SlidrConfig config) {
            super(ctx, content, config);
            this.isDragging = false;
            this.atEdge = false;
            this.locked = false;
            this.config = config;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            MethodBeat.i(1234);
            // Lock the panel if it's supposed to be locked
            if (locked) {
                MethodBeat.o(1234);
                return false;
            }

            // Starts true, and only ACTION_MOVE can turn it false.
            boolean result = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    startY = event.getY();
                    isDragging = true;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float absX = Math.abs(event.getX() - startX);
                    float absY = Math.abs(event.getY() - startY);

                    if (isDragging) {
                        // Example for a LEFT or RIGHT panel: moving 5px across and 20px down gives
                        // absY greater than absX, so the gesture goes to the children and
                        // isDragging stays false for the rest of it. Equal distances change
                        // nothing. For VERTICAL and HORIZONTAL neither branch matches, so no axis
                        // filtering happens.
                        if (absY > absX && (config.getPosition() == SlidrPosition.LEFT ||
                                config.getPosition() == SlidrPosition.RIGHT)) {
                            result = isDragging = false;

                        } else if (absY < absX && (config.getPosition() == SlidrPosition.TOP ||
                                config.getPosition() == SlidrPosition.BOTTOM)) {
                            result = isDragging = false;
                        }
                    } else {
                        result = false;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDragging = false;
                    break;
            }

            // Runs for every event that reaches this point, but only ACTION_DOWN changes atEdge.
            checkEdge(event);
            if (result) {
                // Only events that pass the filter reach SliderPanel's own interception, which
                // makes the actual drag decision.
                result = super.onInterceptTouchEvent(event);
            }
            MethodBeat.o(1234);
            return result;
        }

        public void lock() {
            MethodBeat.i(1235);
            // Locks the library's default interface too, so the library's handling and the local
            // filter stop together.
            getDefaultInterface().lock();
            this.locked = true;
            MethodBeat.o(1235);
        }

        public void unlock() {
            MethodBeat.i(1236);
            getDefaultInterface().unlock();
            this.locked = false;
            MethodBeat.o(1236);
        }

        /**
         * Check if the touch down lies exactly on the edge of the configured slide position.
         *
         * @param event MotionEvent
         */
        private void checkEdge(MotionEvent event) {
            MethodBeat.i(1237);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float x = event.getX();
                    float y = event.getY();
                    SlidrPosition direction = config.getPosition();
                    switch (direction) {
                        case LEFT:
                            // Exact float comparison: a down at x 0.5 on a LEFT panel is not at
                            // the edge, and RIGHT and BOTTOM need the coordinate to equal the full
                            // width or height.
                            atEdge = (x == 0);
                            break;
                        case RIGHT:
                            atEdge = (x == this.getWidth());
                            break;
                        case TOP:
                            atEdge = (y == 0);
                            break;
                        case BOTTOM:
                            atEdge = (y == this.getHeight());
                            break;
                        case VERTICAL:
                            atEdge = (y == 0 || y == this.getHeight());
                            break;
                        case HORIZONTAL:
                            atEdge = (x == 0 || x == this.getWidth());
                            break;
                    }
                    MethodBeat.o(1237);
                    break;
                // Any action other than ACTION_DOWN leaves atEdge unchanged.
                default:
                    MethodBeat.o(1237);
            }
        }

    }
}
