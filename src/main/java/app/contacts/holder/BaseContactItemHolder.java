/*
 * Holds the views of one contact list row as fields, so binding code can reach them without
 * searching the layout again. The constructor resolves all nine views once, by resource id, and
 * the final fields never change afterwards.
 */
package app.contacts.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseContactItemHolder extends RecyclerView.ViewHolder
{
    public final ViewGroup topGroup;
    public final ViewGroup middleGroup;
    public final ViewGroup bottomGroup;
    public final ViewGroup headerGroup;
    public final TextView headerTitle;
    public final ImageView icon;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView badgeText;

    public BaseContactItemHolder(View view) {
        super(view);
        // findViewById returns null for an id that is not in the inflated layout, so a row layout
        // lacking one of these ids leaves that field null and callers must check it before use.
        this.topGroup = (ViewGroup)view.findViewById(2131362523);
        this.middleGroup = (ViewGroup)view.findViewById(2131362522);
        this.bottomGroup = (ViewGroup)view.findViewById(2131362527);
        this.headerGroup = (ViewGroup)view.findViewById(2131363719);
        this.headerTitle = (TextView)view.findViewById(2131363720);
        this.icon = (ImageView)view.findViewById(2131362525);
        this.primaryText = (TextView)view.findViewById(2131362524);
        this.secondaryText = (TextView)view.findViewById(2131362526);
        this.badgeText = (TextView)view.findViewById(2131362613);
    }
}
