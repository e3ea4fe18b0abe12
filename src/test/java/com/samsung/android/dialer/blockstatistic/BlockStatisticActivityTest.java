package com.samsung.android.dialer.blockstatistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.dialer.main.LazyValueSupplier;
import com.samsung.android.dialer.R;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blocked calls' statistics screen: the last 30 days' blocked counts on a card, then the blocked call categories. */
@RunWith(RobolectricTestRunner.class)
public class BlockStatisticActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions((String[]) LazyValueSupplier.PERMISSION_LIST.invoke());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheBlockedCallsStatistics() {
        BlockStatisticActivity activity = Robolectric.buildActivity(BlockStatisticActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With spam call blocking off, the list first asks to turn it on.
        List<String> texts = texts(activity.findViewById(R.id.blocked_statistic_list));
        assertEquals(activity.getString(R.string.block_statistic_turn_on_spam_call, "", ""), texts.get(0));
        // No blocked calls yet: every count on the card reads zero calls.
        String none = activity.getResources().getQuantityString(R.plurals.count_calls, 0, 0);
        assertEquals(none, ((TextView) activity.findViewById(R.id.spam_blocked_count)).getText().toString());
        assertEquals(none, ((TextView) activity.findViewById(R.id.risk_blocked_count)).getText().toString());
        assertEquals(none, ((TextView) activity.findViewById(R.id.manual_blocked_count)).getText().toString());
        // Then the three kinds of blocked calls, risk first.
        assertEquals(List.of(activity.getString(R.string.blocked_risk_call), activity.getString(R.string.blocked_spam_call),
                activity.getString(R.string.blocked_manual_call)), texts.subList(texts.size() - 3, texts.size()));
        // The toolbar names the screen.
        assertEquals(activity.getString(R.string.blocked_calls), texts(activity.findViewById(R.id.toolbar)).get(0));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
