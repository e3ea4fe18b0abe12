/*
 * Immutable holder that groups a ringtone source and a settings provider so both can be passed as
 * one value.
 */
package app.dependency;

import app.provider2.SettingsProvider;
import app.ringtone.RingtoneSource;

public final class Dependencies {

    public final RingtoneSource client;
    public final SettingsProvider settings;

    public Dependencies(final RingtoneSource client, final SettingsProvider settings) {
        super();
        this.client = client;
        this.settings = settings;
    }
}
