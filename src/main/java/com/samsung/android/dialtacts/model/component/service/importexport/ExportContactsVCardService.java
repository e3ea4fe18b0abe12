/*
 * A BaseService subclass whose worker thread is named ExportContactsService; onCreate runs the
 * base setup and then fetches the notification manager into a local.
 */
package com.samsung.android.dialtacts.model.component.service.importexport;

import android.app.NotificationManager;

import service.BaseService;

public class ExportContactsVCardService extends BaseService {
    @Override
    public final void initWorker() {
        throw null;
    }

    @Override
    public final String getThreadName() {
        return "ExportContactsService";
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
    }
}
