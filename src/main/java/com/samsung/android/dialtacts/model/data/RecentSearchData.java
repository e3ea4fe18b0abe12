/*
 * Stores one recent search: an id, the keyword and an update time. SerializedName sets the Gson
 * keys to "a", "b" and "c", so the stored JSON does not follow the Java field names. equals and
 * hashCode cover all three fields.
 */
package com.samsung.android.dialtacts.model.data;

import com.google.gson.annotations.SerializedName;

public class RecentSearchData {
    @SerializedName("a")
    private long id;
    @SerializedName("b")
    private String searchKeyword;
    @SerializedName("c")
    private long updateTime;

    /**
     * A subclass can override this to refuse equality with plain instances; equals checks it on
     * the other object.
     */
    public boolean canEqual(final Object other) {
        return other instanceof RecentSearchData;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecentSearchData)) {
            return false;
        }
        RecentSearchData other = (RecentSearchData) o;
        if (!other.canEqual(this) || getId() != other.getId()) {
            return false;
        }
        String search = getSearchKeyword();
        String search2 = other.getSearchKeyword();
        // Two null keywords are equal, but a null keyword and a non-null one are not.
        if (search == null ? search2 != null : !search.equals(search2)) {
            return false;
        }
        return getUpdateTime() == other.getUpdateTime();
    }

    public long getId() {
        return this.id;
    }

    public String getSearchKeyword() {
        return this.searchKeyword;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public int hashCode() {
        long id = getId();
        // Multiplies by 59 and adds 43 for a null keyword. For example, id 1, a null keyword and
        // updateTime 0 give ((1+59)*59+43)*59 = 211397.
        int result = ((((int) (id ^ (id >>> 32))) + 59) * 59) + (getSearchKeyword() == null ? 43 : getSearchKeyword().hashCode());
        long updateTime = getUpdateTime();
        return (result * 59) + ((int) (updateTime ^ (updateTime >>> 32)));
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setSearchKeyword(final String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }

    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    public String toString() {
        return "RecentSearchData(id=" + getId() + ", searchKeyword=" + getSearchKeyword() + ", updateTime=" + getUpdateTime() + ")";
    }
}
