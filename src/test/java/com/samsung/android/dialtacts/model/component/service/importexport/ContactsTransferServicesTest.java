/*
 * Each test creates a contacts transfer service with Robolectric, calls onBind directly, finds its
 * worker thread, destroys the service and joins that thread to check that it has ended. For the
 * BaseService subclasses, the thread comes from the service's looper field. For
 * MoveContactsService, it is found by name among the live threads. The last test shares the static
 * SimIconSource.defaultSlots array with the services and checks which service creation rewrites
 * it.
 */
package com.samsung.android.dialtacts.model.component.service.importexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import android.app.Application;
import app.sim.SimIconSource;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import com.samsung.android.dialtacts.model.component.service.movecontacts.MoveContactsService;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import service.BaseService;

/**
 * Contacts import/export (vCard, SIM, EAS) and moving contacts run in bound-only services: the contacts screens
 * bind them, and each does its work on a worker thread of its own that ends with the service.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTransferServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachTransferServiceBindsAndRunsOnItsOwnWorkerThread() throws Exception {
        // Maps each service class to the name its worker thread must have. LinkedHashMap keeps the
        // listed order, so the services are checked in that order.
        Map<Class<? extends BaseService>, String> threads = new LinkedHashMap<>();
        threads.put(ImportContactsVCardService.class, "ImportContactsService");
        threads.put(ExportContactsVCardService.class, "ExportContactsService");
        threads.put(ImportSimContactsService.class, "ImportSimContactsService");
        threads.put(ExportSimContactsService.class, "ExportSimContactsService");
        threads.put(ImportEasContactsService.class, "ImportEasContactsService");
        for (Map.Entry<Class<? extends BaseService>, String> entry : threads.entrySet()) {
            // Only create() runs. onBind is called directly below, not through a bind from another
            // component.
            ServiceController<? extends BaseService> controller = Robolectric.buildService(entry.getKey()).create();
            BaseService service = controller.get();
            IBinder binder = service.onBind(new Intent(app, entry.getKey()));
            // The binder returned must be the service's own binder field, the same instance.
            assertSame(service.binder, binder);
            Thread worker = service.looper.getThread();
            assertEquals(entry.getValue(), worker.getName());
            assertNotSame(Looper.getMainLooper().getThread(), worker);

            controller.destroy();
            // Waits at most 2000 ms. The failure message names the service whose thread is still
            // alive.
            worker.join(2000);
            assertFalse(entry.getKey().getSimpleName(), worker.isAlive());
        }
    }

    @Test
    public void moveContactsServiceBindsAndItsWorkerThreadEndsWithIt() throws Exception {
        ServiceController<MoveContactsService> controller = Robolectric.buildService(MoveContactsService.class).create();
        MoveContactsService service = controller.get();
        assertTrue(service.onBind(new Intent(app, MoveContactsService.class)) instanceof app.service2.ServiceBinder);
        Thread worker = null;
        // This service exposes no looper field here, so its worker is found by thread name. If
        // several live threads match, the last one found is kept.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("MoveContactsService".equals(thread.getName()) && thread.isAlive()) {
                worker = thread;
            }
        }
        assertNotNull(worker);
        controller.destroy();
        worker.join(2000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void theSimExportRereadsBothSimNamesItsContactsAreLabelledBy() {
        // names refers to the static array itself, not a copy, so writes made by the services show
        // up in it.
        String[] names = SimIconSource.defaultSlots;
        names[0] = "old 1";
        names[1] = "old 2";
        // Importing from a SIM leaves the names as they were.
        ServiceController<ImportSimContactsService> importer = Robolectric.buildService(ImportSimContactsService.class).create();
        // Checked right after create(), so creating an import service leaves the slot names
        // untouched.
        assertEquals("old 1", names[0]);
        importer.destroy();

        // Exporting reads them again: slot 1's name as the user set it, slot 2 (no name set) by its default name.
        android.provider.Settings.Global.putString(app.getContentResolver(), "select_name_1", "Work");
        // Settings.Global holds a name only for slot 1. Slot 2 therefore falls back to the
        // sim_slot_2_name string resource.
        ServiceController<ExportSimContactsService> exporter = Robolectric.buildService(ExportSimContactsService.class).create();
        assertEquals("Work", names[0]);
        assertEquals(app.getString(com.samsung.android.dialer.R.string.sim_slot_2_name), names[1]);
        exporter.destroy();
    }

    /**
     * Wraps JUnit's assertNotSame, which is not among the static imports.
     */
    private static void assertNotSame(Object unexpected, Object actual) {
        org.junit.Assert.assertNotSame(unexpected, actual);
    }
}
