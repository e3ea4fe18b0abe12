package app.vvm;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;

import app.Logger2;
import app.parcel4.StringFormatter;
import app.text.DebugLog;
import provider.uris.VvmMailboxUris;

public final class VvmDataSource {

    public final ContentResolver contentResolver;

    public VvmDataSource(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public int getUnreadVvmCount() {
        Uri uri;
        if (Logger2.isPackageInstalled(0, "com.samsung.attvvm")) {
            uri = VvmMailboxUris.attVvmMailboxUri;
        } else if (Logger2.isPackageInstalled(0, "com.samsung.vvm")) {
            uri = VvmMailboxUris.vvmMailboxUri;
        } else {
            uri = null;
        }

        if (uri == null) {
            return 0;
        }

        int count = 0;
        String[] projection = { "sum(unreadCount)" };

        try {
            Cursor cursor = contentResolver.query(uri, projection, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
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
        } catch (SecurityException e) {
            String message =
                "SecurityException in getUnreadVvmCount" + e.getMessage() + " " + uri + " is not available now ";
            Logger2.warn("VisualVoiceMailDataSource", message);
        }
        DebugLog.logInt("getUnreadVvmCount()-> unReadVvmCount : ", count, "VisualVoiceMailDataSource");
        return count;
    }

    // Returns 1 when the state can't be read, 2 when VVM is off and 3 when it is on.
    public int getVvmEnabledStatus(int slotIndex) {
        int status;
        String slotName = slotIndex == 1 ? "sim_slot2" : "sim_slot1";
        Uri uri = new Uri.Builder().scheme("content").authority("com.android.phone.callsettings").appendPath(
            "is_vvm_enabled").build();

        try {
            BaseBundle bundle = contentResolver.call(uri, "is_vvm_enabled", slotName, null);
            if (bundle == null) {
                status = 1;
            } else if (bundle.getBoolean("is_vvm_enabled", false)) {
                status = 3;
            } else {
                status = 2;
            }

            String statusLabel;
            String tag = "VisualVoiceMailDataSource";
            switch (status) {
                case 2:
                    statusLabel = "OFF";
                    break;
                case 3:
                    statusLabel = "ON";
                    break;
                default:
                    statusLabel = status == 1 ? "INVALID" : "null";
                    break;
            }

            String logMessage = new StringBuilder().append(slotIndex).append(" isVVMEnabled = ").append(statusLabel)
                .toString();
            Logger2.info(tag, logMessage);
            return status;
        } catch (Exception e) {
            Logger2.info("VisualVoiceMailDataSource",
                StringFormatter.concat("vvm ", slotIndex, " :  no valid : ").append(e.getMessage()).toString());
            return 1;
        }
    }
}
