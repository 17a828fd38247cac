/*
 * Shows one of two red-packet-rain countdowns and reports its end through OnFinishListener. show()
 * runs an animated sequence: after a one-second delay the start image zooms in and slides up, then
 * each count image in countDrawables pops in and fades out, from the last index down to 0, and the
 * listener fires when the list runs out. start(seconds) instead builds an hh:mm:ss digit panel
 * driven by a CountDownTimer, whose finish turns the action button selected so a tap can report
 * the end. Both modes rebuild the children from scratch and share reset(), which the view also
 * runs on detach.
 */
package com.norvarel.ponycamera.discover.redpakcetrain.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.ponycamera.discover.R;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.Formatter;
import java.util.Locale;

/**
 * 红包雨的 倒计时，显示以及动效
 */

public class RedPacketRainCountDownView extends FrameLayout implements View.OnClickListener{

    /**
     * Length of the current timer countdown in milliseconds, set by start() and handed to
     * CountDownTimer as its total.
     */
    private long totalMillis;
    /**
     * Milliseconds still left, written on each tick and set to 0 on finish, then rendered by
     * updateDigits().
     */
    private long remainingMillis;
    private boolean counting;
    /**
     * Set to true by show(). It goes back to false after the last count image has finished
     * animating or when reset() stops the view, and isShowing() reports it.
     */
    boolean running;
    /**
     * Receives onCountDownFinished() both when the count animation runs out and when the selected
     * action button is tapped; it may be null, and every call site checks for that.
     */
    OnFinishListener finishListener;

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }


    /**
     * Digit cells created in buildCountDownLayout() and filled by updateDigits(); they stay null
     * until start() has built the panel.
     */
    private TextView hourTensView;
    private TextView hourOnesView;
    private TextView minuteTensView;
    private TextView minuteOnesView;
    private TextView secondTensView;
    private TextView secondOnesView;
    /**
     * Shows "等待开始" while the timer runs; onFinish() changes its text and sets it selected, and
     * onClick() only acts while it is selected.
     */
    private TextView actionButton;

    /**
     * Both modes share these: each rebuild replaces the references, so they point at the views of
     * whichever mode ran last.
     */
    ImageView startImageView;
    ImageView countImageView;
    /**
     * Count images shown from the last index down to 0; drawableIndex is the one on screen and
     * drops below 0 when the sequence is done.
     */
    @DrawableRes
    int[] countDrawables;
    int drawableIndex;

    private CountDownTimer countDownTimer;

    public RedPacketRainCountDownView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketRainCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketRainCountDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Prepares the animated mode by resetting drawableIndex to the last entry (2 for the three
     * drawables here) and creating both images hidden, without adding them; show() and
     * playCountAnimation() attach them later. Calling it again after reset() restarts the sequence
     * from the top.
     */
    private void showStartViews() {
        MethodBeat.i(244);
        if (getChildCount() > 0) {
            removeAllViews();
        }
        countDrawables = new int[] {R.drawable.ic_red_packet_rain_count_down_num_1, R.drawable.ic_red_packet_rain_count_down_num_2, R.drawable.ic_red_packet_rain_count_down_num_3};
        drawableIndex = countDrawables.length - 1;
        startImageView = createImageView(280, 113, true);
        startImageView.setBackgroundResource(R.drawable.ic_red_packet_raint_prepare_start);
        countImageView = createImageView(100, 100, true);
        countImageView.setBackgroundResource(countDrawables[drawableIndex]);
        setVisibility(VISIBLE);
        MethodBeat.o(244);
    }

    /**
     * Builds the timer panel as a vertical stack: start image, a row of hh : mm : ss digit cells,
     * then the action button. It first drops any children left from either mode.
     */
    private void buildCountDownLayout() {
        MethodBeat.i(245);
        if (getChildCount() > 0) {
            removeAllViews();
        }

        LinearLayout outerLayout = new LinearLayout(getContext());
        LayoutParams outerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        outerLayoutParams.gravity = Gravity.CENTER;
        outerLayout.setLayoutParams(outerLayoutParams);
        outerLayout.setGravity(Gravity.CENTER);
        outerLayout.setOrientation(LinearLayout.VERTICAL);

        // Here the image sits in a LinearLayout, so it is made without FrameLayout gravity and
        // shown at once, unlike the animated mode where it starts hidden.
        startImageView = createImageView(280, 113, false);
        startImageView.setBackgroundResource(R.drawable.ic_red_packet_raint_prepare_start);
        startImageView.setVisibility(View.VISIBLE);

        LinearLayout countDownLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams countDownLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countDownLayoutParams.topMargin = ScreenUtil.dp2px(46f);
        countDownLayout.setLayoutParams(countDownLayoutParams);
        countDownLayout.setOrientation(LinearLayout.HORIZONTAL);
        countDownLayout.setGravity(Gravity.CENTER);

        // The argument is a left margin in dp: 0 for each tens cell and 6 for each ones cell,
        // which leaves a 6 dp gap inside every digit pair.
        hourTensView = createDigitView(0);
        hourOnesView = createDigitView(6);

        minuteTensView = createDigitView(0);
        minuteOnesView = createDigitView(6);

        secondTensView = createDigitView(0);
        secondOnesView = createDigitView(6);

        countDownLayout.addView(hourTensView);
        countDownLayout.addView(hourOnesView);
        countDownLayout.addView(getDivider());

        countDownLayout.addView(minuteTensView);
        countDownLayout.addView(minuteOnesView);
        countDownLayout.addView(getDivider());

        countDownLayout.addView(secondTensView);
        countDownLayout.addView(secondOnesView);

        actionButton = new TextView(getContext());
        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.topMargin = ScreenUtil.dp2px(46f);
        bottomLayoutParams.leftMargin = ScreenUtil.dp2px(52f);
        bottomLayoutParams.rightMargin = ScreenUtil.dp2px(52f);
        actionButton.setLayoutParams(bottomLayoutParams);
        int bottomPadding = ScreenUtil.dp2px(11f);
        actionButton.setPadding(0, bottomPadding, 0, bottomPadding);
        actionButton.setTextSize(20f);
        actionButton.setSelected(false);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setText("等待开始");
        actionButton.setTypeface(Typeface.DEFAULT_BOLD);
        actionButton.setTextColor(ColorStateList.valueOf(getResources().getColor(R.color.color_red_packet_cool_count_down_text)));
        actionButton.setBackground(getContext().getResources().getDrawable(R.drawable.bg_button_cool_count_down));
        // setLetterSpacing exists only from API 21, so older devices keep normal spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionButton.setLetterSpacing(.3f);
        }
        // This view is the listener; onClick() ignores taps until the timer has finished.
        actionButton.setOnClickListener(this);

        outerLayout.addView(startImageView);
        outerLayout.addView(countDownLayout);
        outerLayout.addView(actionButton);
        addView(outerLayout);
        setVisibility(VISIBLE);
        MethodBeat.o(245);
    }

    /**
     * A margin of 0 or less keeps the default margin. Cells start with no text until
     * updateDigits() first fills them.
     */
    private TextView createDigitView(int marginLeft) {
        MethodBeat.i(246);
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor("#551263"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (marginLeft > 0) {
            layoutParams.leftMargin = ScreenUtil.dp2px(marginLeft);
        }
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        view.setTextSize(22f);
        int paddingX = ScreenUtil.dp2px(6f);
        int paddingY = ScreenUtil.dp2px(10f);
        view.setPadding(paddingX, paddingY, paddingX, paddingY);
        view.setBackground(getContext().getResources().getDrawable(R.drawable.bg_coner_purple));
        MethodBeat.o(246);
        return view;
    }

    private TextView getDivider() {
        MethodBeat.i(247);
        TextView view = new TextView(getContext());
        view.setTextColor(Color.parseColor("#E2A5EE"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(layoutParams);
        view.setTextSize(22f);
        view.setText(":");
        int paddingX = ScreenUtil.dp2px(6f);
        int paddingY = ScreenUtil.dp2px(10f);
        view.setPadding(paddingX, paddingY, paddingX, paddingY);
        MethodBeat.o(247);
        return view;
    }


    /**
     * Width and height are in dp and converted with dp2px. When centerHorizontal is true the
     * FrameLayout gravity is CENTER on both axes, not only horizontally. The image comes back GONE
     * so each caller decides when it shows.
     */
    private ImageView createImageView(int layoutWidth, int layoutHeight, boolean centerHorizontal) {
        MethodBeat.i(248);
        ImageView imageView = new ImageView(getContext());
        int layoutWidthScaleX = ScreenUtil.dp2px(layoutWidth);
        int layoutHeightScaleY = ScreenUtil.dp2px(layoutHeight);
        LayoutParams layoutParams = new LayoutParams(layoutWidthScaleX, layoutHeightScaleY);
        if (centerHorizontal) {
            layoutParams.gravity = Gravity.CENTER;
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(GONE);
        MethodBeat.o(248);
        return imageView;
    }

    /**
     * Starts the timer mode. seconds * 1000 is computed in int before widening to long, so seconds
     * must stay at or below 2,147,483 to give the intended length. It does not set running, so
     * isShowing() is unaffected.
     */
    public void start(int seconds) {
        MethodBeat.i(249);
        totalMillis = seconds * 1000;
        remainingMillis = totalMillis;
        startTimer();
        MethodBeat.o(249);
    }

    /**
     * 开始倒计时
      */
    private void startTimer() {
        MethodBeat.i(250);
        counting = true;
        // The panel is rebuilt before the timer starts because onTick and onFinish write to the
        // digit cells and button this call creates.
        buildCountDownLayout();
        // Cancelling any earlier timer keeps two timers from writing to the same cells, so a
        // second start() restarts from the new length.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks about once per second, and each tick's millisUntilFinished becomes
        // remainingMillis.
        countDownTimer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                MethodBeat.i(238);
                remainingMillis = millisUntilFinished;
                updateDigits();
                MethodBeat.o(238);
            }

            @Override
            public void onFinish() {
                MethodBeat.i(239);
                remainingMillis = 0;
                // The selected state is the switch onClick() checks before reporting the finish.
                actionButton.setText("开始抢红包");
                actionButton.setSelected(true);
                updateDigits();
                MethodBeat.o(239);
            }
        }.start();
        MethodBeat.o(250);
    }


    /**
     * Splits the "hh:mm:ss" string by position: indices 0-1, 3-4 and 6-7 hold the digits, while 2
     * and 5 hold the colons. These positions hold only while hours has two digits, that is under
     * 100 hours.
     */
    private void updateDigits() {
        MethodBeat.i(251);
        String formatTime = formatTime(remainingMillis);
        if (!TextUtils.isEmpty(formatTime)) {
            hourTensView.setText(String.valueOf(formatTime.charAt(0)));
            hourOnesView.setText(String.valueOf(formatTime.charAt(1)));
            minuteTensView.setText(String.valueOf(formatTime.charAt(3)));
            minuteOnesView.setText(String.valueOf(formatTime.charAt(4)));
            secondTensView.setText(String.valueOf(formatTime.charAt(6)));
            secondOnesView.setText(String.valueOf(formatTime.charAt(7)));
        }
        MethodBeat.o(251);
    }


    /**
     * Converts milliseconds to zero-padded hours, minutes and seconds, dropping the sub-second
     * part. Example: 3,725,000 ms is 3,725 s, giving 1 h, 2 min and 5 s and the string "01:02:05".
     * Hours are not wrapped at 24, so 90,000 s gives "25:00:00".
     */
    private String formatTime(long millis) {
        MethodBeat.i(252);
        int totalSeconds = (int) (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours   = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        stringBuilder.setLength(0);
        String result = formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString().trim();
        MethodBeat.o(252);
        return result;
    }

    /**
     * Starts the animated mode. running is set first so the animation callbacks keep going. The
     * start image is added hidden, and its animation begins after a 1000 ms delay posted on that
     * image; the count image is not added here.
     */
    public void show() {
        MethodBeat.i(253);
        running = true;
        showStartViews();
        final AnimatorSet animatorSet = new AnimatorSet();
        addView(startImageView);
        startImageView.setVisibility(View.GONE);

        startImageView.postDelayed(() -> playStartAnimation(animatorSet), 1000);
        MethodBeat.o(253);
    }



    /**
     * 开始播放开始动画
     */
    private void playStartAnimation(final AnimatorSet animatorSet) {
        MethodBeat.i(259);
        // Shrinks the start image from four times its size to normal in 300 ms; the overshoot
        // interpolator lets it pass 1 briefly before settling.
        final ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(startImageView, "scaleX",4, 1);
        scaleXAnimation.setDuration(300);
        scaleXAnimation.setInterpolator(new OvershootInterpolator());

        final ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(startImageView, "scaleY", 4, 1);
        scaleYAnimation.setDuration(300);
        scaleYAnimation.setInterpolator(new OvershootInterpolator());

        // Three keyframes spread evenly over 700 ms: the image holds at 0 for the first 350 ms,
        // then rises 130 dp over the last 350 ms.
        final ObjectAnimator moveAnimotion = ObjectAnimator.ofFloat(startImageView, "translationY", 0, 0, -ScreenUtil.dp2px(130f));
        moveAnimotion.setInterpolator(new DecelerateInterpolator());
        moveAnimotion.setDuration(700);

        // Scale X and Y run together and the move starts only after they end, so the start
        // animation lasts about 1000 ms.
        animatorSet.play(scaleXAnimation).with(scaleYAnimation).before(moveAnimotion);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                MethodBeat.i(240);
                super.onAnimationEnd(animation);
                // Moves on to the count images only if reset() has not cleared running meanwhile.
                if (running) {
                    playCountAnimation();
                }
                MethodBeat.o(240);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                MethodBeat.i(241);
                super.onAnimationStart(animation);
                // The image was added GONE so nothing shows during the delay; it becomes visible
                // only when the animation starts.
                startImageView.setVisibility(View.VISIBLE);
                MethodBeat.o(241);
            }
        });
        animatorSet.start();
        MethodBeat.o(259);
    }

    /**
     * play countdown animation.
     */
    final void playCountAnimation() {
        MethodBeat.i(254);
        // Removing and re-adding the count image makes it the last child, drawn above the start
        // image. addView throws for a view that still has a parent, so the removal must come
        // first; on the first round the image is not yet a child and removeView does nothing.
        final AnimatorSet animatorSet = new AnimatorSet();
        countImageView.setVisibility(View.GONE);
        removeView(countImageView);
        addView(countImageView);
        // The next number's animation is deferred to a later message on the UI thread instead of
        // starting inside the previous animator's end callback.
        countImageView.post(() -> playCountNumberAnimation(animatorSet));
        MethodBeat.o(254);
    }

    /**
     * 播放倒计时动画
     */
    private void playCountNumberAnimation(final AnimatorSet animatorSet) {
        MethodBeat.i(258);
        // Each number grows from nothing to full size in 300 ms, then fades out.
        final ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(countImageView, "scaleX", 0, 1);
        scaleXAnimation.setDuration(300);
        scaleXAnimation.setInterpolator(new OvershootInterpolator());

        final ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(countImageView, "scaleY", 0, 1);
        scaleYAnimation.setDuration(300);
        scaleYAnimation.setInterpolator(new OvershootInterpolator());

        // Keyframes 1, 1, 0 over 700 ms keep the image opaque for 350 ms and fade it during the
        // last 350 ms, leaving alpha at 0.
        final ObjectAnimator alphaAnimotion = ObjectAnimator.ofFloat(countImageView, "alpha", 1, 1, 0);
        alphaAnimotion.setInterpolator(new DecelerateInterpolator());
        alphaAnimotion.setDuration(700);


        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                MethodBeat.i(242);
                super.onAnimationStart(animation);
                countImageView.setVisibility(View.VISIBLE);
                // Alpha goes back to 1 because the previous number's fade left it at 0.
                countImageView.setAlpha(1f);
                MethodBeat.o(242);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodBeat.i(243);
                super.onAnimationEnd(animation);
                // reset() cleared running, so this stops without touching drawableIndex or calling
                // the listener.
                if (!running) {
                    // The exit trace call is repeated on each return path so every MethodBeat.i
                    // has its matching o.
                    MethodBeat.o(243);
                    return;
                }
                // drawableIndex starts at 2 and shows entry 2; after each number it drops to 1,
                // then 0, and the step to -1 ends the sequence. That makes three numbers, each
                // about 1000 ms long.
                drawableIndex--;
                if (drawableIndex < 0) {
                    // The views are gone and isShowing() already reports false by the time the
                    // listener is called.
                    reset();
                    running = false;
                    if (finishListener != null) {
                        finishListener.onCountDownFinished();
                    }
                    MethodBeat.o(243);
                } else {
                    countImageView.setBackground(getResources().getDrawable(countDrawables[drawableIndex]));
                    playCountAnimation();
                    MethodBeat.o(243);
                }
            }
        });
        animatorSet.play(scaleXAnimation).with(scaleYAnimation).before(alphaAnimotion);
        animatorSet.start();
        MethodBeat.o(258);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer and clears running when the view leaves the window, so neither the timer
        // nor the animation end callbacks keep working on a view that is no longer shown.
        MethodBeat.i(255);
        super.onDetachedFromWindow();
        reset();
        MethodBeat.o(255);
    }

    /**
     * Hides the view and removes every child. It clears running, so an animation still in flight
     * neither re-adds the count image nor reports the finish. It leaves drawableIndex unchanged.
     */
    public void reset() {
        MethodBeat.i(256);
        if (startImageView != null) {
            startImageView.clearAnimation();
        }

        if (countImageView != null) {
            countImageView.clearAnimation();
        }

        // Cancelling here means onFinish() never runs after a reset, so the button is not switched
        // to its selected state.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Every child of both modes goes; the next show() or start() creates fresh views.
        removeAllViews();
        setVisibility(GONE);
        running = false;
        MethodBeat.o(256);
    }

    /**
     * True from show() until the count animation ends or reset() runs. Calling start() alone does
     * not set it.
     */
    public boolean isShowing() {
        return running;
    }

    /**
     * One callback shared by the animated finish and the button tap.
     */
    public interface OnFinishListener {
        void onCountDownFinished();
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(257);
        // The identity check and isSelected() limit this to the action button after onFinish().
        // The listener runs before reset() removes the views.
        if (view == actionButton && actionButton.isSelected() && finishListener != null) {
            counting = false;
            finishListener.onCountDownFinished();
            reset();
        }
        MethodBeat.o(257);
    }
}
