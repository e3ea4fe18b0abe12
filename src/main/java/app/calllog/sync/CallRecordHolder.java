/*
 * Holds one Lazy shared by all users of the class, built once in the static initializer through
 * DataUsageUtils.createLazy with LazyProvider kind 14.
 */
package app.calllog.sync;

import app.common.util.DataUsageUtils;
import app.contacts.list2.LazyProvider;

import kotlin.Lazy;

public abstract class CallRecordHolder {
    public static final Lazy lazyDatabase;

    static {
        lazyDatabase = DataUsageUtils.createLazy(new LazyProvider(14));
    }
}
