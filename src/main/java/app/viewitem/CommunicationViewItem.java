package app.viewitem;

import android.content.Intent;

import com.samsung.android.dialtacts.model.data.TintedIcon;

/**
 * One action icon of a communication card (voice, video, RTT, message, Call+, handset ...): its
 * action type, icon resource and tinted icon, spoken description, whether it can be pressed,
 * whether it carries a badge (selected SIM, operator message) and the intent it starts, if any.
 */
public class CommunicationViewItem {
    private int type;
    private boolean enabled;
    private boolean badged;
    private int iconRes;
    private TintedIcon tintedIcon;
    private String description;
    private Intent intent;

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

    @Override
    public String toString() {
        return "CommunicationViewItem(type=" + type + ", enabled=" + enabled + ", badged=" + badged
                + ", iconRes=" + iconRes + ", description=" + description + ")";
    }
}
