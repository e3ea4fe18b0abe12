/*
 * A BaseService subclass whose worker thread is named ImportEasContactsService; onCreate runs the
 * base setup and fetches the notification manager, and onDestroy logs before the base teardown
 * runs.
 */
package com.samsung.android.dialtacts.model.component.service.importexport;

import android.app.NotificationManager;

import app.Logger2;

import service.BaseService;

public class ImportEasContactsService extends BaseService {
    @Override
    public final void initWorker() {
        throw null;
    }

    @Override
    public final String getThreadName() {
        return "ImportEasContactsService";
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
    }

    @Override
    public final void onDestroy() {
        Logger2.debug("ImportEasContactsService", "onDestroy");
        super.onDestroy();
    }
}
