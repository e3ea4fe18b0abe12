package app.dialpad;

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

import androidx.recyclerview.widget.RecyclerView;

import app.dialer.MultiModeHolder;

import app.mapping.HostServices;

import app.services.ServiceRegistry;

import app.dialpad.state.ContactRow;

import app.Logger2;
import com.samsung.android.sem.SemKeyguardCompat;

/**
 * ViewHolder for a Dialpad widget row item holding its photo, name and number views.
 *
 * <p>Also provides the web-link action for entries of type {@code 4320} and
 * highlighting of matched text.
 */
public final class DialpadWidgetViewHolder extends RecyclerView.ViewHolder {

    public final TextView rootView;

    public final ImageView iconView;

    public final TextView titleView;

    public final TextView subtitleView;

    public MultiModeHolder viewState;

    public final HostServices scheduler;

    /**
     * @param row the row view
     */
    public DialpadWidgetViewHolder(View row) {
        super(row);

        // Each cast throws ClassCastException if the layout holds a different view type under that
        // id.
        this.rootView = (TextView) row.findViewById(2131362613);
        this.iconView = (ImageView) row.findViewById(2131362534);
        this.titleView = (TextView) row.findViewById(2131362535);
        this.subtitleView = (TextView) row.findViewById(2131362536);

        // Shared services instance
        this.scheduler = ServiceRegistry.hostServices;
    }

    /**
     * Handles the web-link action for entries of type {@code 4320}.
     *
     * <p>Flow:
     * <ol>
     *   <li>Build an {@link Intent} to view a URL chosen by the number {@code "112"} or
     *       {@code "119"}; otherwise an empty {@link Intent}</li>
     *   <li>Wrap it into a {@link PendingIntent} with
     *       {@link PendingIntent#FLAG_UPDATE_CURRENT} and {@link PendingIntent#FLAG_IMMUTABLE}</li>
     *   <li>Pass it with the extras {@code "showCoverToast"} and {@code "ignoreKeyguardState"}
     *       to {@link KeyguardManager#semSetPendingIntentAfterUnlock(PendingIntent, Intent)}
     *       so it runs after the device is unlocked</li>
     * </ol>
     *
     * @param holder the view holder providing the context
     * @param data   row data describing the entry and its type/number
     */
    public static void handleWebLinkClick(DialpadWidgetViewHolder holder, ContactRow data) {
        // Only handle entries with a specific type marker
        if (data.searchType != 4320) {
            // Any other type returns without logging or scheduling anything.
            return;
        }

        Logger2.info("DialpadWidgetListItemViewHolder", "item web link is clicked " + data.label);
        Logger2.info("DialpadWidgetListItemViewHolder", "showOpenPhoneInstruction");

        // With a null number, or one other than 112 or 119, this empty intent is still wrapped and
        // handed to the keyguard.
        Intent redirectIntent = new Intent();

        // Choose URL based on the emergency number
        if (data.number != null) {
            // Digits have no case, so equalsIgnoreCase acts as plain equality here.
            if (data.number.equalsIgnoreCase("112")) {
                redirectIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://www.report-portal.example:1443/"));
            } else if (data.number.equalsIgnoreCase("119")) {
                redirectIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://w.119.go.kr:447/"));
            }
        }

        // Wrap into PendingIntent scheduled to run right after unlock
        View rowView = holder.rootView;

        // FLAG_IMMUTABLE is required on Android 12 and later unless FLAG_MUTABLE is given. With
        // request code 0, an existing pending intent with the same action and data is reused, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent unlockAction = PendingIntent.getActivity(rowView.getContext(), 0, redirectIntent, flags);

        // Extras for the cover toast and keyguard handling after unlock
        Intent postUnlock = new Intent();
        postUnlock.putExtra("showCoverToast", true);
        postUnlock.putExtra("ignoreKeyguardState", true);

        SemKeyguardCompat.semSetPendingIntentAfterUnlock((KeyguardManager) rowView.getContext().getSystemService("keyguard"),
                unlockAction, postUnlock);
    }

    /**
     * Creates a {@link SpannableString} from the provided text and applies a
     * {@link ForegroundColorSpan} to the range {@code [start, end)} when valid.
     *
     * <p>Behavior:
     * <ul>
     *   <li>Returns {@code null} if {@code text} is null</li>
     *   <li>Returns the raw {@link SpannableString} if {@code start < 0}</li>
     *   <li>Skips span application if the text length is shorter than {@code end}
     *       or if {@code start > end}</li>
     *   <li>Catches {@link IndexOutOfBoundsException} and logs a diagnostic message</li>
     * </ul>
     *
     * @param start   start index (inclusive)
     * @param end     end index (exclusive); should be ≤ text length
     * @param context context for resources/colors
     * @param text    source text or {@code null}
     * @return a possibly-highlighted {@link SpannableString}, or {@code null} when input is null
     */
    public static SpannableString getHighlightedString(int start, int end, Context context, String text) {
        if (text == null) {
            return null;
        }

        // The string is built before the range checks, so every non-null input returns a string,
        // highlighted or not.
        SpannableString highlighted = new SpannableString(text);

        if (start < 0) {
            // A negative start returns the text unhighlighted, whatever end is.
            return highlighted;
        }

        // Guard range and order before attempting to span
        if (text.length() >= end && start <= end) {
            // Past the guard, 0 <= start <= end <= length. For example, text "12345" with start 1
            // and end 3 colors "23"; end 6 skips the span and returns plain text.
            try {
                // A null theme reads the color without resolving theme attributes.
                ForegroundColorSpan highlight = new ForegroundColorSpan(
                        context.getResources().getColor(2131099918, null)
                );
                // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, which, unlike SPAN_EXCLUSIVE_EXCLUSIVE,
                // accepts start == end without throwing.
                highlighted.setSpan(highlight, start, end, 18);
            } catch (IndexOutOfBoundsException e) {
                // On failure the unhighlighted string is still returned.
                Logger2.debug("DialpadWidgetListItemViewHolder", "getHighlightedString - IndexOutOfBoundsException in setSpan");
            }
        }

        return highlighted;
    }
}
