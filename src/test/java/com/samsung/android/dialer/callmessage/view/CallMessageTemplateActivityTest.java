package com.samsung.android.dialer.callmessage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Call message templates: the list screen, and the editor its menu opens (CallMessageOptionsMenuListener's intents). */
@RunWith(RobolectricTestRunner.class)
public class CallMessageTemplateActivityTest {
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
    public void showsTheTemplateListUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallMessageTemplateActivity.class);
        CallMessageTemplateActivity activity = Robolectric.buildActivity(CallMessageTemplateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CallMessageTemplateFragment fragment = activity.callMessageTemplateFragment;
        assertTrue(fragment.isAdded());
        assertNotNull(fragment.getPresenter());
        assertEquals(activity.getString(R.string.recent_callmessage_activity_lable),
            activity.getSupportActionBar().getTitle().toString());
        assertNotNull(fragment.requireView().findViewById(R.id.recycler_view_call_message_template));
    }

    @Test
    public void editorShowsTheTemplateToEdit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallMessageTemplateEditActivity.class)
            .putExtra("type", 2)
            .putExtra("position", 1)
            .putExtra("message", "On my way");
        CallMessageTemplateEditActivity activity =
            Robolectric.buildActivity(CallMessageTemplateEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText message = activity.findViewById(R.id.message_text);
        assertEquals("On my way", message.getText().toString());
        assertEquals(activity.getString(R.string.recent_callmessage_edit_title), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void editorOpenedToAddStartsEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallMessageTemplateEditActivity.class).putExtra("type", 1);
        CallMessageTemplateEditActivity activity =
            Robolectric.buildActivity(CallMessageTemplateEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        EditText message = activity.findViewById(R.id.message_text);
        assertEquals("", message.getText().toString());
        assertEquals(activity.getString(R.string.recent_callmessage_add_title), activity.getSupportActionBar().getTitle().toString());
    }
}
