/*
 * Runs the phone functions offered to the assistant through AggregateAppFunctionInvoker, by their
 * full ids and as a caller with the assistant's package name, and checks their results and
 * refusals. run() joins PREFIX to the short name and passes a continuation that ignores its
 * result, so only functions that finish without suspending give a value. The Rx io scheduler is
 * swapped for a trampoline before each test and reset after, so Rx work runs on the test thread
 * before run() returns. refusal() turns an AppFunctionException into a "code/category" string,
 * while an id that no function offers raises IllegalArgumentException.
 */
package com.google.android.appfunctions.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.CallLog;
import app.calllog6.LogsProviderFake;
import app.dialer.main.LazyValueSupplier;
import app.functions.internal.CallerContext;
import apperrors.AppFunctionException;
import com.google.android.appfunctions.AppFunctionMetadata;
import com.google.android.appfunctions.schema.common.v1.persons.FindPersonsParams;
import com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams;
import com.google.android.appfunctions.schema.common.v1.phone.MakeCallParams;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone functions the dialer offers to the system assistant, looked up and run by id as the assistant does. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAppFunctionsTest {
    /**
     * Every function id is this prefix followed by the short name, such as "makeCall".
     */
    private static final String PREFIX = "com.samsung.android.dialer.phonefunctions#PhoneFunctions_";
    private final Application app = RuntimeEnvironment.getApplication();
    private final CallerContext caller = new CallerContext(app, "com.google.android.apps.assistant");
    private final AggregateAppFunctionInvoker invoker = new AggregateAppFunctionInvoker(new ClassRegistry_AppFunctionInvoker());

    @Before
    public void setUp() {
        // A trampoline runs scheduled work at once on the calling thread, so results and provider
        // writes are in place when the function returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        // Removes the handler so later tests in the same process get the normal io scheduler.
        RxJavaPlugins.reset();
    }

    /** Runs a function that completes without suspending, as the assistant's service would. */
    private Object run(String function, Map<String, Object> parameters) {
        // resumeWith drops its result, so a function that suspended would give this test no value.
        Continuation<Object> continuation = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        return invoker.b(caller, PREFIX + function, parameters, continuation);
    }

    @Test
    public void makeCallGivesTheAssistantACallIntentForTheNumber() {
        // The arguments follow the order seen in MakeCallParamsDocumentTest: type "PHONE_NUMBER",
        // the number, no contact id, no recording choice, speaker on, and video call false.
        MakeCallParams params = new MakeCallParams("ns", "1", "PHONE_NUMBER", "01012345678", null, null, true, false);
        PendingIntent pending = (PendingIntent) run("makeCall", Map.of("makeCallParams", params));
        Intent call = shadowOf(pending).getSavedIntent();
        // The tel data's scheme-specific part must be the bare number.
        assertEquals("01012345678", call.getData().getSchemeSpecificPart());
        // The speaker-on flag from the params must arrive as the telecom speakerphone extra.
        assertTrue(call.getBooleanExtra("android.telecom.extra.START_CALL_WITH_SPEAKERPHONE", false));
        // The intent must carry FLAG_ACTIVITY_NEW_TASK, and the PendingIntent must be one that
        // starts an activity.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(pending).isActivity());
    }

    @Test
    public void makeCallOfAnUnknownKindIsARequestError() {
        // "EMAIL" is not a kind makeCall accepts; the other optional fields are null.
        MakeCallParams params = new MakeCallParams("ns", "1", "EMAIL", "01012345678", null, null, null, null);
        try {
            run("makeCall", Map.of("makeCallParams", params));
            fail();
        } catch (Exception thrown) {
            // Kotlin throws it unchecked.
            AppFunctionException e = (AppFunctionException) thrown;
            assertEquals(1001, e.getErrorCode());
            assertEquals(4, e.getErrorCategory());
        }
    }

    /** Runs the function and returns the error code and category of the AppFunctionException it must throw. */
    private String refusal(String function, Map<String, Object> parameters) {
        // There are three outcomes: an AppFunctionException gives "code/category", any other
        // exception fails the test with that exception as the cause, and a normal return fails
        // too.
        try {
            run(function, parameters);
        } catch (Exception thrown) {
            if (!(thrown instanceof AppFunctionException)) {
                throw new AssertionError(function + " failed otherwise", thrown);
            }
            // Kotlin throws it unchecked.
            AppFunctionException e = (AppFunctionException) thrown;
            return e.getErrorCode() + "/" + e.getErrorCategory();
        }
        fail(function + " ran");
        // fail() always throws, so this line never runs, but the compiler still needs a return.
        return null;
    }

    @Test
    public void invalidArgumentsAndMissingRightsAreRefusedWithTheirErrorCodes() {
        // A search needs at least one field besides the count, and a call type the schema names (upper case).
        assertEquals("1001/4", refusal("findCallRecords", Map.of("findCallRecordsParams",
                new FindCallRecordsParams("ns", "1", null, null, null, null, null, 10))));
        // Lower-case "missed" is refused even though a count is given.
        assertEquals("1001/4", refusal("findCallRecords", Map.of("findCallRecordsParams",
                new FindCallRecordsParams("ns", "1", null, null, null, null, "missed", 10))));
        // Finding persons needs the contacts permissions first, then a query.
        FindPersonsParams noQuery = new FindPersonsParams(5, "ns", "1", "");
        // Before any permission is granted, the empty query gets 3500/6. After the three contacts
        // permissions below, the same params get 1001/4, so the permission check comes first.
        assertEquals("3500/6", refusal("findPersons", Map.of("findPersonsParams", noQuery)));
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.GET_ACCOUNTS");
        assertEquals("1001/4", refusal("findPersons", Map.of("findPersonsParams", noQuery)));
        // A call record that does not exist, or an id that is no number, is not found.
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        // No calls are added, so id 4711 has no row and "abc" cannot be read as an id; both get
        // 1500/4.
        LogsProviderFake.install();
        assertEquals("1500/4", refusal("showCallRecord", Map.of("callRecordId", "4711")));
        assertEquals("1500/4", refusal("showCallRecord", Map.of("callRecordId", "abc")));
    }

    @Test
    public void deleteCallRecordsRemovesTheGivenRowsAndAnswersOnlyThoseRemoved() {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        LogsProviderFake logs = LogsProviderFake.install();
        long now = System.currentTimeMillis();
        // The three calls are a second apart; the third, missed call is left out of the delete
        // request.
        long first = logs.addCall("01011112222", CallLog.Calls.INCOMING_TYPE, now - 2000, 10);
        long second = logs.addCall("01033334444", CallLog.Calls.OUTGOING_TYPE, now - 1000, 20);
        logs.addCall("01055556666", CallLog.Calls.MISSED_TYPE, now, 0);

        // The request mixes the two real ids with one that is not numeric and one that has no row.
        Object removed = run("deleteCallRecords",
                Map.of("callRecordIds", List.of(Long.toString(first), "not-a-number", Long.toString(second), "4711")));
        // The answer lists only the two removed ids, in request order, and the log keeps only the
        // third call's number.
        assertEquals(List.of(Long.toString(first), Long.toString(second)), removed);
        assertEquals(List.of("01055556666"), logs.numbers());
    }

    @Test
    public void everyOfferedFunctionCanBeRunAndOthersAreRefused() {
        // A set counts an id once even if it appears in several inventory entries; seven distinct
        // ids are expected.
        Set<String> offered = new HashSet<>();
        for (AppFunctionMetadata metadata :
                new AggregateAppFunctionInventory(new ClassRegistry_AppFunctionInventory()).a().values()) {
            offered.add(metadata.getId());
        }
        assertEquals(7, offered.size());
        // The invoker's a() must give exactly the inventory's ids.
        assertEquals(offered, invoker.a());
        try {
            // An id outside the offered set must throw IllegalArgumentException, and the message
            // must name the id.
            run("sendMessage", Map.of());
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("sendMessage"));
        }
    }
}
