/*
 * Implements AppService. It holds a static ActionSubject shared by every instance and a Lazy built
 * from a SettingsFactory. The constructor builds a further Lazy around a TaskDispatcher that
 * receives this instance.
 */
package app.inject;

import app.bootstrap.SettingsFactory;

import app.common.util.DataUsageUtils;

import dispatch.TaskDispatcher;

import factory.FactoryComponent;

import kotlin.Lazy;

import veldenor.TaskQueueRunner;

import reactive.ActionSubject;

public final class DefaultService implements AppService {
    public static final ActionSubject LOCK = new ActionSubject();

    public final Lazy dependencyComponent = DataUsageUtils.createLazy(
        new SettingsFactory(29));

    public DefaultService(FactoryComponent component, TaskQueueRunner taskQueueRunner) {
        DataUsageUtils.createLazy(new TaskDispatcher(18, this));
    }
}
