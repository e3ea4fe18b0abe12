package app.ui2;

import app.anim.TransitionAnimator;

// AnimationInterpolator's kind 4 (a transition's interpolator): its constructor is called by nothing here
// (AnimationCurves builds kinds 0-3). Moved here unchanged; the constructor takes this class's name. This file stays out
// of the build.
final class AnimationInterpolatorLegacyKinds {
    public final int kind;
    public Object interpolator;

    public AnimationInterpolatorLegacyKinds(TransitionAnimator transition) {
        this.kind = 4;
        interpolator = transition;
    }

    public float getInterpolation(float input) {
        switch (kind) {
            default:
                return ((TransitionAnimator) interpolator).interpolator.getInterpolation(input);
        }
    }
}
