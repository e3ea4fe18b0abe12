/*
 * Implements ContactStats and exposes prefsProvider, a lazy value each instance builds through
 * DataUsageUtils.createLazy from ProviderFactory(18). Loading the class calls the same helper for
 * four other factory arguments.
 */
package contacts2;

import android.content.ContentResolver;

import app.calllog10.ProviderFactory;

import app.common.util.DataUsageUtils;

import kotlin.Lazy;

public final class ContactStatsProvider implements ContactStats {
    public final Lazy prefsProvider = DataUsageUtils.createLazy(new ProviderFactory(18));

    static {
        DataUsageUtils.createLazy(new ProviderFactory(14));
        DataUsageUtils.createLazy(new ProviderFactory(15));
        DataUsageUtils.createLazy(new ProviderFactory(16));
        DataUsageUtils.createLazy(new ProviderFactory(17));
    }

    public ContactStatsProvider(ContentResolver resolver) {
    }
}
