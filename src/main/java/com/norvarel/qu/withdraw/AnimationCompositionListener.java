package com.norvarel.qu.withdraw;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * Forwards the object delivered to onResult(Object) to WithdrawActivity.playLottieAnimation, together
 * with the view this listener was created for.
 */
final class AnimationCompositionListener implements LottieListener {
    private final LottieAnimationView animationView;

    private AnimationCompositionListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    /**
     * The constructor is private, so this factory is the only way to build the listener.
     */
    public static LottieListener create(LottieAnimationView animationView) {
        MethodBeat.i(1652);
        AnimationCompositionListener animationCompositionListener = new AnimationCompositionListener(animationView);
        MethodBeat.o(1652);
        return animationCompositionListener;
    }

    @Override
    public void onResult(Object obj) {
        MethodBeat.i(1651);
        // The cast throws ClassCastException if anything other than a LottieComposition is delivered.
        WithdrawActivity.playLottieAnimation(this.animationView, (LottieComposition) obj);
        MethodBeat.o(1651);
    }
}
