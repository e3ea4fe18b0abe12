/*
 * Bundles a CallStatsQuery, a CallLogsProviderDataSource and a FenmeVanConfig into one holder
 * whose final fields are set once in the constructor; it implements Disposable but declares no
 * dispose method of its own.
 */
package app.binding;

import app.calllog.CallLogsProviderDataSource;
import app.callstats.CallStatsQuery;
import core.lifecycle.Disposable;
import dialer.FenmeVanConfig;

public final class DependencyHolder implements Disposable {
    public final CallStatsQuery callStatsDataSource;
    public final CallLogsProviderDataSource viewModel;
    public final FenmeVanConfig resources;

    public DependencyHolder(CallStatsQuery callStatsDataSource, CallLogsProviderDataSource viewModel, FenmeVanConfig resources) {
        this.callStatsDataSource = callStatsDataSource;
        this.viewModel = viewModel;
        this.resources = resources;
    }

}
