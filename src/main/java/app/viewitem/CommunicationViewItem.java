package app.viewitem;

import android.content.Intent;

import com.samsung.android.dialtacts.model.data.TintedIcon;

/**
 * One action icon of a communication card (voice, video, RTT, message, Call+, handset ...): its
 * action type, icon resource and tinted icon, spoken description, whether it can be pressed,
 * whether it carries a badge (selected SIM, operator message) and the intent it starts, if any.
 * The two-pane card reads the same values as iconId, enabled and icon; style 1 dims a disabled icon
 * and longClickable lets the icon take a long press.
 */
public class CommunicationViewItem {
    private int type;
    private boolean enabled;
    private boolean badged;
    private int iconRes;
    private TintedIcon tintedIcon;
    private String description;
    private Intent intent;
    private int style;
    private boolean longClickable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isBadged() {
        return badged;
    }

    public void setBadged(boolean badged) {
        this.badged = badged;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public TintedIcon getTintedIcon() {
        return tintedIcon;
    }

    public void setTintedIcon(TintedIcon tintedIcon) {
        this.tintedIcon = tintedIcon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getIconId() {
        return iconRes;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public TintedIcon getIcon() {
        return tintedIcon;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean getLongClickable() {
        return longClickable;
    }

    public void setLongClickable(boolean longClickable) {
        this.longClickable = longClickable;
    }

    @Override
    public String toString() {
        return "CommunicationViewItem(type=" + type + ", enabled=" + enabled + ", badged=" + badged
                + ", iconRes=" + iconRes + ", description=" + description + ")";
    }
}
