/*
 * Holds one contact group's account, title, system id, ringtone and call background, and passes it
 * between Android components as a Parcelable. writeToParcel and CREATOR must keep the same field
 * order. groupCount travels in the parcel but is set after construction. systemIdRes is not
 * written; the nine-argument constructor recomputes it from systemId. equals and hashCode use the
 * same nine fields and leave out groupCount, autoAdd, reverseAutoAdd and systemIdRes, so groups
 * that differ only in those are equal. getSystemTitleRes maps a fixed set of system ids to string
 * resources.
 */
package com.samsung.android.dialtacts.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.dialer.R;

public class BaseGroupInfo implements Parcelable {
    /** Reads the fields in the order writeToParcel writes them. */
    public static final Creator<BaseGroupInfo> CREATOR = new Creator<BaseGroupInfo>() {
        @Override
        public BaseGroupInfo createFromParcel(Parcel parcel) {
            String accountType = parcel.readString();
            String accountName = parcel.readString();
            String dataSet = parcel.readString();
            long id = parcel.readLong();
            String title = parcel.readString();
            int groupCount = parcel.readInt();
            String systemId = parcel.readString();
            String ringTone = parcel.readString();
            // The CallBackground class loader lets the nested Parcelable be recreated; a null
            // callBackground written by writeParcelable reads back as null.
            CallBackground callBackground = parcel.readParcelable(CallBackground.class.getClassLoader());
            int groupType = parcel.readInt();
            // autoAdd and reverseAutoAdd are not in the parcel, so the recreated copy keeps their
            // defaults, null and 0.
            BaseGroupInfo info = new BaseGroupInfo(accountType, accountName, dataSet, id, title, systemId, ringTone, callBackground, groupType);
            // The constructor has no groupCount parameter, so the count read above is applied
            // here; without this step it would stay 0.
            info.setGroupCount(groupCount);
            return info;
        }

        @Override
        public BaseGroupInfo[] newArray(int size) {
            return new BaseGroupInfo[size];
        }
    };
    private String accountName;
    private String accountType;
    private String autoAdd;
    private CallBackground callBackground;
    private String dataSet;
    private int groupCount;
    private int groupType;
    private long id;
    private int reverseAutoAdd;
    private String ringTone;
    private String systemId;
    private int systemIdRes;
    private String title;

    /**
     * Matching is exact and case-sensitive. "Contacts" and "My Contacts" share one resource, and
     * null or any other value, such as "friends", falls through to R.string.unknown.
     */
    public static int getSystemTitleRes(String systemId) {
        if ("Friends".equals(systemId)) {
            return R.string.system_group_friend;
        }
        if ("Family".equals(systemId)) {
            return R.string.system_group_family;
        }
        if ("Coworkers".equals(systemId)) {
            return R.string.system_group_coworker;
        }
        if ("Contacts".equals(systemId)) {
            return R.string.system_group_my_contacts;
        }
        if ("My Contacts".equals(systemId)) {
            return R.string.system_group_my_contacts;
        }
        if ("ICE".equals(systemId)) {
            return R.string.emergency_contacts;
        }
        if ("Favorites".equals(systemId)) {
            return R.string.contactsFavoritesLabel;
        }
        if ("Not Assigned".equals(systemId)) {
            return R.string.not_assigned;
        }
        return R.string.unknown;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (other instanceof BaseGroupInfo) {
            BaseGroupInfo info = (BaseGroupInfo) other;
            // Objects.equals boxes id and groupType, so they compare by value. systemIdRes can be
            // left out because it is derived from systemId.
            if (java.util.Objects.equals(this.id, info.getId()) && java.util.Objects.equals(this.accountType, info.getAccountType()) && java.util.Objects.equals(this.accountName, info.getAccountName()) && java.util.Objects.equals(this.dataSet, info.getDataSet()) && java.util.Objects.equals(this.title, info.getTitle()) && java.util.Objects.equals(this.systemId, info.getSystemId()) && java.util.Objects.equals(this.ringTone, info.getRingTone()) && java.util.Objects.equals(this.callBackground, info.getCallBackground()) && java.util.Objects.equals(this.groupType, info.getGroupType())) {
                return true;
            }
            return false;
        }
        return false;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getAutoAdd() {
        return this.autoAdd;
    }

    public CallBackground getCallBackground() {
        return this.callBackground;
    }

    public String getDataSet() {
        return this.dataSet;
    }

    public int getGroupCount() {
        return this.groupCount;
    }

    public int getGroupType() {
        return this.groupType;
    }

    public long getId() {
        return this.id;
    }

    public int getReverseAutoAdd() {
        return this.reverseAutoAdd;
    }

    public String getRingTone() {
        return this.ringTone;
    }

    public String getSystemId() {
        return this.systemId;
    }

    public int getSystemIdRes() {
        return this.systemIdRes;
    }

    public String getTitle() {
        return this.title;
    }

    public int hashCode() {
        // Starts at 527 (17 times 31) and multiplies by 31 before adding each field, in the order
        // equals checks them; a null field adds 0.
        int int1 = (((527 + (this.accountType == null ? 0 : this.accountType.hashCode())) * 31) + (this.accountName == null ? 0 : this.accountName.hashCode())) * 31;
        String dataSet = this.dataSet;
        long id = this.id;
        // The long id is folded into an int by XOR with its upper half: id 0x100000002 becomes
        // 0x100000003, and its low 32 bits give 3.
        long idHigh = id >>> 32;
        long idBits = id ^ idHigh;
        int result = ((int1 + (dataSet == null ? 0 : dataSet.hashCode())) * 31) + ((int) idBits);
        String title = this.title;
        int int2 = ((result * 31) + (title == null ? 0 : title.hashCode())) * 31;
        String systemId = this.systemId;
        int systemIdResult = (int2 + (systemId == null ? 0 : systemId.hashCode())) * 31;
        String ringTone = this.ringTone;
        int int3 = (systemIdResult + (ringTone == null ? 0 : ringTone.hashCode())) * 31;
        CallBackground callBackground = this.callBackground;
        int code = int3 + (callBackground != null ? callBackground.hashCode() : 0);
        // groupType is added last with no further multiply by 31.
        return (code * 31) + this.groupType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAutoAdd(String autoAdd) {
        this.autoAdd = autoAdd;
    }

    public void setCallBackground(CallBackground callBackground) {
        this.callBackground = callBackground;
    }

    public void setDataSet(String dataSet) {
        this.dataSet = dataSet;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReverseAutoAdd(int reverseAutoAdd) {
        this.reverseAutoAdd = reverseAutoAdd;
    }

    public void setRingTone(String ringTone) {
        this.ringTone = ringTone;
    }

    /**
     * Recomputing systemIdRes here keeps the resource matching systemId after every change.
     */
    public void setSystemId(String systemId) {
        this.systemId = systemId;
        this.systemIdRes = getSystemTitleRes(systemId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String toString() {
        return "BaseGroupInfo(id=" + getId() + ", title=" + getTitle() + ", groupCount=" + getGroupCount() + ", systemId=" + getSystemId() + ", systemIdRes=" + getSystemIdRes() + ", accountName=" + getAccountName() + ", accountType=" + getAccountType() + ", dataSet=" + getDataSet() + ", autoAdd=" + getAutoAdd() + ", reverseAutoAdd=" + getReverseAutoAdd() + ", ringTone=" + getRingTone() + ", callBackground=" + getCallBackground() + ", groupType=" + getGroupType() + ")";
    }

    /**
     * Only title gets a value, and the other strings stay null. systemIdRes stays 0 rather than
     * R.string.unknown until setSystemId is called.
     */
    public BaseGroupInfo() {
        this.title = "";
    }

    /**
     * Any field added, removed or reordered here must be changed the same way in
     * CREATOR.createFromParcel, or every later value is read into the wrong field.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.accountType);
        parcel.writeString(this.accountName);
        parcel.writeString(this.dataSet);
        parcel.writeLong(this.id);
        parcel.writeString(this.title);
        parcel.writeInt(this.groupCount);
        parcel.writeString(this.systemId);
        parcel.writeString(this.ringTone);
        parcel.writeParcelable(this.callBackground, flags);
        parcel.writeInt(this.groupType);
    }

    /**
     * groupCount is not set here and stays 0 until setGroupCount.
     */
    public BaseGroupInfo(String accountType, String accountName, String dataSet, long id, String title, String systemId, String ringTone, CallBackground callBackground, int groupType) {
        this.accountType = accountType;
        this.accountName = accountName;
        this.dataSet = dataSet;
        this.id = id;
        this.title = title;
        this.systemId = systemId;
        this.ringTone = ringTone;
        this.callBackground = callBackground;
        this.systemIdRes = getSystemTitleRes(systemId);
        this.groupType = groupType;
    }
}
