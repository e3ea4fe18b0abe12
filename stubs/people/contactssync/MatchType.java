package people.contactssync;

/**
 * Stands in for the account match-tag enum of Google Play services' People contacts-sync client
 * (play-services-people, which no registry here serves), with the members AccountFilter uses:
 * the constants its constructor maps match codes 0 to 5 to, and the code writeToParcel writes.
 */
public enum MatchType {
    UNKNOWN(0),
    NONE(1),
    EXACT(2),
    SUBSTRING(3),
    HEURISTIC(4),
    SHEEPDOG_ELIGIBLE(5);

    public final int code;

    MatchType(int code) {
        this.code = code;
    }
}
