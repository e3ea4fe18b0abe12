/*
 * Holds the column projection for a call-statistics query together with a ContentResolver; no
 * query runs here. Each name's array position is its cursor column index: after _id, the last_,
 * dial_, rece_ and all_ groups take indices 1–5, 6–10, 11–15 and 16–20, so index 6 reads
 * dial_voice.
 */
package app.callstats;

import android.content.ContentResolver;

public final class CallStatsQuery
{
    // 프로젝션용 컬럼 정의. 순서 조심
    public static final String PROJECTION_CALL_STATS[] = {
        "_id",              // 0
        "last_voice",       // 1
        "last_video",       // 2
        "last_voip",        // 3
        "last_volte",       // 4
        "last_vowifi",      // 5
        "dial_voice",       // 6
        "dial_video",       // 7
        "dial_voip",        // 8
        "dial_volte",       // 9
        "dial_vowifi",      // 10
        "rece_voice",       // 11
        "rece_video",       // 12
        "rece_voip",        // 13
        "rece_volte",       // 14
        "rece_vowifi",      // 15
        "all_voice",        // 16
        "all_video",        // 17
        "all_voip",         // 18
        "all_volte",        // 19
        "all_vowifi"        // 20
    };

    /**
     * Set once by the constructor and exposed as is; callers run their queries against it.
     */
    public final ContentResolver resolver;

    public CallStatsQuery(ContentResolver resolver)
    {
        this.resolver = resolver;
    }
}
