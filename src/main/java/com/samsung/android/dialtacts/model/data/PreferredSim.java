package com.samsung.android.dialtacts.model.data;

import java.util.Objects;

/**
 * A contact's preferred SIM as read from the raw contact row: the sec_preferred_sim slot (null when
 * the contact has no preference, so "none" stays distinct from SIM 0) and, when the loader asked
 * for them, the preferred phone account's name and id.
 */
public final class PreferredSim {
    public final Integer simId;
    public final String phoneAccountName;
    public final String phoneAccountId;

    public PreferredSim(Integer simId) {
        this(simId, null, null);
    }

    public PreferredSim(Integer simId, String phoneAccountName, String phoneAccountId) {
        this.simId = simId;
        this.phoneAccountName = phoneAccountName;
        this.phoneAccountId = phoneAccountId;
    }

    public Integer getSimId() {
        return this.simId;
    }

    public String getPhoneAccountName() {
        return this.phoneAccountName;
    }

    public String getPhoneAccountId() {
        return this.phoneAccountId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreferredSim)) {
            return false;
        }
        PreferredSim other = (PreferredSim) obj;
        return Objects.equals(this.simId, other.simId)
                && Objects.equals(this.phoneAccountName, other.phoneAccountName)
                && Objects.equals(this.phoneAccountId, other.phoneAccountId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.simId, this.phoneAccountName, this.phoneAccountId);
    }

    @Override
    public String toString() {
        return "PreferredSim(simId=" + this.simId + ", phoneAccountName=" + this.phoneAccountName
                + ", phoneAccountId=" + this.phoneAccountId + ")";
    }
}
