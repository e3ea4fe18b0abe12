package people.contactssync;

/**
 * Stands in for the account category enum of Google Play services' People contacts-sync client
 * (play-services-people, which no registry here serves), with the members AccountFilter uses:
 * the constants its constructor maps category codes 0 to 9 to, and the code writeToParcel writes.
 */
public enum AccountCategory {
    UNKNOWN(0),
    NULL_ACCOUNT(1),
    GOOGLE(2),
    DEVICE(3),
    SIM(4),
    EXCHANGE(5),
    THIRD_PARTY_EDITABLE(6),
    THIRD_PARTY_READONLY(7),
    SIM_SDN(8),
    PRELOAD_SDN(9);

    public final int code;

    AccountCategory(int code) {
        this.code = code;
    }
}
