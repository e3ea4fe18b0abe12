package app.calllog.animation;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.samsung.android.dialer.R;

import app.contacts.ui.HazeConfig;
import app.contacts.ui.HazeConfigKt;
import app.contacts.ui.HazeExtensionsKt;

public final class CallLogExpandAnimator2 {
    public final long fadeDuration;
    public final HazeConfig interpolator;

    public CallLogExpandAnimator2(final Context context) {
        fadeDuration = (long)context.getResources().getInteger(R.integer.call_log_expand_view_fade_duration);
        // A plain fade: the two settings the call names (default mask 506: the first and third given) are
        // taken as no blur and no scale, the rest default. Read from the fade's use.
        interpolator = new HazeConfig(0f, true, false, true, 0.85f, 1f, HazeConfigKt.getDefaultHazeInterpolator());
    }

    /**
     * With flag true, the haze animates to 0 at once and VisibilityAnimatorListener(view, 2)
     * handles the end. With flag false, it animates to 1 after a delay.
     */
    public final ValueAnimator startFadeAnimation(final View view, final boolean flag) {
        HazeExtensionsKt.setHazeConfig(view, interpolator);
        final long fadeDuration = this.fadeDuration;
        if (flag) {
            final ValueAnimator animatorFade = HazeExtensionsKt.createHazeAnimator(view, 0.0f, fadeDuration);
            animatorFade.addListener(new VisibilityAnimatorListener(view, 2));
            return animatorFade;
        }
        final ValueAnimator animatorFadeOut = HazeExtensionsKt.createHazeAnimator(view, 1.0f, fadeDuration);
        // The delay equals the fade length, so this runs after a preceding fade ends. With 200 ms,
        // it plays from 200 to 400 ms.
        animatorFadeOut.setStartDelay(fadeDuration);
        return animatorFadeOut;
    }

    public AnimatorSet animatorSet;

}
