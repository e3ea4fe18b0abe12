package app.contacts.tasks;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.regex.StringUtils;

import app.Logger2;
import app.contactdata.ContactListDataSource;
import app.settings.SettingModel;
import app.settings.SuspendMarker;

import com.samsung.android.dialer.R;
import com.samsung.android.dialtacts.model.data.ShortcutData;

import app.csc.GroupCallback;

import shortcut.photo.ShortcutDataSource;

public final class ShortcutModel {

	public final ShortcutDataSource provider;
    public final ContactListDataSource numberHelper;
    public final GroupCallback cursorHandler;
	public final SuspendMarker settings;

    public ShortcutModel(ShortcutDataSource provider, SuspendMarker settings,
            ContactListDataSource numberHelper, GroupCallback cursorHandler) {
        Logger2.info("ShortcutModel", "ShortcutModel Created");
        this.provider = provider;
        this.settings = settings;
        this.numberHelper = numberHelper;
        this.cursorHandler = cursorHandler;
    }

    public void populateShortcut(ShortcutData record) {
        try {
            record.primaryNameInitial = this.provider.getNameInitial(record.contactId);
        } catch (Exception e2) {
            Logger2.error("ShortcutModel", e2.getMessage());
        }
        if (((SettingModel)this.settings).getDisplayOrder() == 1) {
            String displayName2 = record.displayName;
            if (TextUtils.isEmpty(displayName2)) {
                displayName2 = StringUtils.getString(R.string.missing_name);
            }
            record.displayLabel = displayName2;
            return;
        }
        String alternateName = record.displayNameAlternative;
        if (TextUtils.isEmpty(alternateName)) {
            alternateName = StringUtils.getString(R.string.missing_name);
        }
        record.displayLabel = alternateName;
    }

    /**
     * Called once a contact shortcut's row has been read (BackgroundTask kind 0). A row without
     * the provider's name initial gets it from the contact's name; a failed look-up is logged and
     * leaves the initial empty.
     */
    public void onLoaded(ShortcutData data) {
        if (TextUtils.isEmpty(data.primaryNameInitial) && data.contactId > 0) {
            try {
                data.primaryNameInitial = this.provider.getNameInitial(data.contactId);
            } catch (Exception e) {
                Logger2.error("ShortcutModel", e.getMessage());
            }
        }
        Logger2.debug("ShortcutModel", "onLoaded : " + data.contactId);
    }

    public String getHashIdByDataUri(Uri uri) {
        ShortcutDataSource resolver = this.provider;

        String hashId = "";
        if (uri != null && ContentUris.parseId(uri) != -1) {
            try {
				Cursor cursor = resolver.contentResolver.query(uri, new String[] { "hash_id" }, null, null, null);
				try {
					if (cursor != null && cursor.moveToFirst()) {
                        hashId = cursor.getString(0);
                    }
                } catch (Throwable throwable) {
					try {
						cursor.close();
					} catch (Throwable other) {
						throwable.addSuppressed(other);
					}
					throw throwable;
				}
				if (cursor != null) {
					cursor.close();
				}
            } catch (Exception e) {
                Logger2.info("ShortcutDataSource", "getHashIdByDataUri error : " + e.getMessage());
            }
        }
        return hashId;
    }
}
