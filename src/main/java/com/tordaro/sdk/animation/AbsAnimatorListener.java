package com.tordaro.sdk.animation;

import android.animation.Animator;

/**
 * An Animator.AnimatorListener whose methods do nothing, so callers override only the ones they need.
 */
public abstract class AbsAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
