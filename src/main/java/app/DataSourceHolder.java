/*
 * Holds two data sources, each created once during class initialization from its own
 * ProviderFactory number. The fields are public, volatile and not final, so other code may replace
 * them and other threads then see the new value.
 */
package app;

import account.AccountSource;
import app.datasource2.UserDataSource;
import decorator.Decorator;
import tv.ProviderFactory;

public abstract class DataSourceHolder {

    public static volatile AccountSource primarySource;
    public static volatile UserDataSource secondarySource;

    static {

        primarySource = (AccountSource) Decorator.create(new ProviderFactory(19));
        secondarySource = (UserDataSource) Decorator.create(new ProviderFactory(20));
    }
}
