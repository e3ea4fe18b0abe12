/*
 * Does the same job for the large recents widget. Each onGetViewFactory call creates one
 * AppServices instance and hands it both to the call-log helper and to a
 * RecentsLargeWidgetItemFactory. The factory also gets the application context and the shared
 * schedulers, so it works the same as the standard widget except for its row factory type.
 */
package com.samsung.android.dialer.widget.recents.listview.service;

import app.Logger2;
import factory.CallLogHelperFactory;
import app.phone.AppServices;
import app.widget.recents.RecentsLargeWidgetItemFactory;
import app.reflect.DialerHelper;
import app.dispatch.SchedulerSetup;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class RecentsWidgetServiceLarge extends RemoteViewsService {
    @Override // android.widget.RemoteViewsService
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        Logger2.debug("RecentsWidgetService", "onGetViewFactory");
        AppServices appServices = new AppServices();
        return new RecentsLargeWidgetItemFactory(getApplicationContext(), SchedulerSetup.schedulers, CallLogHelperFactory.create(DialerHelper.getOpStyleCode(), appServices, getApplicationContext(), false), appServices);
    }
}
