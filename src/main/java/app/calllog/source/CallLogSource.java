package app.calllog.source;

import app.calllog11.CallStatsDataSource;
import app.calllog3.CallLogDataSource;
import dialer.FenmeVanConfig;

/**
 * The call duration screen's sources, built by app.factory4.DecorationFlags kind 25: the call
 * statistics (duration) provider, the call log provider and the telephony source. The duration
 * query reads the statistics through the first, the latest call type through the second and the
 * modem count through the third; the reset updates the duration tables on the first's resolver.
 */
public final class CallLogSource {
    public final CallStatsDataSource dataSource;
    public final CallLogDataSource logSource;
    public final FenmeVanConfig telephonySource;

    public CallLogSource(CallStatsDataSource dataSource, CallLogDataSource logSource, FenmeVanConfig telephonySource) {
        this.dataSource = dataSource;
        this.logSource = logSource;
        this.telephonySource = telephonySource;
    }

    public CallStatsDataSource getStatsSource() {
        return dataSource;
    }

    public CallLogDataSource getLogSource() {
        return logSource;
    }

    public FenmeVanConfig getTelephonySource() {
        return telephonySource;
    }
}
