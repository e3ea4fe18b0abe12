/*
 * Shows call duration totals for the selected SIM. onCreate reads a saved SIM id back into the
 * presenter that the activity set on attach. onCreateView builds a fresh CallDurationTabHolder and
 * inflates one of two layouts, depending on the life-timer feature flag. It gathers the eight
 * duration text views into a CallTimerState, labels the cards, copies SIM names, icons and the
 * multi-SIM flag into the holder for the activity's tab strip, may switch the presenter to SIM 1,
 * and then starts loading. onSaveInstanceState writes presenter.state under "simId", the key
 * onCreate reads back. onViewCreated and onConfigurationChanged re-weight three layouts on
 * foldable or tablet screens.
 */
package com.samsung.android.dialer.calllog.view;

import analytics.tracker.TrackerHelper;

import app.calllog.ui.CallMessageHolder;

import app.calllog6.CallDurationTabHolder;

import app.calltimer.CallTimerHolder;
import app.calltimer.CallTimerState;

import app.common.DeviceSpec;
import app.common.DeviceSpecHolder;
import app.Logger2;
import app.common.StatisticLogger;

import app.contacts.sync.CmcSetting;

import app.calendar.ScreenUtils;

import app.device2.DeviceCapabilityModel;

import app.phone.LoggingFragment;

import app.sim2.SimModel;

import dialer.TelephonyDataSource;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.common.widget.BorderlessRoundedCornerLinearLayout;
import com.samsung.android.dialtacts.common.widget.RoundedCornerLinearLayout;
import com.samsung.android.dialtacts.util.CscFeatureUtil;

import androidx.appcompat.app.AppCompatActivity;

public class CallDurationFragment extends LoggingFragment {
    /**
     * Host activity, cast in onCreate; used by CallTimerHolder and by the fold and tablet checks.
     */
    public AppCompatActivity activity;
    public View rootView;
    /**
     * This and the next two layouts are looked up in onViewCreated and passed to
     * ScreenUtils.applyRatioWeights.
     */
    public LinearLayout bottomLayout;
    public LinearLayout callLayout;
    public LinearLayout timerLayout;
    /**
     * Replaced on each onCreateView; the activity reads its tab fields in onPostResume.
     */
    public CallDurationTabHolder viewManager;
    /**
     * Assigned by the activity in onAttachFragment, before onCreate can touch it.
     */
    public TrackerHelper presenter;

    @Override
    public final String getLogTag() {
        return "CallDurationFragment";
    }

    /**
     * Builds "00:00:00" once: three zero fields, each padded to two digits by %02d and joined by
     * colons. The same text goes into all eight main and sub text views. Both layout branches of
     * onCreateView fill these eight fields, so this works in either mode once the view exists.
     */
    public final void resetTimerText() {
        CallTimerState viewHolder = this.viewManager.tabState;
        StringBuffer buf = new StringBuffer();
        buf.append(String.format("%02d", 0L));
        buf.append(':');
        buf.append(String.format("%02d", 0L));
        buf.append(':');
        buf.append(String.format("%02d", 0L));
        viewHolder.firstText.setText(buf);
        viewHolder.secondText.setText(buf);
        viewHolder.thirdText.setText(buf);
        viewHolder.fourthText.setText(buf);
        viewHolder.firstSubText.setText(buf);
        viewHolder.secondSubText.setText(buf);
        viewHolder.thirdSubText.setText(buf);
        viewHolder.fourthSubText.setText(buf);
    }

    // Keeps the host activity and restores the saved SIM id.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (AppCompatActivity) getActivity();
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // Falls back to 0 when the bundle has no "simId" entry.
            int simId = savedInstanceState.getInt("simId", 0);
            Logger2.info("CallDurationFragment", "onCreate : saved sim id is " + simId);
            this.presenter.setSimId(simId);
        }
    }

    // Empty hook; no supertype of this fragment declares it.
    public final void h0() {
    }

    // Inflates the layout, binds the duration cards and fills the SIM tabs.
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holder gets the presenter and context; a new one replaces any earlier holder on
        // every view creation.
        this.viewManager = new CallDurationTabHolder(this.presenter, getContext());
        // With the life-timer flag, the layout has two timer cards with four text views each.
        // Otherwise it has four cards, each with a main and a sub text view.
        if (CscFeatureUtil.getEnableLifeTimer()) {
            this.rootView = inflater.inflate(R.layout.call_duration_tabs_layout_rev, (ViewGroup) null);
            new CallTimerHolder(this.activity, this.rootView);
        } else {
            this.rootView = inflater.inflate(R.layout.call_duration_tabs_layout, (ViewGroup) null);
        }
        CallDurationTabHolder tabHolder = this.viewManager;
        View tabRoot = this.rootView;
        tabHolder.tabContainer = tabRoot;
        // Collects the card views in one place; other code reaches it through tabHolder.tabState.
        CallTimerState viewHolder = new CallTimerState();
        tabHolder.tabState = viewHolder;
        // Kept so each card's corner color can be read from the root view's context.
        viewHolder.rootView = tabRoot;
        if (CscFeatureUtil.getEnableLifeTimer()) {
            viewHolder.timerCardOne = (RoundedCornerLinearLayout) tabRoot.findViewById(R.id.call_duration_card_1_rev);
            viewHolder.timerCardOne.setRoundedCorners(15);
            RoundedCornerLinearLayout timerCardOneLayout = viewHolder.timerCardOne;
            timerCardOneLayout.setRoundedCornerColor(15, viewHolder.rootView.getContext().getColor(R.color.background));
            viewHolder.firstText = (TextView) viewHolder.timerCardOne.findViewById(R.id.call_duration_timer_text_view_1);
            viewHolder.secondText = (TextView) viewHolder.timerCardOne.findViewById(R.id.call_duration_timer_text_view_2);
            viewHolder.thirdText = (TextView) viewHolder.timerCardOne.findViewById(R.id.call_duration_timer_text_view_3);
            viewHolder.fourthText = (TextView) viewHolder.timerCardOne.findViewById(R.id.call_duration_timer_text_view_4);
            viewHolder.timerCardTwo = (RoundedCornerLinearLayout) tabRoot.findViewById(R.id.call_duration_card_2_rev);
            viewHolder.timerCardTwo.setRoundedCorners(15);
            RoundedCornerLinearLayout timerCardTwoLayout = viewHolder.timerCardTwo;
            timerCardTwoLayout.setRoundedCornerColor(15, viewHolder.rootView.getContext().getColor(R.color.background));
            viewHolder.firstSubText = (TextView) viewHolder.timerCardTwo.findViewById(R.id.call_duration_timer_text_view_5);
            viewHolder.secondSubText = (TextView) viewHolder.timerCardTwo.findViewById(R.id.call_duration_timer_text_view_6);
            viewHolder.thirdSubText = (TextView) viewHolder.timerCardTwo.findViewById(R.id.call_duration_timer_text_view_7);
            viewHolder.fourthSubText = (TextView) viewHolder.timerCardTwo.findViewById(R.id.call_duration_timer_text_view_8);
        } else {
            // All four cards reuse the same child ids, so each text lookup is scoped to its card
            // rather than to the root.
            viewHolder.scrollView = tabRoot.findViewById(R.id.detail_scroll_view);
            RoundedCornerLinearLayout firstCard = (RoundedCornerLinearLayout) tabRoot.findViewById(R.id.call_duration_card_1);
            viewHolder.firstCard = firstCard;
            firstCard.setRoundedCorners(15);
            RoundedCornerLinearLayout firstCardLayout = viewHolder.firstCard;
            firstCardLayout.setRoundedCornerColor(15, viewHolder.rootView.getContext().getColor(R.color.background));
            RoundedCornerLinearLayout secondCard = (RoundedCornerLinearLayout) tabRoot.findViewById(R.id.call_duration_card_2);
            viewHolder.secondCard = secondCard;
            secondCard.setRoundedCorners(15);
            RoundedCornerLinearLayout secondCardLayout = viewHolder.secondCard;
            secondCardLayout.setRoundedCornerColor(15, viewHolder.rootView.getContext().getColor(R.color.background));
            RoundedCornerLinearLayout thirdCard = (RoundedCornerLinearLayout) tabRoot.findViewById(R.id.call_duration_card_3);
            viewHolder.thirdCard = thirdCard;
            thirdCard.setRoundedCorners(15);
            RoundedCornerLinearLayout thirdCardLayout = viewHolder.thirdCard;
            thirdCardLayout.setRoundedCornerColor(15, viewHolder.rootView.getContext().getColor(R.color.background));
            RoundedCornerLinearLayout fourthCard = (RoundedCornerLinearLayout) tabRoot.findViewById(R.id.call_duration_card_4);
            viewHolder.fourthCard = fourthCard;
            fourthCard.setRoundedCorners(15);
            RoundedCornerLinearLayout fourthCardLayout = viewHolder.fourthCard;
            fourthCardLayout.setRoundedCornerColor(15, viewHolder.rootView.getContext().getColor(R.color.background));
            viewHolder.firstText = (TextView) viewHolder.firstCard.findViewById(R.id.call_duration_text_view);
            viewHolder.secondText = (TextView) viewHolder.secondCard.findViewById(R.id.call_duration_text_view);
            viewHolder.thirdText = (TextView) viewHolder.thirdCard.findViewById(R.id.call_duration_text_view);
            viewHolder.fourthText = (TextView) viewHolder.fourthCard.findViewById(R.id.call_duration_text_view);
            viewHolder.firstSubText = (TextView) viewHolder.firstCard.findViewById(R.id.call_duration_sub_text_view);
            viewHolder.secondSubText = (TextView) viewHolder.secondCard.findViewById(R.id.call_duration_sub_text_view);
            viewHolder.thirdSubText = (TextView) viewHolder.thirdCard.findViewById(R.id.call_duration_sub_text_view);
            viewHolder.fourthSubText = (TextView) viewHolder.fourthCard.findViewById(R.id.call_duration_sub_text_view);
        }
        if (CscFeatureUtil.getEnableLifeTimer()) {
            // Each call passes the same string id twice.
            tabHolder.setTabText(R.id.tab_one_rev, R.string.data_speed_title, R.string.data_speed_title);
            tabHolder.setTabText(R.id.tab_two_rev, R.string.call_duration_last_call, R.string.call_duration_last_call);
            tabHolder.setTabText(R.id.tab_three_rev, R.string.last_calls, R.string.last_calls);
            tabHolder.setTabText(R.id.tab_four_rev, R.string.all_calls, R.string.all_calls);
        } else {
            tabHolder.setTabText(R.id.card_tab_one, R.string.call_duration_card_first, R.string.call_duration_card_first);
            tabHolder.setTabText(R.id.card_tab_two, R.string.outgoing_call_count_and_duration, R.string.outgoing_call_count_and_duration);
            tabHolder.setTabText(R.id.tab_three, R.string.incoming_call_count_and_duration, R.string.incoming_call_count_and_duration);
            // The holder's owner is cast to CallMessageHolder; its third and fourth fields are
            // read as the device capability model and the CMC setting.
            CallMessageHolder callMessageHolder = (CallMessageHolder) tabHolder.binding.owner;
            // The CMC tab is made visible only when the phone is supported and CMC is active;
            // otherwise its layout visibility is left unchanged.
            if (((DeviceCapabilityModel) callMessageHolder.third).isPhoneSupported() && ((CmcSetting) callMessageHolder.fourth).isCmcActive()) {
                tabHolder.tabContainer.findViewById(R.id.tab_five_cmc).setVisibility(View.VISIBLE);
            }
            // Only the missed-call label is guarded. If the resource is missing, the error is
            // logged and view setup continues.
            try {
                tabHolder.setTabText(R.id.tab_five, R.string.missed_call_count_and_duration, R.string.missed_call_count_and_duration);
            } catch (Resources.NotFoundException e) {
                Logger2.error("CallDurationViewManager", "Resources.NotFoundException " + e.toString());
            }
        }
        TrackerHelper callPresenter = this.presenter;
        // All SIM details below come from the first field of the presenter's owner, read as a
        // SimModel.
        CallMessageHolder messageHolder = (CallMessageHolder) callPresenter.owner;
        boolean isMultiSimInserted = ((SimModel) messageHolder.first).isMultiSimInserted();
        String firstSimName = ((SimModel) messageHolder.first).getSimName2(0);
        String secondSimName = ((SimModel) messageHolder.first).getSimName2(1);
        int firstSimIcon = ((SimModel) messageHolder.first).getSimIconResId(0);
        int secondSimIcon = ((SimModel) messageHolder.first).getSimIconResId(1);
        // The presenter's helper is cast back to CallDurationFragment, and its holder receives the
        // values the activity's tab strip needs.
        CallDurationTabHolder tab = ((CallDurationFragment) callPresenter.helper).viewManager;
        tab.isSelected = isMultiSimInserted;
        // titleText and subtitleText are the names of SIM slots 0 and 1; the icon ids for the same
        // slots follow.
        tab.titleText = firstSimName;
        tab.subtitleText = secondSimName;
        tab.lastTabIndex = firstSimIcon;
        tab.lastTabCount = secondSimIcon;
        Logger2.info("CallDurationPresenter", "start: " + "isMultiSimInserted is " + isMultiSimInserted);
        // Slot 1's SIM state is read through the SimModel's simInfo, cast to TelephonyDataSource.
        TelephonyDataSource deviveModel = (TelephonyDataSource) ((SimModel) messageHolder.first).simInfo;
        boolean isEnableCBRSOffloading = ((SimModel) messageHolder.first).hasOpportunisticPair();
        boolean isEnableTwoPhone = ((SimModel) messageHolder.first).isTwoPhoneServiceEnabled();
        int simStateTwo = deviveModel.getSimState2(1);
        Logger2.info("CallDurationPresenter", "start: " + "isSimState(SimConstants.SIM_SLOT_2) is " + simStateTwo + " CBRSOffloading " + isEnableCBRSOffloading + " isTwoPhoneMode " + isEnableTwoPhone);
        // All four conditions must hold: two-phone mode off, no opportunistic pair, not multi-SIM,
        // and a slot-1 state of exactly 5. Then state becomes 1. For example, with a single SIM
        // and a slot-1 state of 5, state is set to 1. If any condition fails, state keeps whatever
        // value it already had.
        if (!isEnableTwoPhone && !isEnableCBRSOffloading && !isMultiSimInserted && simStateTwo == 5) {
            callPresenter.state = 1;
            Logger2.info("CallDurationPresenter", "start: " + "mSimId is " + callPresenter.state);
        }

        // Called last, after the holder fields and the presenter state have been set.
        callPresenter.loadCallDuration();
        return this.rootView;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Same fold or tablet test as onViewCreated, so the weights are reapplied after each
        // configuration change.
        DeviceSpec spec = DeviceSpecHolder.spec;
        if (spec.isFold || spec.isTabletUi(this.activity)) {
            ScreenUtils.applyRatioWeights(this.activity, this.callLayout, this.timerLayout, this.bottomLayout);
        }
        super.onConfigurationChanged(newConfig);
    }

    // Closes the screen when the home button is pressed.
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any other item returns false, so it is left for other handlers to process.
        if (item.getItemId() != 16908332) {
            return false;
        }
        // A statistic event is sent before the host activity is finished.
        StatisticLogger.sendLog("107", "1206");
        getActivity().finish();
        return true;
    }

    // Saves the selected SIM id.
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Logger2.info("CallDurationFragment", "onSaveInstanceState : sim id is " + this.presenter.state);
        // Stored under the key that onCreate reads back.
        outState.putInt("simId", this.presenter.state);
    }

    // Finds the layouts that are adjusted on foldable and tablet screens.
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is replaced with the view passed in, which is the one returned by onCreateView.
        this.rootView = view;
        this.timerLayout = (LinearLayout) view.findViewById(R.id.timer_layout);
        this.bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.detail_bottom_layout);
        this.callLayout = (LinearLayout) this.rootView.findViewById(R.id.call_layout);
        // The outer container gets the same corner setting and background color as the cards.
        BorderlessRoundedCornerLinearLayout f = this.rootView.findViewById(R.id.call_duration_root_container);
        f.setRoundedCorners(15);
        f.setRoundedCornerColor(15, this.getResources().getColor(R.color.background, null));
        DeviceSpec spec = DeviceSpecHolder.spec;
        // Applies the ratio weights on first display; onConfigurationChanged repeats this later.
        if (spec.isFold || spec.isTabletUi(this.activity)) {
            ScreenUtils.applyRatioWeights(this.activity, this.callLayout, this.timerLayout, this.bottomLayout);
        }
    }
}
