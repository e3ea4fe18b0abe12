package app.contacts.tasks;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;

import app.Logger2;
import app.calllog.FenvoTiaSource;
import app.calllog3.CallLogsBundle;
import app.contacts5.PrimaryRepository;
import app.dispatch2.DispatchLambda;
import app.lifecycle.Disposable;
import app.rcs.manager.RcsMessageManager;
import app.settings.SettingModel;
import shortcut.photo.ShortcutDataSource;
import shortcut.ShortcutModel;
import device.DeviceCapabilityModel;

import com.samsung.android.dialtacts.model.data.CallLogCursor;
import com.samsung.android.dialtacts.model.data.ShortcutData;
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter;

import util.CloseUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import logging.LogFormatter;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.BackpressureStrategy;

public final class DataLoadTask implements Callable {

    public final Object source;
    public final Object extra;
    public final int option;
    public final String value;
    public final int taskType;

    public DataLoadTask(Disposable model, String value, Object extra, int option, int taskType) {
        this.taskType = taskType;
        this.source = model;
        this.value = value;
        this.extra = extra;
        this.option = option;
    }

    public DataLoadTask(Object source, Object extra, int option, String value, int taskType) {
        this.taskType = taskType;
        this.source = source;
        this.extra = extra;
        this.option = option;
        this.value = value;
    }

    @Override
    public Object call() {
        long returnedId;
		switch (this.taskType) {
        case 0: {
            ShortcutModel model = (ShortcutModel) this.source;
			Uri contactUri = (Uri) this.extra;

            ShortcutDataSource dataSource = model.preferences;

            String[] projection = ShortcutDataSource.photoProjection;

            Logger2.debug("ShortcutDataSource", "Call loadPhoneData");

            ShortcutData record = new ShortcutData();
            record.uri = contactUri;
            record.actionCode = this.option;
            String mimeType = this.value;
            record.shortcutAction = mimeType;

            if ("android.intent.action.SENDTO".equals(mimeType)) {
                projection = ShortcutDataSource.detailProjection;
            }

            try {
                Cursor cursor = dataSource.contentResolver.query(contactUri, projection, null, null, null);
                try {
                    if (cursor != null && cursor.moveToFirst()) {
                        record.displayName = cursor.getString(0);
						record.displayNameAlternative = cursor.getString(1);
						record.photoId = cursor.getLong(2);
						record.lookupKey = cursor.getString(3);
						record.phoneType = cursor.getInt(4);
						cursor.getString(5);
						returnedId = cursor.getLong(6);
						record.contactId = returnedId;
						String.valueOf(cursor.getInt(7));
						record.phoneNumber = cursor.getString(8);
						if ("android.intent.action.SENDTO".equals(record.shortcutAction)) {
							record.address = cursor.getString(9);
						}
						record.photoData = dataSource.loadPhoto(record);
                    }
                } catch (Throwable throwable) {
                    try {
                        cursor.close();
                    } catch (Throwable other) {
                        throwable.addSuppressed(other);
                    }
                    throw throwable;
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Logger2.info("ShortcutDataSource", "loadPhoneData error : " + e.getMessage());
            }

            ShortcutFields.populateShortcut(model, record);
            return record;
        }

        case 2: {
            RcsMessageManager manager = (RcsMessageManager) this.source;
			String number = (String) this.extra;

            PrimaryRepository primarySource = manager.getCallLogRepository();
            String normalizedStrippedNumber = this.value;

            String[] params = new String[] { normalizedStrippedNumber, number };
			String selection = "mimetype = 'vnd.android.cursor.item/rcs_data' AND (data1 = ? OR data2 = ?)";
			String sortOrder = null;

            StringBuilder sb = LogFormatter.concat("isRcsAvailableNumber : ",
                SensitiveDataFormatter.maskValue(normalizedStrippedNumber), ", ",
                SensitiveDataFormatter.maskValue(number), ", ");
			LogFormatter.appendAndLog(sb, this.option, "DataUriDataSource");

            boolean hasCapability = false;
            Cursor cursor;

            try {
                cursor = primarySource.contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[] { "data5" },
                    selection,
                    params,
                    sortOrder);
            } catch (Exception e4) {
                Logger2.error("DataUriDataSource", e4.getMessage());
                cursor = null;
            }

            if (cursor != null) {
                try {
                    try {
                        if (cursor.moveToFirst()) {
                            long rcsOptionValue =
                                cursor.getLong(cursor.getColumnIndexOrThrow("data5"));
                            StringBuilder statusLog =
                                new StringBuilder("isRcsAvailableNumber capability : ");
                            statusLog.append(rcsOptionValue);
                            Logger2.info("DataUriDataSource", statusLog.toString());
                            if (rcsOptionValue == 0L ||
                                (rcsOptionValue & this.option) > 0L) {
                                hasCapability = true;
                            }
                        }
                    } catch (Throwable e7) {
                        try {
                            throw e7;
                        } catch (Throwable e6) {
                            CloseUtils.closeSafely(cursor, e7);
                            throw e6;
                        }
                    }
                    cursor.close();
                } catch (Exception e5) {
                    Logger2.error("DataUriDataSource", e5.getMessage());
                }
            }

            Logger2.debug("RCS-RcsMessageManager", "isRcsAvailableNumber from provider : " + hasCapability);
            return hasCapability;
        }

        default:
            // Kind 1 and the call-log search kind are constructed by nothing here: moved aside to the legacy-kinds file beside this one.
            throw new IllegalArgumentException("Unknown task type: " + this.taskType);
        }
    }
}
