package com.samsung.android.dialer.tag.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import app.dialer.main.LazyValueSupplier;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call tags from another app (the in-call screen): the add-tag dialog for the number in the extras. */
@RunWith(RobolectricTestRunner.class)
public class AddTagActivityTest {
    @Before
    public void setUp() {
        // The screens read their display (insets, pop-over checks): a real activity context has one.
        System.setProperty("robolectric.createActivityContexts", "true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.createActivityContexts");
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheTagDialogForTheNumber() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTagActivity.class)
            .putExtra("KEY_PHONE_NUMBER", "01012345678")
            .putExtra("KEY_TAG", "Work");
        AddTagActivity activity = Robolectric.buildActivity(AddTagActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AddTagActivity");
        assertTrue(dialog.isAdded());
        Bundle arguments = dialog.requireArguments();
        assertEquals("01012345678", arguments.getString("KEY_PHONE_NUMBER"));
        assertEquals("Work", arguments.getString("KEY_TAG"));
        // Extras the caller did not send stay absent.
        assertFalse(arguments.containsKey("KEY_TAG_ID"));
        assertTrue(arguments.getBoolean("KEY_LAUNCH_FROM_OTHER_APP"));
    }
}
