/*
 * Once an expand animation ends, restores the multi-number layout's interaction state and moves
 * focus to the main control of the expanded row. Only onAnimationEnd does any work. Under
 * Animator's contract it also runs after a cancel, so this end state is applied in both cases.
 */
package app.calllog.animation;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.dialer.R;
import com.samsung.android.dialer.calllog.view.widget.CallLogMultiNumberLayout;
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout;

import app.callduration.CallLogExpandController;
import com.samsung.android.sem.SemViewCompat;

public final class CallLogAnimationListener implements Animator.AnimatorListener {
    public final CallLogMultiNumberLayout multiNumberLayout;
    public final CallLogExpandController host;
    public final boolean isVoicemail;
    public final boolean isPlayable;
    public final VoicemailPlayerLayout voicemailPlayer;

    public CallLogAnimationListener(CallLogMultiNumberLayout multiNumberLayout, boolean isVoicemail, boolean isPlayable, VoicemailPlayerLayout voicemailPlayer, CallLogExpandController host) {
        this.multiNumberLayout = multiNumberLayout;
        this.isVoicemail = isVoicemail;
        this.isPlayable = isPlayable;
        this.voicemailPlayer = voicemailPlayer;
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.multiNumberLayout != null) {
            // The layout is enabled and clickable only for a playable non-voicemail entry:
            // isVoicemail=false with isPlayable=true gives true, and any voicemail gives false.
            this.multiNumberLayout.setEnabled(!this.isVoicemail && this.isPlayable);
        }
        if (this.multiNumberLayout != null) {
            this.multiNumberLayout.setClickable(!this.isVoicemail && this.isPlayable);
        }
        ImageView imageView = null;
        // voicemailPlayer must be non-null when isVoicemail is true, and the host's expand
        // container must be non-null otherwise, because neither is checked before findViewById.
        if (this.isVoicemail) {
            imageView = this.voicemailPlayer.findViewById(R.id.playback_start_stop);
        } else {
            CallLogExpandController expandController = this.host;
            View view = expandController.getExpandContainer();
            imageView = view.findViewById(R.id.image_view_record);
        }
        // findViewById returns null when the id is absent, so focus is requested only when the
        // view exists, with accessibility focus first and then input focus.
        if (imageView != null) {
            SemViewCompat.semRequestAccessibilityFocus(imageView);
            imageView.requestFocus();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
