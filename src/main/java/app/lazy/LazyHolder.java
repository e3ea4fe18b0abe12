package app.lazy;

import app.common.util.DataUsageUtils;

import app.contacts.list2.LazyProvider;

import kotlin.Lazy;

/**
 * DataUsageUtils 로 만든 Lazy 를 보관한다.
 */
public final class LazyHolder {
    public final Lazy lazyValue;

    /** 초기화 시점에 즉시 Lazy 생성 */
    public LazyHolder() {
        // The Lazy is created when the holder is constructed. When its value is computed depends
        // on createLazy.
        lazyValue = DataUsageUtils.createLazy(
            new LazyProvider(23)
        );
    }
}
