package app.dialer.types;

import android.content.Context;

import com.samsung.android.dialtacts.model.data.PlaceCallInfo;

/**
 * Read-only view of one dialer list entry. The SIM slot is the only value that can be changed
 * after creation, through setSimSlot.
 */
public interface DialerItemInfo {
    int getCallId();

    PlaceCallInfo getSimInfo();

    int getSimSlot();

    void setSimSlot(int simSlot);

    String getAccountName();

    String getLookupKey();

    String getRawNumber();

    String getNormalizedNumber();

    String getName();

    int getContactId();

    long getTimestamp();

    int getDuration();

    int getCallType();

    int getCallCount();

    String getCountryCode();

    String getFormattedNumber();

    String getCarrierName();

    String getNumberLabel();

    String getVoiceMailUri();

    String getPhotoUri();

    String getDisplayNumber();

    String getSubtitle();

    Context getContext();
}
