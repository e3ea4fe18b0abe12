/*
 * A BaseService subclass whose worker thread is named ImportContactsService. Construction builds a
 * ContactKeyHandler bound to this service without keeping it, and onCreate runs the base setup
 * before fetching the notification manager.
 */
package com.samsung.android.dialtacts.model.component.service.importexport;

import android.app.NotificationManager;

import app.ui3.ContactKeyHandler;

import service.BaseService;

public class ImportContactsVCardService extends BaseService {
    public ImportContactsVCardService() {
        new ContactKeyHandler(this);
    }

    @Override
    public final void initWorker() {
        throw null;
    }

    @Override
    public final String getThreadName() {
        return "ImportContactsService";
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
    }
}
