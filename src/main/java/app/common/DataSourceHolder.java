package app.common;

import lookup.ContactLookup;
import inject.Decorator;
import app.device.PrimaryDataSource;
import app.device.SecondaryDataSource;

/**
 * Volatile so that a reassigned source is seen by all threads, since the fields are not final.
 */
public abstract class DataSourceHolder {
    public static volatile PrimaryDataSource primarySource = (PrimaryDataSource) Decorator.create(new ContactLookup(17));
    public static volatile SecondaryDataSource secondarySource = (SecondaryDataSource) Decorator.create(new ContactLookup(18));
}
