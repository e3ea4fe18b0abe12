/*
 * Does the same job for the small recents widget. Each onGetViewFactory call creates one
 * AppServices instance and passes it both to the call-log helper and to a
 * RecentsSmallWidgetItemFactory. The factory also gets the application context and the shared
 * schedulers, so the only difference from the standard widget is the row factory built.
 */
package com.samsung.android.dialer.widget.recents.listview.service;

import app.Logger2;
import factory.CallLogHelperFactory;
import app.phone.AppServices;
import app.widget.recents.RecentsSmallWidgetItemFactory;
import app.reflect.DialerHelper;
import app.dispatch.SchedulerSetup;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class RecentsWidgetServiceSmall extends RemoteViewsService {
    @Override // android.widget.RemoteViewsService
    public final RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        Logger2.debug("RecentsWidgetServiceSmall", "onGetViewFactory");
        AppServices appServices = new AppServices();
        return new RecentsSmallWidgetItemFactory(getApplicationContext(), SchedulerSetup.schedulers, CallLogHelperFactory.create(DialerHelper.getOpStyleCode(), appServices, getApplicationContext(), false), appServices);
    }
}
