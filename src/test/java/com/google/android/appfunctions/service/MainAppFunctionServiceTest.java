/*
 * Finds the app-function service the way the platform does, by its action within this package,
 * checks the service class and the bind permission it declares, then binds it and keeps the
 * ExecuteBinder. execute() wraps one parameter document in an outer document and sends an
 * ExecuteAppFunctionRequest for PREFIX plus the short name. It then waits on a future that is
 * completed by either callback. Tests read results from the response's extras or result document,
 * and read refusals as AppFunctionException error codes. As in PhoneAppFunctionsTest, the Rx io
 * scheduler is a trampoline during each test and is reset afterwards.
 */
package com.google.android.appfunctions.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.appsearch.GenericDocument;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;
import android.provider.CallLog;
import app.calllog6.LogsProviderFake;
import app.dialer.main.LazyValueSupplier;
import com.android.extensions.appfunctions.AppFunctionException;
import com.android.extensions.appfunctions.AppFunctionService;
import com.android.extensions.appfunctions.ExecuteAppFunctionRequest;
import com.android.extensions.appfunctions.ExecuteAppFunctionResponse;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The platform finds the app-function service by its action, binds it and runs the phone functions through it. */
@RunWith(RobolectricTestRunner.class)
public class MainAppFunctionServiceTest {
    private static final String PREFIX = "com.samsung.android.dialer.phonefunctions#PhoneFunctions_";
    private final Application app = RuntimeEnvironment.getApplication();
    private AppFunctionService.ExecuteBinder binder;

    @Before
    public void bind() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // setPackage limits the lookup to this app, so exactly one match is expected.
        Intent action = new Intent("android.app.appfunctions.AppFunctionService").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(action, 0);
        assertEquals(1, found.size());
        assertEquals(MainAppFunctionService.class.getName(), found.get(0).serviceInfo.name);
        // The service must declare the platform's bind permission as the one required to bind it.
        assertEquals("android.permission.BIND_APP_FUNCTION_SERVICE", found.get(0).serviceInfo.permission);
        // create() runs onCreate before onBind, as a real bind would; the binder is cast to
        // ExecuteBinder so the test can call it directly.
        binder = (AppFunctionService.ExecuteBinder)
                Robolectric.buildService(MainAppFunctionService.class, action).create().get().onBind(action);
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private static GenericDocument.Builder<?> params(String schemaType) {
        // Schema types are the phone schema package plus the class name, such as
        // "...phone.MakeCallParams".
        return new GenericDocument.Builder<>("ns", "1", "com.google.android.appfunctions.schema.common.v1.phone." + schemaType);
    }

    /** Executes the function as the platform does, with one document parameter; returns the response or the error. */
    private Object execute(String function, String parameter, GenericDocument value) throws Exception {
        // The outer document's namespace, id and schema are empty; only the named property carries
        // the parameter.
        GenericDocument parameters = new GenericDocument.Builder<>("", "", "").setPropertyDocument(parameter, value).build();
        // Completed with either the response or the error, so callers cast the result to whichever
        // they expect.
        CompletableFuture<Object> answer = new CompletableFuture<>();
        binder.executeAppFunction(
                new ExecuteAppFunctionRequest(app.getPackageName(), PREFIX + function, parameters, Bundle.EMPTY),
                "com.google.android.apps.assistant", new CancellationSignal(),
                new OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException>() {
                    @Override
                    public void onResult(ExecuteAppFunctionResponse response) {
                        answer.complete(response);
                    }

                    @Override
                    public void onError(AppFunctionException error) {
                        answer.complete(error);
                    }
                });
        // Waits at most 30 seconds, so a callback that never arrives fails with a TimeoutException
        // instead of hanging the test.
        return answer.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void makeCallAndACallRecordSearchAnswerThroughTheBoundService() throws Exception {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        LogsProviderFake logs = LogsProviderFake.install();
        long now = System.currentTimeMillis();
        // The missed call is a second older than the outgoing one and is the only call the MISSED
        // search should match.
        long missed = logs.addCall("01011112222", CallLog.Calls.MISSED_TYPE, now - 1000, 0);
        logs.addCall("01033334444", CallLog.Calls.OUTGOING_TYPE, now, 20);

        ExecuteAppFunctionResponse call = (ExecuteAppFunctionResponse) execute("makeCall", "makeCallParams",
                params("MakeCallParams").setPropertyString("type", "PHONE_NUMBER")
                        .setPropertyString("phoneNumber", "01012345678").build());
        // The PendingIntent comes back in the extras under the return-value property key.
        PendingIntent pending = call.getExtras().getParcelable("property/androidAppfunctionsReturnValue", PendingIntent.class);
        assertEquals("01012345678", shadowOf(pending).getSavedIntent().getData().getSchemeSpecificPart());

        ExecuteAppFunctionResponse search = (ExecuteAppFunctionResponse) execute("findCallRecords",
                "findCallRecordsParams", params("FindCallRecordsParams").setPropertyString("callType", "MISSED")
                        .setPropertyLong("maxCount", 10).build());
        // The found records are a document array held in the result document's return-value
        // property.
        GenericDocument[] records =
                (GenericDocument[]) search.getResultDocument().getProperty("androidAppfunctionsReturnValue");
        assertEquals(1, records.length);
        // A record's document id is the call log row id as a string.
        assertEquals(Long.toString(missed), records[0].getId());
        assertEquals("MISSED", records[0].getPropertyString("callType"));

        // A function the app does not offer, and a call type the schema does not name, are refused.
        AppFunctionException unknown = (AppFunctionException) execute("sendMessage", "sendMessageParams",
                params("SendMessageParams").build());
        // Through the service, an unknown function becomes an error with code 1003, whereas the
        // invoker alone throws IllegalArgumentException.
        assertEquals(1003, unknown.getErrorCode());
        AppFunctionException badType = (AppFunctionException) execute("findCallRecords", "findCallRecordsParams",
                params("FindCallRecordsParams").setPropertyString("callType", "missed").build());
        // Lower-case "missed" gets 1001, the same code the invoker test expects.
        assertEquals(1001, badType.getErrorCode());
    }
}
