/*
 * Maps contact field keys to ContactField objects built from fixed integer codes, filled once in
 * the constructor; one shared instance is created when the class loads.
 */
package app.contacts;

import java.util.HashMap;

public final class ContactFieldRegistry {
    public static final ContactFieldRegistry INSTANCE = new ContactFieldRegistry();
    /**
     * Raw, public and mutable map keyed by the field strings, so other code can add or replace
     * entries after construction.
     */
    public final HashMap fieldKinds = new HashMap();

    public ContactFieldRegistry() {
        // Each key is put once, so no entry overwrites another; the fourteen codes cover 0 through
        // 13 with no repeats.
        this.fieldKinds.put("name", new ContactField(4));
        this.fieldKinds.put("nickname", new ContactField(5));
        this.fieldKinds.put("phone", new ContactField(8));
        this.fieldKinds.put("email", new ContactField(0));
        this.fieldKinds.put("postal", new ContactField(12));
        this.fieldKinds.put("im", new ContactField(3));
        this.fieldKinds.put("organization", new ContactField(7));
        this.fieldKinds.put("photo", new ContactField(9));
        this.fieldKinds.put("note", new ContactField(6));
        this.fieldKinds.put("website", new ContactField(13));
        this.fieldKinds.put("sip_address", new ContactField(11));
        this.fieldKinds.put("group_membership", new ContactField(2));
        this.fieldKinds.put("event", new ContactField(1));
        this.fieldKinds.put("relationship", new ContactField(10));
    }
}
