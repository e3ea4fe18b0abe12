package app.bootstrap;

public enum ListType {
    PEOPLE_ACTIVITY,
    PHONE,
    OTHER,
    GROUP_DETAIL,
    MESSAGE,
    INTEGRATED_SEARCH,
    CONTACT_SEARCH,
    GROUP_LIST,
    PICKER,
    BIRTHDAY;

    public final boolean isGroup() {
        // Only GROUP_DETAIL and GROUP_LIST count as group types.
        return equals(GROUP_DETAIL) || equals(GROUP_LIST);
    }

    public final boolean countsHeader() {
        // Only the picker keeps its header row in the contact count; every other type drops it.
        return equals(PICKER);
    }
}
