/*
 * Card item that hands title, key, source and target to CardItem and adds a public rank read
 * through getRank.
 */
package app.contactcard;

import app.storage.StorageAccountHelper;

public final class ContactSuggestion extends CardItem {
    public int rank;
    public String title;

    public final int getRank() {
        return this.rank;
    }

    public ContactSuggestion(String title, long key, StorageAccountHelper source, SuggestionInfo target) {
        super(title, key, source, target);
    }
}
