/*
 * Mutable holder for one card action: the Intent to launch, its title, icon and card type, its
 * enabled, visible and checked flags, a position and a tag. It has no logic of its own.
 */
package app.card;

import android.content.Intent;

import com.samsung.android.dialtacts.model.data.CallAppChoice;

import com.samsung.android.dialtacts.model.data.TintedIcon;

public final class ActionItem {

    public int type;

    public Intent intent;

    public String title;

    public boolean enabled;

    public boolean visible;

    public boolean checked;

    public int position;

    public TintedIcon icon;

    public CallAppChoice cardType;

    public String tag;
}
