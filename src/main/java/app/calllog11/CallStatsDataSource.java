/*
 * Holds a content resolver for call statistics with a column list that pairs _id with last, dial,
 * rece and all columns for each of five call kinds.
 */
package app.calllog11;

import android.content.ContentResolver;

public final class CallStatsDataSource {
    public static final String[] callStatsColumns = new String[] {
            "_id", "last_voice", "last_video", "last_voip", "last_volte", "last_vowifi",
            "dial_voice", "dial_video", "dial_voip", "dial_volte", "dial_vowifi",
            "rece_voice", "rece_video", "rece_voip", "rece_volte", "rece_vowifi",
            "all_voice", "all_video", "all_voip", "all_volte", "all_vowifi"
    };

    public final ContentResolver resolver;

    public CallStatsDataSource(final ContentResolver contentResolver) {
        this.resolver = contentResolver;
    }
}
