/*
 * Holds two shared, volatile static sources, each built by Decorator.create around a ContactLookup
 * and cast to the interface its readers use.
 */
package app.common;

import lookup.ContactLookup;
import decorator.Decorator;
import app.device.KnoxInfoSource;
import app.device.UserInfoProvider;

public abstract class DataSourceHolder {
    public static volatile KnoxInfoSource primarySource = (KnoxInfoSource) Decorator.create(new ContactLookup(17));
    public static volatile UserInfoProvider secondarySource = (UserInfoProvider) Decorator.create(new ContactLookup(18));
}
