/*
 * A BaseEntry with a required scheduled time string. The constructor throws NullPointerException
 * on null, then runs Preconditions.check with ContactLookup.matchesFormat against
 * yyyy-MM-dd'T'HH:mm and yyyy-MM-dd'T'HH:mm:ss.
 */
package entries;

import app.work.ContactLookup;

import checks.Preconditions;

public final class ScheduledEntry extends BaseEntry {
    public final String scheduledTime; // accepted with or without seconds

    public ScheduledEntry(String kind, String key, String scheduledTime) {
        super(kind, key);
        if (scheduledTime == null) {
            throw new NullPointerException();
        }
        Preconditions.check("scheduledTime must be in the format: yyyy-MM-ddTHH:mm:ss", (ContactLookup.matchesFormat("yyyy-MM-dd'T'HH:mm", scheduledTime) || ContactLookup.matchesFormat("yyyy-MM-dd'T'HH:mm:ss", scheduledTime)));
        this.scheduledTime = scheduledTime;
    }
}
