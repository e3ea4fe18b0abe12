package app.contacts;

/**
 * One contact data field kind, as ContactFieldRegistry maps its field keys ("name", "phone", ...)
 * to them. Written from that use (the only caller): the kind is the field's number, 0 to 13, one
 * per key in the alphabetical order of the data kinds (email 0, event 1, group_membership 2, im 3,
 * name 4, nickname 5, note 6, organization 7, phone 8, photo 9, relationship 10, sip_address 11,
 * postal 12, website 13).
 */
public final class ContactField {
    public final int kind;

    public ContactField(int kind) {
        this.kind = kind;
    }
}
