/*
 * Card item carrying a list of icons, a drawable and a subtitle beside the key, source and target
 * it hands to CardItem.
 */
package app.contactcard;

import android.graphics.drawable.Drawable;

import app.storage.StorageAccountHelper;

import java.util.ArrayList;
import java.util.List;

public final class IconSuggestion extends CardItem {
    public final List items;
    public final Drawable icon;
    public final String subtitle;

    public IconSuggestion(long key, StorageAccountHelper source, SuggestionInfo target, ArrayList iconList, Drawable icon, String subtitle) {
        // The title passed to CardItem is always empty, and the icon list is stored as given
        // rather than copied.
        super("", key, source, target);
        this.items = iconList;
        this.icon = icon;
        this.subtitle = subtitle;
    }
}
