/*
 * Exit prompt dialog with two Lottie animations and a pop-in entrance. show scales the content
 * from 0, overshoots to 1.2 and settles at 1. When that set ends, a looping up-and-down bounce
 * starts and the looping open animation plays. Separately, the show listener posts a task that
 * plays the first animation and reveals the open animation view. Clicks on exit, the red packet
 * and close map to the listener's goAway, open and close, and dismiss stops the animations and
 * drops the listener.
 */
package com.norvarel.ponycamera.commonbusiness.exitdialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialog;
import com.norvarel.ponycamera.commonbusiness.addialog.AddDialogBase;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class ExitDialog extends AddDialogBase implements View.OnClickListener {

    private LottieAnimationView lottieView;
    private LottieAnimationView openLottieView;
    private View contentView;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private AnimatorSet animatorSet;
    private ObjectAnimator bounceAnimator;
    /**
     * Set by setListener and nulled in dismiss, so clicks after dismissal do nothing.
     */
    private ExitDialogListener listener;

    public interface ExitDialogListener {
        void goAway();
        void close(Dialog parentDialog);
        void open(Dialog parentDialog);
    }

    public ExitDialog(AddDialog.Builder builder) {
        super(builder);
    }

    public void setListener(ExitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        MethodBeat.i(986);

        // 全局视图
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_exit, null);
        setContentView(contentView);

        // 关闭按钮
        contentView.findViewById(R.id.close_button).setOnClickListener(this);
        contentView.findViewById(R.id.image_red_packet).setOnClickListener(this);

        lottieView = (LottieAnimationView) contentView.findViewById(R.id.lottie_animation);
        // Lottie loads this animation's images from the images/ asset folder; the open animation
        // uses image_open/.
        lottieView.setImageAssetsFolder("images/");

        openLottieView = (LottieAnimationView) contentView.findViewById(R.id.open_lottie_animation);
        openLottieView.setImageAssetsFolder("image_open/");
        // Loops forever once played; playback starts when the entrance set ends.
        openLottieView.setRepeatCount(ValueAnimator.INFINITE);

        // 离开按钮
        contentView.findViewById(R.id.exit_button).setOnClickListener(this);

        animatorSet = new AnimatorSet();
        // 800 ms applies to each child animator the set plays.
        animatorSet.setDuration(800);

        // Keyframes 0, 0.5, 1.2, 1 give an overshoot pop; both axes use the same values, so the
        // view scales evenly.
        scaleXAnimator = ObjectAnimator.ofFloat(contentView, "scaleX", new float[]{0, 0.5f, 1.2f, 1f});
        scaleYAnimator = ObjectAnimator.ofFloat(contentView, "scaleY", new float[]{0, 0.5f, 1.2f, 1f});
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                MethodBeat.i(985);
                // The bounce and the open animation start only after the pop-in has ended.
                makeStatusBarTransparent();
                openLottieView.playAnimation();
                MethodBeat.o(985);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        MethodBeat.o(986);
    }

    final void onDialogShown(DialogInterface dialog){
        MethodBeat.i(992);
        // post defers showOpenAnimation to a later message on the view's thread instead of running
        // it inside the show callback.
        lottieView.post(new ExitDialogRevealTask(ExitDialog.this));
        MethodBeat.o(992);
    }

    @Override
    protected void initData() {
        MethodBeat.i(987);
        // The show event goes through ExitDialogShowListener to onDialogShown.
        setOnShowListener(new ExitDialogShowListener(ExitDialog.this));
        MethodBeat.o(987);
    }

    final void showOpenAnimation() {
        MethodBeat.i(993);
        lottieView.playAnimation();
        openLottieView.setVisibility(View.VISIBLE);
        MethodBeat.o(993);
    }

    public void makeStatusBarTransparent() {
        MethodBeat.i(988);

        // Moves down 30 px and back over 2 s, and in REVERSE mode each repeat replays that
        // symmetric path backwards.
        bounceAnimator = ObjectAnimator.ofFloat(contentView, "translationY", 0, 15, 30, 15, 0);
        bounceAnimator.setDuration(2000);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bounceAnimator.start();

        MethodBeat.o(988);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(989);
        // listener may be null, for example after dismiss; a click then does nothing.
        if (v.getId() == R.id.exit_button) {
            if (listener != null) {
                listener.goAway();
            }
        } else if (v.getId() == R.id.image_red_packet) {
            if (listener != null) {
                listener.open(this);
            }
        } else if (v.getId() == R.id.close_button) {
            if (listener != null) {
                listener.close(this);
            }
        }
        MethodBeat.o(989);
    }

    @Override
    public void show() {
        MethodBeat.i(990);
        super.show();
        // show must not follow dismiss, because dismiss nulls animatorSet.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
        MethodBeat.o(990);
    }

    @Override
    public void dismiss() {
        MethodBeat.i(991);

        if (bounceAnimator != null) {
            // Cancelled so the infinite bounce stops along with the dialog.
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        if (animatorSet != null) {
            // A cancel also ends the set, whose end listener would start the bounce again.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }

        // Dropped so the dismissed dialog no longer holds the listener.
        if (listener != null) {
            listener = null;
        }

        // super.dismiss runs last, after every animation has been stopped.
        super.dismiss();

        MethodBeat.o(991);
    }
}
