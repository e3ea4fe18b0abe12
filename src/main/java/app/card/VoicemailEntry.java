/*
 * A ContentsData entry for a voicemail that adds a mutable text and an int type.
 */
package app.card;

public final class VoicemailEntry extends ContentsData {

    public String text;

    public int type;

    public VoicemailEntry(String str, long id, CallLogSection callLogGroupItem, ActionItem callLogGroupViewHolder) {
        super(str, id, callLogGroupItem, callLogGroupViewHolder);
    }
}
