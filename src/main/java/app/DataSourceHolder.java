package app;

import account.AccountSource;
import datasource.SecondarySource;
import decorator.Decorator;
import tv.ProviderFactory;

public abstract class DataSourceHolder {

    /**
     * Volatile so other threads see any reassignment; both sources are first created at class
     * load.
     */
    public static volatile AccountSource primarySource;
    public static volatile SecondarySource secondarySource;

    static {

        primarySource = (AccountSource) Decorator.create(new ProviderFactory(19));
        secondarySource = (SecondarySource) Decorator.create(new ProviderFactory(20));
    }
}
