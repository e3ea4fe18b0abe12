package speeddial;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.Logger2;
import app.contacts.speeddial.SpeedDialDataSource;
import app.speeddial.BaseSpeedDialSearchData;

import features.FeatureFlags;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.FlowableOnSubscribe;

import io.reactivex.rxjava3.core.FlowableEmitter;

public final class SpeedDialSearchTask implements FlowableOnSubscribe {

    public final SpeedDialModel resolver;
    public final String query;
    public final boolean trimmed;
    public final boolean limited;

    public SpeedDialSearchTask(SpeedDialModel resolver, String query, boolean trimmed, boolean limited) {
        this.resolver = resolver;
        this.query = query;
        this.trimmed = trimmed;
        this.limited = limited;
    }

    @Override
    public void subscribe(FlowableEmitter emitter) throws Throwable {
        Logger2.logDebug("SpeedDialModel", "getSpeedDialSearchInfo");
        SpeedDialModel model = resolver;
        SpeedDialDataSource dataSource = model.repository;
        model.settings.getClass();
        FeatureFlags.ensureInstance();
        boolean excludeReadOnly = FeatureFlags.instance.excludeReadOnlyContacts;
        dataSource.getClass();
        ArrayList list = new ArrayList();
        Uri.Builder builder = Uri.parse("content://com.android.contacts/data/phones/filter/")
                .buildUpon();
        String q = query;
        builder.appendPath(q.trim());
        builder.appendQueryParameter("snippet_args", "\u0001,\u0001,\u2026,5");
        builder.appendQueryParameter("deferred_snippeting", "1");
        builder.appendQueryParameter("full_matching_top", "true");
        if (!limited) {
            builder.appendQueryParameter("limit", "100");
        }
        if (!TextUtils.isDigitsOnly(q)) {
            builder.appendQueryParameter("search_phone_number", "false");
        }
        try {
            Uri uri = builder.build();
            String[] projection = dataSource.contactProjection;
            String selection = excludeReadOnly
                    ? "contact_id IN (SELECT _id FROM contacts WHERE sec_read_only_contacts = 0)"
                    : null;
            Cursor cursor = dataSource.resolver.query(uri, projection, selection, null, "sort_key");
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int colIdx = cursor.getColumnIndex("sec_primary_name_initial");
                        boolean hasColumn = colIdx != -1;
                        while (true) {
                            cursor.getString(cursor.getColumnIndexOrThrow("contact_id"));
                            int contactId =
                                    cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                            String displayName =
                                    cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
                            String displayNameAlt =
                                    cursor.getString(cursor.getColumnIndexOrThrow("display_name_alt"));
                            cursor.getString(cursor.getColumnIndexOrThrow("sort_key"));
                            cursor.getString(cursor.getColumnIndexOrThrow("sort_key_alt"));
                            long photoId =
                                    cursor.getLong(cursor.getColumnIndexOrThrow("photo_id"));
                            String phoneNumber =
                                    cursor.getString(cursor.getColumnIndexOrThrow("data1"));
                            cursor.getString(cursor.getColumnIndexOrThrow("data2"));
                            String initial = hasColumn
                                    ? cursor.getString(colIdx)
                                    : null;

                            String name = trimmed
                                    ? displayName
                                    : displayNameAlt;
                            BaseSpeedDialSearchData data = new BaseSpeedDialSearchData();
                            data.setId(contactId);
                            data.setName(name);
                            data.setPhoneNumber(phoneNumber);
                            data.setPhotoRes(photoId);
                            data.setNameInitial(initial);
                            list.add(data);
                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                } catch (Throwable t) {
                    try {
                        cursor.close();
                    } catch (Throwable t2) {
                        t.addSuppressed(t2);
                    }
                    throw t;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.logInfo(
                "SpeedDialModel",
                "Size of SpeedDialSearchInfo list : " + list.size());
        for (BaseSpeedDialSearchData info : (ArrayList<BaseSpeedDialSearchData>) list) {
            if (!emitter.isCancelled()) {
                emitter.onNext(info);
            }
        }
        emitter.onComplete();
    }
}
