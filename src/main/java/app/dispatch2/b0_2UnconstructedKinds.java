/*
 * Applies one of several unrelated single-argument callbacks, chosen by an integer kind fixed at
 * construction, to a target object also fixed at construction. invoke switches on the kind, casts
 * the stored target and the incoming argument to the types that branch expects, and returns Unit,
 * a String, a Boolean or a newly built object. The branches cover formatting type projections,
 * restoring selection chips, naming serializer elements, picking a SIM, matching birthdays against
 * a date, pushing rectangle bounds to views, merging game profile data, shutting down a job,
 * filtering accounts, guarding toString against self reference, and handing a new list to a
 * differ. Callers construct an instance with a kind and its matching target, then call invoke once
 * per value. Pairing a kind with the wrong target or argument type fails at the cast with a
 * ClassCastException.
 */
package app.dispatch2;

import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import account2.AccountReloadObserver;

import accountfilter.AccountFilterTarget;

import accounttype.model.AccountTypeModel;

import app.calllog.AppFunctionHandler;

import birthday.BirthdayPatterns;

import app.ui4.BlockStatisticAdapter;

import blur.BlurRectTarget;
import app.blur2.FloatingSlotTransitions;
import app.blur2.FloatingTransitionState;
import app.blur2.ProjectionLayout;

import bounds.ListConverter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeReference;

import app.callhistory.CallHistoryModelSet;

import collections.CollectionsHelper;
import collections.RecordList;
import collections.SelfReferenceMap;
import collections.StringList;

import com.samsung.android.dialer.blockstatistic.view.BlockStatisticFragment;
import com.samsung.android.dialtacts.common.contactslist.view.selection.SelectionWindow2;
import com.samsung.android.dialtacts.model.data.BirthdayEvent;

import app.dispatch2.ComposeHost;
import app.dispatch2.DispatchLambda;
import app.dispatch2.ShutdownPhase;
import app.dispatch2.ShutdownState;

import app.calllog3.CallLogChangeObserver;

import kotlin.Unit;

import coroutines.CancellableContinuation;
import coroutines.CoroutineJob;

import app.delegate.TaggedDelegate;

import descriptors.ClassDescriptorHolder;
import descriptors.DescriptorBuilder;

import app.dialpad.toggle.DialPadBottomToggleDsds;

import diff.DiffRunnable;
import diff.ListDiffer;



import view.ViewEffect;

import app.model4.FilterInfo;
import app.model4.FilterState;

import flow.StateFlowImpl;

import app.filter.ContactData2;
import app.filter.GameCharacterInfo;

import iteration.IteratorHelper;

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

import listupdate.ListUpdateCallback;

import logging.LogHelper;

import navigationrail.NavigationRailManager;

import app.calllog4.NumMarkResult;

import ranges.NumberProgression;
import ranges.NumberRange;
import ranges.ProgressionIterator;

import contacts.delta.RawContactDelta;

import reactive.ContactSingle;

import kotlin.reflect.KType;
import kotlin.reflect.KTypeProjection;
import kotlin.reflect.KVariance;

import results.EmptyResult;

import runnables.DispatchRunnable;

import app.dispatch.Schedulers;

import app.contacts.ui.SelectionInfo;

import serialization.CommunicationCardViewHolder;
import serialization.TripleSerializer;

import settings.DeviceSettings;

import single.CompositeBuilder;
import io.reactivex.rxjava3.core.Single;
import single.SingleTaskWrapper;

import app.addtocontacts.dialog.AddTagDialogFragment;


import app.drasanor.DrasaNorFragment;
import app.drasanor.DrasaNorIntentHandler;

import tag.manage.DrasaNorPresenter;

import app.contacts.tasks.BackgroundTask;

import text.RegexMatchResult;
import text.RegexPattern;
import app.regex.StringUtils;

import app.common.EsimUtil;
import app.Logger2;
import app.LunarDateConverter;
import app.SaLogger;

import voicemail.VoicemailPlayerPresenter;

// The b0_2 kinds constructed by nothing here (0, 2 to 10, 13 to 16, 18 to 20, 25, 27 and 28): moved
// out of b0_2 unchanged; this file stays out of the build.
final class b0_2UnconstructedKinds {
    /**
     * Selects the branch of invoke. Only the case labels in the switch are handled, and any other
     * value reaches the default branch.
     */
    public final int a;
    /**
     * Receiver for the chosen branch. Its runtime type must match the cast at the top of that
     * branch; case 6 stores a LocalDate here and case 27 stores a Class.
     */
    public final Object b;

    /**
     * Nothing checks the kind or the target here, so a bad pairing only surfaces when invoke runs.
     */
    b0_2UnconstructedKinds(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    /**
     * The argument's meaning depends on the kind: a projection, Unit, an index, a rectangle, an
     * event, a throwable, a list and so on. Each branch casts it before using it.
     */
    public final Object invoke(Object obj) {
        switch (this.a) {
            case 0: {
                // Renders a type projection as Kotlin source text. A star projection yields "*";
                // otherwise the variance ordinal picks the prefix, so an IN projection over
                // kotlin.String becomes "in kotlin.String".
                TypeReference typeReference = (TypeReference) this.b;
                KTypeProjection projection = (KTypeProjection) obj;
                Intrinsics.checkNotNullParameter(projection, "it");
                // getClass() here only forces a null check on the stored reference.
                typeReference.getClass();
                KVariance variance = projection.getVariance();
                if (variance == null) {
                    return "*";
                }
                KType type = projection.getType();
                // A TypeReference renders through asString(true); any other KType, or a null type,
                // falls back to String.valueOf, which yields "null" for null.
                TypeReference typeRef = type instanceof TypeReference ? (TypeReference) type : null;
                String typeString = typeRef != null ? typeRef.asString(true) : null;
                if (typeString == null) {
                    typeString = String.valueOf(type);
                }
                int ordinal = variance.ordinal();
                if (ordinal == 0) {
                    return typeString;
                }
                if (ordinal == 1) {
                    return "in ".concat(typeString);
                }
                if (ordinal == 2) {
                    return "out ".concat(typeString);
                }
                // Reached for any variance ordinal other than 0, 1 or 2.
                throw new androidx.room.c_2(9);
            }
            case 1: {
                // Drains the pending selection queue into the selection list and adds a chip for
                // each entry not already selected.
                SelectionWindow2 target = (SelectionWindow2) this.b;
                Unit it = (Unit) obj;
                Collection collection = target.addSelectionInfosQueue;
                if (collection != null && !collection.isEmpty()) {
                    ArrayList queue = target.addSelectionInfosQueue;
                    Intrinsics.checkNotNull(queue);
                    // Taken once before draining, so every chip in this batch gets the same flag,
                    // even though the queue shrinks as the loop runs.
                    boolean multiple = queue.size() > 1;
                    while (true) {
                        Collection remaining = target.addSelectionInfosQueue;
                        Intrinsics.checkNotNull(remaining);
                        if (remaining.isEmpty()) {
                            break;
                        }
                        List list = target.addSelectionInfosQueue;
                        // Entries are removed from the head, so the queue is consumed in insertion
                        // order and ends empty.
                        SelectionInfo selectionInfo = list != null ? (SelectionInfo) (list.isEmpty() ? null : list.remove(0)) : null;
                        if (selectionInfo != null) {
                            ArrayList selected = target.selectionArrayList;
                            Intrinsics.checkNotNull(selected);
                            boolean added;
                            // Duplicates are ignored, so an item already in selectionArrayList
                            // adds neither a second list entry nor a chip.
                            if (!selected.contains(selectionInfo)) {
                                selected.add(selectionInfo);
                                added = true;
                            } else {
                                added = false;
                            }
                            // Chips stop at 200 restored entries, but items past the cap still
                            // join selectionArrayList. For example, with 199 already restored and
                            // two new items queued, only the first gets a chip and both are
                            // selected.
                            if (added && target.restoredChipCount < 200) {
                                target.addChip(selectionInfo, multiple);
                                target.displayedIds.add(selectionInfo.keyString);
                                target.restoredChipCount++;
                            }
                        }
                    }
                    // Posted only when the queue held entries on entry, after all of them have
                    // been processed.
                    target.post(new DispatchRunnable(21, target));
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Describes element index as "name: serialName". An index outside the names array
                // throws ArrayIndexOutOfBoundsException.
                ClassDescriptorHolder holder = (ClassDescriptorHolder) this.b;
                int index = (Integer) obj;
                return holder.names[index] + ": " + holder.elementDescriptors[index].getSerialName();
            }
            case 3: {
                DialPadBottomToggleDsds dsds = (DialPadBottomToggleDsds) this.b;
                // Unboxing throws NullPointerException if the argument is null.
                int simSlot = (Integer) obj;
                dsds.selectSim(simSlot);
                Logger2.log("DialPadBottomToggleDsds", "getPreferredSim: " + simSlot);
                return Unit.INSTANCE;
            }
            case 4: {
                NavigationRailManager manager = (NavigationRailManager) this.b;
                Unit unitValue = (Unit) obj;
                // Flips the manager's shared initialized flag; the Unit argument is ignored.
                manager.initialized.set(true);
                return Unit.INSTANCE;
            }
            case 5: {
                AccountTypeModel model = (AccountTypeModel) this.b;
                Unit unitValue2 = (Unit) obj;
                // The Unit argument is ignored; every call applies the same flags.
                model.config.applyFlags(11);
                return Unit.INSTANCE;
            }
            case 6: {
                // Tells whether the event's birthday falls on today. It yields false when the date
                // string is missing or empty, fails the regex, or holds a month outside 1 to 12 or
                // a day outside 1 to 31.
                LocalDate today = (LocalDate) this.b;
                BirthdayEvent event = (BirthdayEvent) obj;
                Intrinsics.checkNotNullParameter(event, "it");
                String birthdayDate = event.birthdayDate;
                boolean matches = false;
                kotlin.Pair monthDay = null;
                if (birthdayDate != null && birthdayDate.length() != 0) {
                    RegexPattern regex = BirthdayPatterns.monthDayRegex;
                    regex.getClass();
                    Matcher matcher = regex.nativePattern.matcher(birthdayDate);
                    Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                    RegexMatchResult result = !matcher.find(0) ? null : new RegexMatchResult(matcher, birthdayDate);
                    if (result != null) {
                        // Group 1 is read as the month and group 2 as the day. A non-numeric group
                        // gives null and ends matching.
                        Integer month = StringUtils.toIntOrNull((String) ((StringList) result.getGroupValues()).get(1));
                        if (month != null) {
                            Integer day = StringUtils.toIntOrNull((String) ((StringList) result.getGroupValues()).get(2));
                            if (day != null && 1 <= month && month < 13 && 1 <= day && day < 32) {
                                monthDay = new kotlin.Pair(month, day);
                            }
                        }
                    }
                }
                if (monthDay != null) {
                    int month = ((Number) monthDay.first).intValue();
                    int day = ((Number) monthDay.second).intValue();
                    int calendarType = event.calendarType;
                    // Calendar types other than 1 and 2 are treated as solar dates in today's
                    // year.
                    if (calendarType != 1 && calendarType != 2) {
                        int year = today.getYear();
                        LocalDate date;
                        try {
                            date = LocalDate.of(year, month, day);
                        } catch (DateTimeException e) {
                            // Only 29 February falls back, to the 28th, in non-leap years. So with
                            // today 2023-02-28 and a birthday of month 2, day 29, of(2023, 2, 29)
                            // throws, the date becomes 2023-02-28, and the result is true. Any
                            // other invalid day, such as 31 April, gives null and no match.
                            date = (month == 2 && day == 29) ? LocalDate.of(year, 2, 28) : null;
                        }
                        matches = Intrinsics.areEqual(date, today);
                    } else {
                        // Lunar birthdays: check the previous and the current year
                        boolean leapMonth = calendarType == 2;
                        // Tries lunar years today-1 and today, because a lunar date from the
                        // previous lunar year can land in the current solar year.
                        NumberProgression years = new NumberRange(today.getYear() - 1, today.getYear(), 1);
                        if (!(years instanceof Collection) || !((Collection) years).isEmpty()) {
                            Iterator iterator = years.iterator();
                            LocalDate date;
                            // Each pass computes a candidate solar date. The loop exits with true
                            // as soon as one equals today, or returns false once both years are
                            // spent.
                            do {
                                ProgressionIterator yearIterator = (ProgressionIterator) iterator;
                                if (!yearIterator.hasNext) {
                                    return matches;
                                }
                                int lunarYear = yearIterator.nextInt();
                                // The converter is only used for lunar years 1881 to 2100
                                // inclusive; years outside that give a null date.
                                if (1881 <= lunarYear && lunarYear < 2101) {
                                    LunarDateConverter lunarDateConverter = new LunarDateConverter();
                                    int monthIndex = month - 1;
                                    // A leap-month birthday needs that year to have a leap month
                                    // at monthIndex, and the day must fit the lunar month's
                                    // length; otherwise the date for that year is null.
                                    if ((!leapMonth || LunarDateConverter.hasLeapMonth(lunarYear, monthIndex))
                                            && day <= LunarDateConverter.getDaysInMonth(lunarYear, monthIndex, leapMonth)) {
                                        lunarDateConverter.convert(lunarYear, monthIndex, day, leapMonth);
                                        try {
                                            date = LocalDate.of(lunarDateConverter.year, lunarDateConverter.month + 1, lunarDateConverter.day);
                                            // The continue goes straight to the while test with
                                            // the converted date. Conversion results that
                                            // LocalDate rejects fall through to a null date.
                                            continue;
                                        } catch (DateTimeException e) {
                                        }
                                    }
                                }
                                date = null;
                            } while (!Intrinsics.areEqual(date, today));
                            matches = true;
                        }
                    }
                }
                return matches;
            }
            case 7: {
                // Same "name: serialName" format as case 2, but the descriptor comes from
                // getSerializer(index).
                CommunicationCardViewHolder viewHolder = (CommunicationCardViewHolder) this.b;
                int index = (Integer) obj;
                return viewHolder.names[index] + ": " + viewHolder.getSerializer(index).getSerialName();
            }
            case 8: {
                TripleSerializer serializer = (TripleSerializer) this.b;
                DescriptorBuilder builder = (DescriptorBuilder) obj;
                // Declares the three components in order: first, second, third. The element order
                // is the descriptor's index order.
                Intrinsics.checkNotNullParameter(builder, "$this$buildClassSerialDescriptor");
                DescriptorBuilder.element(builder, "first", serializer.firstSerializer.getDescriptor());
                DescriptorBuilder.element(builder, "second", serializer.secondSerializer.getDescriptor());
                DescriptorBuilder.element(builder, "third", serializer.thirdSerializer.getDescriptor());
                return Unit.INSTANCE;
            }
            case 9: {
                // Rounds the rectangle outward, flooring left and top and ceiling right and
                // bottom. RectF(0.2, 0.5, 10.1, 20.0) becomes Rect(0, 0, 11, 20). One copy goes to
                // the callback, and a separate copy goes to applyBounds, so neither sees the
                // other's changes.
                BlurRectTarget blurRectTarget = (BlurRectTarget) this.b;
                RectF rect = (RectF) obj;
                Intrinsics.checkNotNullParameter(rect, "rectF");
                Function1 valueCallback = blurRectTarget.callback;
                Rect rectF = new Rect();
                rect.roundOut(rectF);
                valueCallback.invoke(rectF);
                Rect rectF2 = new Rect();
                rect.roundOut(rectF2);
                ListConverter.applyBounds(rectF2, blurRectTarget);
                return Unit.INSTANCE;
            }
            case 10: {
                // Moves the projection layout to the new bounds and offsets and translates the
                // current content's effects to follow.
                FloatingSlotTransitions transitions = (FloatingSlotTransitions) this.b;
                RectF newBounds = (RectF) obj;
                Intrinsics.checkNotNullParameter(newBounds, "rectF");
                ProjectionLayout projectionLayout = transitions.projectionLayout;
                Rect tempRect = transitions.tempRect;
                // The int casts truncate toward zero rather than rounding outward, unlike case 9;
                // 10.9 becomes 10.
                ListConverter.applyBounds(new Rect((int) newBounds.left, (int) newBounds.top, (int) newBounds.right, (int) newBounds.bottom), projectionLayout);
                int width = (int) newBounds.width();
                // The truncated width is stored both as pendingCount and as the content state, and
                // that state drives every setOffset below.
                transitions.pendingCount = width;
                FloatingTransitionState floatingTransitionState = transitions.currentContent;
                if (floatingTransitionState != null) {
                    Object secondListeners = floatingTransitionState.secondListeners;
                    Object firstListeners = floatingTransitionState.firstListeners;
                    Rect bounds = floatingTransitionState.bounds;
                    floatingTransitionState.state = width;
                    Iterable firstEffects = (Iterable) firstListeners;
                    // First-group effects are offset with scale and second-group effects with
                    // translation, both at the same width.
                    for (ViewEffect effect : (Iterable<ViewEffect>) firstEffects) {
                        effect.setOffset(floatingTransitionState.state, floatingTransitionState.scale);
                    }
                    Iterable secondEffects = (Iterable) secondListeners;
                    for (ViewEffect effect : (Iterable<ViewEffect>) secondEffects) {
                        effect.setOffset(floatingTransitionState.state, floatingTransitionState.translation);
                    }
                    // Translation only happens during a transition. An axis whose centre already
                    // matches between the content bounds and tempRect gets a zero delta on that
                    // axis for both groups.
                    if (transitions.inTransition) {
                        boolean sameCenterX = bounds.exactCenterX() == tempRect.exactCenterX();
                        boolean sameCenterY = bounds.exactCenterY() == tempRect.exactCenterY();
                        for (ViewEffect effect : (Iterable<ViewEffect>) firstEffects) {
                            View view = effect.getView();
                            // First-group views move by the gap between the new centre and the
                            // content bounds centre. For example, a new centerX of 120 and a
                            // bounds centre of 100 gives dx = 20.
                            float dx = !sameCenterX ? newBounds.centerX() - bounds.exactCenterX() : 0.0f;
                            float dy = !sameCenterY ? newBounds.centerY() - bounds.exactCenterY() : 0.0f;
                            transitions.translateView(view, dx, dy);
                        }
                        // Second-group views measure their delta from tempRect's centre instead of
                        // the content bounds.
                        for (ViewEffect effect : (Iterable<ViewEffect>) secondEffects) {
                            transitions.translateView(effect.getView(),
                                    !sameCenterX ? newBounds.centerX() - tempRect.exactCenterX() : 0.0f,
                                    !sameCenterY ? newBounds.centerY() - tempRect.exactCenterY() : 0.0f);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 13: {
                // Builds a merged profile: most fields come from the remote info. The local info
                // may be null and only supplies game name, image URI, key colour, character key
                // and guild term.
                GameCharacterInfo local = (GameCharacterInfo) this.b;
                GameCharacterInfo remote = (GameCharacterInfo) obj;
                Intrinsics.checkNotNullParameter(remote, "remoteGameInfo");
                String gameName = local != null ? local.gameName : null;
                String biImageUri = local != null ? local.biImageUri : null;
                String keyColor = local != null ? local.keyColor : null;
                String guildTerm = local != null ? local.guildTerm : null;
                // A missing guild term becomes an empty string rather than null, while the other
                // local fields stay null when absent.
                String guildTermOrEmpty = guildTerm == null ? "" : guildTerm;
                String myCharacterKey = local != null ? local.myCharacterKey : null;
                List gameInfos = remote.gameInfos;
                Intrinsics.checkNotNullParameter(gameInfos, "gameInfos");
                return new GameCharacterInfo(remote.isStellaConnected, remote.isBlockedUser, remote.isFriended, remote.sameGuild,
                        remote.characterName, remote.profilePhotoUrl, remote.profileCardUri, remote.isOnline, gameInfos,
                        remote.canFriendAdd, remote.canGuildInvite, remote.canDm, remote.canGuildChat, gameName, biImageUri,
                        keyColor, remote.isGuildMaster, remote.chatId, remote.chatGroupId, remote.guildId, remote.serverCode,
                        myCharacterKey, guildTermOrEmpty);
            }
            case 14: {
                AccountReloadObserver observer = (AccountReloadObserver) this.b;
                // The Boolean value is ignored; every call requests a reload with the same
                // argument.
                Boolean bool = (Boolean) obj;
                observer.requestReload(10);
                return Unit.INSTANCE;
            }
            case 15:
                ((ComposeHost) this.b).update(obj);
                return Unit.INSTANCE;
            case 16: {
                // Handles completion of the effect job by wrapping its throwable, possibly null,
                // in a CancellationException used as the shutdown cause.
                ShutdownState state = (ShutdownState) this.b;
                Throwable th = (Throwable) obj;
                CancellationException shutdownCause = kotlinx.coroutines.ExceptionsKt.CancellationException("Recomposer effect job completed", th);
                CancellableContinuation continuation;
                // State reads and changes happen under state.lock, so the phase, job and
                // continuation stay consistent with each other.
                synchronized (state.lock) {
                    CoroutineJob job = state.job;
                    continuation = null;
                    if (job != null) {
                        StateFlowImpl stateFlow = state.stateFlow;
                        ShutdownPhase value = ShutdownPhase.ShuttingDown;
                        stateFlow.getClass();
                        stateFlow.updateState(null, value);
                        // A running job is cancelled only when nothing is awaiting. Otherwise the
                        // stored continuation is taken out to be resumed, and the job is left
                        // running.
                        if (!state.isAwaiting) {
                            job.cancel(shutdownCause);
                        } else {
                            continuation = state.continuation;
                        }
                        state.continuation = null;
                        // The continuation is cleared in both paths so it cannot be resumed twice.
                        // The completion handler receives the original throwable.
                        job.invokeOnCompletion(new DispatchLambda(0, state, th));
                    } else {
                        // Without a job, the cause is recorded and the phase jumps straight to
                        // ShutDown.
                        state.shutdownCause = shutdownCause;
                        StateFlowImpl stateFlow2 = state.stateFlow;
                        ShutdownPhase value2 = ShutdownPhase.ShutDown;
                        stateFlow2.getClass();
                        stateFlow2.updateState(null, value2);
                    }
                }
                // Resumed after the synchronized block ends, so the resumed code does not run
                // while holding state.lock.
                if (continuation != null) {
                    continuation.resumeWith(Unit.INSTANCE);
                }
                return Unit.INSTANCE;
            }
            case 18: {
                // Decides whether a raw contact passes the account filter.
                AccountFilterTarget target = (AccountFilterTarget) this.b;
                RawContactDelta rawContact = (RawContactDelta) obj;
                String accountType = rawContact.getAccountType();
                Intrinsics.checkNotNullExpressionValue(accountType, "getAccountType(...)");
                String accountName = rawContact.getAccountName();
                boolean supportedType = Logger2.isSupportedType(accountType);
                boolean visible = false;
                // A supported account type while airplane mode is on, or an account type reported
                // invalid, counts as visible. A valid account outside that airplane case is
                // visible only when its account type id maps to an eSIM slot.
                if (supportedType && ((DeviceSettings) target.settings).isAirplaneModeOn()
                        ? false
                        : ((AccountTypeModel) target.accountTypes).getAccountTypeByAccount(accountType, accountName).isValid()) {
                    String accountType2 = rawContact.getAccountType();
                    Intrinsics.checkNotNullExpressionValue(accountType2, "getAccountType(...)");
                    if (EsimUtil.isEsimSlot(Logger2.getAccountTypeId(accountType2).intValue())) {
                        visible = true;
                    }
                } else {
                    visible = true;
                }
                return visible;
            }
            case 19:
                // Returns a placeholder instead of the list itself, so printing a collection that
                // contains itself cannot recurse forever.
                return obj == ((RecordList) this.b) ? "(this Collection)" : String.valueOf(obj);
            case 20: {
                // Formats one map entry as key=value, replacing a key or value that is the map
                // itself with "(this Map)", for the same reason as case 19.
                SelfReferenceMap map = (SelfReferenceMap) this.b;
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                Object key = entry.getKey();
                Object value = entry.getValue();
                return (key == map ? "(this Map)" : String.valueOf(key)) + '=' + (value == map ? "(this Map)" : String.valueOf(value));
            }
            case 25: {
                // Submits a new list to the adapter's differ. It throws if the adapter property
                // has not been set yet, and throws on a null list.
                BlockStatisticFragment fragment = (BlockStatisticFragment) this.b;
                List list = (List) obj;
                BlockStatisticAdapter blockStatisticAdapter = fragment.adapter;
                if (blockStatisticAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.checkNotNull(list);
                ListDiffer differ = blockStatisticAdapter.differ;
                ListUpdateCallback updateCallback = differ.updateCallback;
                // The generation counter rises on every call, even when the list is unchanged, so
                // any diff still running for an older generation is superseded.
                int generation = ++differ.maxScheduledGeneration;
                List previous = differ.list;
                // Submitting the same list instance again does nothing beyond bumping the
                // generation.
                if (list != previous) {
                    // A first list is adopted at once and reported as a single insertion of every
                    // item at position 0, with no diffing.
                    if (previous == null) {
                        differ.list = list;
                        differ.readOnlyList = Collections.unmodifiableList(list);
                        updateCallback.onInserted(0, list.size());
                        Iterator iterator = differ.listeners.iterator();
                        if (iterator.hasNext()) {
                            throw IteratorHelper.nextAsError(iterator);
                        }
                    } else {
                        // Diff against the previous list off the main thread
                        ((Executor) differ.config.backgroundExecutor).execute(new DiffRunnable(differ, previous, list, generation));
                    }
                }
                return Unit.INSTANCE;
            }
            case 27:
                // Tests the argument against the stored class; a null argument yields false.
                return Boolean.valueOf(((Class) this.b).isInstance(obj));
            case 28: {
                CallHistoryModelSet modelSet = (CallHistoryModelSet) this.b;
                NumMarkResult result = (NumMarkResult) obj;
                // Only dereferences sourceProxy, which throws NullPointerException if it is null;
                // the mark result is otherwise unused.
                modelSet.sourceProxy.getClass();
                return Unit.INSTANCE;
            }
            // Kinds without a case label end up here, and the message includes the kind value.
            default:
                throw new IllegalStateException("b0_2 kind " + this.a);
        }
    }
}
