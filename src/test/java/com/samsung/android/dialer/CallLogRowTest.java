/*
 * Builds call-log rows, each from a group holding a single call, and checks what the regional
 * helpers and the row's own comparison make of them. Three tests hand one call to a US, Brazil or
 * Korea helper and read back the second line or the type label it produces. One test gives two
 * rows the same action data, primary pair and third icon, so that only their message bodies
 * differ. The last inflates the expand-button bar, sets it to four buttons, lays it out once and
 * inspects the layout listeners left on it. Each test builds its own objects, so no state passes
 * between tests.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import app.calllog.variant.CallLogHelperBrazil;
import app.calllog.variant.CallLogHelperKorea;
import app.calllog.variant.CallLogHelperUsa;
import app.calllog4.BaseCallLog;
import app.calllog4.CallLogGroup;
import app.calllog4.CallLogViewItem;
import app.phone.AppServices;
import com.samsung.android.dialer.calllog.view.widget.CallLogExpandButtonLayout;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Call log rows as the recents list builds and compares them: the second line of a row without
 * a contact, and the check that decides whether a changed row is redrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogRowTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the call in a fresh group, so the row is built from exactly that one call. The two
     * group flags are passed as they stand.
     */
    private static CallLogViewItem rowFor(BaseCallLog call) {
        CallLogGroup group = new CallLogGroup(false, true);
        group.getCallLogs().add(call);
        return new CallLogViewItem(group);
    }

    @Test
    public void usaIncomingCallOfTypeSevenKeepsItsSecondLineInsteadOfTheCarrierMessage() {
        CallLogHelperUsa helper = new CallLogHelperUsa(context, AppServices.Companion.getShared(), false);
        BaseCallLog call = new BaseCallLog();
        call.setCallType(7);
        call.setNumber("2025550123");
        CallLogViewItem row = rowFor(call);
        // The row's extra text is set before the helper runs. The line the helper returns must not
        // be the carrier message string.
        row.setExtraText("Home");

        String line = helper.getDisplayNameForNumber(call, row);

        assertNotEquals(context.getString(R.string.outgoing_carrier_msg), line);
    }

    @Test
    public void lostPhoneServiceCallWithoutContactShowsTheNumberAndHidesTheSecondLine() {
        CallLogHelperBrazil helper = new CallLogHelperBrazil(1, AppServices.Companion.getShared(), context, false);
        BaseCallLog call = new BaseCallLog();
        call.setNumber("0212345678");
        call.setServiceType(10350);
        CallLogViewItem row = rowFor(call);
        // The main line is filled first, with the service's label.
        row.setMainText(helper.getDisplayText(call, row));

        // Runs only after the main text already holds the label from getDisplayText. The helper
        // must then mark the row hidden and return a line that contains the raw number.
        String line = helper.getDisplayNameForNumber(call, row);

        assertTrue(row.isHidden());
        assertTrue(line.contains("0212345678"));
    }

    @Test
    public void outgoingOperatorAssistantCallIsLabelledAsOne() {
        CallLogHelperKorea helper = new CallLogHelperKorea(1, AppServices.Companion.getShared(), context, false);
        BaseCallLog call = new BaseCallLog();
        call.setLogType(150);
        call.setCallType(2);
        call.setNumber("0212345678");
        CallLogViewItem row = rowFor(call);
        // The icon is stored on the row first, because getCallTypeLabel takes only the row and not
        // the call.
        row.setTypeIcon(helper.getCallTypeIconRes(call));

        assertEquals(context.getString(R.string.call_log_operator_assistant_outgoing), helper.getCallTypeLabel(row));
    }

    @Test
    public void rowWhoseMessageBodyChangedIsNotContentEqual() {
        BaseCallLog call = new BaseCallLog();
        call.setNumber("2025550123");
        CallLogViewItem shown = rowFor(call);
        CallLogViewItem updated = rowFor(call);
        // Both rows come from the same call and share the shown row's action data, primary pair
        // and third icon, which leaves the body as the only field that differs. The second check
        // then proves that equal bodies make the rows content-equal again.
        updated.listActionData = shown.listActionData;
        updated.setPrimaryPair(shown.getPrimaryPair());
        updated.setThirdIcon(shown.getThirdIcon());
        shown.setBody("Running late");
        updated.setBody("On my way");

        assertFalse(shown.isContentEqual(updated));
        updated.setBody("Running late");
        assertTrue(shown.isContentEqual(updated));
    }

    @Test
    public void fourButtonRowDropsItsLayoutListenerAfterTheNextLayout() {
        View expand = LayoutInflater.from(context).inflate(R.layout.stub_call_log_expand_view_stub_layout, null);
        CallLogExpandButtonLayout buttons = expand.findViewById(R.id.container_expand_button);
        // The count and the weights are set before the first measure, so the single measure and
        // layout pass runs with four buttons.
        buttons.setButtonCount(4);
        buttons.updateButtonWeights();

        // An exact width of 1080 px with an unspecified height lets the bar choose its own height.
        // The layout call then uses that measured height.
        buttons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        buttons.layout(0, 0, 1080, buttons.getMeasuredHeight());

        // Reads the view's private layout-listener list by reflection. A null list and an empty
        // list both mean that no listener remains after the one layout pass.
        List<?> listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(buttons, "mListenerInfo"), "mOnLayoutChangeListeners");
        assertTrue(listeners == null || listeners.isEmpty());
    }
}
