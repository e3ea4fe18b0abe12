/*
 * A clickable, underlined text span that opens the emergency sharing settings screen when enabled.
 * When it is disabled, a click removes the span from its text, so the text stops acting as a link.
 * Its color and typeface come from the holder's item view resources.
 */
package app.calls.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.SoundEffectConstants;
import android.view.View;

import viewholder.ButtonBaseViewHolder;

public final class EmergencySharingSpan extends ClickableSpan {
    public final boolean enabled;
    public final ButtonBaseViewHolder holder;
    public final SpannableString text;

    public EmergencySharingSpan(boolean enabled, ButtonBaseViewHolder buttonBaseViewHolder, SpannableString spannableString) {
        this.enabled = enabled;
        this.holder = buttonBaseViewHolder;
        this.text = spannableString;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
        ButtonBaseViewHolder buttonBaseViewHolder = this.holder;
        textPaint.setColor(buttonBaseViewHolder.itemView.getResources().getColor(2131100787));
        // Style 1 is Typeface.BOLD applied to the font family named in resources.
        textPaint.setTypeface(Typeface.create(buttonBaseViewHolder.itemView.getResources().getString(2131953051), 1));
    }

    @Override
    public void onClick(View view) {
        if (this.enabled) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.safetyassurance", "com.sec.android.app.safetyassurance.settings.EmergencySharingActivity");
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears
            // activities above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.holder.itemView.getContext().startActivity(intent);
            return;
        }
        // After removal, the text stays but later clicks reach no span.
        this.text.removeSpan(this);
    }
}
