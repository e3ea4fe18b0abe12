/*
 * Implements one Function1 whose invoke runs a different single-argument body chosen by the kind
 * code fixed at construction. Each body casts the stored target and the argument to the types it
 * expects, so a kind must be paired with a target of matching type or invoke throws
 * ClassCastException. Some bodies map their input to a value: a filter state, an enriched contact
 * copy, or an Observable for a number lookup. The others perform a side effect and return Unit:
 * logging, storing a result, registering a content observer, opening a tag dialog, or refreshing
 * voicemail content. Any kind without its own case runs the voicemail body.
 */
package app.dispatch2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import account2.AccountReloadObserver;


import accounttype.model.AccountTypeModel;

import app.calllog.AppFunctionHandler;


import app.ui4.BlockStatisticAdapter;

import app.blur2.FloatingSlotTransitions;
import app.blur2.FloatingTransitionState;
import app.blur2.ProjectionLayout;


import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.callhistory.CallHistoryModelSet;


import com.samsung.android.dialer.blockstatistic.view.BlockStatisticFragment;
import com.samsung.android.dialtacts.model.data.BirthdayEvent;

import app.dispatch2.DispatchLambda;

import app.calllog3.CallLogChangeObserver;

import kotlin.Unit;


import app.delegate.TaggedDelegate;




import io.reactivex.rxjava3.disposables.Disposable;


import view.ViewEffect;

import app.model4.FilterInfo;
import app.model4.FilterState;


import app.filter.ContactData2;
import app.filter.GameCharacterInfo;


import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;


import logging.LogHelper;

import navigationrail.NavigationRailManager;

import app.calllog4.NumMarkResult;


import contacts.delta.RawContactDelta;





import app.dispatch.Schedulers;




import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import app.addtocontacts.dialog.AddTagDialogFragment;
import app.addtocontacts.dialog.BaseDialogFragment;


import app.drasanor.DrasaNorFragment;
import app.drasanor.DrasaNorIntentHandler;

import tag.manage.DrasaNorPresenter;

import app.contacts.tasks.BackgroundTask;

import app.regex.StringUtils;

import app.common.EsimUtil;
import app.Logger2;
import app.LunarDateConverter;
import app.SaLogger;

import voicemail.VoicemailPlayerPresenter;

/* Single-argument callbacks merged into one class; {@code a} selects which body runs on {@code b}. */
/* Kind 1 (the selection window's restored chips) is built only by SelectionWindow2, which nothing constructs: it stands in b0_2UnconstructedKinds. */
public final class b0_2 implements Function1 {
    /**
     * Kind code read by invoke on every call; it never changes after construction.
     */
    public final int a;
    /**
     * Target captured at construction; its expected type depends on a, for example a FilterState
     * for kind 11.
     */
    public final Object b;

    public b0_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    /**
     * Returns either a mapped value or Unit.INSTANCE, depending on the kind.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 11: {
                // The FilterInfo argument is only null-checked, so every non-null input maps to
                // the same captured FilterState.
                FilterState filterState = (FilterState) this.b;
                Intrinsics.checkNotNullParameter((FilterInfo) obj, "it");
                return filterState;
            }
            case 12: {
                ContactData2 data = (ContactData2) this.b;
                GameCharacterInfo remoteGameInfo = (GameCharacterInfo) obj;
                Intrinsics.checkNotNullParameter(remoteGameInfo, "remoteGameInfo");
                // The game info is set on a new ContactData2 built from the captured entity, not
                // on the captured object itself, and hasGameInfo is raised so readers know
                // gameInfo is filled.
                ContactData2 filteredEntity = new ContactData2(data.requestedUri, data);
                filteredEntity.gameInfo = remoteGameInfo;
                filteredEntity.hasGameInfo = true;
                return filteredEntity;
            }
            case 17: {
                TaggedDelegate taggedDelegate = (TaggedDelegate) this.b;
                Throwable th2 = (Throwable) obj;
                // The delegate's secondary field is cast to String and logged with the throwable.
                LogHelper.logWithPrefix("getVideoMethod : ", (String) taggedDelegate.secondary, th2);
                return Unit.INSTANCE;
            }
            case 21: {
                AppFunctionHandler handler = (AppFunctionHandler) this.b;
                String number = (String) obj;
                Intrinsics.checkNotNullParameter(number, "number");
                // An empty number, or one equal to lastNumber, gives an empty stream and starts no
                // lookup. lastNumber is not updated here.
                if (number.length() != 0) {
                    // Both values are read from the handler on each call, so they reflect its
                    // state at the moment invoke runs.
                    String lastNumber = (String) handler.lastNumber;
                    Schedulers schedulers = (Schedulers) handler.schedulers;
                    // For example, with lastNumber "123", the argument "1234" starts a lookup
                    // while "123" returns the empty stream.
                    if (!number.equals(lastNumber)) {
                        BackgroundTask task = new BackgroundTask(14, handler, number);
                        Single singleTask = Single.fromCallable(task);
                        Observable single = singleTask.toObservable();
                        // getClass on the schedulers field throws NullPointerException if it is
                        // null, before any stream is built.
                        schedulers.getClass();
                        // The BackgroundTask runs on the io scheduler and its result is delivered
                        // on the main thread.
                        return single.subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread());
                    }
                }
                return Observable.empty();
            }
            case 22: {
                DrasaNorPresenter presenter = (DrasaNorPresenter) this.b;
                Boolean loaded = (Boolean) obj;
                // The load step is reset to 0 before the tag items are rebuilt, whatever the
                // Boolean argument holds.
                presenter.setLoadStep(0);
                presenter.generateTagItems(15);
                return Unit.INSTANCE;
            }
            case 23: {
                AtomicReference atomicReference = (AtomicReference) this.b;
                Pair retPair = (Pair) obj;
                Intrinsics.checkNotNullParameter(retPair, "retPair");
                // Each call overwrites the reference, so only the last pair received remains
                // visible to readers.
                atomicReference.set(retPair);
                return Unit.INSTANCE;
            }
            case 24: {
                CallLogChangeObserver observer = (CallLogChangeObserver) this.b;
                Disposable disposable = (Disposable) obj;
                Logger2.log("ContactListFilterModel", "registerContentObserver");
                // Registers the captured observer for a fixed content URI through the application
                // context's resolver; true also delivers changes for descendant URIs.
                Logger2.getContext().getContentResolver().registerContentObserver(Uri.parse("content://com.samsung.android.contacts.accountfilterprovider/account"), true, observer);
                return Unit.INSTANCE;
            }
            case 26: {
                DrasaNorFragment fragment = (DrasaNorFragment) this.b;
                Integer count = (Integer) obj;
                SaLogger.sendEvent("410", "2103");
                Bundle bundle = new Bundle();
                bundle.putBoolean("KEY_TAG_KEEP_DIALOG", true);
                bundle.putString("KEY_TAG_SCREEN_ID", "410");
                bundle.putBoolean("KEY_LAUNCH_FROM_MANAGE_TAG", true);
                // TAG is a static field shared by every BaseDialogFragment, so it is set before
                // the dialog is created and shown.
                BaseDialogFragment.TAG = "AddTagDialog";
                AddTagDialogFragment addTagDialogFragment = new AddTagDialogFragment();
                addTagDialogFragment.setArguments(bundle);
                addTagDialogFragment.setCancelable(true);
                // Results from the dialog go to a handler wrapping the fragment that launched it.
                addTagDialogFragment.resultListener = new DrasaNorIntentHandler(fragment);
                // Shown through the parent fragment manager under the tag "DrasaNorFragment".
                addTagDialogFragment.show(fragment.getParentFragmentManager(), "DrasaNorFragment");
                return Unit.INSTANCE;
            }
            default: {
                VoicemailPlayerPresenter presenter = (VoicemailPlayerPresenter) this.b;
                Boolean fetching = (Boolean) obj;
                Logger2.log("VoicemailPlayerPresenter", "onChangeFetchingContent");
                // The current update subscription, if any, is disposed before content is prepared
                // again; a null subscription is simply skipped.
                Disposable compositeBuilder = presenter.getUpdateSubscription();
                if (compositeBuilder != null) {
                    compositeBuilder.dispose();
                }
                presenter.prepareContent(true);
                return Unit.INSTANCE;
            }
        }
    }
}
