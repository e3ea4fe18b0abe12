package app.calllog.sync;

import app.common.util.DataUsageUtils;
import app.contacts.list2.LazyProvider;

import core.LazyValue;

public abstract class CallRecordHolder {
    public static final LazyValue lazyDatabase;

    static {
        // Set once at class initialization and shared by every user of CallRecordHolder.
        lazyDatabase = DataUsageUtils.createLazy(new LazyProvider(14));
    }
}
