/*
 * Pairs a ringtone data source with a LazyHolder of settings. Both are stored as given in final
 * fields and are not checked for null.
 */
package sim.pair;

import app.lazy.LazyHolder;
import app.ringtone.RingtoneSource;

public final class SimPair {
    public final RingtoneSource dataSource;
    public final LazyHolder settings;

    public SimPair(RingtoneSource dataSource, LazyHolder settings) {
        this.dataSource = dataSource;
        this.settings = settings;
    }
}
