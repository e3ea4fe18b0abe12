/*
 * Holds the views of one dialpad widget list row and offers two static helpers. The constructor
 * looks each view up once and keeps the shared PhotoCacheHolder cache. onItemClick acts only on
 * items of searchType 4320, handing the keyguard a PendingIntent to run after unlock.
 * getHighlightedString colors one range of a text for display.
 */
package app.dialer.ui2;

import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.dialer.R;

import app.Logger2;
import app.contact.load.ContactDataSource;
import app.search2.ContactCard;
import app.drawable.badge.PhotoCacheHolder;
import dialpad.DialpadSearchViewItem;
import logging.LogFormatter;
import androidx.recyclerview.widget.RecyclerView;
import com.samsung.android.sem.SemKeyguardCompat;

public final class WidgetListItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Not set by the constructor; it stays null until assigned elsewhere.
     */
    public ContactCard contactCard;
    public final ContactDataSource colorResolver;
    public final TextView emergencyLinkView;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView numberView;

    public WidgetListItemViewHolder(View view) {
        super(view);
        emergencyLinkView = (TextView) view.findViewById(R.id.emergency_link);
        iconView = (ImageView) view.findViewById(R.id.dialpad_widget_call_log_item_icon);
        nameView = (TextView) view.findViewById(R.id.dialpad_widget_call_log_item_name);
        numberView = (TextView) view.findViewById(R.id.dialpad_widget_call_log_item_number);
        // Reads the static cache reference once, so a later reassignment of sharedCache does not
        // reach this holder.
        colorResolver = PhotoCacheHolder.sharedCache;
    }

    /**
     * Every other searchType returns without action. The holder is used only for its
     * emergencyLinkView, which must not be null, since its context builds the PendingIntent and
     * finds the keyguard service.
     */
    public static void onItemClick(WidgetListItemViewHolder holder, DialpadSearchViewItem item) {
        // Web link item: open the emergency homepage once the device is unlocked
        if (item.searchType == 4320) {
            LogFormatter.appendAndLog(new StringBuilder("item web link is clicked "), item.mainText,
                    "DialpadWidgetListItemViewHolder");
            Intent intent;
            View view = holder.emergencyLinkView;
            Logger2.info("DialpadWidgetListItemViewHolder", "showOpenPhoneInstruction");
            Intent intentOpenEmergencyHomepage = new Intent();
            // A main text of "112" or "119", ignoring case, picks a VIEW intent for a fixed web
            // address; any other text, or null, keeps the empty intent.
            if (item.mainText != null) {
                if (item.mainText.equalsIgnoreCase("112")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.saltis.xyz:1443/"));
                } else if (item.mainText.equalsIgnoreCase("119")) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://w.119.go.kr:447/"));
                } else {
                    intent = intentOpenEmergencyHomepage;
                }
            } else {
                intent = intentOpenEmergencyHomepage;
            }
            // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
            PendingIntent pendingIntentActivity = PendingIntent.getActivity(view.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Intent intentSetupUnlockCover = new Intent();
            intentSetupUnlockCover.putExtra("showCoverToast", true);
            intentSetupUnlockCover.putExtra("ignoreKeyguardState", true);
            SemKeyguardCompat.semSetPendingIntentAfterUnlock((KeyguardManager) view.getContext().getSystemService("keyguard"), pendingIntentActivity, intentSetupUnlockCover);
        }
    }

    /**
     * Returns null for null text. The span is applied only when 0 <= start <= end <= text length;
     * otherwise the text comes back uncolored. Example: "01012345678" with 0 and 3 colors "010".
     * Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
     */
    public static SpannableString getHighlightedString(Context context, String text, int start, int end) {
        if (text == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        if (start >= 0 && text.length() >= end && start <= end) {
            try {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.dialpad_list_item_highlight_color, null)), start, end, 18);
            } catch (IndexOutOfBoundsException e) {
                Logger2.debug("DialpadWidgetListItemViewHolder", "getHighlightedString - IndexOutOfBoundsException in setSpan");
            }
        }
        return spannableString;
    }
}
