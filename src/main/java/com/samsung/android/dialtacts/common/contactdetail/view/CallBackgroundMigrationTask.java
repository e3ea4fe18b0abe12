/*
 * Runs one of two deferred actions for the contact detail fragment, picked by type. Type 0 starts
 * call background migration from the detail screen. It checks a stored migration status, then
 * reads from the migration repository on the io scheduler. The integer result goes to
 * CallBackgroundMigrator.checkPermissionOrStartMigration, and errors go to the default error
 * consumer. Any other type just clears the fragment's launchInProgress flag.
 */
package com.samsung.android.dialtacts.common.contactdetail.view;

import app.background.CallBackgroundMigrator;
import callback.SwitchConsumer;
import app.calendar.PermissionsUtil;
import functions.FunctionDefaults;
import errors.ErrorConsumer;
import logging.LogHelper;
import migration.MigrationRepositoryImpl;
import observer.CallbackObserver;
import app.dialer.data.BackupPreferenceModel;
import reactive.RxTask;
import reflect.BoundMethodReference;
import app.rx.RxHelper;
import rxsource.DeferredSource;
import app.dispatch.SchedulerSetup;
import app.callmessage.SwitchCallable;
import app.dispatch.Schedulers;

public final class CallBackgroundMigrationTask implements Runnable {
    public final int type;
    public final ContactDetailFragment fragment;

    public CallBackgroundMigrationTask(ContactDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CallBackgroundMigrator callBackgroundMigrator = this.fragment.profileSharingHelper;
                int status = ((BackupPreferenceModel) callBackgroundMigrator.logModelLazy.getValue()).getInt(0, "contact_call_background_migration");
                LogHelper.logWithValue(status, "migrate - fromDetail : true, status: ", "CallBackgroundMigrator");
                // Status 0 and 2 go on without any check. Status 3 goes on only when both media
                // read permissions are held. Every other value stops here.
                if (status != 0 && status != 2) {
                    if (status != 2 && status != 3) {
                        return;
                    }
                    String[] permissions = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
                    if (!PermissionsUtil.hasPermissions(callBackgroundMigrator.context, permissions)) {
                        return;
                    }
                }
                MigrationRepositoryImpl repository = (MigrationRepositoryImpl) callBackgroundMigrator.repositoryLazy.getValue();
                SwitchCallable callable = new SwitchCallable(16, repository);
                DeferredSource source = new DeferredSource(callable, 2);
                // subscribeOn moves the repository work off the calling thread onto the io
                // scheduler.
                RxTask task = RxHelper.create(SchedulerSetup.schedulers, source).subscribeOn(Schedulers.io());
                // The bound reference passes the emitted int to
                // checkPermissionOrStartMigration(I)V on the same migrator that supplied the
                // repository.
                BoundMethodReference reference = new BoundMethodReference(1, callBackgroundMigrator, CallBackgroundMigrator.class, "checkPermissionOrStartMigration",
                        "checkPermissionOrStartMigration(I)V", 0, 7);
                SwitchConsumer onResult = new SwitchConsumer(14, reference);
                ErrorConsumer onError = FunctionDefaults.ERROR_CONSUMER;
                task.subscribe(new CallbackObserver(onResult, 1, onError));
                return;
            default:
                this.fragment.launchInProgress = false;
                return;
        }
    }
}
