package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.calls.ui3.ActionTuple;
import app.dialog2.DefaultDialerDialog;
import app.dialpad2.CallBundle;
import app.intent.AppActivateGuideDialog;
import app.launcher.GuideDialogFragment;
import java.util.ArrayList;
import java.util.Arrays;
import managers.ManagerFactories;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The keypad's search, its calls and the dialer's popups as a user meets them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp") // a phone
public class DialpadDialogsTest {
    /**
     * A contacts provider that marks read-only contacts (sec_read_only_contacts) and answers the phone rows' queries
     * with SQL: Ann Lee (555 1234) and the read-only Ron Cole (555 9876).
     */
    public static class ReadOnlyContactsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, sec_read_only_contacts INTEGER)");
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                    + " photo_id INTEGER, data1 TEXT, data4 TEXT, lookup TEXT, sec_primary_name_initial TEXT,"
                    + " is_super_primary INTEGER)");
            db.execSQL("INSERT INTO contacts VALUES (1, 'Ann Lee', 0), (2, 'Ron Cole', 1)");
            db.execSQL("INSERT INTO phones VALUES (11, 1, 'Ann Lee', 0, '555-1234', '+15551234', 'al', 'A', 0),"
                    + " (12, 2, 'Ron Cole', 0, '555-9876', '+15559876', 'rc', 'R', 0)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            switch (uri.getPath()) {
                case "/contacts":
                    return db.rawQuery("SELECT * FROM contacts WHERE 0", null);
                case "/data":
                    return db.rawQuery("SELECT * FROM phones WHERE 0", null);
                case "/data/phones":
                    String order = sortOrder == null ? null : sortOrder.replace(" COLLATE LOCALIZED", "");
                    return db.query("phones", projection, selection, args, null, null, order);
                default:
                    return new MatrixCursor(projection != null ? projection : new String[] {"_id"});
            }
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Keypad search: a read-only contact stays out of the results, also when its number matches the typed digits. */
    @Test
    public void keypadSearchLeavesOutReadOnlyContacts() {
        Robolectric.setupContentProvider(ReadOnlyContactsProvider.class, "com.android.contacts");
        features.FeatureFlags.refresh();
        DialtactsActivity activity = FirstScreenLauncher.start();
        for (int key : new int[] {R.id.five, R.id.five, R.id.five}) {
            InWindow.tap(activity.findViewById(key));
        }
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.fourth_view_ids_8);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.dialpad_search_result_main);
        assertEquals("Ann Lee", name.getText().toString());
    }

    /** Calls: a group call keeps the outgoing-call extras set before its participants (here the sub number's id). */
    @Test
    public void groupCallKeepsTheEarlierOutgoingExtras() {
        FirstScreenLauncher.start();
        CallBundle bundle = new CallBundle();
        bundle.setSubNumberId(7);
        bundle.setGroupCallRecipient(Arrays.asList("5550001", "5550002"));

        Intent intent = calls.CallModels.createCallModel().buildCallIntent(Uri.parse("tel:5551234"), bundle);

        Bundle extras = intent.getBundleExtra("android.telecom.extra.OUTGOING_CALL_EXTRAS");
        assertEquals("7", extras.getString("com.samsung.telecom.extra.START_CALL_WITH_MULTI_NUMBER_SUB_ID"));
        ArrayList<Uri> participants = extras.getParcelableArrayList(
                "com.samsung.telecom.extra.OPEN_PLATFORM_START_GROUP_CALL_WITH_PARTICIPANTS");
        assertEquals(Arrays.asList(Uri.parse("tel:5550001"), Uri.parse("tel:5550002")), participants);
    }

    /**
     * Popups: with the default dialer popup open, the screen is left (its state saved) and then torn down by the
     * system; that tears the popup down quietly instead of crashing, and the popup is back when the user returns.
     */
    @Test
    public void defaultDialerPopupOutlivesItsScreenTornDownInTheBackground() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new DefaultDialerDialog().show(controller.get().getSupportFragmentManager(), "popup");
        shadowOf(Looper.getMainLooper()).idle();

        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        shadowOf(Looper.getMainLooper()).idle();

        AppCompatActivity back = Robolectric.buildActivity(AppCompatActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(back.getSupportFragmentManager().findFragmentByTag("popup"));
    }

    /**
     * Popups: a call status warning (either copy) open when the process is killed is recreated without the checker
     * and call it was shown for; the screen comes back with the warning closed instead of crashing.
     */
    @Test
    public void callStatusWarningRestoredAfterTheProcessDiedClosesItself() {
        FirstScreenLauncher.start();
        app.ims.ImsStatusChecker checker =
                app.phone.AppServices.getShared().getImsUiManager().getImsManagerDependency().getImsManager();
        assertNull(reopenedAfterProcessDeath(fm -> app.videocall.dialog.StatusWarningDialogFragment.show(
                null, fm, 0, checker, 0, null, null, 0)));
        assertNull(reopenedAfterProcessDeath(fm -> app.dialogs2.AttStatusWarningDialogFragment.show(
                null, fm, 0, checker, 0, null, null, 0)));
    }

    /** Shows the warning, saves the screen's state, tears it down, starts it again from that state: the warning found then. */
    private static androidx.fragment.app.Fragment reopenedAfterProcessDeath(
            java.util.function.Consumer<androidx.fragment.app.FragmentManager> show) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        show.accept(controller.get().getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("RCS-AttStatusWarningDialogFragment"));
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        AppCompatActivity back = Robolectric.buildActivity(AppCompatActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        return back.getSupportFragmentManager().findFragmentByTag("RCS-AttStatusWarningDialogFragment");
    }

    /**
     * Popups: the guides to turn a disabled app on, and the satellite warning before a message, come back with their
     * app and their number when their screen, torn down in the background, is restored.
     */
    @Test
    public void guidePopupsComeBackWithTheirAppAndNumber() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        new GuideDialogFragment(0, activity.getPackageName()).show(activity.getSupportFragmentManager(), "guide");
        new AppActivateGuideDialog(activity.getPackageName()).show(activity.getSupportFragmentManager(), "activate");
        new GuideDialogFragment(1, new ActionTuple(ManagerFactories.createCallModelUiManager(), "5551234", activity, 13))
                .show(activity.getSupportFragmentManager(), "satellite");
        shadowOf(Looper.getMainLooper()).idle();

        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved).destroy();
        AppCompatActivity back = Robolectric.buildActivity(AppCompatActivity.class).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();

        String label = back.getPackageManager().getApplicationLabel(back.getApplicationInfo()).toString();
        assertTrue(shownDialog(back, "guide").<TextView>findViewById(android.R.id.message).getText().toString().contains(label));
        assertTrue(shownDialog(back, "activate").<TextView>findViewById(android.R.id.message).getText().toString().contains(label));
        InWindow.tap(shownDialog(back, "satellite").findViewById(android.R.id.button1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("smsto:5551234", shadowOf(back).getNextStartedActivity().getDataString());
    }

    private static Dialog shownDialog(AppCompatActivity activity, String tag) {
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(tag + " is shown", dialog.isShowing());
        return dialog;
    }
}
