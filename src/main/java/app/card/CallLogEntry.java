package app.card;

public final class CallLogEntry extends ContentsData {

    public long date;

    public String number;

    /**
     * Call id, duration and contact id all start at -1 until assigned.
     */
    public long callId = -1L;

    public long duration = -1L;

    public long contactId = -1L;

    /** The relation card's row: its id and last change (RelationCardGenerator). */
    public long rowId = -1L;

    public long lastModified;

    /** The relation a contact card entry stands for (ContactTaskCallable). */
    public long relationId = -1L;

    public String relationName;

    public CallLogEntry(String str, long id, CallLogSection cardSection, ActionItem actionItem) {
        super(str, id, cardSection, actionItem);
    }
}
