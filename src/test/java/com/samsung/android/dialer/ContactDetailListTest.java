/*
 * Checks two list-related behaviours: the detail pane's call button after its card is rebound, and
 * the go-to-top button of a rounded-corner list. The first test fills the static phone table of
 * ContactDetailNumbersTest, marks the device as a tablet and registers that test's contacts
 * provider. It then starts the main activity, selects the third tab and taps the second list row
 * to open the detail fragment, and toggles the call action's checked flag across two binds. The
 * second test builds a 100-row list in a bare activity, scrolls it and holds a touch on the
 * button's position. tearDown resets the Rx hooks, the tablet flag and the phone table, all of
 * which are static state shared with other tests.
 */
package com.samsung.android.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.card.ActionItem;
import app.common.DeviceSpec;
import com.samsung.android.dialer.tab.view.TabLayout;
import com.samsung.android.dialtacts.common.contactdetail.view.CommunicationCardView;
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment;
import com.samsung.android.dialtacts.common.widget.RoundedCornerRecyclerView;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contact detail's call button after a rebind and a long list's go-to-top button. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailListTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        DeviceSpec.getInstance().isTablet = false;
        ContactDetailNumbersTest.phones = new Object[0][];
    }

    /**
     * Each round sleeps and then drains the main looper, giving work on real background threads
     * time to post back.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Alice Kim's detail (the tablet's pane): her card is bound once with its call action checked (the call button off),
     * then bound again with it active; a finger on the call button then places the call.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void callButtonWorksAgainWhenTheCardIsBoundAfterItsActionWasChecked() throws InterruptedException {
        // A single mobile-type row (type 2) with data id 700, no custom label, and neither primary
        // flag set.
        ContactDetailNumbersTest.phones = new Object[][] {{700L, "010-1111-1111", 2, null, 0, 0}};
        DeviceSpec.getInstance().isTablet = true;
        Robolectric.setupContentProvider(ContactDetailNumbersTest.ContactsProvider.class, "com.android.contacts");
        DialtactsActivity activity = FirstScreenLauncher.start();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.contact_list_view_list);
        // Waits up to 50 rounds, about 5 s, for at least two list children, because the tap below
        // targets child 1.
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            idle(1);
        }
        InWindow.tap(list.getChildAt(1).findViewById(R.id.action_area));
        ContactDetailFragment detail =
                (ContactDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("contact_detail");
        assertNotNull("the contact opens in the detail pane", detail);
        // Waits until the fragment has a view and its primary icon is shown. The five extra rounds
        // afterwards let any later binds finish.
        for (int i = 0; i < 50 && (detail.getView() == null
                || !detail.getView().findViewById(R.id.communication_card_primary_icon).isShown()); i++) {
            idle(1);
        }
        idle(5);
        CommunicationCardView card = detail.getView().findViewById(R.id.communication_card);
        ActionItem call = card.getCardData().getPrimaryInfo().getPrimaryIconInfo();

        // Binding with the action checked must disable the button. The view reference is taken
        // before the second bind, so the tap proves that the rebind with the flag cleared enabled
        // that same view.
        call.checked = true;
        card.bindCommunicationButtons();
        View button = card.findViewById(R.id.communication_card_primary_icon);
        assertFalse("a checked action's button is off", button.isEnabled());
        call.checked = false;
        card.bindCommunicationButtons();
        idle(1);
        InWindow.tap(button);

        TelecomManager telecom = activity.getSystemService(TelecomManager.class);
        assertFalse("tapping the call button places a call", shadowOf(telecom).getAllOutgoingCalls().isEmpty());
        // The outgoing call must go to the single table row's number.
        assertEquals(Uri.parse("tel:010-1111-1111"), shadowOf(telecom).getLastOutgoingCall().address);
    }

    /**
     * A finger put on the go-to-top button while it shows and lifted after its 1.5 s display time has run out still
     * takes the list back to its first row.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void goToTopTapHeldPastTheButtonsDisplayTimeScrollsToTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundedCornerRecyclerView list = new RoundedCornerRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                // Every row is a fixed 100 px high, which makes scroll distances map directly to
                // row positions.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Row " + position);
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        activity.setContentView(list);
        list.M0(true);
        shadowOf(Looper.getMainLooper()).idle();
        // With 100 px rows, a 3000 px scroll puts row 30 first: 3000 / 100 = 30.
        list.scrollBy(0, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertEquals(30, layout.findFirstVisibleItemPosition());

        // The button: 48 dp round, 16 dp above the list's bottom, in its middle.
        float density = activity.getResources().getDisplayMetrics().density;
        int[] box = InWindow.box(list);
        float x = (box[0] + box[2]) / 2f;
        // x is the list's horizontal middle. y is the button's centre: the list bottom, minus its
        // bottom padding, minus the 16 dp margin, minus half the 48 dp button (24 dp). At density
        // 3 that is 48 + 72 = 120 px above the padded bottom.
        float y = box[3] - list.getPaddingBottom() - 16 * density - 24 * density;
        // The touch is held for 1600 ms, which is longer than the button's 1.5 s display time.
        InWindow.touch(list.getRootView(), x, y, 1600);

        assertEquals(0, layout.findFirstVisibleItemPosition());
    }
}
