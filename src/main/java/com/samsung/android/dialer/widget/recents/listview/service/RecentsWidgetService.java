/*
 * Supplies the recents list widget with its row factory. Each onGetViewFactory call makes one
 * fresh AppServices instance and shares it between the call-log helper built by
 * CallLogHelperFactory and the RecentsWidgetFactory. Both also get the application context, and
 * the factory gets the shared schedulers.
 */
package com.samsung.android.dialer.widget.recents.listview.service;

import app.Logger2;
import factory.CallLogHelperFactory;
import app.phone.AppServices;
import app.widget.recents.RecentsWidgetFactory;
import app.reflect.DialerHelper;
import app.dispatch.SchedulerSetup;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class RecentsWidgetService extends RemoteViewsService {
    @Override // android.widget.RemoteViewsService
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        Logger2.debug("RecentsWidgetService", "onGetViewFactory");
        AppServices appServices = new AppServices();
        // The helper is created before the factory, so every factory returned here starts with its
        // own helper and services pair.
        return new RecentsWidgetFactory(getApplicationContext(), SchedulerSetup.schedulers, CallLogHelperFactory.create(DialerHelper.getOpStyleCode(), appServices, getApplicationContext(), false), appServices);
    }
}
