/*
 * A ContentsData header row that carries a list of items, an icon and a title. It passes an empty
 * string and id -1 to the parent, so the header has no text or id of its own there.
 */
package app.card;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class HeaderEntry extends ContentsData {

    public final ArrayList items;

    public final Drawable icon;

    public final String title;

    public HeaderEntry(CallLogSection cardSection, ActionItem actionItem, ArrayList items, Drawable drawable, String title) {
        super("", -1L, cardSection, actionItem);
        this.items = items;
        this.icon = drawable;
        this.title = title;
    }
}
