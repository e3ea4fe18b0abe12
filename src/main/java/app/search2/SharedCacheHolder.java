/*
 * Holds one shared ContactCard, built with 15, in a volatile static field.
 */
package app.search2;

import app.search2.ContactCard;

public abstract class SharedCacheHolder {
    public static volatile ContactCard cache = new ContactCard(15);
}
