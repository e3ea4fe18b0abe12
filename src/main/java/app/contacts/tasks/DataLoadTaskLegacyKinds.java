/*
 * Runs one background load chosen by taskType, with the four fields holding that load's inputs.
 * Kind 1 loads an animation for a context. Every other kind searches the call log and returns its
 * matching entries as a list. For the search, source is the calllog model, extra a cancellation
 * signal, option the result limit and value the keywords.
 */
package app.contacts.tasks;

import calllog4.CallLogsModel;
import app.contactlist2.MessageContactHelper;
import app.provider2.AnimationLoader;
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

// DataLoadTask kinds constructed by nothing in this tree (only kind 2 is, by RegionalImsMessageIconHelper): kind 1
// names AnimationLoader.load, which exists nowhere; the call-log search kind reads calllog4.CallLogsModel fields
// (SettingModel, CompositeTaskRunner, DeviceCapability) that app.calllog7.CallLogGroupModel has no counterpart for.
// Moved here unchanged; this file stays out of the build.
final class DataLoadTaskLegacyKinds {
    /**
     * The calllog model, or a weak reference to a context, depending on taskType.
     */
    Object source;
    Object extra;
    int option;
    String value;
    int taskType;

    Object call() {
		switch (this.taskType) {
        case 1: {
            // The referenced context may already be collected, so extra serves as the fallback.
            Reference<Context> ref = (WeakReference<Context>) this.source;
			Context fallbackContext = (Context) this.extra;

            Context context = (Context) ref.get();
            if (context == null) {
                context = fallbackContext;
            }

            return AnimationLoader.load(context, this.option, this.value);
        }

        default: {
            CancellationSignal signal = (CancellationSignal) this.extra;
			int maxResults = this.option;
			CallLogsModel logsModel = (CallLogsModel) this.source;

			// Message logs join the search only when the app is the default SMS app and the
			// setting shows them.
			boolean includeMessageLogs = logsModel.tracker.isDefaultSmsApplication() &&
				((SettingModel) logsModel.observerHub).isShowMessageLogs();

			boolean unifiedMode = ((SettingModel) logsModel.observerHub).isUnifiedCallLogEnabled();
			boolean enhancedCallLogs = logsModel.executor.isEnhancedCallLogsEnabled();

			// The two nulls and the false are passed unchanged; only the three flags come from the
			// settings.
			CallLogsBundle options =
                new CallLogsBundle(null, null, false, includeMessageLogs, unifiedMode, enhancedCallLogs);

			// The list handed to the filter below and returned as the result. It stays empty when
			// nothing is found.
			List context = new ArrayList();
			FenvoTiaSource callSearch = logsModel.contactHelper;
			String keywords = this.value;
			boolean capability = ((DeviceCapabilityModel) logsModel.simManager).isHapticEnabled();

			// The limit is Integer.MAX_VALUE, as in the search this call was written against.
			com.samsung.android.dialtacts.model.data.DataCursor found =
                callSearch.searchCallLogsWithAi(keywords, Integer.MAX_VALUE, signal, options, capability);
			// A null result stays null. Any other cursor type is rewrapped with its cursor and
			// mapper as a CallLogCursor.
			CallLogCursor cursor = found == null || found instanceof CallLogCursor ? (CallLogCursor) found
                : new CallLogCursor(found.cursor, found.dataMapper);

            if (cursor != null) {
				try {
					// An empty cursor skips the stream, so an empty list is returned.
					if (cursor.cursor.getCount() > 0) {
						MessageContactHelper lookupHelper = new MessageContactHelper(cursor, logsModel, true);
						// take stops after maxResults items: with 5 and 20 matching rows, only the
						// first 5 reach the filter.
						Flowable results = Flowable.create(lookupHelper, BackpressureStrategy.BUFFER).take(maxResults);
						DispatchLambda filter = new DispatchLambda(22, logsModel, context);

						int defaultBufferSize = Flowable.bufferSize();
						// Flowable.bufferSize is 128 unless overridden, and a non-positive size
						// throws IllegalArgumentException here.
						io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(defaultBufferSize, "bufferSize");
						// Each result is handed to the filter on this thread as it arrives; a failure
						// cancels the query and is rethrown.
						results.blockingForEach(value -> filter.invoke(value), defaultBufferSize);
					}
				} catch (Throwable exception) {
					// The cursor is closed with the failure attached and the failure propagates,
					// so the close below runs only on success.
					try {
						throw exception;
					} finally {
						CloseUtils.closeSafely(cursor, exception);
					}
				}
            }

            CloseUtils.closeSafely(cursor, null);
            return context;
        }
        }
    }
}
