package app.contacts.tasks;

import android.text.TextUtils;

import app.Logger2;
import app.regex.StringUtils;
import app.settings.SettingModel;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.ShortcutData;

/**
 * The kept shortcut model is shortcut.ShortcutModel (the start path builds it). DataLoadTask
 * kind 0 fills a phone/message shortcut's record through it: the name initial from its photo source
 * (`preferences`) and the label in the display order of the contact list's settings (`config.prefs`),
 * as app.contacts.tasks.ShortcutModel.populateShortcut does.
 */
final class ShortcutFields {

    private ShortcutFields() {
    }

    static void populateShortcut(shortcut.ShortcutModel model, ShortcutData record) {
        try {
            record.primaryNameInitial = model.preferences.getNameInitial(record.contactId);
        } catch (Exception e) {
            Logger2.error("ShortcutModel", e.getMessage());
        }
        if (((SettingModel) model.config.prefs).getDisplayOrder() == 1) {
            String displayName = record.displayName;
            if (TextUtils.isEmpty(displayName)) {
                displayName = StringUtils.getString(R.string.missing_name);
            }
            record.displayLabel = displayName;
            return;
        }
        String alternateName = record.displayNameAlternative;
        if (TextUtils.isEmpty(alternateName)) {
            alternateName = StringUtils.getString(R.string.missing_name);
        }
        record.displayLabel = alternateName;
    }
}
