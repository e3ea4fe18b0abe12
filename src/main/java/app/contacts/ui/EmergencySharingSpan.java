/*
 * Clickable text span that either opens an emergency-sharing settings screen or, when not
 * clickable, removes itself from its SpannableString on the first tap. It always draws as
 * underlined text in the primary text color, using the font family named in resources.
 */
package app.contacts.ui;

import app.accessibility3.BaseViewHolder;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.samsung.android.dialer.R;



public final class EmergencySharingSpan extends ClickableSpan {
    public final BaseViewHolder holder;
    public final boolean clickable;
    public final SpannableString text;

    public EmergencySharingSpan(boolean clickable, BaseViewHolder holder, SpannableString text) {
        this.clickable = clickable;
        this.holder = holder;
        this.text = text;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        // When clickable, it plays a sound effect and starts an explicit activity in another
        // package through the holder's context. startActivity throws if that activity cannot be
        // found.
        if (this.clickable) {
            view.playSoundEffect(0);
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.app.safetyassurance", "com.sec.android.app.safetyassurance.settings.EmergencySharingActivity");
            intent.setFlags(67108864);
            this.holder.itemView.getContext().startActivity(intent);
            return;
        }
        // Removing the span keeps the characters but drops its click handling and styling.
        this.text.removeSpan(this);
    }

    @Override // android.text.style.CharacterStyle, android.text.style.UpdateAppearance
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
        BaseViewHolder baseViewHolder = this.holder;
        // Color and typeface are read from the holder's item view resources, so they follow that
        // view's current configuration.
        textPaint.setColor(baseViewHolder.itemView.getResources().getColor(R.color.primary_text_color, null));
        textPaint.setTypeface(Typeface.create(baseViewHolder.itemView.getResources().getString(R.string.sec_font_family), 1));
    }
}
